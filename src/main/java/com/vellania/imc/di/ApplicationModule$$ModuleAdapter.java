/*
 * Registers ApplicationModule's provider methods with the Dagger 1 runtime under string keys, and
 * lists the classes whose members the module may inject. The runtime builds this adapter, reads
 * the metadata passed to the superclass constructor, then calls getBindings to receive one
 * ProvidesBinding per provider. Each binding's get() forwards to the matching method on the single
 * ApplicationModule instance it was given. Bindings flagged as singleton are cached by the linker.
 * The Session binding must be attached to the linker before get() is called, because it reads the
 * Application binding.
 */
package com.vellania.imc.di;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Member-injection keys are "members/" followed by a fully qualified class name. This list must
   * mirror the injects list on ApplicationModule, because the runtime resolves those injections
   * from these strings alone.
   */
  private static final java.lang.String[] INJECTS = { "members/com.vellania.imc.application.ImcApplication", "members/com.vellania.imc.activities.LoginActivity", "members/com.vellania.imc.activities.WebActivity", "members/com.vellania.imc.activities.MainWebActivity", "members/com.vellania.imc.activities.MemberValidationActivity", "members/com.vellania.imc.activities.AlertGoogleMapActivity", "members/com.vellania.imc.activities.ForcedUpgradeActivity", "members/com.vellania.imc.api.ApiTest", "members/com.vellania.imc.mvvm.MonitoredInfoViewModel", "members/com.vellania.imc.mvvm.ModifiedMonitoredInfoActivity", "members/com.vellania.imc.activities.AppetizeConfigActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Included modules are installed alongside this one, so the API and presenter bindings can be
   * resolved from the same graph.
   */
  private static final Class<?>[] INCLUDES = { ApiModule.class, PresentersModule.class };

  public ApplicationModule$$ModuleAdapter() {
    // Arguments in order are: module class, injects, static injections, overrides=false, includes,
    // complete=true, library=false. Because overrides is false, a key also provided by an included
    // module is a duplicate binding rather than a replacement.
    super(com.vellania.imc.di.ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(dagger.internal.BindingsGroup map, com.vellania.imc.di.ApplicationModule module) {
    // Each key is the fully qualified type name, and a request is matched only on the exact
    // string. Moving or renaming a provided type therefore means changing its key here and in that
    // adapter's super call.
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("com.vellania.imc.api.Session", new ProvideSessionProvidesAdapter(module));
    map.contributeProvidesBinding("com.vellania.imc.mvp.other.UriHelper", new ProvideUriHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.vellania.imc.mvp.other.RxUtils", new ProvideRxUtilsProvidesAdapter(module));
    map.contributeProvidesBinding("com.zalmeto.epsintegration.EPS", new ProvideEPSProvidesAdapter(module));
    map.contributeProvidesBinding("com.vellania.imc.data.source.ConfigsRepository", new ProvideRepositoryProvidesAdapter(module));
  }

  /**
   * Provides synchronous, reusable instances of {@link android.app.Application}.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<android.app.Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The false flag leaves this binding unscoped, so each get() calls provideApplication again;
      // that still yields the one Application held by the module.
      super("android.app.Application", false, "com.vellania.imc.di.ApplicationModule", "provideApplication");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public android.app.Application get() {
      return module.provideApplication();
    }
  }

  /**
   * Provides singleton linked {@link com.zalmeto.epsintegration.EPS} instances.
   */
  public static final class ProvideEPSProvidesAdapter extends ProvidesBinding<com.zalmeto.epsintegration.EPS> {
    private final ApplicationModule module;

    public ProvideEPSProvidesAdapter(ApplicationModule module) {
      // The true flag asks the linker to cache the first result, so provideEPS runs once per graph
      // and every injection shares that instance.
      super("com.zalmeto.epsintegration.EPS", true, "com.vellania.imc.di.ApplicationModule", "provideEPS");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public com.zalmeto.epsintegration.EPS get() {
      return module.provideEPS();
    }
  }

  /**
   * Provides synchronous, reusable instances of {@link com.vellania.imc.mvp.other.RxUtils}.
   */
  public static final class ProvideRxUtilsProvidesAdapter extends ProvidesBinding<com.vellania.imc.mvp.other.RxUtils> {
    private final ApplicationModule module;

    public ProvideRxUtilsProvidesAdapter(ApplicationModule module) {
      super("com.vellania.imc.mvp.other.RxUtils", false, "com.vellania.imc.di.ApplicationModule", "provideRxUtils");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public com.vellania.imc.mvp.other.RxUtils get() {
      return module.provideRxUtils();
    }
  }

  /**
   * Provides synchronous, reusable instances of {@link com.vellania.imc.mvp.other.UriHelper}.
   */
  public static final class ProvideUriHelperProvidesAdapter extends ProvidesBinding<com.vellania.imc.mvp.other.UriHelper> {
    private final ApplicationModule module;

    public ProvideUriHelperProvidesAdapter(ApplicationModule module) {
      super("com.vellania.imc.mvp.other.UriHelper", false, "com.vellania.imc.di.ApplicationModule", "provideUriHelper");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public com.vellania.imc.mvp.other.UriHelper get() {
      return module.provideUriHelper();
    }
  }

  /**
   * Provides singleton linked {@link com.vellania.imc.api.Session} instances.
   */
  public static final class ProvideSessionProvidesAdapter extends ProvidesBinding<com.vellania.imc.api.Session> {
    private final ApplicationModule module;
    /**
     * Set only by attach, so it stays null until the linker has linked this binding.
     */
    private Binding<android.app.Application> app;

    public ProvideSessionProvidesAdapter(ApplicationModule module) {
      super("com.vellania.imc.api.Session", true, "com.vellania.imc.di.ApplicationModule", "provideSession");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the Application binding by its key, naming ApplicationModule as the requester and
      // resolving with this adapter's class loader.
      app = (Binding<android.app.Application>) linker.requestBinding("android.app.Application", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Application binding as a dependency lets the graph link and validate it
      // together with this one.
      getBindings.add(app);
    }

    @Override
    public com.vellania.imc.api.Session get() {
      // Requires attach to have run first. app.get() supplies the Application handed to
      // provideSession, and the singleton flag means this happens once per graph.
      return module.provideSession(app.get());
    }
  }

  /**
   * Provides synchronous, reusable instances of {@link com.google.gson.Gson}.
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<com.google.gson.Gson> {
    private final ApplicationModule module;

    public ProvideGsonProvidesAdapter(ApplicationModule module) {
      // Unscoped, so every injection of Gson gets a freshly built instance from provideGson.
      super("com.google.gson.Gson", false, "com.vellania.imc.di.ApplicationModule", "provideGson");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public com.google.gson.Gson get() {
      return module.provideGson();
    }
  }

  /**
   * Provides singleton linked {@link com.vellania.imc.data.source.ConfigsRepository} instances.
   */
  public static final class ProvideRepositoryProvidesAdapter extends ProvidesBinding<com.vellania.imc.data.source.ConfigsRepository> {
    private final ApplicationModule module;

    public ProvideRepositoryProvidesAdapter(ApplicationModule module) {
      // The singleton flag caches the first repository read from the application, so if the
      // application later replaces that property, the graph keeps the earlier one.
      super("com.vellania.imc.data.source.ConfigsRepository", true, "com.vellania.imc.di.ApplicationModule", "provideRepository");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public com.vellania.imc.data.source.ConfigsRepository get() {
      return module.provideRepository();
    }
  }
}
