package com.draledex.kudolodrone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.InetAddresses;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import android.support.v4.app.FragmentActivity;

import com.draledex.kudolodrone.activity.loginRegister.SplashActivity;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.activity.loginRegister.slidingIntroductionPages.CustomTutorialSupportFragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import standin.AppServer;
import standin.DroneStandIn;
import standin.OssStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-ins, points the address setting at them, launches the launcher
 * activity and follows the app's own navigation; prints the screen that shows and writes its
 * picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    public static AppServer server;
    public static DroneStandIn drone;
    public static OssStandIn oss;
    private static UdpConnection link;

    /** Starts the stand-ins once and points the app's address setting at them. */
    public static void useStandIns() {
        // Started only once until stopStandIns clears the fields, so all tests in a class share
        // the same servers.
        if (server == null) {
            server = AppServer.start();
            drone = DroneStandIn.start();
            oss = OssStandIn.start();
        }
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String images = oss.endpoint() + "/drone/"; // the image hosts read the OSS bucket "drone"
        // Space-separated from=to pairs that redirect the app's hosts and ports to the local
        // servers started above.
        app.setPreference("address.map", "http://203.0.113.10:8088/uav/=" + server.baseUrl()
                + " 192.168.100.1=127.0.0.1"
                + " http://192.168.100.1=" + drone.httpBaseUrl()
                + " https://online-live1.services.u-blox.com=" + drone.httpBaseUrl()
                + " 192.168.100.1:18871=127.0.0.1:" + drone.udpPort()
                + " 192.168.100.1:8000=127.0.0.1:" + drone.tcpPort()
                + " http://firmware-store.example=" + drone.httpBaseUrl()
                + " https://firmware-bucket.example=" + drone.httpBaseUrl()
                + " http://oss-cn-hangzhou.aliyuncs.com=" + oss.endpoint()
                + " http://drone.img-cn-hangzhou.aliyuncs.com/=" + images
                + " http://avatar-images.example/=" + images
                + " http://img.example/=" + images
                + " http://media.example/=" + images);
        // the app made its UDP link before the setting was there; an earlier test's link is closed
        if (link != null) link.disConnectSocket();
        // Cleared so initUdpConnection builds a fresh link that reads the new setting.
        app.udpConnection = null;
        app.initUdpConnection();
        link = app.udpConnection;
        link.setLocalPort(0); // any free port: a link an earlier screen left open may hold 18872
        // ButterKnife's click guard is re-enabled by a post that an earlier test's looper may drop
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        app.oss = null; // and its OSS client
    }

    /** A new account on the server replacement, stored as the app's e-mail session. */
    public static void signIn(String email, String nickname) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Every account gets the same fixed password.
        server.createAccount(email, "secret123", nickname);
        app.setLoginType("email");
        app.setUID("" + server.userId(email));
        app.setToken(server.login(email));
    }

    /** The phone on a Wi-Fi with this address; on the drone's (192.168.100.x) the gateway, 192.168.100.1, is the drone. */
    public static void wifi(String ip) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Both WifiManager and ConnectivityManager are set, so any check the app makes sees a
        // connected Wi-Fi with this address.
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddresses.parseNumericAddress(ip));
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @AfterClass
    public static void stopStandIns() {
        if (server != null) server.stop();
        if (drone != null) drone.stop();
        if (oss != null) oss.stop();
        // Nulled so the next class's useStandIns starts new servers.
        oss = null;
        server = null;
        drone = null;
    }

    /** Lets the activity's delayed work run and starts the screen it asked for. */
    public static Activity follow(Activity from, long millis) {
        // Advances the paused main looper's clock so posted and delayed work runs, such as the
        // splash screen's timed start.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        // Takes the started intent off the queue. With none, the same activity is returned.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return from;
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the intent so its extras reach the new activity.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper while the app's network and device threads answer, until the
     * condition holds (or fails the test after ten seconds).
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The condition is checked first, so one that already holds returns at once. 1000 rounds
        // of 10 ms sleep take about ten seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 1000) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view as it draws itself. */
    private static Bitmap drawn(View view) {
        // Bitmap.createBitmap rejects a zero size, and views that are not yet laid out measure 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = drawn(activity.getWindow().getDecorView());
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The colour drawn at the middle of the view. */
    public static int centreColour(View view) {
        Bitmap bitmap = drawn(view);
        // Integer halves, so a 5 × 3 view reads the pixel at (2, 1).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Whether two colours are alike (a JPEG round trip shifts them a little). */
    public static boolean alike(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Compares all four bytes, including alpha, with up to 12 apart allowed. 0x102030 and
            // 0x1C2030 differ by 12 and are alike, while 0x1D2030 is not.
            if (Math.abs((a >>> shift & 0xFF) - (b >>> shift & 0xFF)) > 12) return false;
        }
        return true;
    }

    @Test
    public void start() throws Exception {
        useStandIns();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1000 ms gives the splash screen's delayed navigation time to run.
        Activity shown = follow(splash, 1000);
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        screenshot(shown, "start.png");
        assertEquals("IntroductionPagesActivity", shown.getClass().getSimpleName());

        // The tutorial fragment is found by this tag, so the tag must match the one the activity
        // adds it under.
        CustomTutorialSupportFragment pages = (CustomTutorialSupportFragment) ((FragmentActivity) shown)
                .getSupportFragmentManager().findFragmentByTag("CustomTutorialSupportFragment");
        pages.getSkipButton().performClick();
        // No wait is needed because skipping starts the next screen at once.
        assertEquals("LoginActivity", follow(shown, 0).getClass().getSimpleName());
        assertTrue(((MyApplication) shown.getApplication()).getHaveSeenIntroductionPages());
    }
}
