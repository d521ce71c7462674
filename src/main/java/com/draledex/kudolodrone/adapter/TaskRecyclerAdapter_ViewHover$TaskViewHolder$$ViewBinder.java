/*
 * Fills the task row holder's view fields by looking up each required child view by resource id
 * and casting it to the field's declared type. It returns an unbinder that keeps the holder and
 * later sets those same sixteen fields back to null. bind has to run before unbind, and unbind
 * works once.
 */
package com.draledex.kudolodrone.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class TaskRecyclerAdapter_ViewHover$TaskViewHolder$$ViewBinder<T extends com.draledex.kudolodrone.adapter.TaskRecyclerAdapter_ViewHover.TaskViewHolder> implements ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field name when the id is missing from
   * source, so a layout without any one of these ids stops the whole bind. The binding therefore
   * either completes or fails; a row is never left half-bound.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // This is a protected hook, so a subclass can return its own InnerUnbinder that also clears
    // extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.done, "field 'mDone'");
    target.mDone = finder.castView(view, R.id.done, "field 'mDone'");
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
    view = finder.findRequiredView(source, R.id.contentRoot, "field 'mContentRoot'");
    // No castView step is needed here or for the three lock views, because those fields are
    // declared as plain View.
    target.mContentRoot = view;
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mMask = finder.castView(view, R.id.mask, "field 'mMask'");
    view = finder.findRequiredView(source, R.id.lockLevel1, "field 'mLockStatus1'");
    target.mLockStatus1 = view;
    view = finder.findRequiredView(source, R.id.lockLevel2, "field 'mLockStatus2'");
    target.mLockStatus2 = view;
    view = finder.findRequiredView(source, R.id.lockLevel3, "field 'mLockStatus3'");
    target.mLockStatus3 = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound holder until unbind, so the same object whose fields were set is the one that
   * gets cleared.
   */
  protected static class InnerUnbinder<T extends com.draledex.kudolodrone.adapter.TaskRecyclerAdapter_ViewHover.TaskViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after clearing makes a second unbind call throw instead of clearing
     * the fields again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null every field that bind assigned, so the holder stops referring to the row's views;
     * a subclass that overrides this should call it too.
     */
    protected void unbind(T target) {
      target.mTitle = null;
      target.mDone = null;
      target.mJunior = null;
      target.mJuniorScore = null;
      target.mJuniorRoot = null;
      target.mMedium = null;
      target.mMediumScore = null;
      target.mMediumRoot = null;
      target.mSenior = null;
      target.mSeniorScore = null;
      target.mSeniorRoot = null;
      target.mContentRoot = null;
      target.mMask = null;
      target.mLockStatus1 = null;
      target.mLockStatus2 = null;
      target.mLockStatus3 = null;
    }
  }
}
