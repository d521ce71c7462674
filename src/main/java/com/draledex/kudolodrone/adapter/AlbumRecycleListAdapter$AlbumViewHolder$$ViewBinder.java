/*
 * Binds the three views of an album group row into an AlbumViewHolder through the butterknife
 * Finder, and returns an unbinder that clears them again. bind creates the unbinder, then looks up
 * each id as a required view and casts it into the holder's field. The unbinder can run only once,
 * because it nulls its target after clearing.
 */
package com.draledex.kudolodrone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.CannotSliderGridView;

public class AlbumRecycleListAdapter$AlbumViewHolder$$ViewBinder<T extends AlbumRecycleListAdapter.AlbumViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // The quoted field name appears in the error raised when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.iv_group_check, "field 'ivGroupCheck'");
    target.ivGroupCheck = finder.castView(view, R.id.iv_group_check, "field 'ivGroupCheck'");
    view = finder.findRequiredView(source, R.id.tv_group_time, "field 'tvGroupTime'");
    target.tvGroupTime = finder.castView(view, R.id.tv_group_time, "field 'tvGroupTime'");
    view = finder.findRequiredView(source, R.id.gv_album_grid, "field 'albumGrid'");
    target.albumGrid = finder.castView(view, R.id.gv_album_grid, "field 'albumGrid'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AlbumRecycleListAdapter.AlbumViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated call finds the target already nulled and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same three fields that bind set.
     */
    protected void unbind(T target) {
      target.ivGroupCheck = null;
      target.tvGroupTime = null;
      target.albumGrid = null;
    }
  }
}
