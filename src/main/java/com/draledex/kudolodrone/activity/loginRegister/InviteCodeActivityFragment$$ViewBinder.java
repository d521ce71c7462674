/*
 * Binds InviteCodeActivityFragment to its layout. The code field and the two underline views are
 * stored on the fragment, and the back, skip and confirm views each get a debouncing listener that
 * calls the fragment's single onClick with the tapped view. The unbinder keeps those three views
 * so it can remove their listeners, clears the three fragment fields, and throws if unbind is
 * called again.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class InviteCodeActivityFragment$$ViewBinder<T extends InviteCodeActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.inviteCodeET, "field 'mInviteCodeET'");
    target.mInviteCodeET = finder.castView(view, R.id.inviteCodeET, "field 'mInviteCodeET'");
    // The underline views are plain Views, so they are assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.inviteCheckBottomView, "field 'mInviteCheckBottomView'");
    target.mInviteCheckBottomView = view;
    view = finder.findRequiredView(source, R.id.inviteunCheckBottomView, "field 'mInviteunCheckBottomView'");
    target.mInviteunCheckBottomView = view;
    // The three click views are not stored on the fragment; the unbinder fields are the only
    // references used to detach their listeners later.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_skip, "method 'onClick'");
    unbinder.skipView = view;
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

  protected static class InnerUnbinder<T extends InviteCodeActivityFragment> implements Unbinder {
    private T target;

    View backView;

    View skipView;

    View confirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the released flag: non-null means the bindings are live, and null makes
      // a repeat unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mInviteCodeET = null;
      target.mInviteCheckBottomView = null;
      target.mInviteunCheckBottomView = null;

      backView.setOnClickListener(null);
      skipView.setOnClickListener(null);
      confirmView.setOnClickListener(null);
    }
  }
}
