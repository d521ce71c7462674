/*
 * Binds the five views of InstallFirmwareFragment's layout to the fragment's package-private
 * fields and clears them again on request. bind looks up each view by resource id with
 * Finder.findRequiredView, casts it to the field's type with castView and stores it on the target.
 * It then returns an InnerUnbinder holding the same target, whose unbind nulls those five fields.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.UpgradeInstallProgressBar;

public class InstallFirmwareFragment$$ViewBinder<T extends InstallFirmwareFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup, through the overridable createUnbinder, so a
    // subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_upgrade_notice, "field 'tvUpgradeNotice'");
    target.tvUpgradeNotice = finder.castView(view, R.id.tv_upgrade_notice, "field 'tvUpgradeNotice'");
    view = finder.findRequiredView(source, R.id.pb_upgrade, "field 'pbUpgrade'");
    target.pbUpgrade = finder.castView(view, R.id.pb_upgrade, "field 'pbUpgrade'");
    view = finder.findRequiredView(source, R.id.tv_retry, "field 'tvRetry'");
    target.tvRetry = finder.castView(view, R.id.tv_retry, "field 'tvRetry'");
    view = finder.findRequiredView(source, R.id.ll_action_bar, "field 'llActionBar'");
    target.llActionBar = finder.castView(view, R.id.ll_action_bar, "field 'llActionBar'");
    view = finder.findRequiredView(source, R.id.tv_pre_install, "field 'tvPreInstall'");
    target.tvPreInstall = finder.castView(view, R.id.tv_pre_install, "field 'tvPreInstall'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InstallFirmwareFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so the fields are cleared at most
      // once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigns, so a view added to one list must be added to the
     * other.
     */
    protected void unbind(T target) {
      target.tvUpgradeNotice = null;
      target.pbUpgrade = null;
      target.tvRetry = null;
      target.llActionBar = null;
      target.tvPreInstall = null;
    }
  }
}
