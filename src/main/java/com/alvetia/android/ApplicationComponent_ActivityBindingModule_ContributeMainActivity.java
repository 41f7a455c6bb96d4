/*
 * Wires MainActivity into map-based injection by binding its subcomponent factory into a map keyed
 * by MainActivity.class, so the injector can create a ScopeActivity subcomponent per instance and
 * inject it.
 */
package com.alvetia.android;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ApplicationComponent_ActivityBindingModule_ContributeMainActivity.MainActivitySubcomponent.class
)
public abstract class ApplicationComponent_ActivityBindingModule_ContributeMainActivity {
  private ApplicationComponent_ActivityBindingModule_ContributeMainActivity() {}

  /**
   * The wildcard Factory type lets one map hold factories for every activity class.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  @ScopeActivity
  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
