/*
 * Walks the team-mode flow on ChoosePositionActivity: one position checkbox is checked directly,
 * another is tapped, and the two must then exclude each other. The test then follows the started
 * activity, which must be ReadyToFlyActivity, and checks the text of its bottom tip.
 */
package com.draledex.kudolodrone.activity.teamMode;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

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

/** Team mode: choose a position, then the ready-to-fly page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamModeTest {

    @Test
    public void choosePositionOpensReadyToFly() throws Exception {
        Activity choose = Robolectric.buildActivity(ChoosePositionActivity.class).setup().get();
        ((CheckBox) choose.findViewById(R.id.planeA)).setChecked(true);
        // planeA was checked with setChecked, not a click, so only the planeB tap can clear it.
        // The idle lets any handler the tap posted run before both states are read.
        choose.findViewById(R.id.planeB).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) choose.findViewById(R.id.planeA)).isChecked());
        assertTrue(((CheckBox) choose.findViewById(R.id.planeB)).isChecked());

        Activity ready = AppStartTest.follow(choose, 0);
        assertEquals(ReadyToFlyActivity.class, ready.getClass());
        AppStartTest.screenshot(ready, "ready-to-fly.png");
        // The tip must contain this quoted word exactly as written, straight double quotes
        // included, so a change in the string resource's wording breaks the test.
        assertTrue(((TextView) ready.findViewById(R.id.bottomTip)).getText().toString().contains("\"起飞\""));
    }
}
