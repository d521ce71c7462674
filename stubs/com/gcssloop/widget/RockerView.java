// Small replacement of GcsSloop's rocker joystick (com.gcssloop.widget), written from the app's calls:
// the left (yaw / height) stick of the fly screen. A touch joystick view; see RockerBase for the
// meaning of the callback values.
package com.gcssloop.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RockerView extends RockerBase {

    public interface RockerListener {
        void callback(int eventType, int currentAngle, int rockerRadius, int areaRadius,
                      int distance, int offsetX, int offsetY);
    }

    private RockerListener listener;

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(RockerListener listener) {
        this.listener = listener;
    }

    @Override
    void dispatch(int eventType, int currentAngle, int rockerRadius, int areaRadius,
                  int distance, int offsetX, int offsetY) {
        if (listener != null) {
            listener.callback(eventType, currentAngle, rockerRadius, areaRadius, distance, offsetX, offsetY);
        }
    }
}
