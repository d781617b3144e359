/*
 * Obtains a SharedPreference from SharedPreferenceModule, either through get() or through the
 * static providesSharedPreference. DaggerIComponent calls the static method for every one of its
 * injection helpers.
 */
package app.sellador.in.injections.modules;

import app.sellador.in.sharedPreferenceManager.SharedPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferenceModule_ProvidesSharedPreferenceFactory
    implements Factory<SharedPreference> {
  private final SharedPreferenceModule module;

  public SharedPreferenceModule_ProvidesSharedPreferenceFactory(SharedPreferenceModule module) {
    this.module = module;
  }

  @Override
  public SharedPreference get() {
    return providesSharedPreference(module);
  }

  public static SharedPreferenceModule_ProvidesSharedPreferenceFactory create(
      SharedPreferenceModule module) {
    return new SharedPreferenceModule_ProvidesSharedPreferenceFactory(module);
  }

  public static SharedPreference providesSharedPreference(SharedPreferenceModule instance) {
    // The module is asked on every call, and a null result throws at this point instead of
    // reaching an injected field.
    return Preconditions.checkNotNullFromProvides(instance.providesSharedPreference());
  }
}
