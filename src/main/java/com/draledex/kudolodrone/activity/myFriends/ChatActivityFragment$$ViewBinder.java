/*
 * Connects ChatActivityFragment's views to its fields and click handlers. bind finds each required
 * view in source, casts it into the target's field, and attaches listeners that call
 * onRefreshListClick or onClick. The returned InnerUnbinder keeps the clickable views so that
 * unbind can later detach their listeners and null the fields. unbind can only follow bind, and it
 * works a single time.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.draledex.kudolodrone.R;

public class ChatActivityFragment$$ViewBinder<T extends com.draledex.kudolodrone.activity.myFriends.ChatActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be stored in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error that findRequiredView reports when the
    // layout lacks this id.
    view = finder.findRequiredView(source, R.id.sendText, "field 'mSendText'");
    target.mSendText = finder.<EditText>castView(view, R.id.sendText, "field 'mSendText'");
    // The title is both a field and a click target, so it is cast into the field and also kept in
    // the unbinder for listener removal.
    view = finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle' and method 'onRefreshListClick'");
    target.mActionbarTitle = finder.<TextView>castView(view, R.id.actionbar_title, "field 'mActionbarTitle'");
    unbinder.actionbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshListClick();
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<EasyRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.actionbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_delete, "method 'onClick'");
    unbinder.actionbarDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send, "method 'onClick'");
    unbinder.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a subclass can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.draledex.kudolodrone.activity.myFriends.ChatActivityFragment> implements Unbinder {
    private T target;

    View actionbarTitleView;

    View actionbarBackView;

    View actionbarDeleteView;

    View sendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Uses the views kept during bind to clear their listeners, then nulls the three fields the
     * target held.
     */
    protected void unbind(T target) {
      target.mSendText = null;
      actionbarTitleView.setOnClickListener(null);
      target.mActionbarTitle = null;
      target.mRecyclerView = null;
      actionbarBackView.setOnClickListener(null);
      actionbarDeleteView.setOnClickListener(null);
      sendView.setOnClickListener(null);
    }
  }
}
