/*
 * Connects FlySafetyActivityFragment2 to its inflated layout. bind looks up each required view in
 * source, casts it into the matching field of target, and hooks the save and back views to
 * target.onClick through debouncing listeners. The returned InnerUnbinder keeps the target and
 * both clickable views, so a later unbind can clear every bound field and detach both listeners.
 * bind must run before unbind, and unbind works only once per binding.
 */
package com.draledex.kudolodrone.activity.flySafety;

import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.MagicTextView;

public class FlySafetyActivityFragment2$$ViewBinder<T extends FlySafetyActivityFragment2>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string only labels the field in the error raised when the view is
        // missing or has the wrong type; castView then performs the cast to EditText.
        view = finder.findRequiredView(source, R.id.electronic_fence_inputET, "field 'mElectronicFenceInputET'");
        target.mElectronicFenceInputET = (EditText) finder.castView(view, R.id.electronic_fence_inputET, "field 'mElectronicFenceInputET'");
        view = finder.findRequiredView(source, R.id.modify_low_battery_inputET, "field 'mModifyLowBatteryInputET'");
        target.mModifyLowBatteryInputET = (EditText) finder.castView(view, R.id.modify_low_battery_inputET, "field 'mModifyLowBatteryInputET'");
        view = finder.findRequiredView(source, R.id.modify_returnmode_inputET, "field 'mModifyReturnmodeInputET'");
        target.mModifyReturnmodeInputET = (EditText) finder.castView(view, R.id.modify_returnmode_inputET, "field 'mModifyReturnmodeInputET'");
        view = finder.findRequiredView(source, R.id.antiCollisionSwitch, "field 'mAntiCollisionSwitch'");
        target.mAntiCollisionSwitch = (ToggleButton) finder.castView(view, R.id.antiCollisionSwitch, "field 'mAntiCollisionSwitch'");
        // The save view feeds both a field and a click handler, so its description names both.
        view = finder.findRequiredView(source, R.id.actionbar_save, "field 'mActionbarSave' and method 'onClick'");
        target.mActionbarSave = (MagicTextView) finder.castView(view, R.id.actionbar_save, "field 'mActionbarSave'");
        // Kept on the unbinder because unbind nulls the field on target, which leaves this
        // reference as the only way to remove the listener.
        unbinder.actionSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view has no field on target, so the unbinder reference is its only handle.
        view = finder.findRequiredView(source, R.id.actionbar_back, "method 'onClick'");
        unbinder.actionBackView = view;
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

    protected static class InnerUnbinder<T extends FlySafetyActivityFragment2> implements Unbinder {
        private T target;

        View actionSaveView;

        View actionBackView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Nulling target after the first unbind makes a second call fail at once instead of
            // touching cleared views.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Detaching the listeners stops the views from holding the anonymous listeners, which
         * capture target.
         */
        protected void unbind(T target) {
            target.mElectronicFenceInputET = null;
            target.mModifyLowBatteryInputET = null;
            target.mModifyReturnmodeInputET = null;
            target.mAntiCollisionSwitch = null;
            actionSaveView.setOnClickListener(null);
            target.mActionbarSave = null;
            actionBackView.setOnClickListener(null);
        }
    }
}
