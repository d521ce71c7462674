/*
 * Swipe-back screen that sets its layout and hands all of its content to a new
 * ConnectDeviceActivityFragment, built through that fragment's factory; it reads no intent extras.
 */
package com.draledex.kudolodrone.activity.connectDevice;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 连接Drone
 */
@Deprecated
public class ConnectDeviceActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_device);
        // The fragment comes from its factory, which takes no arguments.
        transFragment(ConnectDeviceActivityFragment.newInstance());
    }
}
