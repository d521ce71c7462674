/*
 * Connects FlySafetyInsructionActivityFragment to its layout. bind puts the required text view
 * into mText and hooks the back and agree views to target.onClick through debouncing listeners.
 * The returned InnerUnbinder keeps both clickable views, so unbind can detach their listeners and
 * clear mText; a second unbind throws IllegalStateException.
 */
package com.draledex.kudolodrone.activity.flySafety;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;

public class FlySafetyInsructionActivityFragment$$ViewBinder<T extends FlySafetyInsructionActivityFragment>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description strings only label the field or method in the error raised when a view
        // is missing.
        view = finder.findRequiredView(source, R.id.text, "field 'mText'");
        target.mText = (TextView) finder.castView(view, R.id.text, "field 'mText'");
        view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
        // Neither clickable view has a field on target, so these references are the only handles
        // unbind can use.
        unbinder.actionBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.agree, "method 'onClick'");
        unbinder.agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        return unbinder;
    }

    /**
     * Protected factory so a subclass binder can return its own InnerUnbinder subtype.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends FlySafetyInsructionActivityFragment> implements Unbinder {
        private T target;

        View actionBackView;

        View agreeView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means the bindings were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mText = null;
            actionBackView.setOnClickListener(null);
            agreeView.setOnClickListener(null);
        }
    }
}
