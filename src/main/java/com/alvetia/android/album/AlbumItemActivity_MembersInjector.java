/*
 * A Dagger members injector that fills AlbumItemActivity's injected fields. injectMembers takes a
 * DispatchingAndroidInjector and a WebapiController from its two providers and sets each on the
 * instance. create only wraps the providers. injectWebapi writes the package-private webapi field
 * directly, which is why this class sits in the same package as the activity.
 */
package com.alvetia.android.album;

import com.alvetia.android.model.webapi.WebapiController;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AlbumItemActivity_MembersInjector implements MembersInjector<AlbumItemActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WebapiController> webapiProvider;

  public AlbumItemActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WebapiController> webapiProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.webapiProvider = webapiProvider;
  }

  public static MembersInjector<AlbumItemActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WebapiController> webapiProvider) {
    return new AlbumItemActivity_MembersInjector(androidInjectorProvider, webapiProvider);
  }

  @Override
  public void injectMembers(AlbumItemActivity instance) {
    // The base class's Android injector is set first, then the activity's own webapi field.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectWebapi(instance, webapiProvider.get());
  }

  public static void injectWebapi(AlbumItemActivity instance, WebapiController webapi) {
    instance.webapi = webapi;
  }
}
