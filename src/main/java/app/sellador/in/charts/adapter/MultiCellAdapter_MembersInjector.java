/*
 * Gives a MultiCellAdapter its ToolTip through Dagger: create wraps the provider, and
 * injectMembers fetches a ToolTip from it and stores it in the adapter's mToolTip field through
 * injectMToolTip.
 */
package app.sellador.in.charts.adapter;

import app.sellador.in.tooltips.ToolTip;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MultiCellAdapter_MembersInjector implements MembersInjector<MultiCellAdapter> {
  private final Provider<ToolTip> mToolTipProvider;

  public MultiCellAdapter_MembersInjector(Provider<ToolTip> mToolTipProvider) {
    this.mToolTipProvider = mToolTipProvider;
  }

  public static MembersInjector<MultiCellAdapter> create(Provider<ToolTip> mToolTipProvider) {
    return new MultiCellAdapter_MembersInjector(mToolTipProvider);
  }

  @Override
  public void injectMembers(MultiCellAdapter instance) {
    // Makes one get() call for each injectMembers call.
    injectMToolTip(instance, mToolTipProvider.get());
  }

  public static void injectMToolTip(MultiCellAdapter instance, ToolTip mToolTip) {
    instance.mToolTip = mToolTip;
  }
}
