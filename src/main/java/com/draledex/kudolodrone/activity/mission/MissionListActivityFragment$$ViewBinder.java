/*
 * Connects MissionListActivityFragment to its inflated views. bind looks up the refresh layout and
 * the recycler view by id and casts them into the fragment's fields. It also attaches a debounced
 * click handler to the action-bar back view that calls onBackClick. The returned InnerUnbinder
 * keeps the target and the back view, so unbind can later null both fields and detach the
 * listener. bind must run before unbind, and unbind may run only once.
 */
package com.draledex.kudolodrone.activity.mission;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class MissionListActivityFragment$$ViewBinder<T extends MissionListActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, so a
    // layout lacking any of these views cannot bind.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onBackClick'");
    // The back view is kept on the unbinder because it is not stored in a fragment field, and
    // unbind needs it to remove the click listener.
    unbinder.actionbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MissionListActivityFragment> implements Unbinder {
    private T target;

    View actionbarBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call throws instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRefreshLayout = null;
      target.mRecyclerView = null;

      actionbarBackView.setOnClickListener(null);
    }
  }
}
