/*
 * Wires the fly-safety fragment to its inflated layout. bind looks up each required view in
 * source, casts it into the matching field of target, and gives each clickable view a debouncing
 * listener that forwards to target.onClick. The clickable views are also kept in the InnerUnbinder
 * that bind returns. Calling unbind on it later removes those listeners and nulls every bound
 * field, so bind must run before unbind, and unbind may run only once per bind.
 */
package com.draledex.kudolodrone.activity.flySafety;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class FlySafetyActivityFragment$$ViewBinder<T extends FlySafetyActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each click view can be recorded in it as soon as it is
    // wired. createUnbinder is the hook a subclass binder can override to supply its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that includes the description text when the id is
    // absent from source, so every id listed here must exist in the layout. castView then converts
    // the view to the field's type and fails with a similar message if the types differ.
    view = finder.findRequiredView(source, R.id.modify_electronic_fence, "field 'mModifyElectronicFence' and method 'onClick'");
    target.mModifyElectronicFence = finder.castView(view, R.id.modify_electronic_fence, "field 'mModifyElectronicFence'");
    unbinder.view2131558789 = view;
    // DebouncingOnClickListener suppresses repeat clicks that arrive in quick succession, so a
    // fast double tap on a modify button does not toggle its edit mode twice. The target is
    // reached only through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.heightET, "field 'mHeightET'");
    target.mHeightET = finder.castView(view, R.id.heightET, "field 'mHeightET'");
    view = finder.findRequiredView(source, R.id.radiusET, "field 'mRadiusET'");
    target.mRadiusET = finder.castView(view, R.id.radiusET, "field 'mRadiusET'");
    view = finder.findRequiredView(source, R.id.modify_low_battery, "field 'mModifyLowBattery' and method 'onClick'");
    target.mModifyLowBattery = finder.castView(view, R.id.modify_low_battery, "field 'mModifyLowBattery'");
    unbinder.view2131558792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lowBatteryET, "field 'mLowBatteryET'");
    target.mLowBatteryET = finder.castView(view, R.id.lowBatteryET, "field 'mLowBatteryET'");
    view = finder.findRequiredView(source, R.id.modify_returnmode, "field 'mModifyReturnmode' and method 'onClick'");
    target.mModifyReturnmode = finder.castView(view, R.id.modify_returnmode, "field 'mModifyReturnmode'");
    unbinder.view2131558794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.returnBackRoot, "field 'mReturnBackRoot' and method 'onClick'");
    target.mReturnBackRoot = finder.castView(view, R.id.returnBackRoot, "field 'mReturnBackRoot'");
    unbinder.view2131558795 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.returnBackIV, "field 'mReturnBackIV'");
    target.mReturnBackIV = finder.castView(view, R.id.returnBackIV, "field 'mReturnBackIV'");
    view = finder.findRequiredView(source, R.id.returnBackTV, "field 'mReturnBackTV'");
    target.mReturnBackTV = finder.castView(view, R.id.returnBackTV, "field 'mReturnBackTV'");
    view = finder.findRequiredView(source, R.id.backOffRoot, "field 'mBackOffRoot' and method 'onClick'");
    target.mBackOffRoot = finder.castView(view, R.id.backOffRoot, "field 'mBackOffRoot'");
    unbinder.view2131558798 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.backOffIV, "field 'mBackOffIV'");
    target.mBackOffIV = finder.castView(view, R.id.backOffIV, "field 'mBackOffIV'");
    view = finder.findRequiredView(source, R.id.backOffTV, "field 'mBackOffTV'");
    target.mBackOffTV = finder.castView(view, R.id.backOffTV, "field 'mBackOffTV'");
    view = finder.findRequiredView(source, R.id.antiCollisionSwitch, "field 'mAntiCollisionSwitch'");
    target.mAntiCollisionSwitch = finder.castView(view, R.id.antiCollisionSwitch, "field 'mAntiCollisionSwitch'");
    // actionbar_back has no field on the target. It is looked up only to attach the click handler,
    // and its unbinder slot is the only place that keeps a reference to it.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.view2131558544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind runs, together with the click views whose listeners it must
   * clear.
   */
  protected static class InnerUnbinder<T extends FlySafetyActivityFragment> implements Unbinder {
    private T target;

    /**
     * These view fields are assigned directly by bind in the enclosing binder and read back in
     * unbind(T), one for each view that received a click listener.
     */
    View view2131558789;

    View view2131558792;

    View view2131558794;

    View view2131558795;

    View view2131558798;

    View view2131558544;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already released, so a second unbind throws instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared as well as fields, so the views stop holding the anonymous listeners
     * that capture target.
     */
    protected void unbind(T target) {
      view2131558789.setOnClickListener(null);
      target.mModifyElectronicFence = null;
      target.mHeightET = null;
      target.mRadiusET = null;
      view2131558792.setOnClickListener(null);
      target.mModifyLowBattery = null;
      target.mLowBatteryET = null;
      view2131558794.setOnClickListener(null);
      target.mModifyReturnmode = null;
      view2131558795.setOnClickListener(null);
      target.mReturnBackRoot = null;
      target.mReturnBackIV = null;
      target.mReturnBackTV = null;
      view2131558798.setOnClickListener(null);
      target.mBackOffRoot = null;
      target.mBackOffIV = null;
      target.mBackOffTV = null;
      target.mAntiCollisionSwitch = null;
      view2131558544.setOnClickListener(null);
    }
  }
}
