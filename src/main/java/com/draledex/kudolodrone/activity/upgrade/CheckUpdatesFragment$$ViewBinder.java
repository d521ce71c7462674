/*
 * Binds the twelve widget fields of a CheckUpdatesFragment to views looked up by id in the given
 * source. It returns an unbinder that later sets those same twelve fields back to null. The
 * unbinder is single-use: a second unbind call throws instead of clearing the fields again.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class CheckUpdatesFragment$$ViewBinder<T extends CheckUpdatesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first and keeps the target, but it is returned only after every
    // lookup below succeeds; if one throws, the caller never gets it.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error ButterKnife raises when the layout lacks
    // this id, so a renamed or removed view fails here at bind time instead of later as a null
    // field.
    view = finder.findRequiredView(source, R.id.tv_skip, "field 'tvSkip'");
    // castView returns the type inferred from the assigned field, so a layout whose view type
    // differs from the field's declared type fails at this point.
    target.tvSkip = finder.castView(view, R.id.tv_skip, "field 'tvSkip'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view = finder.findRequiredView(source, R.id.tv_download_notice, "field 'tvDownloadNotice'");
    target.tvDownloadNotice = finder.castView(view, R.id.tv_download_notice, "field 'tvDownloadNotice'");
    view = finder.findRequiredView(source, R.id.tv_fly_control_select, "field 'tvFlyControlSelect'");
    target.tvFlyControlSelect = finder.castView(view, R.id.tv_fly_control_select, "field 'tvFlyControlSelect'");
    view = finder.findRequiredView(source, R.id.tv_camera_model_select, "field 'tvCameraModelSelect'");
    target.tvCameraModelSelect = finder.castView(view, R.id.tv_camera_model_select, "field 'tvCameraModelSelect'");
    view = finder.findRequiredView(source, R.id.rl_switch, "field 'rlSwitch'");
    target.rlSwitch = finder.castView(view, R.id.rl_switch, "field 'rlSwitch'");
    view = finder.findRequiredView(source, R.id.lv_fc_list, "field 'lvFcList'");
    target.lvFcList = finder.castView(view, R.id.lv_fc_list, "field 'lvFcList'");
    view = finder.findRequiredView(source, R.id.rl_fc_bin, "field 'rlFcBin'");
    target.rlFcBin = finder.castView(view, R.id.rl_fc_bin, "field 'rlFcBin'");
    view = finder.findRequiredView(source, R.id.lv_ca_list, "field 'lvCaList'");
    target.lvCaList = finder.castView(view, R.id.lv_ca_list, "field 'lvCaList'");
    view = finder.findRequiredView(source, R.id.rl_cm_image, "field 'rlCmImage'");
    target.rlCmImage = finder.castView(view, R.id.rl_cm_image, "field 'rlCmImage'");
    view = finder.findRequiredView(source, R.id.ll_action_bar, "field 'llActionBar'");
    target.llActionBar = finder.castView(view, R.id.ll_action_bar, "field 'llActionBar'");
    view = finder.findRequiredView(source, R.id.pb_load_list, "field 'pbLoadList'");
    target.pbLoadList = finder.castView(view, R.id.pb_load_list, "field 'pbLoadList'");
    return unbinder;
  }

  /**
   * Protected so a binder for a subclass of the fragment can return its own unbinder that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CheckUpdatesFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "still bound" flag: it is nulled only after the fields are cleared,
      // so a second call throws, and the unbinder stops holding the fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the twelve fields assigned in bind; a field added there must be added here
     * too, or it keeps its old view after unbind.
     */
    protected void unbind(T target) {
      target.tvSkip = null;
      target.tvNext = null;
      target.tvDownloadNotice = null;
      target.tvFlyControlSelect = null;
      target.tvCameraModelSelect = null;
      target.rlSwitch = null;
      target.lvFcList = null;
      target.rlFcBin = null;
      target.lvCaList = null;
      target.rlCmImage = null;
      target.llActionBar = null;
      target.pbLoadList = null;
    }
  }
}
