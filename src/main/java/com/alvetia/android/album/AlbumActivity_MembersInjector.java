/*
 * Dagger MembersInjector for AlbumActivity: injectMembers first sets the base activity's Android
 * injector, then the webapi field, taking each value from its Provider when called.
 */
package com.alvetia.android.album;

import com.alvetia.android.model.webapi.WebapiController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class AlbumActivity_MembersInjector implements MembersInjector<AlbumActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WebapiController> webapiProvider;

  public AlbumActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WebapiController> webapiProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.webapiProvider = webapiProvider;
  }

  public static MembersInjector<AlbumActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WebapiController> webapiProvider) {
    return new AlbumActivity_MembersInjector(androidInjectorProvider, webapiProvider);
  }

  @Override
  public void injectMembers(AlbumActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // Gets a WebapiController from the provider on each injection, so its scope decides whether
    // instances are shared.
    injectWebapi(instance, webapiProvider.get());
  }

  /**
   * Assigns the package-private field directly, which requires webapi to stay non-private and this
   * class to stay in the same package.
   */
  public static void injectWebapi(AlbumActivity instance, WebapiController webapi) {
    instance.webapi = webapi;
  }
}
