/*
 * Wires the connect-device fragment's layout views into its fields, and sends clicks on the
 * next-step button and the action-bar back button to the fragment's onClick. bind must run against
 * an inflated root before the fragment reads those fields, and the unbinder it returns undoes the
 * work.
 */
package com.draledex.kudolodrone.activity.connectDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

// Generated code from Butter Knife. Do not modify!
public class ConnectDeviceActivityFragment$$ViewBinder<T extends ConnectDeviceActivityFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView call looks the id up in source and fails with an error quoting the
   * description string if the view is absent, so a layout missing any of these five ids stops
   * binding at that point.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.connectWifiPlaceHolder, "field 'mConnectWifiPlaceHolder'");
    target.mConnectWifiPlaceHolder = finder.castView(view, R.id.connectWifiPlaceHolder, "field 'mConnectWifiPlaceHolder'");
    view = finder.findRequiredView(source, R.id.nextStep, "field 'mNextStep' and method 'onClick'");
    target.mNextStep = finder.castView(view, R.id.nextStep, "field 'mNextStep'");
    // Kept on the unbinder so that unbind can remove this view's click listener later.
    unbinder.nextStepView = view;
    // The debouncing listener filters rapid repeat taps before passing the view to onClick, which
    // tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.step1Root, "field 'mStep1Root'");
    target.mStep1Root = finder.castView(view, R.id.step1Root, "field 'mStep1Root'");
    view = finder.findRequiredView(source, R.id.step2Root, "field 'mStep2Root'");
    target.mStep2Root = finder.castView(view, R.id.step2Root, "field 'mStep2Root'");
    // actionbar_back has no field; it is looked up only to receive the click listener.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.actionbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ConnectDeviceActivityFragment> implements Unbinder {
    private T target;

    View nextStepView;

    View actionbarBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after the first call makes a second unbind throw instead of touching
     * stale views.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches both click listeners so the views can no longer call into the fragment.
     */
    protected void unbind(T target) {
      target.mConnectWifiPlaceHolder = null;
      nextStepView.setOnClickListener(null);
      target.mNextStep = null;
      target.mStep1Root = null;
      target.mStep2Root = null;
      actionbarBackView.setOnClickListener(null);
    }
  }
}
