/*
 * Wires AlbumActivity into map-based injection by binding its subcomponent factory into a map
 * keyed by AlbumActivity.class. The injector finds the factory by the activity's class, creates a
 * ScopeActivity subcomponent for that instance and injects its members.
 */
package com.alvetia.android;

import com.alvetia.android.album.AlbumActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity.AlbumActivitySubcomponent.class
)
public abstract class ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity {
  /**
   * The class only holds binding declarations and is never instantiated.
   */
  private ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AlbumActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AlbumActivitySubcomponent.Factory builder);

  @ScopeActivity
  @Subcomponent
  public interface AlbumActivitySubcomponent extends AndroidInjector<AlbumActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumActivity> {}
  }
}
