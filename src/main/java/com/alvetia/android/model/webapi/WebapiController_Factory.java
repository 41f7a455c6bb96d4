/*
 * Supplies WebapiController instances for dependency injection. get takes the application from its
 * provider and passes it through newInstance to the constructor. Each get call builds a new
 * controller, so any sharing of a single instance is up to whoever holds the factory.
 */
package com.alvetia.android.model.webapi;

import com.alvetia.android.AlveTiaApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebapiController_Factory implements Factory<WebapiController> {
  private final Provider<AlveTiaApplication> appProvider;

  public WebapiController_Factory(Provider<AlveTiaApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public WebapiController get() {
    return newInstance(appProvider.get());
  }

  public static WebapiController_Factory create(Provider<AlveTiaApplication> appProvider) {
    return new WebapiController_Factory(appProvider);
  }

  public static WebapiController newInstance(AlveTiaApplication app) {
    return new WebapiController(app);
  }
}
