/*
 * Builds AuthenticationController instances for dependency injection. Each get asks the stored
 * application provider for a value and passes it to newInstance, so every get yields a new
 * controller. create wraps a provider in a factory, and newInstance builds a controller straight
 * from an application object.
 */
package com.alvetia.android.api;

import com.alvetia.android.AlveTiaApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Factory Factory} class for
 * {@link com.alvetia.android.api.AuthenticationController}.
 */

public final class AuthenticationController_Factory implements Factory<AuthenticationController> {
  private final Provider<AlveTiaApplication> appProvider;

  public AuthenticationController_Factory(Provider<AlveTiaApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public AuthenticationController get() {
    return newInstance(appProvider.get());
  }

  public static AuthenticationController_Factory create(
      Provider<AlveTiaApplication> appProvider) {
    return new AuthenticationController_Factory(appProvider);
  }

  public static AuthenticationController newInstance(AlveTiaApplication app) {
    return new AuthenticationController(app);
  }
}
