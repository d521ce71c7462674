/*
 * Checks where SplashActivity leads once the introduction is marked seen, for four login states.
 * Each test writes login settings into the shared MyApplication, then route() builds and sets up
 * the splash and hands it to AppStartTest.follow, and the test asserts on the activity that comes
 * back.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.app.Activity;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** Where the splash sends the user once the introduction pages have been seen. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    private MyApplication app;

    @Before
    public void introSeen() {
        // The Robolectric application is this app's MyApplication. Every setting a test makes goes
        // into it, so the settings have to be in place before route() builds the splash.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setHaveSeenIntroductionPages(true);
    }

    private Activity route() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppStartTest.follow(splash, 1000);
        return next == splash ? splash : next;
    }

    @Test
    public void noLoginGoesToLogin() {
        assertEquals(LoginActivity.class, route().getClass());
    }

    @Test
    public void emailLoginTemporarilyLoggedOutGoesToLogin() {
        app.setLoginType("email");
        app.setTempLogout(true);
        assertEquals(LoginActivity.class, route().getClass());
    }

    @Test
    public void thirdPartyLoginWithoutTokenGoesToLoginAndClearsTheFlag() {
        app.setLoginType("qq");
        app.setUID("12");
        app.setTempLogout(true);
        assertEquals(LoginActivity.class, route().getClass());
        // Besides routing to the login, the splash must reset the temporary-logout flag in this
        // case.
        assertFalse(app.getTempLogout());
    }

    @Test
    public void unknownLoginTypeStaysOnTheSplash() {
        app.setLoginType("weibo");
        Activity stays = route();
        assertSame(SplashActivity.class, stays.getClass());
        // For this login type the splash neither moves on nor finishes itself.
        assertFalse(stays.isFinishing());
    }
}
