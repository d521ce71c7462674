/*
 * Binds the validate-code fragment's views and click handlers by resource id, and returns an
 * unbinder that releases them. bind looks up each required view and casts it into the target's
 * field. For the two clickable views it keeps the view on the unbinder and attaches a debouncing
 * listener that forwards to target.onClick. The unbinder's unbind() may be called once after bind;
 * it clears those fields and listeners.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jungly.gridpasswordview.GridPasswordView;
import com.draledex.kudolodrone.R;

public class ValidateCodeActivityFragment$$ViewBinder<T extends com.draledex.kudolodrone.activity.loginRegister.ValidateCodeActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it while binding,
    // letting unbind detach the listeners later.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.gpv_passwordType, "field 'mGpvPasswordType'");
    target.mGpvPasswordType = finder.castView(view, R.id.gpv_passwordType, "field 'mGpvPasswordType'");
    // resendCode is both a field and a click target, so the description passed for lookup errors
    // names both.
    view = finder.findRequiredView(source, R.id.resendCode, "field 'mResendCode' and method 'onClick'");
    target.mResendCode = finder.castView(view, R.id.resendCode, "field 'mResendCode'");
    unbinder.resendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vercodeIsCorrent, "field 'mVercodeIsCorrent'");
    target.mVercodeIsCorrent = finder.castView(view, R.id.vercodeIsCorrent, "field 'mVercodeIsCorrent'");
    // actionbar_back is only a click target with no field, so the view is kept solely on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.actionbarBackView = view;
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

  protected static class InnerUnbinder<T extends com.draledex.kudolodrone.activity.loginRegister.ValidateCodeActivityFragment> implements Unbinder {
    private T target;

    View resendCodeView;

    View actionbarBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of touching
      // the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the stored views; the fields are nulled on the target.
     */
    protected void unbind(T target) {
      target.mGpvPasswordType = null;
      resendCodeView.setOnClickListener(null);
      target.mResendCode = null;
      target.mVercodeIsCorrent = null;
      actionbarBackView.setOnClickListener(null);
    }
  }
}
