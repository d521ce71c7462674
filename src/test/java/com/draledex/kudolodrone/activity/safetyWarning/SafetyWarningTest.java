/*
 * Builds the safety warning activity through its full start-up, saves a screenshot of it, and
 * checks that exactly one view in its window shows the safety warning label.
 */
package com.draledex.kudolodrone.activity.safetyWarning;

import android.app.Activity;
import android.view.View;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The static page SafetyWarningActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SafetyWarningTest {

    @Test
    public void showsTheSafetyWarning() throws Exception {
        Activity a = Robolectric.buildActivity(SafetyWarningActivity.class).setup().get();
        AppStartTest.screenshot(a, "SafetyWarningActivity.png");
        ArrayList<View> shown = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case, so a
        // count of one also rules out a second copy of the label anywhere in the window.
        a.getWindow().getDecorView().findViewsWithText(shown, a.getString(R.string.lbl_safety_warning), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
