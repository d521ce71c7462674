/*
 * Binds the tutorial card fragment's views and click handlers. bind looks up each required view in
 * the source, casts it into the target's fields, and wires two debounced click listeners that call
 * the target's back and start-mission methods. The returned unbinder keeps the two clickable views
 * so that unbind can null the target's fields and remove those listeners. It can be used only
 * once.
 */
package com.draledex.kudolodrone.activity.tutorial;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.CirclePointLoadingView;
import com.draledex.kudolodrone.widget.recyclerViewCards.SpeedRecyclerView;

public class InteractiveTutorialRecyclerViewCardActivityFragment$$ViewBinder<T extends InteractiveTutorialRecyclerViewCardActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, using the quoted description, when the id is absent from the
    // source, so each of these five ids must exist in the inflated layout.
    view = (View) finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = (SpeedRecyclerView) finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.actionbar_count, "field 'mActionbarCount'");
    target.mActionbarCount = (TextView) finder.castView(view, R.id.actionbar_count, "field 'mActionbarCount'");
    view = (View) finder.findRequiredView(source, R.id.connectLoadingView, "field 'connectLoadingView'");
    target.connectLoadingView = (CirclePointLoadingView) finder.castView(view, R.id.connectLoadingView, "field 'connectLoadingView'");
    view = (View) finder.findRequiredView(source, R.id.actionbar_back, "method 'onBackClick'");
    // The fragment has no field for this view, so the unbinder keeps it; unbind needs it to detach
    // the click listener.
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.finishMission, "method 'onGotoFlyControlWithMissionClick'");
    unbinder.finishMissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGotoFlyControlWithMissionClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InteractiveTutorialRecyclerViewCardActivityFragment> implements Unbinder {
    private T target;

    View backView;

    View finishMissionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first unbind makes any later call throw instead of
      // touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mActionbarCount = null;
      target.connectLoadingView = null;

      backView.setOnClickListener(null);
      finishMissionView.setOnClickListener(null);
    }
  }
}
