/*
 * Opens a screen that takes swipe-back behavior from its base class and shows the special flight
 * status layout.
 */
package com.draledex.kudolodrone.activity.flightEmergency;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

@Deprecated
public class SpecialFlightStatusActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_flight_status);
    }
}
