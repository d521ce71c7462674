/*
 * Connects ReadyToFlyActivityFragment's top and bottom tip text views to views found in the
 * source, and returns an unbinder that clears both fields. No listeners are set, so the unbinder
 * holds only the target, and unbind, which may be called once, just nulls the two fields.
 */
package com.draledex.kudolodrone.activity.teamMode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class ReadyToFlyActivityFragment$$ViewBinder<T extends ReadyToFlyActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topTip, "field 'mTopTip'");
    target.mTopTip = finder.castView(view, R.id.topTip, "field 'mTopTip'");
    view = finder.findRequiredView(source, R.id.bottomTip, "field 'mBottomTip'");
    target.mBottomTip = finder.castView(view, R.id.bottomTip, "field 'mBottomTip'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ReadyToFlyActivityFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so calling it again throws instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mTopTip = null;
      target.mBottomTip = null;
    }
  }
}
