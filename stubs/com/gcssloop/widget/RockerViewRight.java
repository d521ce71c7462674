// Small replacement of GcsSloop's rocker joystick (com.gcssloop.widget), written from the app's calls:
// the right (roll / pitch) stick of the fly screen. The same touch joystick as RockerView, with
// the listener type the app names for this stick.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RockerViewRight extends RockerView {

    public interface RockerListener extends RockerView.RockerListener {
    }

    public RockerViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
