/*
 * Connects the settings fragment's views to its fields and its shared click handler. bind looks up
 * seven required views by resource id and casts them into the target's fields. It then finds eight
 * clickable rows and gives each a debouncing listener that forwards to the fragment's single
 * onClick. The clickable views are kept on an InnerUnbinder, which bind returns. Calling its
 * unbind later nulls the target's view fields and detaches every listener, and a second unbind
 * call throws because the first clears the target reference.
 */
package com.draledex.kudolodrone.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class SettingActivityFragment$$ViewBinder<T extends SettingActivityFragment> implements ViewBinder<T> {
  /**
   * source is the inflated root handed to ButterKnife.bind. findRequiredView throws on the first
   * id it cannot find, and the quoted description names the field or method that id was meant for,
   * so the error points at the right binding.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Kept behind a protected factory so a subclass binder can supply its own unbinder subclass;
    // the unbinder collects the clickable views as they are found below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'mNickName'");
    target.mNickName = finder.castView(view, R.id.nickName, "field 'mNickName'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = finder.castView(view, R.id.info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.tv_drone_storage, "field 'tvDroneStorage'");
    target.tvDroneStorage = finder.castView(view, R.id.tv_drone_storage, "field 'tvDroneStorage'");
    view = finder.findRequiredView(source, R.id.appCacheSize, "field 'appCacheSizeTV'");
    target.appCacheSizeTV = finder.castView(view, R.id.appCacheSize, "field 'appCacheSizeTV'");
    view = finder.findRequiredView(source, R.id.captureQuality, "field 'tvCaptureQuality'");
    target.tvCaptureQuality = finder.castView(view, R.id.captureQuality, "field 'tvCaptureQuality'");
    view = finder.findRequiredView(source, R.id.recordQuality, "field 'tvRecordQuality'");
    target.tvRecordQuality = finder.castView(view, R.id.recordQuality, "field 'tvRecordQuality'");
    // The clickable rows go on the unbinder, not on the fragment, because the fragment has no
    // fields for them and unbind needs them to remove the listeners.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.actionbarBackView = view;
    // The listener suppresses rapid repeat clicks before calling doClick, and every row shares
    // target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.userInfoRoot, "method 'onClick'");
    unbinder.userInfoRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.captureRoot, "method 'onClick'");
    unbinder.captureRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.recordRoot, "method 'onClick'");
    unbinder.recordRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.calibrationRoot, "method 'onClick'");
    unbinder.calibrationRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.clearDroneCacheRoot, "method 'onClick'");
    unbinder.clearDroneCacheRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.clearAppCacheRoot, "method 'onClick'");
    unbinder.clearAppCacheRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.logout, "method 'onClick'");
    unbinder.logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Lives from bind until unbind and holds the target plus the eight views that carry listeners.
   */
  protected static class InnerUnbinder<T extends SettingActivityFragment> implements Unbinder {
    private T target;

    View actionbarBackView;

    View userInfoRootView;

    View captureRootView;

    View recordRootView;

    View calibrationRootView;

    View clearDroneCacheRootView;

    View clearAppCacheRootView;

    View logoutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so subclasses cannot skip the already-cleared check. The target is nulled
     * only after the cleanup, so a second call throws IllegalStateException instead of touching
     * the views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Hook a subclass can override to clear extra bindings before calling super. Nulling the
     * fields and listeners drops the references that tie the fragment to its old view hierarchy
     * and the anonymous listeners to the fragment.
     */
    protected void unbind(T target) {
      target.mAvatar = null;
      target.mNickName = null;
      target.mInfo = null;
      target.tvDroneStorage = null;
      target.appCacheSizeTV = null;
      target.tvCaptureQuality = null;
      target.tvRecordQuality = null;

      actionbarBackView.setOnClickListener(null);
      userInfoRootView.setOnClickListener(null);
      captureRootView.setOnClickListener(null);
      recordRootView.setOnClickListener(null);
      calibrationRootView.setOnClickListener(null);
      clearDroneCacheRootView.setOnClickListener(null);
      clearAppCacheRootView.setOnClickListener(null);
      logoutView.setOnClickListener(null);
    }
  }
}
