/*
 * Connects the register fragment's layout to its fields and click handler, and later undoes that
 * connection. bind looks up each view by id and assigns the nine field views to the target
 * fragment. It also wires the back, "has account" and register views to the target's onClick.
 * Those three click views are stored in an InnerUnbinder, because the fragment keeps no field for
 * them. Calling unbind on that object nulls the fields and removes the three click listeners.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class RegisterActivityFragment$$ViewBinder<T extends RegisterActivityFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A required lookup fails at bind time if the id is absent from the inflated layout, and the
    // quoted text names the member in that error. It does not leave a null field behind.
    view = finder.findRequiredView(source, R.id.emailET, "field 'mEmailET'");
    // castView converts the found View to the field's EditText type. The plain View fields below
    // are assigned without a cast.
    target.mEmailET = finder.castView(view, R.id.emailET, "field 'mEmailET'");
    view = finder.findRequiredView(source, R.id.emailCheckBottomView, "field 'mEmailCheckBottomView'");
    target.mEmailCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.emailunCheckBottomView, "field 'mEmailunCheckBottomView'");
    target.mEmailunCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.pwdET, "field 'mPwdET'");
    target.mPwdET = finder.castView(view, R.id.pwdET, "field 'mPwdET'");
    view = finder.findRequiredView(source, R.id.pwdCheckBottomView, "field 'mPwdCheckBottomView'");
    target.mPwdCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.pwdUnCheckBottomView, "field 'mPwdUnCheckBottomView'");
    target.mPwdUnCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.repwdET, "field 'mRepwdET'");
    target.mRepwdET = finder.castView(view, R.id.repwdET, "field 'mRepwdET'");
    view = finder.findRequiredView(source, R.id.repwdCheckBottomView, "field 'mRepwdCheckBottomView'");
    target.mRepwdCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.repwdUnCheckBottomView, "field 'mRepwdUnCheckBottomView'");
    target.mRepwdUnCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    // The view is kept on the unbinder so that unbind can later clear its listener.
    unbinder.actionbarBackView = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the target's
    // single onClick. That onClick tells the three views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hasAccount, "method 'onClick'");
    unbinder.hasAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * The unbinder is made through a protected factory so a subclass can return its own
   * InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegisterActivityFragment> implements Unbinder {
    private T target;

    View actionbarBackView;

    View hasAccountView;

    View registerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that were already cleared, so a second unbind call throws
      // instead of running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field view that bind assigned and detaches the three click listeners. It does
     * not call setOnClickListener on any other view.
     */
    protected void unbind(T target) {
      target.mEmailET = null;
      target.mEmailCheckBottomView = null;
      target.mEmailunCheckBottomView = null;
      target.mPwdET = null;
      target.mPwdCheckBottomView = null;
      target.mPwdUnCheckBottomView = null;
      target.mRepwdET = null;
      target.mRepwdCheckBottomView = null;
      target.mRepwdUnCheckBottomView = null;

      actionbarBackView.setOnClickListener(null);
      hasAccountView.setOnClickListener(null);
      registerView.setOnClickListener(null);
    }
  }
}
