/*
 * Acts as a splash step: it shows the start layout, then a one-shot 500 ms timer opens
 * StartActivity and finishes this activity so it drops off the back stack.
 */
package com.draledex.kudolodrone.aidewin.rptool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draledex.kudolodrone.R;

import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class MainActivity extends Activity {

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rptool_activity_main);

        Timer timer = new Timer();
        // The TimerTask runs once, on the Timer's own background thread rather than the main
        // thread.
        timer.schedule(new TimerTask() {
            public void run() {
                gotoStartActivity();
            }
        }, 500);
    }

    private void gotoStartActivity() {
        Intent intent = new Intent(this, StartActivity.class);
        this.startActivity(intent);
        this.finish();
    }
}
