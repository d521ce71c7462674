/*
 * Binds the four text views of an UpgradeDoneFragment from a layout source through the butterknife
 * Finder, and returns an unbinder that later clears those same four fields. bind creates the
 * unbinder first, then looks up each id as a required view and casts it into the matching field on
 * the target. The unbinder works once, because it nulls its target after clearing.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class UpgradeDoneFragment$$ViewBinder<T extends UpgradeDoneFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // The quoted field name is used in the error raised when the id is not found, so a layout
    // without one of these views fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.tv_upgrade_notice, "field 'tvUpgradeNotice'");
    target.tvUpgradeNotice = finder.castView(view, R.id.tv_upgrade_notice, "field 'tvUpgradeNotice'");
    view = finder.findRequiredView(source, R.id.tv_upgrade_module, "field 'tvUpgradeModule'");
    target.tvUpgradeModule = finder.castView(view, R.id.tv_upgrade_module, "field 'tvUpgradeModule'");
    view = finder.findRequiredView(source, R.id.tv_firmware_name, "field 'tvFirmwareName'");
    target.tvFirmwareName = finder.castView(view, R.id.tv_firmware_name, "field 'tvFirmwareName'");
    view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish'");
    target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UpgradeDoneFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds the target already nulled at the end of the first call and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields set in bind, so the fragment drops its references to the old
     * views.
     */
    protected void unbind(T target) {
      target.tvUpgradeNotice = null;
      target.tvUpgradeModule = null;
      target.tvFirmwareName = null;
      target.tvFinish = null;
    }
  }
}
