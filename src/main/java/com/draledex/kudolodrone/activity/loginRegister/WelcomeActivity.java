package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;
import android.os.Handler;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.base.FragmentActivityBaseSimple;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎页
 * Shown once after a new account has filled in (or skipped) its profile, for a moment; then it
 * opens the main screen and closes the login screen still left behind it.
 */
public class WelcomeActivity extends FragmentActivityBaseSimple {

    /**
     * The welcome layout shows for 2000 ms, two seconds, before the main screen opens.
     */
    private static final long WELCOME_DELAY_MILLIS = 2000;

    /**
     * The field is initialised while the activity is built on the main thread, so the runnable
     * runs on the UI thread.
     */
    private final Handler handler = new Handler();

    private final Runnable gotoMainRunnable = new Runnable() {
        @Override
        public void run() {
            // The third-party first login leaves LoginActivity open under this screen.
            if (LoginActivity.instance != null) {
                LoginActivity.instance.finish();
            }
            startActivity(MainLomoActivity.class);
            // Finished after starting the main screen so that Back does not return to the welcome
            // page.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        handler.postDelayed(gotoMainRunnable, WELCOME_DELAY_MILLIS);
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending runnable keeps a closed welcome screen from later opening the main
        // screen or finishing the login screen.
        handler.removeCallbacks(gotoMainRunnable);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
