/*
 * Fills the seven view fields of a nearby-user row holder from its layout and clears them again on
 * request. bind finds each required id in source, casts the view to the field's type, stores it on
 * target, and returns an InnerUnbinder for that holder. unbind nulls the same seven fields and
 * throws on a second call.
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

public class NearbyUserEasyRecyclerAdapter$FriendViewHolder$$ViewBinder<T extends NearbyUserEasyRecyclerAdapter.FriendViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // A missing id or a view of another class stops binding with an error that names the
        // field. Fields bound before that point stay set.
        view = finder.findRequiredView(source, R.id.no, "field 'mNo'");
        target.mNo = (TextView) finder.castView(view, R.id.no, "field 'mNo'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.avatar_bg, "field 'mAvatarBg'");
        target.mAvatarBg = (ImageView) finder.castView(view, R.id.avatar_bg, "field 'mAvatarBg'");
        view = finder.findRequiredView(source, R.id.rank, "field 'mRank'");
        target.mRank = (ImageView) finder.castView(view, R.id.rank, "field 'mRank'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        // The title must be a ScrollForeverTextView in the layout, or this cast fails.
        target.mTitle = (ScrollForeverTextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.score_ic, "field 'mScoreIc'");
        target.mScoreIc = (ImageView) finder.castView(view, R.id.score_ic, "field 'mScoreIc'");
        view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
        target.mScore = (TextView) finder.castView(view, R.id.score, "field 'mScore'");
        return unbinder;
    }

    /**
     * Subclasses may override this to return an unbinder that clears more fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends NearbyUserEasyRecyclerAdapter.FriendViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran for this binding.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Must null exactly the fields that bind sets, so that none of them keeps a view after
         * unbinding.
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
