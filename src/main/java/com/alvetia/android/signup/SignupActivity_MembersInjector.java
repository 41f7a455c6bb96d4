/*
 * Fills the two injected fields of SignupActivity. injectMembers gets a WebapiController and an
 * AuthenticationController from their providers and assigns each through its static helper. The
 * fields are package-visible, so helpers in the same package can set them directly. When this runs
 * before onCreate, the activity's null checks skip building its own controllers.
 */
package com.alvetia.android.signup;

import com.alvetia.android.api.AuthenticationController;
import com.alvetia.android.model.webapi.WebapiController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignupActivity_MembersInjector implements MembersInjector<SignupActivity> {
  private final Provider<WebapiController> webapiProvider;

  private final Provider<AuthenticationController> authControllerProvider;

  public SignupActivity_MembersInjector(Provider<WebapiController> webapiProvider,
      Provider<AuthenticationController> authControllerProvider) {
    this.webapiProvider = webapiProvider;
    this.authControllerProvider = authControllerProvider;
  }

  public static MembersInjector<SignupActivity> create(
      Provider<WebapiController> webapiProvider,
      Provider<AuthenticationController> authControllerProvider) {
    return new SignupActivity_MembersInjector(webapiProvider, authControllerProvider);
  }

  @Override
  public void injectMembers(SignupActivity instance) {
    // Each call asks the providers again, so whether the controller is new or shared depends on
    // each provider.
    injectWebapi(instance, webapiProvider.get());
    injectAuthController(instance, authControllerProvider.get());
  }

  public static void injectWebapi(SignupActivity instance, WebapiController webapi) {
    instance.webapi = webapi;
  }

  public static void injectAuthController(SignupActivity instance,
      AuthenticationController authController) {
    instance.authController = authController;
  }
}
