/*
 * Wires the SubRankListFragment's recycler view into its mRecyclerView field and returns an
 * Unbinder that clears the field again. bind looks the view up by id in the given source. unbind
 * throws if it is called a second time.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.draledex.kudolodrone.R;

public class SubRankListFragment$$ViewBinder<T extends SubRankListFragment> implements ViewBinder<T> {
  /**
   * The unbinder is created before any lookup. If the required recyclerView id is absent, the
   * lookup fails and nothing is returned.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SubRankListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so this check makes a repeated call fail
      // loudly instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;
    }
  }
}
