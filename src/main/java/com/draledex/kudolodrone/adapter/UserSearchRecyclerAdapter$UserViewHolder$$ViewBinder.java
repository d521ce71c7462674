/*
 * Finds the eight child views that UserSearchRecyclerAdapter.UserViewHolder declares in the source
 * view, checks each view's type and assigns it to the holder. It returns an unbinder that later
 * clears the same fields. Fields are valid only between bind and unbind, and unbind works once.
 */
package com.draledex.kudolodrone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

public class UserSearchRecyclerAdapter$UserViewHolder$$ViewBinder<T extends UserSearchRecyclerAdapter.UserViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups; if any lookup throws, this unbinder never reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail rather than yield null; the text names the field in
    // that message and in castView's type-mismatch message.
    view = finder.findRequiredView(source, R.id.no, "field 'mNo'");
    target.mNo = finder.castView(view, R.id.no, "field 'mNo'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.avatar_bg, "field 'mAvatarBg'");
    target.mAvatarBg = finder.castView(view, R.id.avatar_bg, "field 'mAvatarBg'");
    view = finder.findRequiredView(source, R.id.rank, "field 'mRank'");
    target.mRank = finder.castView(view, R.id.rank, "field 'mRank'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.add, "field 'mAdd'");
    target.mAdd = finder.castView(view, R.id.add, "field 'mAdd'");
    view = finder.findRequiredView(source, R.id.added, "field 'mAdded'");
    target.mAdded = finder.castView(view, R.id.added, "field 'mAdded'");
    return unbinder;
  }

  /**
   * Overridable so a subclass can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserSearchRecyclerAdapter.UserViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Null target marks a finished unbind, so repeating it throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releases the holder and makes the next call hit the check above.
      target = null;
    }

    /**
     * Nulls each field bind assigned, no more and no fewer.
     */
    protected void unbind(T target) {
      target.mNo = null;
      target.mAvatar = null;
      target.mAvatarBg = null;
      target.mRank = null;
      target.mTitle = null;
      target.mScore = null;
      target.mAdd = null;
      target.mAdded = null;
    }
  }
}
