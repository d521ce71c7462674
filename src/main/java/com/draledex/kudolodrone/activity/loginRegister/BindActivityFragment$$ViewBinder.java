/*
 * Connects a BindActivityFragment to its inflated views. bind looks up the confirm button and the
 * email field by id, stores them on the fragment, and returns an unbinder that later clears them.
 * The confirm view is also kept on the unbinder so its click listener can be removed, and unbind
 * may run only once.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class BindActivityFragment$$ViewBinder<T extends BindActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, using the given description, when the id is absent, so both views
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirmClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    unbinder.confirmView = view;
    // The debouncing listener guards against rapid repeat taps, so a quick burst of taps reaches
    // onConfirmClick once rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.emailET, "field 'mEmailET'");
    target.mEmailET = finder.castView(view, R.id.emailET, "field 'mEmailET'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BindActivityFragment> implements Unbinder {
    private T target;

    View confirmView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Setting target to null after the first unbind makes a second call throw instead of
      // touching fields that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      confirmView.setOnClickListener(null);
      target.mConfirm = null;
      target.mEmailET = null;
    }
  }
}
