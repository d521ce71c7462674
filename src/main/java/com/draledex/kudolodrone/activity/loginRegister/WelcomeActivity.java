package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.base.FragmentActivityBaseSimple;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎页
 * Shown once after a new account has filled in (or skipped) its profile. It greets the user by
 * nickname for a moment, then opens the main screen and closes the login screen still left
 * behind it.
 */
public class WelcomeActivity extends FragmentActivityBaseSimple {

    private static final long WELCOME_DELAY_MILLIS = 2000;

    private final Handler handler = new Handler();

    /**
     * Set once the main screen has been started, so back cannot start it a second time.
     */
    private boolean hasGoneToMain = false;

    private final Runnable gotoMainRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasGoneToMain) {
                return;
            }
            hasGoneToMain = true;
            // The third-party first login leaves LoginActivity open under this screen.
            if (LoginActivity.instance != null) {
                LoginActivity.instance.finish();
            }
            startActivity(MainLomoActivity.class);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        TextView tvName = (TextView) findViewById(R.id.tv_welcome_name);
        LoginResponse.UserInfoBean me = mainApp.getMeInfoBean();
        if (me != null && !TextUtils.isEmpty(me.nickname)) {
            tvName.setText(me.nickname);
        }

        handler.postDelayed(gotoMainRunnable, WELCOME_DELAY_MILLIS);
    }

    @Override
    public void onBackPressed() {
        // Back skips the wait instead of leaving the app without a main screen.
        handler.removeCallbacks(gotoMainRunnable);
        gotoMainRunnable.run();
    }

    @Override
    protected void onDestroy() {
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
