package app.sellador.in.retrofit;

import app.sellador.in.sharedPreferenceManager.SharedPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the one injected field of a RestClient.PostLoginInterceptor from its provider. The field
 * is assigned directly, so it must stay visible to this package.
 */
public final class RestClient_PostLoginInterceptor_MembersInjector
    implements MembersInjector<RestClient.PostLoginInterceptor> {
  private final Provider<SharedPreference> iSharedPreferenceProvider;

  public RestClient_PostLoginInterceptor_MembersInjector(
      Provider<SharedPreference> iSharedPreferenceProvider) {
    this.iSharedPreferenceProvider = iSharedPreferenceProvider;
  }

  public static MembersInjector<RestClient.PostLoginInterceptor> create(
      Provider<SharedPreference> iSharedPreferenceProvider) {
    return new RestClient_PostLoginInterceptor_MembersInjector(iSharedPreferenceProvider);
  }

  /**
   * Each call asks the provider again, so interceptors share one preference only if the provider
   * is scoped.
   */
  @Override
  public void injectMembers(RestClient.PostLoginInterceptor instance) {
    injectISharedPreference(instance, iSharedPreferenceProvider.get());
  }

  public static void injectISharedPreference(RestClient.PostLoginInterceptor instance,
      SharedPreference iSharedPreference) {
    instance.iSharedPreference = iSharedPreference;
  }
}
