/*
 * Connects NearbyActivityFragment to its layout. It stores the EasyRecyclerView in mRecyclerView
 * and routes taps on the action bar's back view to onBackClick through a debouncing listener. The
 * returned InnerUnbinder keeps the back view so that unbind can remove its listener and clear the
 * field.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.draledex.kudolodrone.R;

public class NearbyActivityFragment$$ViewBinder<T extends NearbyActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The back view has no field on the fragment, so only the unbinder keeps it.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onBackClick'");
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
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends NearbyActivityFragment> implements Unbinder {
    private T target;

    View actionbarBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The unbinder can be used only once, because target is nulled after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Undoes what bind set: it nulls the list field and removes the back listener.
     */
    protected void unbind(T target) {
      target.mRecyclerView = null;
      actionbarBackView.setOnClickListener(null);
    }
  }
}
