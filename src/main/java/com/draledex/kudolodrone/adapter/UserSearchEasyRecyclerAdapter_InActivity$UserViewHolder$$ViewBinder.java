/*
 * Looks up each of the eight views that UserSearchEasyRecyclerAdapter_InActivity.UserViewHolder
 * needs inside the given source, casts them to the field types and stores them on the holder, then
 * returns an unbinder that later sets those same fields back to null. bind must run before any
 * holder field is read, and the returned unbinder can be used only once.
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

public class UserSearchEasyRecyclerAdapter_InActivity$UserViewHolder$$ViewBinder<T extends UserSearchEasyRecyclerAdapter_InActivity.UserViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first but is returned only after all eight lookups succeed, so a failed
    // lookup hands nothing back.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is missing from source; the
    // quoted field name appears in that error, and castView reuses it if the view's type does not
    // match.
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
   * A subclass binder can override this to return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends UserSearchEasyRecyclerAdapter_InActivity.UserViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means this unbinder was already used, so a second call fails loudly rather
      // than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference releases the holder and arms the check above.
      target = null;
    }

    /**
     * Clears exactly the eight fields bind set, in the same order.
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
