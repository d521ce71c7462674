/*
 * Wires ForgotPwdActivityFragment to its layout. The email field is stored on the fragment, while
 * the back and confirm views are not kept there; they only get click listeners that both call the
 * same onClick, which tells them apart by view id. The unbinder holds those two views so unbind
 * can strip their listeners, and it refuses a second unbind.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class ForgotPwdActivityFragment$$ViewBinder<T extends ForgotPwdActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.emailET, "field 'mEmailET'");
    target.mEmailET = finder.castView(view, R.id.emailET, "field 'mEmailET'");
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.backView = view;
    // Each tap passes the clicked view, so onClick sees R.id.actionbar_back from this listener and
    // R.id.confirm from the one below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "method 'onClick'");
    unbinder.confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ForgotPwdActivityFragment> implements Unbinder {
    private T target;

    View backView;

    View confirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing target marks the bindings as released, so a later unbind throws.
      target = null;
    }

    protected void unbind(T target) {
      target.mEmailET = null;

      backView.setOnClickListener(null);
      confirmView.setOnClickListener(null);
    }
  }
}
