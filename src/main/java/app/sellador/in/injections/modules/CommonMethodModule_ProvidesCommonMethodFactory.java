/*
 * Makes CommonMethodModule's CommonMethod available through a Factory. Callers can use get() on an
 * instance or call the static ProvidesCommonMethod, which DaggerIComponent calls directly. Both
 * paths call the module each time.
 */
package app.sellador.in.injections.modules;

import app.sellador.in.utils.CommonMethod;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonMethodModule_ProvidesCommonMethodFactory
    implements Factory<CommonMethod> {
  private final CommonMethodModule module;

  public CommonMethodModule_ProvidesCommonMethodFactory(CommonMethodModule module) {
    this.module = module;
  }

  @Override
  public CommonMethod get() {
    return ProvidesCommonMethod(module);
  }

  public static CommonMethodModule_ProvidesCommonMethodFactory create(CommonMethodModule module) {
    return new CommonMethodModule_ProvidesCommonMethodFactory(module);
  }

  public static CommonMethod ProvidesCommonMethod(CommonMethodModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.ProvidesCommonMethod());
  }
}
