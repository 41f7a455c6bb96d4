/*
 * Wires LoginActivity into map-based injection by binding its subcomponent factory into a map
 * keyed by LoginActivity.class. The injector finds the factory by the activity's class, creates a
 * ScopeActivity subcomponent for that instance and injects its members.
 */
package com.alvetia.android;

import com.alvetia.android.login.LoginActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ApplicationComponent_ActivityBindingModule_ContributeLoginActivity.LoginActivitySubcomponent.class
)
public abstract class ApplicationComponent_ActivityBindingModule_ContributeLoginActivity {
  /**
   * The class only holds binding declarations and is never instantiated.
   */
  private ApplicationComponent_ActivityBindingModule_ContributeLoginActivity() {}

  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginActivitySubcomponent.Factory builder);

  @ScopeActivity
  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
