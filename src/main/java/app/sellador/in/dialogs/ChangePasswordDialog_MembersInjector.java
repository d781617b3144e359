/*
 * Sets a ChangePasswordDialog's CommonMethod, ProgressBarDialog and SharedPreference fields under
 * Dagger's MembersInjector contract. The three providers are fixed at construction. injectMembers
 * reads each provider once per call and routes the value to the static setter for that field. The
 * setter assigns it with no checks, so a null from a provider is stored as null.
 */
package app.sellador.in.dialogs;

import app.sellador.in.sharedPreferenceManager.SharedPreference;
import app.sellador.in.utils.CommonMethod;
import app.sellador.in.utils.ProgressBarDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordDialog_MembersInjector implements MembersInjector<ChangePasswordDialog> {
  private final Provider<CommonMethod> mCommonMethodProvider;

  private final Provider<ProgressBarDialog> mProgressBarDialogProvider;

  private final Provider<SharedPreference> iSharedPreferenceProvider;

  public ChangePasswordDialog_MembersInjector(Provider<CommonMethod> mCommonMethodProvider,
      Provider<ProgressBarDialog> mProgressBarDialogProvider,
      Provider<SharedPreference> iSharedPreferenceProvider) {
    this.mCommonMethodProvider = mCommonMethodProvider;
    this.mProgressBarDialogProvider = mProgressBarDialogProvider;
    this.iSharedPreferenceProvider = iSharedPreferenceProvider;
  }

  public static MembersInjector<ChangePasswordDialog> create(
      Provider<CommonMethod> mCommonMethodProvider,
      Provider<ProgressBarDialog> mProgressBarDialogProvider,
      Provider<SharedPreference> iSharedPreferenceProvider) {
    return new ChangePasswordDialog_MembersInjector(mCommonMethodProvider, mProgressBarDialogProvider, iSharedPreferenceProvider);
  }

  @Override
  public void injectMembers(ChangePasswordDialog instance) {
    // Fields are set one after another in this order. If a provider's get() throws, the fields
    // before it keep their new values and the later ones are left untouched.
    injectMCommonMethod(instance, mCommonMethodProvider.get());
    injectMProgressBarDialog(instance, mProgressBarDialogProvider.get());
    injectISharedPreference(instance, iSharedPreferenceProvider.get());
  }

  public static void injectMCommonMethod(ChangePasswordDialog instance, CommonMethod mCommonMethod) {
    instance.mCommonMethod = mCommonMethod;
  }

  public static void injectMProgressBarDialog(ChangePasswordDialog instance,
      ProgressBarDialog mProgressBarDialog) {
    instance.mProgressBarDialog = mProgressBarDialog;
  }

  public static void injectISharedPreference(ChangePasswordDialog instance,
      SharedPreference iSharedPreference) {
    // The field is written directly, so it must stay accessible from this package.
    instance.iSharedPreference = iSharedPreference;
  }
}
