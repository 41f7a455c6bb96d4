/*
 * Wires AlbumItemActivity into map-based injection by binding its subcomponent factory into a map
 * keyed by AlbumItemActivity.class. The injector finds the factory by the activity's class,
 * creates a ScopeActivity subcomponent for that instance and injects its members.
 */
package com.alvetia.android;

import com.alvetia.android.album.AlbumItemActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity.AlbumItemActivitySubcomponent.class
)
public abstract class ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity {
  /**
   * The class only holds binding declarations and is never instantiated.
   */
  private ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AlbumItemActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AlbumItemActivitySubcomponent.Factory builder);

  @ScopeActivity
  @Subcomponent
  public interface AlbumItemActivitySubcomponent extends AndroidInjector<AlbumItemActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumItemActivity> {}
  }
}
