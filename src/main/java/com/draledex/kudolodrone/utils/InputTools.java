package com.draledex.kudolodrone.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputTools {

    /**
     * Focuses the view and opens the soft keyboard for it. Posted so it runs once the view is
     * attached and the focus change that triggered it is complete.
     */
    public static void ShowKeyboard(final View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                // showSoftInput only takes effect for the focused view, so focus comes first.
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // A missing input service silently skips the keyboard.
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
