/*
 * Builds a ProgressBarDialog from ProgressBarDialogModule, either through get() on a factory
 * instance or through the static providesProgressBarDialog. DaggerIComponent uses the static
 * method for the activity, fragment, adapter and dialog.
 */
package app.sellador.in.injections.modules;

import app.sellador.in.utils.ProgressBarDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProgressBarDialogModule_ProvidesProgressBarDialogFactory
    implements Factory<ProgressBarDialog> {
  private final ProgressBarDialogModule module;

  public ProgressBarDialogModule_ProvidesProgressBarDialogFactory(
      ProgressBarDialogModule module) {
    this.module = module;
  }

  @Override
  public ProgressBarDialog get() {
    return providesProgressBarDialog(module);
  }

  public static ProgressBarDialogModule_ProvidesProgressBarDialogFactory create(
      ProgressBarDialogModule module) {
    return new ProgressBarDialogModule_ProvidesProgressBarDialogFactory(module);
  }

  public static ProgressBarDialog providesProgressBarDialog(ProgressBarDialogModule instance) {
    // Asks the module on every call and throws if the module returns null. Whether callers share
    // one dialog therefore depends entirely on the module.
    return Preconditions.checkNotNullFromProvides(instance.providesProgressBarDialog());
  }
}
