/*
 * Connects the card-list fragment to its layout. bind looks up the recycler view and the counter
 * text and stores them in the fragment's fields. It then puts debounced click listeners on the
 * back and finish-mission views, which call the fragment's handlers. The views that carry
 * listeners are kept in an InnerUnbinder, whose unbind clears the fields and listeners once and
 * refuses any second call.
 */
package com.draledex.kudolodrone.activity.mission;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class MissionRecyclerViewCardActivityFragment$$ViewBinder<T extends com.draledex.kudolodrone.activity.mission.MissionRecyclerViewCardActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each click view can be stored in it as soon as it is found,
    // because unbind later needs those same views to remove their listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.actionbar_count, "field 'mActionbarCount'");
    target.mActionbarCount = finder.castView(view, R.id.actionbar_count, "field 'mActionbarCount'");
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onBackClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.finishMission, "method 'onGotoFlyControlWithMissionClick'");
    unbinder.finishMissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onGotoFlyControlWithMissionClick();
      }
    });
    return unbinder;
  }

  /**
   * Being protected, this can be overridden to return an InnerUnbinder subclass that also clears
   * extra bindings in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.draledex.kudolodrone.activity.mission.MissionRecyclerViewCardActivityFragment> implements Unbinder {
    private T target;

    View backView;

    View finishMissionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so this check rejects a repeat call instead
      // of running unbind(T) on cleared bindings.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
      target.mActionbarCount = null;
      backView.setOnClickListener(null);
      finishMissionView.setOnClickListener(null);
    }
  }
}
