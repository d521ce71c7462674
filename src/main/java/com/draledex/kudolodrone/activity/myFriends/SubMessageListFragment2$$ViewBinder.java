/*
 * Wires the view with id recyclerView from an inflated layout into the fragment's mRecyclerView
 * field, and returns an Unbinder that nulls that field again. bind finds and casts the view, then
 * returns an InnerUnbinder holding the fragment.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.draledex.kudolodrone.R;

public class SubMessageListFragment2$$ViewBinder<T extends SubMessageListFragment2> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<EasyRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SubMessageListFragment2> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference makes any later unbind call throw the IllegalStateException above.
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
    }
  }
}
