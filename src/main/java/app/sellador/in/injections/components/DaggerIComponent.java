/*
 * Implements IComponent by filling the fields of an activity, a fragment, a chart adapter, a
 * dialog and a network interceptor with objects taken from four modules. A component can only be
 * built through Builder. Each module setter rejects null, and build() fails unless all four
 * modules were supplied. Each public inject method calls a private helper, which asks a module
 * factory's static provide method for a value and hands it to the target's static member setter.
 * Nothing is cached here, so every injection asks the module again for every field, and whether
 * objects are shared is up to the modules.
 */
package app.sellador.in.injections.components;

import app.sellador.in.activities.BaseActivity;
import app.sellador.in.activities.BaseActivity_MembersInjector;
import app.sellador.in.charts.adapter.DashboardChartAdapter;
import app.sellador.in.charts.adapter.DashboardChartAdapter_MembersInjector;
import app.sellador.in.charts.chartviewsholder.ListOnlyCellHolder;
import app.sellador.in.dialogs.ChangePasswordDialog;
import app.sellador.in.dialogs.ChangePasswordDialog_MembersInjector;
import app.sellador.in.fragments.BaseFragment;
import app.sellador.in.fragments.BaseFragment_MembersInjector;
import app.sellador.in.injections.modules.CommonMethodModule;
import app.sellador.in.injections.modules.CommonMethodModule_ProvidesCommonMethodFactory;
import app.sellador.in.injections.modules.InternetConnectionModule;
import app.sellador.in.injections.modules.ProgressBarDialogModule;
import app.sellador.in.injections.modules.ProgressBarDialogModule_ProvidesProgressBarDialogFactory;
import app.sellador.in.injections.modules.SharedPreferenceModule;
import app.sellador.in.injections.modules.SharedPreferenceModule_ProvidesSharedPreferenceFactory;
import app.sellador.in.injections.modules.ToolTipModule;
import app.sellador.in.injections.modules.ToolTipModule_ProvidesToolTipFactory;
import app.sellador.in.retrofit.RestClient;
import app.sellador.in.retrofit.RestClient_PostLoginInterceptor_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerIComponent implements IComponent {
  /**
   * The module fields are set once in the constructor and read by every injection helper.
   */
  private final CommonMethodModule commonMethodModule;

  private final ProgressBarDialogModule progressBarDialogModule;

  private final SharedPreferenceModule sharedPreferenceModule;

  private final ToolTipModule toolTipModule;

  /**
   * The parameter order differs from the field order. build() passes its arguments in this
   * parameter order, so both must be changed together.
   */
  private DaggerIComponent(
      ProgressBarDialogModule progressBarDialogModuleParam,
      ToolTipModule toolTipModuleParam,
      CommonMethodModule commonMethodModuleParam,
      SharedPreferenceModule sharedPreferenceModuleParam) {

    this.commonMethodModule = commonMethodModuleParam;
    this.progressBarDialogModule = progressBarDialogModuleParam;
    this.sharedPreferenceModule = sharedPreferenceModuleParam;
    this.toolTipModule = toolTipModuleParam;
  }

  /**
   * The constructor is private, so this is the only way to obtain a component.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(ListOnlyCellHolder listOnlyCellHolder) {
    // This component injects no members on ListOnlyCellHolder
  }

  @Override
  public void inject(DashboardChartAdapter dashboardChartAdapter) {
    injectDashboardChartAdapter(dashboardChartAdapter);
  }

  @Override
  public void inject(RestClient.PostLoginInterceptor postLoginInterceptor) {
    injectPostLoginInterceptor(postLoginInterceptor);
  }

  @Override
  public void inject(ChangePasswordDialog changePasswordDialog) {
    injectChangePasswordDialog(changePasswordDialog);
  }

  /**
   * Returns the instance it was given. The public inject method ignores the return value, so the
   * fields are set on the caller's own object.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectMCommonMethod(
        instance,
        CommonMethodModule_ProvidesCommonMethodFactory.ProvidesCommonMethod(commonMethodModule));
    BaseActivity_MembersInjector.injectMProgressBarDialog(
        instance,
        ProgressBarDialogModule_ProvidesProgressBarDialogFactory.providesProgressBarDialog(
            progressBarDialogModule));
    BaseActivity_MembersInjector.injectISharedPreference(
        instance,
        SharedPreferenceModule_ProvidesSharedPreferenceFactory.providesSharedPreference(
            sharedPreferenceModule));
    return instance;
  }

  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectMCommonMethod(
        instance,
        CommonMethodModule_ProvidesCommonMethodFactory.ProvidesCommonMethod(commonMethodModule));
    BaseFragment_MembersInjector.injectMProgressBarDialog(
        instance,
        ProgressBarDialogModule_ProvidesProgressBarDialogFactory.providesProgressBarDialog(
            progressBarDialogModule));
    BaseFragment_MembersInjector.injectISharedPreference(
        instance,
        SharedPreferenceModule_ProvidesSharedPreferenceFactory.providesSharedPreference(
            sharedPreferenceModule));
    return instance;
  }

  /**
   * The adapter receives a ToolTip where the activity and fragment receive a CommonMethod. This is
   * the only helper that reads toolTipModule.
   */
  private DashboardChartAdapter injectDashboardChartAdapter(DashboardChartAdapter instance) {
    DashboardChartAdapter_MembersInjector.injectMToolTip(
        instance,
        ToolTipModule_ProvidesToolTipFactory.providesToolTip(toolTipModule));
    DashboardChartAdapter_MembersInjector.injectMProgressBarDialog(
        instance,
        ProgressBarDialogModule_ProvidesProgressBarDialogFactory.providesProgressBarDialog(
            progressBarDialogModule));
    DashboardChartAdapter_MembersInjector.injectISharedPreference(
        instance,
        SharedPreferenceModule_ProvidesSharedPreferenceFactory.providesSharedPreference(
            sharedPreferenceModule));
    return instance;
  }

  /**
   * The interceptor receives only the shared preference, so its injection needs nothing from the
   * other three modules.
   */
  private RestClient.PostLoginInterceptor injectPostLoginInterceptor(
      RestClient.PostLoginInterceptor instance) {
    RestClient_PostLoginInterceptor_MembersInjector.injectISharedPreference(
        instance,
        SharedPreferenceModule_ProvidesSharedPreferenceFactory.providesSharedPreference(
            sharedPreferenceModule));
    return instance;
  }

  /**
   * Sets the same three kinds of values as the fragment helper, each built from the module at the
   * moment of the call.
   */
  private ChangePasswordDialog injectChangePasswordDialog(ChangePasswordDialog instance) {
    ChangePasswordDialog_MembersInjector.injectMCommonMethod(
        instance,
        CommonMethodModule_ProvidesCommonMethodFactory.ProvidesCommonMethod(commonMethodModule));
    ChangePasswordDialog_MembersInjector.injectMProgressBarDialog(
        instance,
        ProgressBarDialogModule_ProvidesProgressBarDialogFactory.providesProgressBarDialog(
            progressBarDialogModule));
    ChangePasswordDialog_MembersInjector.injectISharedPreference(
        instance,
        SharedPreferenceModule_ProvidesSharedPreferenceFactory.providesSharedPreference(
            sharedPreferenceModule));
    return instance;
  }

  /**
   * Fields start as null. Each must be set through its setter before build(), and a setter called
   * twice keeps the last module given.
   */
  public static final class Builder {
    private CommonMethodModule commonMethodModule;

    private ProgressBarDialogModule progressBarDialogModule;

    private SharedPreferenceModule sharedPreferenceModule;

    private ToolTipModule toolTipModule;

    private Builder() {}

    public Builder progressBarDialogModule(ProgressBarDialogModule progressBarDialogModule) {
      // checkNotNull rejects null at once with a NullPointerException, so a missing module is
      // reported at the setter call rather than later.
      this.progressBarDialogModule = Preconditions.checkNotNull(progressBarDialogModule);
      return this;
    }

    public Builder toolTipModule(ToolTipModule toolTipModule) {
      this.toolTipModule = Preconditions.checkNotNull(toolTipModule);
      return this;
    }

    /**
     * Still rejects null, but then drops the module without storing it, because no injection
     * helper here uses InternetConnectivity.
     */
    @Deprecated
    public Builder internetConnectionModule(InternetConnectionModule internetConnectionModule) {
      Preconditions.checkNotNull(internetConnectionModule);
      return this;
    }

    public Builder commonMethodModule(CommonMethodModule commonMethodModule) {
      this.commonMethodModule = Preconditions.checkNotNull(commonMethodModule);
      return this;
    }

    public Builder sharedPreferenceModule(SharedPreferenceModule sharedPreferenceModule) {
      this.sharedPreferenceModule = Preconditions.checkNotNull(sharedPreferenceModule);
      return this;
    }

    public IComponent build() {
      // The checks run in constructor order, and the first missing module throws an
      // IllegalStateException that names its class. For example, if both toolTipModule and
      // commonMethodModule are omitted, only ToolTipModule is reported.
      Preconditions.checkBuilderRequirement(progressBarDialogModule, ProgressBarDialogModule.class);
      Preconditions.checkBuilderRequirement(toolTipModule, ToolTipModule.class);
      Preconditions.checkBuilderRequirement(commonMethodModule, CommonMethodModule.class);
      Preconditions.checkBuilderRequirement(sharedPreferenceModule, SharedPreferenceModule.class);
      // The arguments follow the constructor's parameter order, not the order of the builder's
      // fields.
      return new DaggerIComponent(progressBarDialogModule, toolTipModule, commonMethodModule, sharedPreferenceModule);
    }
  }
}
