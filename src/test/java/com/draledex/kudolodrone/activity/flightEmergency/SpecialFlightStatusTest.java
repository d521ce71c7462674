/*
 * Builds SpecialFlightStatusActivity and checks that its title text appears on screen. It also
 * saves a picture of the page for inspection.
 */
package com.draledex.kudolodrone.activity.flightEmergency;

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

/** The static page SpecialFlightStatusActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpecialFlightStatusTest {

    @Test
    public void showsTheSpecialFlightStatusPage() throws Exception {
        Activity a = Robolectric.buildActivity(SpecialFlightStatusActivity.class).setup().get();
        AppStartTest.screenshot(a, "SpecialFlightStatusActivity.png");
        ArrayList<View> shown = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches text, ignoring case, anywhere under
        // the decor view. The count of exactly one checks that the label is shown once.
        a.getWindow().getDecorView().findViewsWithText(shown, a.getString(R.string.lbl_special_flight_status), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
