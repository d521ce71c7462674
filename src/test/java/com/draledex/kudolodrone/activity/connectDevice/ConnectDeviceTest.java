/*
 * Drives the connect-drone guide through its own buttons and checks which step root is visible
 * after each tap. Each tap goes through click, which runs the main looper right after, so posted
 * work has finished before the next assertion.
 */
package com.draledex.kudolodrone.activity.connectDevice;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The connect-drone guide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectDeviceTest {

    /**
     * performClick alone can leave posted work queued, so the looper is idled before the caller
     * reads any view state.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextStepThenBackTwice() throws Exception {
        Activity a = Robolectric.buildActivity(ConnectDeviceActivity.class).setup().get();
        // On launch step one is showing; one tap on nextStep hides step1Root (GONE) and shows
        // step2Root.
        click(a.findViewById(R.id.nextStep));
        AppStartTest.screenshot(a, "connect-device.png");
        assertEquals(View.GONE, a.findViewById(R.id.step1Root).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.step2Root).getVisibility());
        // back steps to step one first, then leaves
        click(a.findViewById(R.id.actionbar_back));
        assertEquals(View.VISIBLE, a.findViewById(R.id.step1Root).getVisibility());
        // After the first back, step one is visible again and the activity is still not finishing;
        // only the second back finishes it.
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.actionbar_back));
        assertTrue(a.isFinishing());
    }
}
