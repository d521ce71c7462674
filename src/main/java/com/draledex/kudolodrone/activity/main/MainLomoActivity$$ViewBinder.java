/*
 * Binds MainLomoActivity's views into its fields and wires their clicks for ButterKnife. bind
 * looks up each required view by id in source through the Finder, casts it to the field's type,
 * and gives clickable views a debouncing listener that forwards to target.onClick. The clickable
 * views are also stored in InnerUnbinder, so unbind can later remove those listeners and null
 * every bound field on the target. The description strings passed to the Finder name the field or
 * method in its error messages. An unbinder can be used once; a second unbind throws
 * IllegalStateException.
 */
package com.draledex.kudolodrone.activity.main;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.CirclePointLoadingView;
import com.draledex.kudolodrone.widget.MagicTextView;

public class MainLomoActivity$$ViewBinder<T extends MainLomoActivity>
        implements ViewBinder<T> {
    /**
     * ButterKnife's findRequiredView throws when the id is missing from source instead of
     * returning null, so every view listed here must exist in the activity's layout.
     */
    public Unbinder bind(final Finder finder, final T target, Object source) {
        MainLomoActivity$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        // mRootView is declared as a plain View, so no castView type check is needed.
        View view = (View) finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");

        target.mRootView = view;

        view = (View) finder.findRequiredView(source, R.id.actionbar_title, "field 'mActionbarTitle'");

        // castView checks the found view against the field type and throws with the given
        // description on a mismatch.
        target.mActionbarTitle = ((TextView) finder.castView(view, R.id.actionbar_title, "field 'mActionbarTitle'"));


        view = (View) finder.findRequiredView(source, R.id.freeFlight, "field 'mFreeFlight' and method 'onClick'");

        target.mFreeFlight = ((MagicTextView) finder.castView(view, R.id.freeFlight, "field 'mFreeFlight'"));
        // Kept so the unbinder can clear the listener later, which would otherwise keep a
        // reference to target.
        unbinder.freeFlightView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                // Every clickable view here forwards to the same target.onClick, which must tell
                // them apart by view id.
                target.onClick(p0);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.freeFlightDisabled, "field 'mFreeFlightDisabled' and method 'onClick'");

        target.mFreeFlightDisabled = ((MagicTextView) finder.castView(view, R.id.freeFlightDisabled, "field 'mFreeFlightDisabled'"));
        unbinder.freeFlightDisabledView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // The loading view is only stored in a field and gets no click handling.
        view = ((View) finder.findRequiredView(source, R.id.connectLoadingView,
                "field 'connectLoading'"));

        target.connectLoading = ((CirclePointLoadingView) finder.castView(view, R.id.connectLoadingView, "field 'connectLoading'"));


        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onClick'");

        target.mAvatar = ((ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'"));
        unbinder.avatarView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.rankName, "field 'mRankName'");

        target.mRankName = ((MagicTextView) finder.castView(view, R.id.rankName, "field 'mRankName'"));


        view = (View) finder.findRequiredView(source, R.id.rankPic, "field 'mRankPic'");

        target.mRankPic = ((ImageView) finder.castView(view, R.id.rankPic, "field 'mRankPic'"));


        view = (View) finder.findRequiredView(source, R.id.progressbar, "field 'mProgressbar'");

        target.mProgressbar = ((ProgressBar) finder.castView(view, R.id.progressbar, "field 'mProgressbar'"));


        view = (View) finder.findRequiredView(source, R.id.nextLevelName, "field 'mNextLevelName'");

        target.mNextLevelName = ((TextView) finder.castView(view, R.id.nextLevelName, "field 'mNextLevelName'"));


        view = (View) finder.findRequiredView(source, R.id.totalPoints, "field 'tvTotalPoints'");

        target.tvTotalPoints = ((TextView) finder.castView(view, R.id.totalPoints, "field 'tvTotalPoints'"));


        view = (View) finder.findRequiredView(source, R.id.flyTimeTV, "field 'mFlyTimeTV'");

        target.mFlyTimeTV = ((TextView) finder.castView(view, R.id.flyTimeTV, "field 'mFlyTimeTV'"));


        view = (View) finder.findRequiredView(source, R.id.flyDistance, "field 'mFlyDistance'");

        target.mFlyDistance = ((TextView) finder.castView(view, R.id.flyDistance, "field 'mFlyDistance'"));


        view = (View) finder.findRequiredView(source, R.id.shareCount, "field 'mShareCount'");

        target.mShareCount = ((TextView) finder.castView(view, R.id.shareCount, "field 'mShareCount'"));


        view = (View) finder.findRequiredView(source, R.id.galleryTV, "field 'mGalleryTV'");

        target.mGalleryTV = ((TextView) finder.castView(view, R.id.galleryTV, "field 'mGalleryTV'"));


        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");

        target.mRefreshLayout = ((SwipeRefreshLayout) finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'"));


        // Views bound only for their click have no field on the target. The unbinder holds the
        // only reference used to clear their listeners.
        view = (View) finder.findRequiredView(source, R.id.actionbar_menu, "method 'onClick'");

        unbinder.actionbarMenuView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.actionbar_share, "method 'onClick'");

        unbinder.actionbarShareView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.ll_rank_info, "method 'onClick'");

        unbinder.llRankInfoView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.galleryRoot, "method 'onClick'");

        unbinder.galleryRootView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.tutorialRoot, "method 'onClick'");

        unbinder.tutorialRootView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = (View) finder.findRequiredView(source, R.id.ll_mustSee, "method 'onClick'");

        unbinder.llMustSeeView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The caller keeps this unbinder and calls unbind when the views go away.
        return unbinder;
    }


    /**
     * Protected hook, so a subclass binder could return an extended unbinder.
     */
    protected MainLomoActivity$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new MainLomoActivity$$ViewBinder.InnerUnbinder(target);
    }

    /**
     * Holds the nine clickable views from bind, plus the target, until unbind runs.
     */
    protected static class InnerUnbinder<T extends MainLomoActivity> implements Unbinder {
        View freeFlightView;
        View freeFlightDisabledView;
        View avatarView;
        View actionbarMenuView;
        View actionbarShareView;
        View llRankInfoView;
        View galleryRootView;
        View tutorialRootView;
        View llMustSeeView;
        /**
         * Set to null once unbinding is done, which also marks this unbinder as spent.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second call throws, because target is already null.
         */
        public final void unbind() {
            if (this.target == null)
                throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        /**
         * Nulls all fifteen bound fields on the target. It also removes the listener from each of
         * the nine stored views, which bind must have filled first.
         */
        protected void unbind(T target) {
            target.mRootView = null;
            target.mActionbarTitle = null;

            this.freeFlightView.setOnClickListener(null);
            target.mFreeFlight = null;

            this.freeFlightDisabledView.setOnClickListener(null);
            target.mFreeFlightDisabled = null;

            target.connectLoading = null;

            this.avatarView.setOnClickListener(null);
            target.mAvatar = null;
            target.mRankName = null;
            target.mRankPic = null;
            target.mProgressbar = null;
            target.mNextLevelName = null;
            target.tvTotalPoints = null;
            target.mFlyTimeTV = null;
            target.mFlyDistance = null;
            target.mShareCount = null;
            target.mGalleryTV = null;
            target.mRefreshLayout = null;

            this.actionbarMenuView.setOnClickListener(null);
            this.actionbarShareView.setOnClickListener(null);
            this.llRankInfoView.setOnClickListener(null);
            this.galleryRootView.setOnClickListener(null);
            this.tutorialRootView.setOnClickListener(null);
            this.llMustSeeView.setOnClickListener(null);
        }
    }
}
