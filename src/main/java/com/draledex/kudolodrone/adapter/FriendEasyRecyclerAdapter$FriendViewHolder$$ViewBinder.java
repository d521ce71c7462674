/*
 * Looks up the seven child views of a friend row by id with ButterKnife's Finder and stores each
 * in the matching field of a FriendEasyRecyclerAdapter.FriendViewHolder. bind returns an Unbinder
 * that later sets the same seven fields back to null, dropping the holder's references to those
 * views. The unbinder works once: a second unbind call throws IllegalStateException.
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

public class FriendEasyRecyclerAdapter$FriendViewHolder$$ViewBinder<T extends FriendEasyRecyclerAdapter.FriendViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before any lookup, so the unbinder holds the same target whose fields are filled
    // below.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView treats a missing id as an error; the string names the field for that error
    // message, and castView then casts to the field's declared type.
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
    view = finder.findRequiredView(source, R.id.score_ic, "field 'mScoreIc'");
    target.mScoreIc = finder.castView(view, R.id.score_ic, "field 'mScoreIc'");
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    return unbinder;
  }

  /**
   * Protected so a subclass can supply an unbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FriendEasyRecyclerAdapter.FriendViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target field doubles as the already-unbound flag: it is set to null after the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear every field that bind assigns, or the holder keeps a reference to that view.
     */
    protected void unbind(T target) {
      target.mNo = null;
      target.mAvatar = null;
      target.mAvatarBg = null;
      target.mRank = null;
      target.mTitle = null;
      target.mScoreIc = null;
      target.mScore = null;
    }
  }
}
