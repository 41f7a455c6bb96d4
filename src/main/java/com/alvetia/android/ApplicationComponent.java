/*
 * Defines the app-wide Dagger component that injects AlveTiaApplication, installing the Android
 * injection module and a module whose six methods each register one activity for injection. Each
 * registered activity gets its own subcomponent marked ScopeActivity, so activity-scoped bindings
 * belong to that subcomponent instance rather than to the singleton graph.
 */
package com.alvetia.android;

import com.alvetia.android.album.AlbumActivity;
import com.alvetia.android.album.AlbumItemActivity;
import com.alvetia.android.album.AlbumListActivity;
import com.alvetia.android.login.LoginActivity;
import com.alvetia.android.signup.SignupActivity;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.AndroidInjector;
import dagger.android.ContributesAndroidInjector;

import javax.inject.Singleton;

@Singleton
@Component(modules = { AndroidInjectionModule.class, ApplicationComponent.ActivityBindingModule.class })
public interface ApplicationComponent extends AndroidInjector<AlveTiaApplication> {
    // Dagger implements this factory; its create method takes the application instance and builds
    // the component with that instance available for binding.
    @Component.Factory
    public abstract static class Factory implements AndroidInjector.Factory<AlveTiaApplication> {
    }

    // An activity can be injected through this component only if it has a method here, so a new
    // activity needs another such method.
    @dagger.Module
    public abstract static class ActivityBindingModule {

        @ScopeActivity
        @ContributesAndroidInjector
        abstract MainActivity contributeMainActivity();

        @ScopeActivity
        @ContributesAndroidInjector
        abstract LoginActivity contributeLoginActivity();

        @ScopeActivity
        @ContributesAndroidInjector
        abstract AlbumListActivity contributeAlbumListActivity();

        @ScopeActivity
        @ContributesAndroidInjector
        abstract AlbumActivity contributeAlbumActivity();

        @ScopeActivity
        @ContributesAndroidInjector
        abstract AlbumItemActivity contributeAlbumItemActivity();

        @ScopeActivity
        @ContributesAndroidInjector
        abstract SignupActivity contributeSignupActivity();
    }
}
