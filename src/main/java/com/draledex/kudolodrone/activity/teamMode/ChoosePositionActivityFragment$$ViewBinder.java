/*
 * Connects ChoosePositionActivityFragment's three plane check boxes, its top tip text and its back
 * control to views found in the source, and returns an unbinder that reverses this. Each clickable
 * view gets a debouncing listener that passes the clicked view to the fragment's single onClick,
 * which then dispatches on the view id. The unbinder keeps the four clickable views so it can
 * remove each listener, including the back control's, for which the fragment has no field.
 */
package com.draledex.kudolodrone.activity.teamMode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class ChoosePositionActivityFragment$$ViewBinder<T extends ChoosePositionActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.planeA, "field 'mPlaneA' and method 'onClick'");
    target.mPlaneA = finder.castView(view, R.id.planeA, "field 'mPlaneA'");
    // Kept so unbind can detach this listener even though it also clears the fragment field.
    unbinder.planeAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.planeB, "field 'mPlaneB' and method 'onClick'");
    target.mPlaneB = finder.castView(view, R.id.planeB, "field 'mPlaneB'");
    unbinder.planeBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.planeC, "field 'mPlaneC' and method 'onClick'");
    target.mPlaneC = finder.castView(view, R.id.planeC, "field 'mPlaneC'");
    unbinder.planeCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tip is text only: it gets a field but no listener and no unbinder reference.
    view = finder.findRequiredView(source, R.id.topTip, "field 'mTopTip'");
    target.mTopTip = finder.castView(view, R.id.topTip, "field 'mTopTip'");
    // Only a listener is bound here, so the unbinder's backView is the only reference left for
    // removing it.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.backView = view;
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

  protected static class InnerUnbinder<T extends ChoosePositionActivityFragment> implements Unbinder {
    private T target;

    View planeAView;

    View planeBView;

    View planeCView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first call, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * For each clickable view the listener is removed and then its field is cleared. mTopTip never
     * had a listener, so only its field is nulled.
     */
    protected void unbind(T target) {
      planeAView.setOnClickListener(null);
      target.mPlaneA = null;

      planeBView.setOnClickListener(null);
      target.mPlaneB = null;

      planeCView.setOnClickListener(null);
      target.mPlaneC = null;

      target.mTopTip = null;

      backView.setOnClickListener(null);
    }
  }
}
