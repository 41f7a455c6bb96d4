/*
 * Wires SignupActivity into map-based injection by binding its subcomponent factory into a map
 * keyed by SignupActivity.class. The injector finds the factory by the activity's class, creates a
 * ScopeActivity subcomponent for that instance and injects its members.
 */
package com.alvetia.android;

import com.alvetia.android.signup.SignupActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ApplicationComponent_ActivityBindingModule_ContributeSignupActivity.SignupActivitySubcomponent.class
)
public abstract class ApplicationComponent_ActivityBindingModule_ContributeSignupActivity {
  /**
   * The class only holds binding declarations and is never instantiated.
   */
  private ApplicationComponent_ActivityBindingModule_ContributeSignupActivity() {
  }

  @Binds
  @IntoMap
  @ClassKey(SignupActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SignupActivitySubcomponent.Factory builder);

  @ScopeActivity
  @Subcomponent
  public interface SignupActivitySubcomponent extends AndroidInjector<SignupActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignupActivity> {}
  }
}
