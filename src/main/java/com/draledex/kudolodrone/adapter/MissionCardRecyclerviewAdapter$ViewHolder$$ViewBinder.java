/*
 * Wires each view field of a mission-card holder to its view in the card layout, and later clears
 * those fields again. bind looks up every required view id in source, casts the view to the
 * field's declared type and assigns it on target. It then returns an InnerUnbinder that holds the
 * same target. Calling unbind on that object sets all the fields back to null and drops its own
 * reference, so it works once per bind.
 */
package com.draledex.kudolodrone.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.MagicTextView;

/**
 * The type parameter lets a subclass of the holder be bound with this same field list.
 */
public class MissionCardRecyclerviewAdapter$ViewHolder$$ViewBinder<T extends MissionCardRecyclerviewAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup. It is returned only if every lookup below
        // succeeds, because a failing lookup throws before the return is reached.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each pair finds the view by id, failing if source has no such view, and then casts it to
        // the field's type. The quoted field name is passed so that a failure message names the
        // field that could not be filled.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
        target.mImg = (ImageView) finder.castView(view, R.id.img, "field 'mImg'");
        view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
        target.mDesc = (TextView) finder.castView(view, R.id.desc, "field 'mDesc'");
        view = finder.findRequiredView(source, R.id.juniorDone, "field 'mJuniorDone'");
        target.mJuniorDone = (ImageView) finder.castView(view, R.id.juniorDone, "field 'mJuniorDone'");
        view = finder.findRequiredView(source, R.id.mediumDone, "field 'mMediumDone'");
        target.mMediumDone = (ImageView) finder.castView(view, R.id.mediumDone, "field 'mMediumDone'");
        view = finder.findRequiredView(source, R.id.seniorDone, "field 'mSeniorDone'");
        target.mSeniorDone = (ImageView) finder.castView(view, R.id.seniorDone, "field 'mSeniorDone'");
        view = finder.findRequiredView(source, R.id.junior, "field 'mJunior'");
        // The level labels and scores are cast to MagicTextView, so the layout must declare these
        // ids with that widget class or the cast fails.
        target.mJunior = (MagicTextView) finder.castView(view, R.id.junior, "field 'mJunior'");
        view = finder.findRequiredView(source, R.id.juniorScore, "field 'mJuniorScore'");
        target.mJuniorScore = (MagicTextView) finder.castView(view, R.id.juniorScore, "field 'mJuniorScore'");
        view = finder.findRequiredView(source, R.id.juniorRoot, "field 'mJuniorRoot'");
        target.mJuniorRoot = (LinearLayout) finder.castView(view, R.id.juniorRoot, "field 'mJuniorRoot'");
        view = finder.findRequiredView(source, R.id.medium, "field 'mMedium'");
        target.mMedium = (MagicTextView) finder.castView(view, R.id.medium, "field 'mMedium'");
        view = finder.findRequiredView(source, R.id.mediumScore, "field 'mMediumScore'");
        target.mMediumScore = (MagicTextView) finder.castView(view, R.id.mediumScore, "field 'mMediumScore'");
        view = finder.findRequiredView(source, R.id.mediumRoot, "field 'mMediumRoot'");
        target.mMediumRoot = (LinearLayout) finder.castView(view, R.id.mediumRoot, "field 'mMediumRoot'");
        view = finder.findRequiredView(source, R.id.senior, "field 'mSenior'");
        target.mSenior = (MagicTextView) finder.castView(view, R.id.senior, "field 'mSenior'");
        view = finder.findRequiredView(source, R.id.seniorScore, "field 'mSeniorScore'");
        target.mSeniorScore = (MagicTextView) finder.castView(view, R.id.seniorScore, "field 'mSeniorScore'");
        view = finder.findRequiredView(source, R.id.seniorRoot, "field 'mSeniorRoot'");
        target.mSeniorRoot = (LinearLayout) finder.castView(view, R.id.seniorRoot, "field 'mSeniorRoot'");
        view = finder.findRequiredView(source, R.id.levelRoot, "field 'mLevelRoot'");
        target.mLevelRoot = (LinearLayout) finder.castView(view, R.id.levelRoot, "field 'mLevelRoot'");
        view = finder.findRequiredView(source, R.id.myHighScore, "field 'mMyHighScore'");
        target.mMyHighScore = (MagicTextView) finder.castView(view, R.id.myHighScore, "field 'mMyHighScore'");
        view = finder.findRequiredView(source, R.id.checkDetail, "field 'mCheckDetail'");
        target.mCheckDetail = (MagicTextView) finder.castView(view, R.id.checkDetail, "field 'mCheckDetail'");
        view = finder.findRequiredView(source, R.id.normalRoot, "field 'mNormalRoot'");
        target.mNormalRoot = (LinearLayout) finder.castView(view, R.id.normalRoot, "field 'mNormalRoot'");
        view = finder.findRequiredView(source, R.id.title2, "field 'mTitle2'");
        target.mTitle2 = (TextView) finder.castView(view, R.id.title2, "field 'mTitle2'");
        view = finder.findRequiredView(source, R.id.closeDetailRoot, "field 'mCloseDetailRoot'");
        target.mCloseDetailRoot = (ImageView) finder.castView(view, R.id.closeDetailRoot, "field 'mCloseDetailRoot'");
        view = finder.findRequiredView(source, R.id.rankTop, "field 'mRankTop'");
        target.mRankTop = (MagicTextView) finder.castView(view, R.id.rankTop, "field 'mRankTop'");
        view = finder.findRequiredView(source, R.id.scoreTop, "field 'mScoreTop'");
        target.mScoreTop = (MagicTextView) finder.castView(view, R.id.scoreTop, "field 'mScoreTop'");
        view = finder.findRequiredView(source, R.id.detailRoot, "field 'mDetailRoot'");
        target.mDetailRoot = (LinearLayout) finder.castView(view, R.id.detailRoot, "field 'mDetailRoot'");
        view = finder.findRequiredView(source, R.id.bgTaskType, "field 'mBgTaskType'");
        target.mBgTaskType = (LinearLayout) finder.castView(view, R.id.bgTaskType, "field 'mBgTaskType'");
        // The card view is bound last. A missing id earlier in the list stops the method before
        // this point, leaving the fields assigned so far filled.
        view = finder.findRequiredView(source, R.id.cardView, "field 'mCardView'");
        target.mCardView = (CardView) finder.castView(view, R.id.cardView, "field 'mCardView'");
        return unbinder;
    }

    /**
     * This is a protected hook, so a subclass can return its own unbinder, for example one that
     * overrides unbind(T) to clear extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Keeps the bound holder until unbind runs. A null target marks that the bindings were already
     * released.
     */
    protected static class InnerUnbinder<T extends MissionCardRecyclerviewAdapter.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call finds target already null and throws instead of silently doing
            // nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference after clearing arms the check above and stops this unbinder
            // from keeping the holder reachable.
            target = null;
        }

        /**
         * Nulls the same twenty-six fields that bind assigns. A field added to bind must also be
         * added here, or it will keep its view after unbind.
         */
        protected void unbind(T target) {
            target.mTitle = null;
            target.mImg = null;
            target.mDesc = null;
            target.mJuniorDone = null;
            target.mMediumDone = null;
            target.mSeniorDone = null;
            target.mJunior = null;
            target.mJuniorScore = null;
            target.mJuniorRoot = null;
            target.mMedium = null;
            target.mMediumScore = null;
            target.mMediumRoot = null;
            target.mSenior = null;
            target.mSeniorScore = null;
            target.mSeniorRoot = null;
            target.mLevelRoot = null;
            target.mMyHighScore = null;
            target.mCheckDetail = null;
            target.mNormalRoot = null;
            target.mTitle2 = null;
            target.mCloseDetailRoot = null;
            target.mRankTop = null;
            target.mScoreTop = null;
            target.mDetailRoot = null;
            target.mBgTaskType = null;
            target.mCardView = null;
        }
    }
}
