/*
 * Looks up each view of the upgrade screen's layout by id, casts it to its field's declared type
 * and stores it on the activity. It also attaches click handlers to two of those views. The
 * returned unbinder records those two views, and its unbind later nulls every bound field and
 * detaches both listeners. Unbind works once; a second call throws.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.CircleProgressBar;

/**
 * The type bound lets one binder serve UpgradeActivity and any subclass that inherits these
 * fields.
 */
public class UpgradeActivity$$ViewBinder<T extends UpgradeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each clickable view can be recorded on it as soon
    // as it is found.
    UpgradeActivity$$ViewBinder. InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only names the field in Butter Knife's failure message when the id is
    // absent from the source.
    view = finder.findRequiredView(source, R.id.rl_download_root, "field 'rlDownloadRoot'");
    target.rlDownloadRoot = finder.castView(view, R.id.rl_download_root, "field 'rlDownloadRoot'");
    view = finder.findRequiredView(source, R.id.pb_download, "field 'pbDownload'");
    target.pbDownload = finder.castView(view, R.id.pb_download, "field 'pbDownload'");
    view = finder.findRequiredView(source, R.id.tv_download_notice, "field 'tvDownloadNotice'");
    target.tvDownloadNotice = finder.castView(view, R.id.tv_download_notice, "field 'tvDownloadNotice'");
    view = finder.findRequiredView(source, R.id.ll_button_download, "field 'llButtonDownload'");
    target.llButtonDownload = finder.castView(view, R.id.ll_button_download, "field 'llButtonDownload'");
    view = finder.findRequiredView(source, R.id.tv_skip_download, "field 'tvSkipDownload'");
    target.tvSkipDownload = finder.castView(view, R.id.tv_skip_download, "field 'tvSkipDownload'");
    view = finder.findRequiredView(source, R.id.tv_confirm_download, "field 'tvConfirmDownload'");
    target.tvConfirmDownload = finder.castView(view, R.id.tv_confirm_download, "field 'tvConfirmDownload'");
    view = finder.findRequiredView(source, R.id.bt_start_upgrade, "field 'btStartUpgrade'");
    target.btStartUpgrade = finder.castView(view, R.id.bt_start_upgrade, "field 'btStartUpgrade'");
    view = finder.findRequiredView(source, R.id.tv_select_notice, "field 'tvSelectNotice'");
    target.tvSelectNotice = finder.castView(view, R.id.tv_select_notice, "field 'tvSelectNotice'");
    view = finder.findRequiredView(source, R.id.lv_firmware_list, "field 'lvFirmwareList'");
    target.lvFirmwareList = finder.castView(view, R.id.lv_firmware_list, "field 'lvFirmwareList'");
    view = finder.findRequiredView(source, R.id.ll_upgrade_root, "field 'llUpgradeRoot'");
    target.llUpgradeRoot = finder.castView(view, R.id.ll_upgrade_root, "field 'llUpgradeRoot'");
    view = finder.findRequiredView(source, R.id.tv_upgrade_notice, "field 'tvUpgradeNotice'");
    target.tvUpgradeNotice = finder.castView(view, R.id.tv_upgrade_notice, "field 'tvUpgradeNotice'");
    // The field name differs from the id here: the view with id progressbar lands in
    // upgradeProcess.
    view = finder.findRequiredView(source, R.id.progressbar, "field 'upgradeProcess'");
    target.upgradeProcess = finder.castView(view, R.id.progressbar, "field 'upgradeProcess'");
    // This description names both the field and the handler method, because this view is also
    // given a click listener.
    view = finder.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = finder.castView(view, R.id.bt_confirm, "field 'btConfirm'");
    // The view is kept on the unbinder so unbind can detach its listener even after
    // target.btConfirm has been nulled.
    unbinder.btConfirmView = view;
    // Butter Knife's debouncing listener filters out rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view p0 is ignored; the handler takes no arguments.
        target.onClick();
      }
    });
    // This uses the same pattern as the confirm button: store the field, record the view, then
    // attach a debounced listener calling onClickV3.
    view = finder.findRequiredView(source, R.id.rl_start_v3, "field 'rlStartV3' and method 'onClickV3'");
    target.rlStartV3 = finder.castView(view, R.id.rl_start_v3, "field 'rlStartV3'");
    unbinder.rlStartV3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickV3();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
    view = finder.findRequiredView(source, R.id.pb_upload, "field 'pbUpload'");
    target.pbUpload = finder.castView(view, R.id.pb_upload, "field 'pbUpload'");
    // The caller must keep this unbinder to clear the bindings later.
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity plus the two views whose listeners must be removed.
   */
  protected static class InnerUnbinder<T extends UpgradeActivity> implements Unbinder {
    private T target;

    View btConfirmView;

    View rlStartV3View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The method is final so the one-shot guard always runs. Nulling target afterwards makes a
     * second call throw instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are cleared first. The listeners are then removed through the views recorded during
     * bind, not through the now-null fields.
     */
    protected void unbind(T target) {
      target.rlDownloadRoot = null;
      target.pbDownload = null;
      target.tvDownloadNotice = null;
      target.llButtonDownload = null;
      target.tvSkipDownload = null;
      target.tvConfirmDownload = null;
      target.btStartUpgrade = null;
      target.tvSelectNotice = null;
      target.lvFirmwareList = null;
      target.llUpgradeRoot = null;
      target.tvUpgradeNotice = null;
      target.upgradeProcess = null;
      target.btConfirm = null;
      target.rlStartV3 = null;
      target.tvUpload = null;
      target.pbUpload = null;

      btConfirmView.setOnClickListener(null);

      rlStartV3View.setOnClickListener(null);

    }
  }
}
