/*
 * Binds 38 views of the flight-control layout into fields of the fragment. They include
 * connection, signal and power views, the two rockers, three level layouts, capture and recording
 * controls, and a mask container. bind looks each id up in the given source and assigns it. The
 * returned unbinder later nulls the same fields in the same order. No click listeners are
 * attached, so the unbinder holds only the target. bind must run on an inflated view before any
 * field is read, and unbind may run at most once.
 */
package com.draledex.kudolodrone.activity.flyControl;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.gcssloop.widget.RockerView;
import com.gcssloop.widget.RockerViewRight;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.CircleImageView;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.draledex.kudolodrone.widget.RotateImageView;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

// Generated code from Butter Knife. Do not modify!
public class FlyControlActivityFragment$$ViewBinder<T extends FlyControlActivityFragment> implements ViewBinder<T> {
  /**
   * Binding stops at the first id the source lacks. findRequiredView fails with an error quoting
   * the description string, so the fields after that point stay unset.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // castView converts to the field's declared type; if the layout's view has a different type,
    // binding fails with an error naming the field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.iv_set_attitude, "field 'ivSetAttitude'");
    target.ivSetAttitude = finder.castView(view, R.id.iv_set_attitude, "field 'ivSetAttitude'");
    view = finder.findRequiredView(source, R.id.tv_camera_storage_status, "field 'tvCameraStorageStatus'");
    target.tvCameraStorageStatus = finder.castView(view, R.id.tv_camera_storage_status, "field 'tvCameraStorageStatus'");
    // Connected and disconnected status use separate views, and the layout must contain both.
    view = finder.findRequiredView(source, R.id.tv_connection_status_connected, "field 'tvConnectionStatusConnected'");
    target.tvConnectionStatusConnected = finder.castView(view, R.id.tv_connection_status_connected, "field 'tvConnectionStatusConnected'");
    view = finder.findRequiredView(source, R.id.tv_connection_status_disconnected, "field 'tvConnectionStatusDisconnected'");
    target.tvConnectionStatusDisconnected = finder.castView(view, R.id.tv_connection_status_disconnected, "field 'tvConnectionStatusDisconnected'");
    view = finder.findRequiredView(source, R.id.iv_gps_signal_status, "field 'ivGPSSignalStatus'");
    target.ivGPSSignalStatus = finder.castView(view, R.id.iv_gps_signal_status, "field 'ivGPSSignalStatus'");
    view = finder.findRequiredView(source, R.id.iv_wifi_signal_status, "field 'ivWifiSignalStatus'");
    target.ivWifiSignalStatus = finder.castView(view, R.id.iv_wifi_signal_status, "field 'ivWifiSignalStatus'");
    view = finder.findRequiredView(source, R.id.iv_drone_power_status, "field 'ivDronePowerStatus'");
    target.ivDronePowerStatus = finder.castView(view, R.id.iv_drone_power_status, "field 'ivDronePowerStatus'");
    view = finder.findRequiredView(source, R.id.tv_drone_power_status, "field 'tvDronePowerStatus'");
    target.tvDronePowerStatus = finder.castView(view, R.id.tv_drone_power_status, "field 'tvDronePowerStatus'");
    // The field parentView takes the view with id rl_stream_layout; the field and the id have
    // different names, so search by the id when changing the layout.
    view = finder.findRequiredView(source, R.id.rl_stream_layout, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.rl_stream_layout, "field 'parentView'");
    // Stored without castView, so any view type under this id is accepted.
    view = finder.findRequiredView(source, R.id.rockerview_root, "field 'rockViewRoot'");
    target.rockViewRoot = view;
    // The mask variant of the rocker root is also stored without a cast.
    view = finder.findRequiredView(source, R.id.rockerview_root_mask, "field 'rockViewRootMask'");
    target.rockViewRootMask = view;
    view = finder.findRequiredView(source, R.id.rocker_left, "field 'leftRocker'");
    target.leftRocker = finder.castView(view, R.id.rocker_left, "field 'leftRocker'");
    view = finder.findRequiredView(source, R.id.riv_head_direction, "field 'rivHeadDirection'");
    target.rivHeadDirection = finder.castView(view, R.id.riv_head_direction, "field 'rivHeadDirection'");
    view = finder.findRequiredView(source, R.id.rl_rocker_right, "field 'rlRightRocker'");
    target.rlRightRocker = finder.castView(view, R.id.rl_rocker_right, "field 'rlRightRocker'");
    // The right rocker has its own id, separate from rl_rocker_right bound just before it; both
    // must exist.
    view = finder.findRequiredView(source, R.id.rocker_right, "field 'rightRocker'");
    target.rightRocker = finder.castView(view, R.id.rocker_right, "field 'rightRocker'");
    // llLevel1, llLevel2 and llLevel3 are each bound before the controls listed after them. This
    // order only decides which missing id is reported first.
    view = finder.findRequiredView(source, R.id.ll_level1, "field 'llLevel1'");
    target.llLevel1 = finder.castView(view, R.id.ll_level1, "field 'llLevel1'");
    view = finder.findRequiredView(source, R.id.iv_sensorSwitch, "field 'ivSensorSwitch'");
    target.ivSensorSwitch = finder.castView(view, R.id.iv_sensorSwitch, "field 'ivSensorSwitch'");
    view = finder.findRequiredView(source, R.id.iv_function, "field 'ivFunction'");
    target.ivFunction = finder.castView(view, R.id.iv_function, "field 'ivFunction'");
    view = finder.findRequiredView(source, R.id.iv_emergency, "field 'ivEmergency'");
    target.ivEmergency = finder.castView(view, R.id.iv_emergency, "field 'ivEmergency'");
    view = finder.findRequiredView(source, R.id.iv_return_home, "field 'ivReturnHome'");
    target.ivReturnHome = finder.castView(view, R.id.iv_return_home, "field 'ivReturnHome'");
    view = finder.findRequiredView(source, R.id.iv_takeoff_land, "field 'ivTakeoffOrLand'");
    target.ivTakeoffOrLand = finder.castView(view, R.id.iv_takeoff_land, "field 'ivTakeoffOrLand'");
    view = finder.findRequiredView(source, R.id.ll_level2, "field 'llLevel2'");
    target.llLevel2 = finder.castView(view, R.id.ll_level2, "field 'llLevel2'");
    view = finder.findRequiredView(source, R.id.iv_follow_me, "field 'ivFollowMe'");
    target.ivFollowMe = finder.castView(view, R.id.iv_follow_me, "field 'ivFollowMe'");
    view = finder.findRequiredView(source, R.id.iv_rotate, "field 'ivRotate'");
    target.ivRotate = finder.castView(view, R.id.iv_rotate, "field 'ivRotate'");
    view = finder.findRequiredView(source, R.id.ll_level3, "field 'llLevel3'");
    target.llLevel3 = finder.castView(view, R.id.ll_level3, "field 'llLevel3'");
    view = finder.findRequiredView(source, R.id.iv_func_flick, "field 'ivFuncFlick'");
    target.ivFuncFlick = finder.castView(view, R.id.iv_func_flick, "field 'ivFuncFlick'");
    // The recording layout and recordingTimer are required even when no recording is running, so
    // hide them with visibility rather than removing them from the layout.
    view = finder.findRequiredView(source, R.id.ll_recording_timer, "field 'recordingTimerLayout'");
    target.recordingTimerLayout = finder.castView(view, R.id.ll_recording_timer, "field 'recordingTimerLayout'");
    view = finder.findRequiredView(source, R.id.recording_timer, "field 'recordingTimer'");
    target.recordingTimer = finder.castView(view, R.id.recording_timer, "field 'recordingTimer'");
    view = finder.findRequiredView(source, R.id.iv_capture_review, "field 'ivCaptureReview'");
    target.ivCaptureReview = finder.castView(view, R.id.iv_capture_review, "field 'ivCaptureReview'");
    // Photo, start-record and stop-record are three separate views, and each needs its own id in
    // the layout.
    view = finder.findRequiredView(source, R.id.iv_takePhoto, "field 'ivTakePhoto'");
    target.ivTakePhoto = finder.castView(view, R.id.iv_takePhoto, "field 'ivTakePhoto'");
    view = finder.findRequiredView(source, R.id.iv_startRecord, "field 'ivStartRecord'");
    target.ivStartRecord = finder.castView(view, R.id.iv_startRecord, "field 'ivStartRecord'");
    view = finder.findRequiredView(source, R.id.iv_stopRecord, "field 'ivStopRecord'");
    target.ivStopRecord = finder.castView(view, R.id.iv_stopRecord, "field 'ivStopRecord'");
    view = finder.findRequiredView(source, R.id.pb_stopVideo, "field 'pbStopVideo'");
    target.pbStopVideo = finder.castView(view, R.id.pb_stopVideo, "field 'pbStopVideo'");
    view = finder.findRequiredView(source, R.id.riv_fuselage_angle, "field 'rivFuselageAngle'");
    target.rivFuselageAngle = finder.castView(view, R.id.riv_fuselage_angle, "field 'rivFuselageAngle'");
    view = finder.findRequiredView(source, R.id.tv_drone_current_height, "field 'tvDroneCurrentHeight'");
    target.tvDroneCurrentHeight = finder.castView(view, R.id.tv_drone_current_height, "field 'tvDroneCurrentHeight'");
    view = finder.findRequiredView(source, R.id.iv_select_scale, "field 'ivSelectScale'");
    target.ivSelectScale = finder.castView(view, R.id.iv_select_scale, "field 'ivSelectScale'");
    // Last lookup; if maskContainer is missing, binding fails only after every earlier field has
    // been assigned.
    view = finder.findRequiredView(source, R.id.maskContainer, "field 'maskContainer'");
    target.maskContainer = finder.castView(view, R.id.maskContainer, "field 'maskContainer'");
    // Returned so the caller can release the fields later.
    return unbinder;
  }

  /**
   * Protected hook that lets a binder for a subclass supply an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the fragment only until unbind. With no click listeners in bind, it keeps no view
   * references of its own.
   */
  protected static class InnerUnbinder<T extends FlyControlActivityFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The null check makes a second call throw IllegalStateException instead of silently doing
     * nothing.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Drops the unbinder's own reference to the fragment once its fields are cleared.
      target = null;
    }

    /**
     * Nulls every field set in bind, in the same order. A field added to bind must be cleared here
     * too, or its view stays reachable from the fragment.
     */
    protected void unbind(T target) {
      target.ivBack = null;
      target.ivSetAttitude = null;
      target.tvCameraStorageStatus = null;
      target.tvConnectionStatusConnected = null;
      target.tvConnectionStatusDisconnected = null;
      target.ivGPSSignalStatus = null;
      target.ivWifiSignalStatus = null;
      target.ivDronePowerStatus = null;
      target.tvDronePowerStatus = null;
      target.parentView = null;
      // rockViewRoot and rockViewRootMask are cleared like the cast fields, even though bind
      // stored them without a cast.
      target.rockViewRoot = null;
      target.rockViewRootMask = null;
      target.leftRocker = null;
      target.rivHeadDirection = null;
      target.rlRightRocker = null;
      target.rightRocker = null;
      target.llLevel1 = null;
      target.ivSensorSwitch = null;
      target.ivFunction = null;
      target.ivEmergency = null;
      target.ivReturnHome = null;
      target.ivTakeoffOrLand = null;
      target.llLevel2 = null;
      target.ivFollowMe = null;
      target.ivRotate = null;
      target.llLevel3 = null;
      target.ivFuncFlick = null;
      target.recordingTimerLayout = null;
      target.recordingTimer = null;
      target.ivCaptureReview = null;
      target.ivTakePhoto = null;
      target.ivStartRecord = null;
      target.ivStopRecord = null;
      target.pbStopVideo = null;
      target.rivFuselageAngle = null;
      target.tvDroneCurrentHeight = null;
      target.ivSelectScale = null;
      // maskContainer is the last field, matching the end of bind.
      target.maskContainer = null;
    }
    
  }
}
