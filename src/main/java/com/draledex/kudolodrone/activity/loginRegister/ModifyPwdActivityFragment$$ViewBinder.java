/*
 * Binds ModifyPwdActivityFragment's annotated fields and click handler to views in an inflated
 * layout, and returns an unbinder that undoes it. bind looks up each required view by id and
 * stores it on the target. It then wires the back and confirm buttons to the target's single
 * onClick, keeping those two views on the unbinder. unbind must be called at most once: it nulls
 * the six view fields, detaches both listeners and drops its own target reference.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class ModifyPwdActivityFragment$$ViewBinder<T extends ModifyPwdActivityFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent; castView
    // converts the found view to the field's EditText type.
    target.mPwdET = finder.castView(view = finder.findRequiredView(source, R.id.pwdET, "field 'mPwdET'"), R.id.pwdET, "field 'mPwdET'");
    target.mRepwdET = finder.castView(view = finder.findRequiredView(source, R.id.repwdET, "field 'mRepwdET'"), R.id.repwdET, "field 'mRepwdET'");
    target.mPwdCheckBottomView = view = finder.findRequiredView(source, R.id.pwdCheckBottomView, "field 'mPwdCheckBottomView'");
    target.mPwdUnCheckBottomView = view = finder.findRequiredView(source, R.id.pwdUnCheckBottomView, "field 'mPwdUnCheckBottomView'");
    target.mRepwdCheckBottomView = view = finder.findRequiredView(source, R.id.repwdCheckBottomView, "field 'mRepwdCheckBottomView'");
    target.mRepwdUnCheckBottomView = view = finder.findRequiredView(source, R.id.repwdUnCheckBottomView, "field 'mRepwdUnCheckBottomView'");
    // Both buttons share the fragment's onClick, which switches on the clicked view's id.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.actionbarBackView = view;
    // The listener captures target, so the view keeps the fragment reachable until unbind clears
    // it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirmModify, "method 'onClick'");
    unbinder.confirmModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ModifyPwdActivityFragment> implements Unbinder {
    private T target;

    View actionbarBackView;

    View confirmModifyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPwdET = null;
      target.mRepwdET = null;
      target.mPwdCheckBottomView = null;
      target.mPwdUnCheckBottomView = null;
      target.mRepwdCheckBottomView = null;
      target.mRepwdUnCheckBottomView = null;

      // Detaching the listeners releases the anonymous classes that hold the fragment.
      actionbarBackView.setOnClickListener(null);
      confirmModifyView.setOnClickListener(null);
    }
  }
}
