/*
 * Builds the app's dependency graph and hands it to Android components. factory() gives a Factory
 * whose create wraps the application in ApplicationComponentImpl, and its constructor wires every
 * provider through initialize. Injecting the application stores a DispatchingAndroidInjector that
 * maps six activity classes to per-activity subcomponent factories. When an activity requests
 * injection, its subcomponent is created with that activity and sets the activity's fields. Those
 * fields come from one WebapiController and one AuthenticationController per root graph, shared by
 * all activities through DoubleCheck providers.
 */
package com.alvetia.android;

import com.google.common.collect.ImmutableMap;
import com.alvetia.android.album.AlbumActivity;
import com.alvetia.android.album.AlbumActivity_MembersInjector;
import com.alvetia.android.album.AlbumItemActivity;
import com.alvetia.android.album.AlbumItemActivity_MembersInjector;
import com.alvetia.android.album.AlbumListActivity;
import com.alvetia.android.album.AlbumListActivity_MembersInjector;
import com.alvetia.android.api.AuthenticationController;
import com.alvetia.android.api.AuthenticationController_Factory;
import com.alvetia.android.login.LoginActivity;
import com.alvetia.android.login.LoginActivity_MembersInjector;
import com.alvetia.android.model.webapi.WebapiController;
import com.alvetia.android.model.webapi.WebapiController_Factory;
import com.alvetia.android.signup.SignupActivity;
import com.alvetia.android.signup.SignupActivity_MembersInjector;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {}

  /**
   * AlveTiaApplication.applicationInjector calls this; each call returns a new Factory, and each
   * create builds a separate graph with its own controller instances.
   */
  public static ApplicationComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory extends ApplicationComponent.Factory {
    @Override
    public ApplicationComponent create(AlveTiaApplication application) {
      // Rejects a null application with a NullPointerException before any provider can capture it.
      Preconditions.checkNotNull(application);
      // The graph is fully wired by the time it is returned, because the constructor runs
      // initialize.
      return new ApplicationComponentImpl(application);
    }
  }

  /**
   * Root graph holding one provider per activity subcomponent factory, plus providers for the
   * application and the two shared controllers.
   */
  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private Provider<ApplicationComponent_ActivityBindingModule_ContributeMainActivity.MainActivitySubcomponent.Factory>
        mainActivitySubcomponentFactoryProvider;

    private Provider<ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity.AlbumActivitySubcomponent.Factory>
        albumActivitySubcomponentFactoryProvider;

    private Provider<ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity.AlbumListActivitySubcomponent.Factory>
        albumListActivitySubcomponentFactoryProvider;

    private Provider<ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity.AlbumItemActivitySubcomponent.Factory>
        albumItemActivitySubcomponentFactoryProvider;

    private Provider<ApplicationComponent_ActivityBindingModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory>
        loginActivitySubcomponentFactoryProvider;

    private Provider<ApplicationComponent_ActivityBindingModule_ContributeSignupActivity.SignupActivitySubcomponent.Factory>
        signupActivitySubcomponentFactoryProvider;

    /**
     * Always yields the exact application object passed to create.
     */
    private Provider<AlveTiaApplication> applicationProvider;

    /**
     * Wrapped in DoubleCheck, so the first get builds one WebapiController from the application
     * and every later get returns that same object.
     */
    private Provider<WebapiController> webapiControllerProvider;

    /**
     * Same single-instance rule as webapiControllerProvider, here for AuthenticationController.
     */
    private Provider<AuthenticationController> authenticationControllerProvider;

    /**
     * The anonymous providers in initialize capture this reference, so the subcomponent factories
     * they create can reach the root graph's providers.
     */
    private final ApplicationComponentImpl applicationComponentImpl = this;

    private ApplicationComponentImpl(AlveTiaApplication applicationParam) {
      initialize(applicationParam);
    }

    /**
     * Builds a new six-entry map on each call, from activity class to the provider of its
     * subcomponent factory. The raw Provider casts let the specifically typed providers fit the
     * wildcard value type. The dispatcher uses only these keys, so an activity class absent here
     * cannot be injected through it.
     */
    private Map<
            Class<?>,
            Provider<AndroidInjector.Factory<?>>>
        mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
      return ImmutableMap
          .<Class<?>, Provider<AndroidInjector.Factory<?>>>builderWithExpectedSize(6)
          .put(MainActivity.class, (Provider) mainActivitySubcomponentFactoryProvider)
          .put(AlbumActivity.class, (Provider) albumActivitySubcomponentFactoryProvider)
          .put(AlbumListActivity.class, (Provider) albumListActivitySubcomponentFactoryProvider)
          .put(AlbumItemActivity.class, (Provider) albumItemActivitySubcomponentFactoryProvider)
          .put(LoginActivity.class, (Provider) loginActivitySubcomponentFactoryProvider)
          .put(SignupActivity.class, (Provider) signupActivitySubcomponentFactoryProvider)
          .build();
    }

    /**
     * Each call makes a new dispatcher over a fresh class map and an empty string-keyed map. It is
     * called once for the application and again on every album activity injection, but all
     * dispatchers share the same underlying providers.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      return DispatchingAndroidInjector_Factory
          .newInstance(
              mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
              ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
    }

    /**
     * The six factory providers are not cached, so each get returns a new subcomponent factory.
     * The application provider is assigned before the two controller providers because their
     * factories are built from it.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AlveTiaApplication applicationParam) {
      this.mainActivitySubcomponentFactoryProvider =
          new Provider<ApplicationComponent_ActivityBindingModule_ContributeMainActivity.MainActivitySubcomponent.Factory>() {
            @Override
            public ApplicationComponent_ActivityBindingModule_ContributeMainActivity.MainActivitySubcomponent.Factory
                get() {
              return new MainActivitySubcomponentFactory(applicationComponentImpl);
            }
          };
      this.albumActivitySubcomponentFactoryProvider =
          new Provider<ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity.AlbumActivitySubcomponent.Factory>() {
            @Override
            public ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity.AlbumActivitySubcomponent.Factory
                get() {
              return new AlbumActivitySubcomponentFactory(applicationComponentImpl);
            }
          };
      this.albumListActivitySubcomponentFactoryProvider =
          new Provider<ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity.AlbumListActivitySubcomponent.Factory>() {
            @Override
            public ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity.AlbumListActivitySubcomponent.Factory
                get() {
              return new AlbumListActivitySubcomponentFactory(applicationComponentImpl);
            }
          };
      this.albumItemActivitySubcomponentFactoryProvider =
          new Provider<ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity.AlbumItemActivitySubcomponent.Factory>() {
            @Override
            public ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity.AlbumItemActivitySubcomponent.Factory
                get() {
              return new AlbumItemActivitySubcomponentFactory(applicationComponentImpl);
            }
          };
      this.loginActivitySubcomponentFactoryProvider =
          new Provider<ApplicationComponent_ActivityBindingModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory>() {
            @Override
            public ApplicationComponent_ActivityBindingModule_ContributeLoginActivity.LoginActivitySubcomponent.Factory
                get() {
              return new LoginActivitySubcomponentFactory(applicationComponentImpl);
            }
          };
      this.signupActivitySubcomponentFactoryProvider =
          new Provider<ApplicationComponent_ActivityBindingModule_ContributeSignupActivity.SignupActivitySubcomponent.Factory>() {
            @Override
            public ApplicationComponent_ActivityBindingModule_ContributeSignupActivity.SignupActivitySubcomponent.Factory
                get() {
              return new SignupActivitySubcomponentFactory(applicationComponentImpl);
            }
          };
      // InstanceFactory holds the given application and returns it unchanged.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // AlbumActivity, AlbumListActivity, AlbumItemActivity, LoginActivity and SignupActivity all
      // draw from this provider, so they share one WebapiController.
      this.webapiControllerProvider =
          DoubleCheck.provider(WebapiController_Factory.create(applicationProvider));
      // LoginActivity and SignupActivity draw from this provider, so both receive the same
      // AuthenticationController.
      this.authenticationControllerProvider =
          DoubleCheck.provider(AuthenticationController_Factory.create(applicationProvider));
    }

    /**
     * DaggerApplication calls this with the running application. The dispatcher it stores is what
     * activities later use to request their own injection.
     */
    @Override
    public void inject(AlveTiaApplication application) {
      injectAlveTiaApplication(application);
    }

    private AlveTiaApplication injectAlveTiaApplication(AlveTiaApplication instance) {
      DaggerApplication_MembersInjector.injectAndroidInjector(
          instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

  }

  /**
   * All six factory classes share this shape: they keep the root graph, null-check the activity,
   * and return a new subcomponent on every create.
   */
  private static final class SignupActivitySubcomponentFactory
      implements ApplicationComponent_ActivityBindingModule_ContributeSignupActivity.SignupActivitySubcomponent
          .Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private SignupActivitySubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ApplicationComponent_ActivityBindingModule_ContributeSignupActivity.SignupActivitySubcomponent
        create(SignupActivity activity) {
      // A null activity fails here with a NullPointerException instead of creating a subcomponent.
      Preconditions.checkNotNull(activity);
      return new SignupActivitySubcomponentImpl(applicationComponentImpl, activity);
    }
  }

  private static final class LoginActivitySubcomponentFactory
      implements ApplicationComponent_ActivityBindingModule_ContributeLoginActivity.LoginActivitySubcomponent
          .Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private LoginActivitySubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ApplicationComponent_ActivityBindingModule_ContributeLoginActivity.LoginActivitySubcomponent
        create(LoginActivity activity) {
      // Same null check as the other factories, applied to a LoginActivity.
      Preconditions.checkNotNull(activity);
      return new LoginActivitySubcomponentImpl(applicationComponentImpl, activity);
    }
  }

  private static final class AlbumItemActivitySubcomponentFactory
      implements ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity.AlbumItemActivitySubcomponent
          .Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private AlbumItemActivitySubcomponentFactory(
        ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity.AlbumItemActivitySubcomponent
        create(AlbumItemActivity activity) {
      // Same null check as the other factories, applied to an AlbumItemActivity.
      Preconditions.checkNotNull(activity);
      return new AlbumItemActivitySubcomponentImpl(applicationComponentImpl, activity);
    }
  }

  private static final class AlbumListActivitySubcomponentFactory
      implements ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity.AlbumListActivitySubcomponent
          .Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private AlbumListActivitySubcomponentFactory(
        ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity.AlbumListActivitySubcomponent
        create(AlbumListActivity activity) {
      // Same null check as the other factories, applied to an AlbumListActivity.
      Preconditions.checkNotNull(activity);
      return new AlbumListActivitySubcomponentImpl(applicationComponentImpl, activity);
    }
  }

  private static final class AlbumActivitySubcomponentFactory
      implements ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity.AlbumActivitySubcomponent
          .Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private AlbumActivitySubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity.AlbumActivitySubcomponent
        create(AlbumActivity activity) {
      Preconditions.checkNotNull(activity);
      // The subcomponent keeps only the root graph; the activity argument is checked but not
      // stored.
      return new AlbumActivitySubcomponentImpl(applicationComponentImpl, activity);
    }
  }

  private static final class MainActivitySubcomponentFactory
      implements ApplicationComponent_ActivityBindingModule_ContributeMainActivity.MainActivitySubcomponent
          .Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private MainActivitySubcomponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ApplicationComponent_ActivityBindingModule_ContributeMainActivity.MainActivitySubcomponent
        create(MainActivity activity) {
      // Same null check as the other factories, applied to a MainActivity.
      Preconditions.checkNotNull(activity);
      return new MainActivitySubcomponentImpl(applicationComponentImpl, activity);
    }
  }

  /**
   * Subcomponent whose inject sets no fields on MainActivity, so that activity receives neither a
   * dispatcher nor a controller from this graph.
   */
  private static final class MainActivitySubcomponentImpl
      implements ApplicationComponent_ActivityBindingModule_ContributeMainActivity.MainActivitySubcomponent {
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private MainActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        MainActivity mainActivityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void inject(MainActivity activity) {
    }

  }

  /**
   * Subcomponent for AlbumActivity; it holds the root graph so it can read the shared controller
   * provider and build a dispatcher.
   */
  private static final class AlbumActivitySubcomponentImpl
      implements ApplicationComponent_ActivityBindingModule_ContributeAlbumActivity.AlbumActivitySubcomponent {
    private final AlbumActivitySubcomponentImpl albumActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private AlbumActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        AlbumActivity albumActivityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void inject(AlbumActivity activity) {
      injectAlbumActivity(activity);
    }

    /**
     * Sets the activity's dispatcher first, then its WebapiController. The dispatcher is new on
     * each call, while the controller is the graph-wide single instance.
     */
    private AlbumActivity injectAlbumActivity(AlbumActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, applicationComponentImpl.dispatchingAndroidInjectorOfObject());
      AlbumActivity_MembersInjector.injectWebapi(instance, applicationComponentImpl.webapiControllerProvider.get());
      return instance;
    }
  }

  /**
   * Mirrors the AlbumActivity subcomponent, but for AlbumListActivity.
   */
  private static final class AlbumListActivitySubcomponentImpl
      implements ApplicationComponent_ActivityBindingModule_ContributeAlbumListActivity.AlbumListActivitySubcomponent {
    private final AlbumListActivitySubcomponentImpl albumListActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private AlbumListActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        AlbumListActivity albumListActivityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void inject(AlbumListActivity activity) {
      injectAlbumListActivity(activity);
    }

    /**
     * Same two injections as AlbumActivity: a new dispatcher and the shared WebapiController.
     */
    private AlbumListActivity injectAlbumListActivity(AlbumListActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, applicationComponentImpl.dispatchingAndroidInjectorOfObject());
      AlbumListActivity_MembersInjector.injectWebapi(instance, applicationComponentImpl.webapiControllerProvider.get());
      return instance;
    }
  }

  /**
   * Mirrors the AlbumActivity subcomponent, but for AlbumItemActivity.
   */
  private static final class AlbumItemActivitySubcomponentImpl
      implements ApplicationComponent_ActivityBindingModule_ContributeAlbumItemActivity.AlbumItemActivitySubcomponent {
    private final AlbumItemActivitySubcomponentImpl albumItemActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private AlbumItemActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        AlbumItemActivity albumItemActivityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void inject(AlbumItemActivity activity) {
      injectAlbumItemActivity(activity);
    }

    /**
     * Same two injections as AlbumActivity: a new dispatcher and the shared WebapiController.
     */
    private AlbumItemActivity injectAlbumItemActivity(AlbumItemActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, applicationComponentImpl.dispatchingAndroidInjectorOfObject());
      AlbumItemActivity_MembersInjector.injectWebapi(instance, applicationComponentImpl.webapiControllerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for LoginActivity; it injects controllers only and no dispatcher, unlike the
   * album activities.
   */
  private static final class LoginActivitySubcomponentImpl
      implements ApplicationComponent_ActivityBindingModule_ContributeLoginActivity.LoginActivitySubcomponent {
    private final LoginActivitySubcomponentImpl loginActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private LoginActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        LoginActivity loginActivityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void inject(LoginActivity activity) {
      injectLoginActivity(activity);
    }

    /**
     * Both controllers come from DoubleCheck providers, so a LoginActivity and a SignupActivity in
     * the same graph see the same instances.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      LoginActivity_MembersInjector.injectAuthController(instance, applicationComponentImpl.authenticationControllerProvider.get());
      LoginActivity_MembersInjector.injectWebapiController(instance, applicationComponentImpl.webapiControllerProvider.get());
      return instance;
    }
  }

  /**
   * Subcomponent for SignupActivity, with the same two controller dependencies as LoginActivity.
   */
  private static final class SignupActivitySubcomponentImpl
      implements ApplicationComponent_ActivityBindingModule_ContributeSignupActivity.SignupActivitySubcomponent {
    private final SignupActivitySubcomponentImpl signupActivitySubcomponentImpl = this;

    private final ApplicationComponentImpl applicationComponentImpl;

    private SignupActivitySubcomponentImpl(ApplicationComponentImpl applicationComponentImpl,
        SignupActivity signupActivityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public void inject(SignupActivity activity) {
      injectSignupActivity(activity);
    }

    /**
     * Injects WebapiController before AuthenticationController; each comes from its shared
     * single-instance provider.
     */
    private SignupActivity injectSignupActivity(SignupActivity instance) {
      SignupActivity_MembersInjector.injectWebapi(instance, applicationComponentImpl.webapiControllerProvider.get());
      SignupActivity_MembersInjector.injectAuthController(instance, applicationComponentImpl.authenticationControllerProvider.get());
      return instance;
    }
  }
}
