/*
 * Fills the three dependency fields of a BaseFragment. The instance method injectMembers takes one
 * value from each provider and passes it to the matching static setter. The static setters can
 * also be called without building this injector, and DaggerIComponent does this, passing values
 * straight from the module factories. Fields are set in a fixed order: common method, then
 * progress bar dialog, then shared preference.
 */
package app.sellador.in.fragments;

import app.sellador.in.sharedPreferenceManager.SharedPreference;
import app.sellador.in.utils.CommonMethod;
import app.sellador.in.utils.ProgressBarDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * Providers are only stored here and are not read until injectMembers runs, so creating the
   * injector does not build any dependency.
   */
  private final Provider<CommonMethod> mCommonMethodProvider;

  private final Provider<ProgressBarDialog> mProgressBarDialogProvider;

  private final Provider<SharedPreference> iSharedPreferenceProvider;

  public BaseFragment_MembersInjector(Provider<CommonMethod> mCommonMethodProvider,
      Provider<ProgressBarDialog> mProgressBarDialogProvider,
      Provider<SharedPreference> iSharedPreferenceProvider) {
    this.mCommonMethodProvider = mCommonMethodProvider;
    this.mProgressBarDialogProvider = mProgressBarDialogProvider;
    this.iSharedPreferenceProvider = iSharedPreferenceProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<CommonMethod> mCommonMethodProvider,
      Provider<ProgressBarDialog> mProgressBarDialogProvider,
      Provider<SharedPreference> iSharedPreferenceProvider) {
    return new BaseFragment_MembersInjector(
        mCommonMethodProvider, mProgressBarDialogProvider, iSharedPreferenceProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Each get() call may return a new or a shared object, depending on the provider, so repeated
    // injection can replace the fields with different objects.
    injectMCommonMethod(instance, mCommonMethodProvider.get());
    injectMProgressBarDialog(instance, mProgressBarDialogProvider.get());
    injectISharedPreference(instance, iSharedPreferenceProvider.get());
  }

  public static void injectMCommonMethod(BaseFragment instance, CommonMethod mCommonMethod) {
    // Writes the field directly, so the field must remain accessible from this package.
    instance.mCommonMethod = mCommonMethod;
  }

  public static void injectMProgressBarDialog(
      BaseFragment instance, ProgressBarDialog mProgressBarDialog) {
    instance.mProgressBarDialog = mProgressBarDialog;
  }

  public static void injectISharedPreference(
      BaseFragment instance, SharedPreference iSharedPreference) {
    instance.iSharedPreference = iSharedPreference;
  }
}
