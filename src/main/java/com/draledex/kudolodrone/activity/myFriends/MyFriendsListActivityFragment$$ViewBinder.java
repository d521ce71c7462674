/*
 * Connects MyFriendsListActivityFragment to its inflated layout. bind looks up each required view
 * by id, stores the three tab labels and the pager in the fragment's fields, and routes every
 * clickable view to the fragment's single onClick method. It returns an InnerUnbinder that keeps
 * the clickable views so they can be detached later. Each listener is a DebouncingOnClickListener
 * from ButterKnife, so closely repeated taps on the same view are dropped.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.MagicTextView;

public class MyFriendsListActivityFragment$$ViewBinder<T extends MyFriendsListActivityFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the description text when the id is missing from the layout, so
    // every id bound here must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.tv_msg, "field 'mTvMsg' and method 'onClick'");
    target.mTvMsg = finder.castView(view, R.id.tv_msg, "field 'mTvMsg'");
    unbinder.tvMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'mTvFriend' and method 'onClick'");
    target.mTvFriend = finder.castView(view, R.id.tv_friend, "field 'mTvFriend'");
    unbinder.tvFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'mTvRank' and method 'onClick'");
    target.mTvRank = finder.castView(view, R.id.tv_rank, "field 'mTvRank'");
    unbinder.tvRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The pager is only stored in a field and gets no listener, so the unbinder does not keep it.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // The back and add buttons have no field on the fragment; only the unbinder keeps them so
    // their listeners can be removed.
    view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
    unbinder.actionbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionbar_add, "method 'onClick'");
    unbinder.actionbarAddView = view;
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

  protected static class InnerUnbinder<T extends MyFriendsListActivityFragment> implements Unbinder {
    private T target;

    View tvMsgView;

    View tvFriendView;

    View tvRankView;

    View actionbarBackView;

    View actionbarAddView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws because target is set to null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes every click listener set in bind and nulls the fragment fields. Any view added to
     * bind must be cleared here as well.
     */
    protected void unbind(T target) {
      tvMsgView.setOnClickListener(null);
      target.mTvMsg = null;
      tvFriendView.setOnClickListener(null);
      target.mTvFriend = null;
      tvRankView.setOnClickListener(null);
      target.mTvRank = null;
      target.mViewPager = null;
      actionbarBackView.setOnClickListener(null);
      actionbarAddView.setOnClickListener(null);
    }
  }
}
