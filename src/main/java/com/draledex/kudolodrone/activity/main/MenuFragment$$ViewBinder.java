/*
 * Wires the click handlers of MenuFragment's seven menu entries for ButterKnife. bind finds each
 * required view by id in source and gives it a debouncing listener that calls target.onClick. No
 * target fields are set, so InnerUnbinder only stores the views in order to clear their listeners
 * later. unbind works once, and a second call throws IllegalStateException.
 */
package com.draledex.kudolodrone.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class MenuFragment$$ViewBinder<T extends MenuFragment>
        implements ViewBinder<T> {
    /**
     * findRequiredView throws if any of the seven ids is absent from the inflated fragment_menu
     * view.
     */
    public Unbinder bind(Finder finder, final T target, Object source) {
        MenuFragment$$ViewBinder.InnerUnbinder unbinder = createUnbinder(target);
        // Bound only for its click, because MenuFragment has no field for these views.
        View view = (View) finder.findRequiredView(source, R.id.guide, "method 'onClick'");

        unbinder.guideView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            // MenuFragment.onClick switches on the view id and also applies its own two-second
            // gate, on top of this debounce.
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.safetyWarning, "method 'onClick'");
        unbinder.safetyWarningView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.specialFlightStatus, "method 'onClick'");
        unbinder.specialFlightStatusView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.setting, "method 'onClick'");
        unbinder.settingView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.upgrade, "method 'onClick'");

        unbinder.upgradeView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.invite, "method 'onClick'");

        unbinder.inviteView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.aboutUs, "method 'onClick'");

        unbinder.aboutUsView = view;
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // MenuFragment discards this return value, so unbind is never reached from the code shown.
        return unbinder;
    }


    /**
     * Protected hook for returning a different unbinder.
     */
    protected MenuFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new MenuFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends MenuFragment> implements Unbinder {

        View guideView;
        View safetyWarningView;
        View specialFlightStatusView;
        View settingView;
        View upgradeView;
        View inviteView;
        View aboutUsView;
        /**
         * Cleared after unbind, and checked to reject a repeated unbind.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        /**
         * Only listeners are cleared. The target's fields are untouched because bind never set
         * any.
         */
        protected void unbind(T target) {
            this.guideView.setOnClickListener(null);
            this.safetyWarningView.setOnClickListener(null);
            this.specialFlightStatusView.setOnClickListener(null);
            this.settingView.setOnClickListener(null);
            this.upgradeView.setOnClickListener(null);
            this.inviteView.setOnClickListener(null);
            this.aboutUsView.setOnClickListener(null);
        }
    }
}
