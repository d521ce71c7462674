/*
 * Wires an AddFriendActivityFragment to its inflated view with ButterKnife. bind looks up each
 * view by id, casts it into the matching fragment field, and attaches debounced click listeners
 * that call the fragment's handlers. It returns an InnerUnbinder that keeps every view carrying a
 * listener. Calling unbind detaches those listeners and nulls the fragment fields, so bind must
 * come before unbind, and unbind works only once.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class AddFriendActivityFragment$$ViewBinder<T extends com.draledex.kudolodrone.activity.myFriends.AddFriendActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view given a click listener below can be recorded
    // on it for later detaching.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string is
    // used in that error.
    view = finder.findRequiredView(source, R.id.actionbar_search, "field 'mActionbarSearch' and method 'onSearchClick'");
    target.mActionbarSearch = finder.castView(view, R.id.actionbar_search, "field 'mActionbarSearch'");
    unbinder.mActionbarSearch = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another, so a
    // double tap calls onSearchClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_search_input, "field 'mActionbarSearchInput'");
    target.mActionbarSearchInput = finder.castView(view, R.id.actionbar_search_input, "field 'mActionbarSearchInput'");
    view = finder.findRequiredView(source, R.id.actionbar_search_clear, "field 'mActionbarSearchClear' and method 'onClearClick'");
    target.mActionbarSearchClear = finder.castView(view, R.id.actionbar_search_clear, "field 'mActionbarSearchClear'");
    unbinder.mActionbarSearchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The back and cancel views only get click handlers and have no fragment field, so only the
    // unbinder holds them, as mView0 and mView1.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onBackClick'");
    unbinder.mView0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_cancel, "method 'onCancelClick'");
    unbinder.mView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the four views that got listeners. mActionbarSearchInput and
   * mRecyclerView are absent because they carry no bound listener.
   */
  protected static class InnerUnbinder<T extends com.draledex.kudolodrone.activity.myFriends.AddFriendActivityFragment> implements Unbinder {
    View mActionbarSearch;

    View mActionbarSearchClear;

    View mView0;

    View mView1;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of touching
      // views that are already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed from the stored views, and the target's fields are nulled so the
     * fragment no longer points at them.
     */
    protected void unbind(final T target) {
      mActionbarSearch.setOnClickListener(null);
      target.mActionbarSearch = null;
      target.mActionbarSearchInput = null;
      mActionbarSearchClear.setOnClickListener(null);
      target.mActionbarSearchClear = null;
      target.mRecyclerView = null;
      mView0.setOnClickListener(null);
      mView1.setOnClickListener(null);
    }
  }
}
