/*
 * Looks up each view of a tutorial card holder in the source by resource id, casts it to the
 * declared type of the matching holder field and stores it there. bind then returns an unbinder
 * that keeps the holder and later nulls the same fields. bind has to run before any holder field
 * is read. The unbinder works once, and a second unbind call throws. The quoted field names in
 * each lookup only label errors, so a missing or wrongly typed view reports which field failed.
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
 * T is bounded by the adapter's ViewHolder, so any subclass of that holder can be bound with the
 * same field assignments.
 */
public class TutorialRecycleViewCardAdapter$ViewHolder$$ViewBinder<T extends TutorialRecycleViewCardAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first through the overridable createUnbinder, so a subclass can supply
    // its own unbinder before any field is filled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    
    // One local is reused for every field: each pair of lines looks the view up, then casts and
    // assigns it.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the source, so a
    // layout lacking the title view stops binding here rather than leaving mTitle null.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    // castView's return type is inferred from the field it is assigned to, so the cast target
    // changes with the field's declared type; a view of another type raises an error naming the
    // field.
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.img, "field 'mImg'");
    target.mImg = finder.castView(view, R.id.img, "field 'mImg'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    view = finder.findRequiredView(source, R.id.juniorDone, "field 'mJuniorDone'");
    target.mJuniorDone = finder.castView(view, R.id.juniorDone, "field 'mJuniorDone'");
    view = finder.findRequiredView(source, R.id.mediumDone, "field 'mMediumDone'");
    target.mMediumDone = finder.castView(view, R.id.mediumDone, "field 'mMediumDone'");
    view = finder.findRequiredView(source, R.id.seniorDone, "field 'mSeniorDone'");
    target.mSeniorDone = finder.castView(view, R.id.seniorDone, "field 'mSeniorDone'");
    view = finder.findRequiredView(source, R.id.junior, "field 'mJunior'");
    target.mJunior = finder.castView(view, R.id.junior, "field 'mJunior'");
    view = finder.findRequiredView(source, R.id.juniorScore, "field 'mJuniorScore'");
    target.mJuniorScore = finder.castView(view, R.id.juniorScore, "field 'mJuniorScore'");
    view = finder.findRequiredView(source, R.id.juniorRoot, "field 'mJuniorRoot'");
    target.mJuniorRoot = finder.castView(view, R.id.juniorRoot, "field 'mJuniorRoot'");
    view = finder.findRequiredView(source, R.id.medium, "field 'mMedium'");
    target.mMedium = finder.castView(view, R.id.medium, "field 'mMedium'");
    view = finder.findRequiredView(source, R.id.mediumScore, "field 'mMediumScore'");
    target.mMediumScore = finder.castView(view, R.id.mediumScore, "field 'mMediumScore'");
    view = finder.findRequiredView(source, R.id.mediumRoot, "field 'mMediumRoot'");
    target.mMediumRoot = finder.castView(view, R.id.mediumRoot, "field 'mMediumRoot'");
    view = finder.findRequiredView(source, R.id.senior, "field 'mSenior'");
    target.mSenior = finder.castView(view, R.id.senior, "field 'mSenior'");
    view = finder.findRequiredView(source, R.id.seniorScore, "field 'mSeniorScore'");
    target.mSeniorScore = finder.castView(view, R.id.seniorScore, "field 'mSeniorScore'");
    view = finder.findRequiredView(source, R.id.seniorRoot, "field 'mSeniorRoot'");
    target.mSeniorRoot = finder.castView(view, R.id.seniorRoot, "field 'mSeniorRoot'");
    // levelRoot is bound like the other views, so the card layout has to contain this id as well.
    view = finder.findRequiredView(source, R.id.levelRoot, "field 'mLevelRoot'");
    target.mLevelRoot = finder.castView(view, R.id.levelRoot, "field 'mLevelRoot'");
    view = finder.findRequiredView(source, R.id.myHighScore, "field 'mMyHighScore'");
    target.mMyHighScore = finder.castView(view, R.id.myHighScore, "field 'mMyHighScore'");
    view = finder.findRequiredView(source, R.id.checkDetail, "field 'mCheckDetail'");
    target.mCheckDetail = finder.castView(view, R.id.checkDetail, "field 'mCheckDetail'");
    view = finder.findRequiredView(source, R.id.normalRoot, "field 'mNormalRoot'");
    target.mNormalRoot = finder.castView(view, R.id.normalRoot, "field 'mNormalRoot'");
    view = finder.findRequiredView(source, R.id.title2, "field 'mTitle2'");
    target.mTitle2 = finder.castView(view, R.id.title2, "field 'mTitle2'");
    view = finder.findRequiredView(source, R.id.closeDetailRoot, "field 'mCloseDetailRoot'");
    target.mCloseDetailRoot = finder.castView(view, R.id.closeDetailRoot, "field 'mCloseDetailRoot'");
    view = finder.findRequiredView(source, R.id.rankTop, "field 'mRankTop'");
    target.mRankTop = finder.castView(view, R.id.rankTop, "field 'mRankTop'");
    view = finder.findRequiredView(source, R.id.scoreTop, "field 'mScoreTop'");
    target.mScoreTop = finder.castView(view, R.id.scoreTop, "field 'mScoreTop'");
    view = finder.findRequiredView(source, R.id.detailRoot, "field 'mDetailRoot'");
    target.mDetailRoot = finder.castView(view, R.id.detailRoot, "field 'mDetailRoot'");
    view = finder.findRequiredView(source, R.id.bgTaskType, "field 'mBgTaskType'");
    target.mBgTaskType = finder.castView(view, R.id.bgTaskType, "field 'mBgTaskType'");
    // The card view is the last of the 26 lookups; every id listed here has to exist in the
    // inflated card layout.
    view = finder.findRequiredView(source, R.id.cardView, "field 'mCardView'");
    target.mCardView = finder.castView(view, R.id.cardView, "field 'mCardView'");
    
    // The caller keeps this unbinder to drop the view references when the holder is no longer
    // used.
    return unbinder;
  }

  /**
   * Hook for subclasses that need an unbinder clearing extra fields; the default only wraps the
   * target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound holder until unbind is called; the null target field doubles as the "already
   * cleared" flag.
   */
  protected static class InnerUnbinder<T extends TutorialRecycleViewCardAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each binding can be released
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared first, then the reference is dropped, so the unbinder no longer keeps
      // the holder reachable.
      unbind(target);
      target = null;
    }

    /**
     * Nulls each of the 26 fields assigned in bind; a subclass can override this to clear more
     * state.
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
