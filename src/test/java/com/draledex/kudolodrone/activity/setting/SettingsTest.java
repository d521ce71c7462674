/*
 * Robolectric tests of the settings screen, reached through the main screen's side menu. They
 * cover the quality pickers stored in the shooting settings, flight control calibration, showing
 * and formatting the drone's SD card, clearing the app's download cache, and logging out. Setup
 * resets the drone and the camera singleton and signs in a fresh account. Tests that need the
 * drone call onDroneWifi before they build any screen, so that settingsFromMenu waits for the
 * link. After each test the looper is drained and the app's UDP socket is closed.
 */
package com.draledex.kudolodrone.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.loginRegister.LoginActivity;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.bean.local.ShootingSettings;
import com.google.gson.Gson;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.AppServer;
import standin.DroneStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen's jobs, opened from the main screen's side menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private MyApplication app;
    /**
     * Set only by onDroneWifi. Because JUnit makes a new instance for each test, it starts out
     * false in every test.
     */
    private boolean droneWifi;
    private static int accounts;

    @Before
    public void standIns() {
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Clears what earlier tests left in the drone and in the camera singleton, including the
        // list of commands received that count() reads.
        DroneStandIn.current().reset();
        RPToolUtil.getInstance().resetCamera();
        AppServer server = AppStartTest.server;
        String email = "set" + (++accounts) + "@example.com";
        AppStartTest.signIn(email, "Pilot" + accounts);
        app.setMeInfo(new Gson().toJson(server.user(email)));
    }

    /** Lets the views' posted work run (ButterKnife's click guard is re-enabled by a post). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        app.udpConnection.disConnectSocket(); // frees the app's fixed UDP port for the next test
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /** The phone on the drone's Wi-Fi: its gateway is the drone, 192.168.100.1. */
    private void onDroneWifi() throws Exception {
        droneWifi = true;
        // Must run before settingsFromMenu starts the main screen, because the wait for the drone
        // link happens there.
        AppStartTest.wifi("192.168.100.5");
    }

    /** Starts the main screen and opens the settings from its side menu. */
    private SettingActivity settingsFromMenu() {
        FragmentActivity main = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        if (droneWifi) {
            // The main screen makes the drone link on its own; opening settings before it is up
            // would leave the drone rows without data.
            AppStartTest.waitFor("drone link", () -> app.isWifiHasConnectedToDrone());
        }
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // The side menu is the fragment in menu_frame, and its setting entry starts the settings
        // screen.
        main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView()
                .findViewById(R.id.setting).performClick();
        return (SettingActivity) AppStartTest.follow(main, 0);
    }

    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens the quality dialog under root, clicks the item at position, and confirms. position is
     * also used as the child index, which matches the adapter position only while the list sits at
     * its top.
     */
    private static void pick(Activity settings, int root, int position) {
        later(10);
        settings.findViewById(root).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_quality_list);
        list.performItemClick(list.getChildAt(position), position, position);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog or the cast
     * fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns empty text when the latest dialog has no TextView with the id title, so a poll can
     * compare the result without a null check.
     */
    private static String titleOfLatestDialog() {
        View title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        return title instanceof TextView ? ((TextView) title).getText().toString() : "";
    }

    @Test
    public void qualityDialogsStoreTheShootingSettings() throws Exception {
        SettingActivity settings = settingsFromMenu();
        pick(settings, R.id.captureRoot, 0);
        Thread.sleep(2100); // the screen takes one tap per two seconds of wall-clock time
        pick(settings, R.id.recordRoot, 2);
        ShootingSettings stored = new Gson().fromJson(app.getShootingSettings(), ShootingSettings.class);
        // Position 0 in the capture list is stored as quality 4 and shown as "13M"; position 2 in
        // the record list is stored as 5 and shown as "720P".
        assertEquals(4, stored.captureQuality);
        assertEquals(5, stored.recordQuality);
        assertEquals("13M", ((TextView) settings.findViewById(R.id.captureQuality)).getText().toString());
        assertEquals("720P", ((TextView) settings.findViewById(R.id.recordQuality)).getText().toString());
        AppStartTest.screenshot(settings, "settings.png");
    }

    @Test
    public void calibrationFollowsTheDrone() throws Exception {
        onDroneWifi();
        SettingActivity settings = settingsFromMenu();
        DroneStandIn drone = DroneStandIn.current();
        // Confirming the calibration prompt starts calibration on the drone. The test then waits
        // for the step one title, then the step two title, then a dialog with a content view.
        settings.findViewById(R.id.calibrationRoot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Both must hold at the same poll: exactly one calibration started and the step one title
        // showing.
        AppStartTest.waitFor("step one", () -> drone.calibrationsStarted() == 1
                && titleOfLatestDialog().equals(settings.getString(R.string.fly_control_calibration_step_one)));
        AppStartTest.screenshot(settings, "calibration.png");
        AppStartTest.waitFor("step two", () -> titleOfLatestDialog().equals(settings.getString(R.string.fly_control_calibration_step_two)));
        AppStartTest.waitFor("success", () -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals(settings.getString(R.string.calibration_success_tip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void sdCardShownAndFormatted() throws Exception {
        onDroneWifi();
        // Sets the record flag first, so the test can show that a successful format clears it.
        app.setHaveCaptureRecord(true);
        SettingActivity settings = settingsFromMenu();
        TextView storage = settings.findViewById(R.id.tv_drone_storage);
        // Polls because the capacity text is filled in only after the drone's answer arrives.
        AppStartTest.waitFor("capacity", () -> storage.getText().toString().equals("14.8/14.8G"));
        settings.findViewById(R.id.clearDroneCacheRoot).performClick();
        confirm();
        AppStartTest.waitFor("format", () -> settings.getString(R.string.erase_sd_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.getHaveCaptureRecord());
        // After the format, advancing the main looper by 5.1 s must send command 41002 to the
        // camera exactly once more.
        int asked = count(41002);
        later(5100);
        assertEquals(asked + 1, count(41002));
    }

    /**
     * Counts how many times the camera singleton received the given command code, over its whole
     * list of commands received.
     */
    private static int count(int command) {
        int n = 0;
        for (int c : RPToolUtil.getInstance().commandsReceived()) if (c == command) n++;
        return n;
    }

    /** The camera refuses to format while it records: the screen says so and keeps the record flag. */
    @Test
    public void sdFormatRefusedByTheCamera() throws Exception {
        onDroneWifi();
        app.setHaveCaptureRecord(true);
        SettingActivity settings = settingsFromMenu();
        RPToolUtil camera = RPToolUtil.getInstance();
        // Sends command 41018 with the value 1 before the format, which puts the camera in the
        // state in which it refuses to format.
        camera.sendIOCtrlMsg(new IOCtrlMessage(camera.getDeviceSid(), 41018,
                RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(1), RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize()));
        settings.findViewById(R.id.clearDroneCacheRoot).performClick();
        confirm();
        AppStartTest.waitFor("format answer", () -> settings.getString(R.string.erase_sd_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.getHaveCaptureRecord());
    }

    @Test
    public void clearAppCache() throws Exception {
        // Writes a 4096-byte file into the download cache before the screen opens, so the screen
        // shows the cache size as "4.00KB".
        File f = new File(app.getDownloadCachePath(), "x.bin");
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[4096]);
        SettingActivity settings = settingsFromMenu();
        TextView size = settings.findViewById(R.id.appCacheSize);
        assertEquals("4.00KB", size.getText().toString());
        settings.findViewById(R.id.clearAppCacheRoot).performClick();
        // The clearing is done by the time the click returns: the size reads "0B" and the file is
        // gone without any idling.
        assertEquals("0B", size.getText().toString());
        assertFalse(f.exists());
    }

    @Test
    public void temporaryLogout() throws Exception {
        SettingActivity settings = settingsFromMenu();
        settings.findViewById(R.id.logout).performClick();
        confirm();
        // Confirming logout finishes the settings screen and starts the login screen.
        Activity login = AppStartTest.follow(settings, 0);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(settings.isFinishing());
        // After this logout, the login screen shows its last-login view.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_last_login).getVisibility());
    }
}
