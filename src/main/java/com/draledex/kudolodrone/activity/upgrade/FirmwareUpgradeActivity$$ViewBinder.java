/*
 * Binds five views of the upgrade screen into the activity's fields and attaches the back image's
 * click to backOnClicked. The back view is also kept on the unbinder as backView, so unbind can
 * remove the listener from the same view it was set on. Unbinding is allowed once; it clears the
 * listener and all five fields.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.NoScrollViewPager;
import com.draledex.kudolodrone.widget.StepperIndicator;

public class FirmwareUpgradeActivity$$ViewBinder<T extends com.draledex.kudolodrone.activity.upgrade.FirmwareUpgradeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
    target.actionbarTitle = (TextView) finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
    // The description names both the field and the method, so the error for a missing view says
    // what needed it.
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack' and method 'backOnClicked'");
    target.actionbarBack = (ImageView) finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    unbinder.backView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so finish is not triggered twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_titleView, "field 'llTitleView'");
    target.llTitleView = (LinearLayout) finder.castView(view, R.id.ll_titleView, "field 'llTitleView'");
    view = finder.findRequiredView(source, R.id.stepper_indicator, "field 'stepperIndicator'");
    target.stepperIndicator = (StepperIndicator) finder.castView(view, R.id.stepper_indicator, "field 'stepperIndicator'");
    view = finder.findRequiredView(source, R.id.no_scroll_viewpager, "field 'noScrollViewpager'");
    target.noScrollViewpager = (NoScrollViewPager) finder.castView(view, R.id.no_scroll_viewpager, "field 'noScrollViewpager'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.draledex.kudolodrone.activity.upgrade.FirmwareUpgradeActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.actionbarTitle = null;
      // Removing the listener releases the anonymous listener's reference to the activity.
      backView.setOnClickListener(null);
      target.actionbarBack = null;
      target.llTitleView = null;
      target.stepperIndicator = null;
      target.noScrollViewpager = null;
    }
  }
}
