/*
 * Connects the fragment's layout to its fields and its click handler. bind looks up each required
 * view by id inside source, casts the two input fields and the last-login label, and stores them
 * on the target. It gives eight views a debouncing listener that forwards every click to the
 * target's single onClick. Each clickable view is also recorded on the InnerUnbinder that bind
 * returns, and calling unbind on it later clears the target's fields and detaches those listeners.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class LoginActivityFragment$$ViewBinder<T extends LoginActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as it
    // is found; those references are what unbind later uses to detach listeners.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.emailET, "field 'mEmailET'");
    target.mEmailET = finder.castView(view, R.id.emailET, "field 'mEmailET'");
    view = finder.findRequiredView(source, R.id.pwdET, "field 'mPwdET'");
    target.mPwdET = finder.castView(view, R.id.pwdET, "field 'mPwdET'");
    // tv_last_login is both a field and a click source, so this one lookup serves both uses, and
    // its description string names both for the lookup's error message.
    view = finder.findRequiredView(source, R.id.tv_last_login, "field 'tvLastLogin' and method 'onClick'");
    target.tvLastLogin = finder.castView(view, R.id.tv_last_login, "field 'tvLastLogin'");
    unbinder.tvLastLoginView = view;
    // Every listener forwards to the same target.onClick, which tells the buttons apart by view
    // id; the debouncing base class decides which rapid clicks reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only for a click are not stored on the target; the unbinder's reference is the
    // only handle kept to them.
    view = finder.findRequiredView(source, R.id.register, "method 'onClick'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forgotPwd, "method 'onClick'");
    unbinder.forgotPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginWechat, "method 'onClick'");
    unbinder.loginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginQQ, "method 'onClick'");
    unbinder.loginQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginFB, "method 'onClick'");
    unbinder.loginFBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loginTwitter, "method 'onClick'");
    unbinder.loginTwitterView = view;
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

  /**
   * Keeps the target until unbind, along with each clickable view, so listeners can still be
   * removed once the target's fields are cleared.
   */
  protected static class InnerUnbinder<T extends LoginActivityFragment> implements Unbinder {
    private T target;

    View tvLastLoginView;

    View registerView;

    View forgotPwdView;

    View loginView;

    View loginWechatView;

    View loginQQView;

    View loginFBView;

    View loginTwitterView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already released, so a second unbind throws instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the target's three bound fields and removes the listener from each recorded view; the
     * set cleared here must stay in step with what bind attaches.
     */
    protected void unbind(T target) {
      target.mEmailET = null;
      target.mPwdET = null;
      tvLastLoginView.setOnClickListener(null);
      target.tvLastLogin = null;

      registerView.setOnClickListener(null);

      forgotPwdView.setOnClickListener(null);

      loginView.setOnClickListener(null);

      loginWechatView.setOnClickListener(null);

      loginQQView.setOnClickListener(null);

      loginFBView.setOnClickListener(null);

      loginTwitterView.setOnClickListener(null);

    }
  }
}
