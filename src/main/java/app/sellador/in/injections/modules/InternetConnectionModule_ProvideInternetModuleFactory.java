/*
 * Makes InternetConnectionModule's InternetConnectivity available through a Factory: get()
 * forwards to the static provideInternetModule, which calls the module on every request.
 * DaggerIComponent calls neither path.
 */
package app.sellador.in.injections.modules;

import app.sellador.in.network.InternetConnectivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InternetConnectionModule_ProvideInternetModuleFactory
    implements Factory<InternetConnectivity> {
  private final InternetConnectionModule module;

  public InternetConnectionModule_ProvideInternetModuleFactory(InternetConnectionModule module) {
    this.module = module;
  }

  @Override
  public InternetConnectivity get() {
    return provideInternetModule(module);
  }

  public static InternetConnectionModule_ProvideInternetModuleFactory create(
      InternetConnectionModule module) {
    return new InternetConnectionModule_ProvideInternetModuleFactory(module);
  }

  public static InternetConnectivity provideInternetModule(InternetConnectionModule instance) {
    // A null result from the module throws at this point rather than being handed to the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideInternetModule());
  }
}
