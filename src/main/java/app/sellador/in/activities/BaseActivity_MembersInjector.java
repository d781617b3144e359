/*
 * Supplies a BaseActivity with three collaborators through Dagger's MembersInjector contract: a
 * CommonMethod, a ProgressBarDialog and a SharedPreference. create or the constructor captures one
 * Provider per dependency. injectMembers then pulls a value from each provider and hands it to the
 * matching static setter, which writes straight into the activity's field. Each static setter
 * fills one field and needs no injector instance.
 */
package app.sellador.in.activities;

import app.sellador.in.sharedPreferenceManager.SharedPreference;
import app.sellador.in.utils.CommonMethod;
import app.sellador.in.utils.ProgressBarDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<CommonMethod> mCommonMethodProvider;

  private final Provider<ProgressBarDialog> mProgressBarDialogProvider;

  private final Provider<SharedPreference> iSharedPreferenceProvider;

  public BaseActivity_MembersInjector(Provider<CommonMethod> mCommonMethodProvider,
      Provider<ProgressBarDialog> mProgressBarDialogProvider,
      Provider<SharedPreference> iSharedPreferenceProvider) {
    this.mCommonMethodProvider = mCommonMethodProvider;
    this.mProgressBarDialogProvider = mProgressBarDialogProvider;
    this.iSharedPreferenceProvider = iSharedPreferenceProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<CommonMethod> mCommonMethodProvider,
      Provider<ProgressBarDialog> mProgressBarDialogProvider,
      Provider<SharedPreference> iSharedPreferenceProvider) {
    return new BaseActivity_MembersInjector(mCommonMethodProvider, mProgressBarDialogProvider, iSharedPreferenceProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each get() runs at injection time, so the activity receives whatever its provider yields at
    // that moment. This injector caches nothing between calls, so a second injectMembers call asks
    // the providers again.
    injectMCommonMethod(instance, mCommonMethodProvider.get());
    injectMProgressBarDialog(instance, mProgressBarDialogProvider.get());
    injectISharedPreference(instance, iSharedPreferenceProvider.get());
  }

  public static void injectMCommonMethod(BaseActivity instance, CommonMethod mCommonMethod) {
    // The field is written directly with no setter, so mCommonMethod in BaseActivity must stay
    // visible to this package or this line stops compiling.
    instance.mCommonMethod = mCommonMethod;
  }

  public static void injectMProgressBarDialog(BaseActivity instance,
      ProgressBarDialog mProgressBarDialog) {
    instance.mProgressBarDialog = mProgressBarDialog;
  }

  public static void injectISharedPreference(BaseActivity instance,
      SharedPreference iSharedPreference) {
    instance.iSharedPreference = iSharedPreference;
  }
}
