/*
 * Fills a DashboardChartAdapter's ToolTip, ProgressBarDialog and SharedPreference fields for
 * Dagger. The providers are captured once, through create or the constructor. Each injectMembers
 * call asks every provider for a value and passes it to the static setter for that field, in the
 * order tooltip, progress dialog, shared preference. Each static setter assigns the adapter's
 * field directly and can be called on its own.
 */
package app.sellador.in.charts.adapter;

import app.sellador.in.sharedPreferenceManager.SharedPreference;
import app.sellador.in.tooltips.ToolTip;
import app.sellador.in.utils.ProgressBarDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardChartAdapter_MembersInjector implements MembersInjector<DashboardChartAdapter> {
  private final Provider<ToolTip> mToolTipProvider;

  private final Provider<ProgressBarDialog> mProgressBarDialogProvider;

  private final Provider<SharedPreference> iSharedPreferenceProvider;

  public DashboardChartAdapter_MembersInjector(Provider<ToolTip> mToolTipProvider,
      Provider<ProgressBarDialog> mProgressBarDialogProvider,
      Provider<SharedPreference> iSharedPreferenceProvider) {
    this.mToolTipProvider = mToolTipProvider;
    this.mProgressBarDialogProvider = mProgressBarDialogProvider;
    this.iSharedPreferenceProvider = iSharedPreferenceProvider;
  }

  public static MembersInjector<DashboardChartAdapter> create(Provider<ToolTip> mToolTipProvider,
      Provider<ProgressBarDialog> mProgressBarDialogProvider,
      Provider<SharedPreference> iSharedPreferenceProvider) {
    return new DashboardChartAdapter_MembersInjector(mToolTipProvider, mProgressBarDialogProvider, iSharedPreferenceProvider);
  }

  @Override
  public void injectMembers(DashboardChartAdapter instance) {
    // Calling injectMembers again asks the providers anew and overwrites all three fields.
    injectMToolTip(instance, mToolTipProvider.get());
    injectMProgressBarDialog(instance, mProgressBarDialogProvider.get());
    injectISharedPreference(instance, iSharedPreferenceProvider.get());
  }

  public static void injectMToolTip(DashboardChartAdapter instance, ToolTip mToolTip) {
    // mToolTip must be visible from this package, since it is assigned without a setter.
    instance.mToolTip = mToolTip;
  }

  public static void injectMProgressBarDialog(DashboardChartAdapter instance,
      ProgressBarDialog mProgressBarDialog) {
    instance.mProgressBarDialog = mProgressBarDialog;
  }

  public static void injectISharedPreference(DashboardChartAdapter instance,
      SharedPreference iSharedPreference) {
    instance.iSharedPreference = iSharedPreference;
  }
}
