/*
 * Binds the fifteen views of TaskRecyclerAdapter.TaskViewHolder from its row layout and clears
 * them again on unbind. Each id must exist in source or binding fails. Typed fields go through
 * castView, while the content root and the three lock views are stored as plain View. The Unbinder
 * returned by bind holds the holder until its single allowed unbind call nulls every field.
 */
package com.draledex.kudolodrone.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class TaskRecyclerAdapter$TaskViewHolder$$ViewBinder<T extends TaskRecyclerAdapter.TaskViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a lookup throws, it is never returned, so the
    // caller gets no Unbinder for a half-bound holder.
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
    // The field is declared as View, so no cast is needed. The same holds for the three lock views
    // below.
    target.mContentRoot = view;
    // The lockLevel ids feed fields named mLockStatus. The quoted text names the field, not the
    // id, in any missing-view error.
    view = finder.findRequiredView(source, R.id.lockLevel1, "field 'mLockStatus1'");
    target.mLockStatus1 = view;
    view = finder.findRequiredView(source, R.id.lockLevel2, "field 'mLockStatus2'");
    target.mLockStatus2 = view;
    view = finder.findRequiredView(source, R.id.lockLevel3, "field 'mLockStatus3'");
    target.mLockStatus3 = view;
    return unbinder;
  }

  /**
   * Because this is protected, a subclass can override it to return its own InnerUnbinder
   * subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TaskRecyclerAdapter.TaskViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call makes any second call throw instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Sets all fifteen fields back to null, so the holder no longer references the views.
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
      target.mLockStatus1 = null;
      target.mLockStatus2 = null;
      target.mLockStatus3 = null;
    }
  }
}
