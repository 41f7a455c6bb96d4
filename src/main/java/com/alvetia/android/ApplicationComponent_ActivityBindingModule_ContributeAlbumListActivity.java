/*
 * Wires AlbumListActivity into map-based injection by binding its subcomponent factory into a map
 * keyed by AlbumListActivity.class. The injector finds the factory by the activity's class,
 * creates a ScopeActivity subcomponent for that instance and injects its members.
 */
package com.alvetia.android;

import com.alvetia.android.album.AlbumListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity.AlbumListActivitySubcomponent.class
)
public abstract class ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity {
  /**
   * The class only holds binding declarations and is never instantiated.
   */
  private ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AlbumListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AlbumListActivitySubcomponent.Factory builder);

  @ScopeActivity
  @Subcomponent
  public interface AlbumListActivitySubcomponent extends AndroidInjector<AlbumListActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumListActivity> {}
  }
}
