/*
 * Connects the fragment's views and click handlers to a layout source, and later undoes that
 * connection. bind looks up each required view through the Finder, casts it and stores it in the
 * target's fields. It also attaches debounced click listeners that call the target's handler
 * methods, and it records each clickable view in the returned unbinder. unbind detaches those
 * listeners and nulls the fields. It works only once, because it clears its target reference.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class AddFriendActivityFragment2$$ViewBinder<T extends AddFriendActivityFragment2> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_search, "field 'mActionbarSearch' and method 'onSearchClick'");
    target.mActionbarSearch = (TextView) finder.castView(view, R.id.actionbar_search, "field 'mActionbarSearch'");
    // The view is kept on the unbinder so that unbind can remove this listener later, even after
    // the target's field has been set to null.
    unbinder.searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_search_input, "field 'mActionbarSearchInput'");
    target.mActionbarSearchInput = (EditText) finder.castView(view, R.id.actionbar_search_input, "field 'mActionbarSearchInput'");
    view = finder.findRequiredView(source, R.id.actionbar_search_clear, "field 'mActionbarSearchClear' and method 'onClearClick'");
    target.mActionbarSearchClear = (ImageView) finder.castView(view, R.id.actionbar_search_clear, "field 'mActionbarSearchClear'");
    unbinder.clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The back button has no field on the target, so the unbinder's backView is the only reference
    // to it that is kept.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onBackClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return their own InnerUnbinder subclass, for example to clear
   * extra bindings in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AddFriendActivityFragment2> implements Unbinder {
    private T target;

    View searchView;

    View clearView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran; a second call fails here instead of touching views
      // that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The order mirrors bind: each listener is removed before the matching field is cleared. The
     * search input and the recycler view only had fields, so only those fields are cleared.
     */
    protected void unbind(T target) {
      searchView.setOnClickListener(null);
      target.mActionbarSearch = null;
      target.mActionbarSearchInput = null;
      clearView.setOnClickListener(null);
      target.mActionbarSearchClear = null;
      target.mRecyclerView = null;
      backView.setOnClickListener(null);
    }
  }
}
