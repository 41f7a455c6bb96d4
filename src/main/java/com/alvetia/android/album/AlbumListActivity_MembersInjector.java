/*
 * Supplies AlbumListActivity's injected dependencies: injectMembers first sets the base activity's
 * Android injector, then assigns webapi from its provider.
 */
package com.alvetia.android.album;

import com.alvetia.android.model.webapi.WebapiController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class AlbumListActivity_MembersInjector
    implements MembersInjector<AlbumListActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WebapiController> webapiProvider;

  public AlbumListActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WebapiController> webapiProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.webapiProvider = webapiProvider;
  }

  public static MembersInjector<AlbumListActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WebapiController> webapiProvider) {
    return new AlbumListActivity_MembersInjector(androidInjectorProvider, webapiProvider);
  }

  @Override
  public void injectMembers(AlbumListActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // Each call asks the provider again, so its scoping decides whether instances are shared.
    injectWebapi(instance, webapiProvider.get());
  }

  /**
   * Writes the package-private field directly, and can be called without an injector instance.
   */
  public static void injectWebapi(AlbumListActivity instance, WebapiController webapi) {
    instance.webapi = webapi;
  }
}
