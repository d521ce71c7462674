/*
 * Binds the fragment's list view field and its back-button click from a view hierarchy, and
 * returns an unbinder that undoes both. bind looks up each required view through the Finder, casts
 * and assigns the list view to the target, and attaches a debouncing listener that forwards back
 * clicks to onBackClick. The unbinder keeps the back view so it can detach that listener later,
 * and it can run only once.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.draledex.kudolodrone.R;

public class RankListByTaskIDActivityFragment$$ViewBinder<T extends RankListByTaskIDActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onBackClick'");
    // The target has no field for this view, so the unbinder holds it to clear the listener in
    // unbind.
    unbinder.backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory hook, so a subclass can return its own InnerUnbinder carrying extra views to
   * release.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RankListByTaskIDActivityFragment> implements Unbinder {
    private T target;

    View backButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of clearing
      // bindings twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mRecyclerView = null;

      backButton.setOnClickListener(null);
    }
  }
}
