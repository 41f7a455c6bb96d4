/*
 * Sets LoginActivity's two injected fields from providers. injectMembers takes one value from each
 * provider, the auth controller first and then the web API controller, and assigns them through
 * the static helpers. Those helpers write the package-private fields directly, so they work only
 * from this package.
 */
package com.alvetia.android.login;

import com.alvetia.android.api.AuthenticationController;
import com.alvetia.android.model.webapi.WebapiController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<AuthenticationController> authControllerProvider;

  private final Provider<WebapiController> webapiControllerProvider;

  public LoginActivity_MembersInjector(
      Provider<AuthenticationController> authControllerProvider,
      Provider<WebapiController> webapiControllerProvider) {
    this.authControllerProvider = authControllerProvider;
    this.webapiControllerProvider = webapiControllerProvider;
  }

  /**
   * create only stores the providers; nothing is fetched until injectMembers runs.
   */
  public static MembersInjector<LoginActivity> create(
      Provider<AuthenticationController> authControllerProvider,
      Provider<WebapiController> webapiControllerProvider) {
    return new LoginActivity_MembersInjector(authControllerProvider, webapiControllerProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The providers are queried on every injectMembers call, so injecting the same activity twice
    // replaces both fields with whatever the providers return at that time.
    injectAuthController(instance, authControllerProvider.get());
    injectWebapiController(instance, webapiControllerProvider.get());
  }

  public static void injectAuthController(LoginActivity instance,
      AuthenticationController authController) {
    instance.authController = authController;
  }

  public static void injectWebapiController(LoginActivity instance,
      WebapiController webapiController) {
    instance.webapiController = webapiController;
  }
}
