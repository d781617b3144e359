/*
 * Obtains a ToolTip from ToolTipModule through get() or the static providesToolTip, calling the
 * module on each request and throwing if it returns null. DaggerIComponent uses it only for the
 * chart adapter.
 */
package app.sellador.in.injections.modules;

import app.sellador.in.tooltips.ToolTip;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ToolTipModule_ProvidesToolTipFactory implements Factory<ToolTip> {
  private final ToolTipModule module;

  public ToolTipModule_ProvidesToolTipFactory(ToolTipModule module) {
    this.module = module;
  }

  @Override
  public ToolTip get() {
    return providesToolTip(module);
  }

  public static ToolTipModule_ProvidesToolTipFactory create(ToolTipModule module) {
    return new ToolTipModule_ProvidesToolTipFactory(module);
  }

  public static ToolTip providesToolTip(ToolTipModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesToolTip());
  }
}
