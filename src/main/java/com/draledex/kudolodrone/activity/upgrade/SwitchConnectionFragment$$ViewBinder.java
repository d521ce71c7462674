/*
 * Binds the ten view fields of SwitchConnectionFragment from a layout source and hands back an
 * unbinder that clears the same ten fields. In bind, each field follows the same two steps: the
 * Finder looks up the required view by its id, then casts it to the field's declared type. The
 * returned InnerUnbinder keeps the fragment until unbind is called; it then nulls every field that
 * bind assigned, and it refuses a second call.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.CirclePointLoadingView;

public class SwitchConnectionFragment$$ViewBinder<T extends SwitchConnectionFragment> implements ViewBinder<T> {
  /**
   * The quoted "field '...'" text is passed to the Finder so that a lookup or cast failure can
   * name the field. Views are bound in the same order as the fields are declared in the fragment.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_connection_notice, "field 'tvConnectionNotice'");
    target.tvConnectionNotice = finder.castView(view, R.id.tv_connection_notice, "field 'tvConnectionNotice'");
    view = finder.findRequiredView(source, R.id.rl_connection, "field 'rlConnection'");
    target.rlConnection = finder.castView(view, R.id.rl_connection, "field 'rlConnection'");
    view = finder.findRequiredView(source, R.id.tv_connect_drone, "field 'tvConnectDrone'");
    target.tvConnectDrone = finder.castView(view, R.id.tv_connect_drone, "field 'tvConnectDrone'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.connectLoadingView, "field 'connectLoadingView'");
    target.connectLoadingView = finder.castView(view, R.id.connectLoadingView, "field 'connectLoadingView'");
    view = finder.findRequiredView(source, R.id.rl_firmware, "field 'rlFirmware'");
    target.rlFirmware = finder.castView(view, R.id.rl_firmware, "field 'rlFirmware'");
    view = finder.findRequiredView(source, R.id.lv_firmware_list, "field 'lvFirmwareList'");
    target.lvFirmwareList = finder.castView(view, R.id.lv_firmware_list, "field 'lvFirmwareList'");
    view = finder.findRequiredView(source, R.id.ll_action_bar, "field 'llActionBar'");
    target.llActionBar = finder.castView(view, R.id.ll_action_bar, "field 'llActionBar'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view = finder.findRequiredView(source, R.id.pb_load_list, "field 'pbLoadList'");
    target.pbLoadList = finder.castView(view, R.id.pb_load_list, "field 'pbLoadList'");
    return unbinder;
  }

  /**
   * Protected hook that lets a subclass binder return its own InnerUnbinder subtype, which can
   * clear extra fields on top of these.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SwitchConnectionFragment> implements Unbinder {
    /**
     * Non-null from construction until the first unbind; the null value then marks the bindings as
     * already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * After clearing, the target is nulled, so a second unbind reaches the guard and throws
     * IllegalStateException instead of touching the fragment again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, so the fragment no longer holds views from a layout
     * that has been torn down.
     */
    protected void unbind(T target) {
      target.tvConnectionNotice = null;
      target.rlConnection = null;
      target.tvConnectDrone = null;
      target.ivStatus = null;
      target.connectLoadingView = null;
      target.rlFirmware = null;
      target.lvFirmwareList = null;
      target.llActionBar = null;
      target.tvNext = null;
      target.pbLoadList = null;
    }
  }
}
