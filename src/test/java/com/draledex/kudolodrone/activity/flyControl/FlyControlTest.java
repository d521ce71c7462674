/*
 * Drives the fly screen the way a pilot would reach it: Wi-Fi on the drone's network, the main
 * screen links by itself, then free flight opens the fly screen. Each test then taps, slides or
 * touches its controls and checks both the screen and what the drone and camera objects recorded.
 * Setup clears the GPS helper singleton, resets the drone and camera and adds an accelerometer.
 * Teardown destroys both screens and waits for the app's UDP port to come free, so the next test
 * can bind it again. Most waits run the looper in 10 ms steps with real sleeps, because replies
 * come from other threads.
 */
package com.draledex.kudolodrone.activity.flyControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.google.gson.Gson;
import com.rp.rptool.util.RPToolUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.DroneStandIn;

import static com.draledex.kudolodrone.AppStartTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fly screen, opened as the main screen opens it once linked, against the drone and camera stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class FlyControlTest {

    /**
     * Local broadcast action for a link change; connectionLostWhileFlying sends it with the
     * wifi_is_connected_to_drone extra.
     */
    private static final String LINK = "com.draledex.flight.connectivity.change.LOCAL_BROADCAST";

    private MyApplication app;
    private DroneStandIn drone;
    private RPToolUtil camera;
    private FlyControlActivity fly;
    /**
     * Controllers are kept so that leave can drive each screen through the rest of its lifecycle.
     */
    private org.robolectric.android.controller.ActivityController<FlyControlActivity> flyScreen;
    private org.robolectric.android.controller.ActivityController<MainLomoActivity> mainScreen;

    @Before
    public void standIns() throws Exception {
        // the phone-GPS helper is one per process; each test has a new application
        java.lang.reflect.Field only = com.draledex.kudolodrone.gpsLocation.GPSLocationManager.class.getDeclaredField("instance");
        only.setAccessible(true);
        // Passing null as the target is how a static field is written through reflection.
        only.set(null, null);
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        drone = AppStartTest.drone;
        // Drone and camera are shared across the class, so each test starts from their reset
        // state.
        drone.reset();
        camera = RPToolUtil.getInstance();
        camera.resetCamera();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without a registered accelerometer, getDefaultSensor would find none, and the tilt part
        // of joysticksAndTilt could not send events.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void leave() {
        // both gone for good, so that their receivers hear no later test's broadcasts
        if (flyScreen != null) flyScreen.pause().stop().destroy();
        // The main screen was already paused and stopped in open, so destroy is all it still
        // needs.
        if (mainScreen != null) mainScreen.destroy();
        // the link's threads close its socket late after a quick drop and reconnect
        waitFor("app UDP port free", () -> {
            // The socket is closed on every try, because a reconnect may have opened it again
            // since the last one.
            app.udpConnection.disConnectSocket();
            // Binding succeeds only once nothing holds the port; try-with-resources closes the
            // probe at once, so it never keeps the port itself.
            try (java.net.DatagramSocket probe = new java.net.DatagramSocket(18872)) {
                return true;
            } catch (java.net.SocketException busy) {
                return false;
            }
        });
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /**
     * As a pilot gets there: the phone on the drone's Wi-Fi (gateway 192.168.100.1), the main screen
     * connects by itself (the series is what the drone reports: 0 9611, 1 9611S), then free flight;
     * the extras stand for what another screen adds to the fly screen's intent.
     */
    private FlyControlActivity open(int series, Intent extras) {
        // Only the first argument, the series, changes from test to test; seriesWithoutReturnHome
        // passes 1.
        drone.setVersion(series, 1, 0, 2, 3);
        AppStartTest.wifi("192.168.100.5");
        mainScreen = Robolectric.buildActivity(MainLomoActivity.class).setup();
        Activity main = mainScreen.get();
        // Waits on the application's own flag, which the main screen sets once the link is up.
        waitFor("the drone connection", app::isWifiHasConnectedToDrone);
        while (shadowOf(main).getNextStartedActivity() != null) ; // what the main screen opened by itself
        main.findViewById(R.id.freeFlight).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FlyControlActivity.class.getName(), intent.getComponent().getClassName());
        // The main screen is paused before the fly screen is set up and stopped after it, the same
        // order as a real switch between two activities.
        mainScreen.pause();
        flyScreen = Robolectric.buildActivity(FlyControlActivity.class, intent.putExtras(extras)).setup();
        mainScreen.stop();
        fly = flyScreen.get();
        // The battery percentage shown equals what the drone reports, e.g. 64 gives "64%", so the
        // first telemetry frame has reached the screen.
        waitFor("telemetry", () -> text(R.id.tv_drone_power_status).equals(drone.battery() + "%"));
        return fly;
    }

    private FlyControlActivity open() {
        return open(0, new Intent());
    }

    private <T extends View> T v(int id) {
        return fly.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private int image(int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so icons can be
        // compared directly with R.drawable values.
        return shadowOf(((ImageView) v(id)).getDrawable()).getCreatedFromResId();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private int maskLayout() {
        // The 10 ms idle lets a pending fragment transaction commit before the lookup.
        idle(10);
        TaskMaskFragment mask = (TaskMaskFragment) fly.getSupportFragmentManager()
                .findFragmentByTag(FlyControlActivity.FRAGMENT_FLY_CONTROL).getChildFragmentManager()
                .findFragmentById(R.id.maskContainer);
        // The mask fragment sits in the child fragment manager of the fly-control fragment; with
        // no mask this returns 0, which matches no layout id.
        return mask == null ? 0 : mask.layoutID;
    }

    private static Dialog dialog() {
        // This is the most recently created dialog, which may already be dismissed; callers check
        // isShowing where that matters.
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    private static void confirm() {
        dialog().findViewById(R.id.tv_confirm).performClick();
    }

    /** The take-off / landing dialog: slide the bar to the end and let go. */
    private static void slide() {
        SeekBar bar = dialog().findViewById(R.id.seekbar);
        bar.setProgress(100);
        // setProgress does not raise the stop-tracking callback, so the listener is called by hand
        // to act as the finger letting go.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private void airborne() {
        drone.setFlightStatus(DroneStandIn.STATUS_HOVER);
        // The land icon bg_ic_drop replacing the take-off icon shows that the screen has seen the
        // hover status.
        waitFor("airborne on screen", () -> image(R.id.iv_takeoff_land) == R.drawable.bg_ic_drop);
    }

    private static void touch(View view, int action, float x, float y) {
        // The event is made with the same down and event time and meta state 0; coordinates are
        // local to the view it goes to.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        // Obtained events come from a pool, so each one is recycled after dispatch.
        e.recycle();
    }

    private LocationManager gps(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabling or disabling the GPS provider decides whether return-home first asks the user
        // to turn GPS on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return lm;
    }

    private static Location fix(double lng, double lat, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lng);
        l.setLatitude(lat);
        l.setTime(time);
        // The fix is stamped with the current elapsed-realtime clock, so it reads as fresh rather
        // than old.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void liveViewAndTelemetry() throws Exception {
        drone.setBattery(64);
        drone.setSignal(50);
        drone.setGpsQuality(9);
        drone.setHeading(45);
        drone.setHeight(35);
        open();
        ViewGroup stream = v(R.id.rl_stream_layout);
        waitFor("video picture", () -> stream.getChildCount() == 1);
        waitFor("height", () -> text(R.id.tv_drone_current_height).equals("H: 3.5M"));
        assertEquals(View.VISIBLE, stream.getVisibility());
        assertEquals(View.VISIBLE, v(R.id.tv_connection_status_connected).getVisibility());
        // The settings above map to these icons: battery 64 to ic_battery_4, signal 50 to
        // ic_signal_2, GPS quality 9 to ic_signal_4. Height 35 was shown as 3.5 m.
        assertEquals(R.drawable.ic_battery_4, image(R.id.iv_drone_power_status));
        assertEquals(R.drawable.ic_signal_2, image(R.id.iv_wifi_signal_status));
        assertEquals(R.drawable.ic_signal_4, image(R.id.iv_gps_signal_status));
        waitFor("SD card status", () -> text(R.id.tv_camera_storage_status).endsWith("/14.8G"));
        // Checks that each listed camera command arrived at least once, in any order, with other
        // commands allowed.
        assertTrue(camera.commandsReceived().containsAll(Arrays.asList(41002, 40965, 40961, 40989)));
        AppStartTest.screenshot(fly, "fly-control.png");
    }

    @Test
    public void joysticksAndTilt() {
        open();
        View right = v(R.id.rocker_right);
        // area is the stick radius: half the shorter side. For a 400 x 300 px view it is 150.
        int area = Math.min(right.getWidth(), right.getHeight()) / 2;
        float cx = right.getWidth() / 2f, cy = right.getHeight() / 2f;
        touch(right, MotionEvent.ACTION_DOWN, cx, cy);
        // finger right by half the radius and up by a quarter: ROL = dx * 1450 / radius, PIT = -dy * 1450 / radius
        int dx = area / 2, dy = -area / 4;
        touch(right, MotionEvent.ACTION_MOVE, cx + dx, cy + dy);
        // Worked with area 200: dx = 100 and dy = -50, so rol = 100 * 1450 / 200 = 725 and pit =
        // 50 * 1450 / 200 = 362. Integer division drops the fraction, matching the short values
        // the drone records.
        short rol = (short) (dx * 1450 / area);
        short pit = (short) (-dy * 1450 / area);
        waitFor("right stick frame", () -> drone.lastJoystick()[0] == rol && drone.lastJoystick()[1] == pit);
        touch(right, MotionEvent.ACTION_UP, cx, cy);

        View left = v(R.id.rocker_left);
        // cx and cy come from the right stick; they are used as the left stick's centre as well.
        touch(left, MotionEvent.ACTION_DOWN, cx, cy);
        // left by a quarter, all the way up: YAW = -dx * 1450 / radius, height speed capped at 1000
        touch(left, MotionEvent.ACTION_MOVE, cx - area / 4, cy - area);
        // With area 200 the move is 50 px left, so yaw = 50 * 1450 / 200 = 362; the full upward
        // travel is what gives the capped 1000.
        short yaw = (short) ((area / 4) * 1450 / area);
        waitFor("left stick frame", () -> Arrays.equals(drone.lastJoystick(), new short[]{0, 0, yaw, 1000}));
        touch(left, MotionEvent.ACTION_UP, cx, cy);

        // tilt: only after take-off; past the dead zone 2.0 / -3.0 g become roll -256, pitch -128
        v(R.id.iv_sensorSwitch).performClick();
        // Before take-off the tilt switch only shows a toast and the right stick stays visible.
        assertEquals(app.getString(R.string.fly_control_sensor_need_takeoff), ShadowToast.getTextOfLatestToast());
        airborne();
        v(R.id.iv_sensorSwitch).performClick();
        // With tilt control on, the right stick is hidden (INVISIBLE) because the phone's tilt now
        // supplies roll and pitch.
        assertEquals(View.INVISIBLE, v(R.id.rocker_right).getVisibility());
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{2.0f, -3.0f, 9.0f}).build());
        waitFor("tilt frame", () -> drone.lastJoystick()[0] == -256 && drone.lastJoystick()[1] == -128);
    }

    @Test
    public void takeOffAndLandStoresTheFlight() {
        open();
        // The first tap opens the slide dialog with the take-off title; only the slide sends the
        // command.
        v(R.id.iv_takeoff_land).performClick();
        assertEquals(app.getString(R.string.fly_control_take_off_title), dialogText(R.id.title));
        slide();
        waitFor("hover", () -> drone.flightStatus() == DroneStandIn.STATUS_HOVER);
        waitFor("land button", () -> image(R.id.iv_takeoff_land) == R.drawable.bg_ic_drop);
        assertEquals(1, drone.takeOffs());

        v(R.id.iv_takeoff_land).performClick();
        assertEquals(app.getString(R.string.fly_control_land_title), dialogText(R.id.title));
        slide();
        // After landing the icon returns to bg_ic_rise, the drone has counted one landing, and the
        // application holds one stored flight record.
        waitFor("landed", () -> image(R.id.iv_takeoff_land) == R.drawable.bg_ic_rise);
        assertEquals(1, drone.landings());
        assertEquals(1, app.getFlightDataList().size());
    }

    @Test
    public void takeOffPreChecksRefuse() {
        drone.setBattery(20);
        open();
        v(R.id.iv_takeoff_land).performClick();
        // With battery 20 the tap gives a notice titled low power instead of the slide dialog.
        assertEquals(app.getString(R.string.fly_control_low_power), dialogText(R.id.title));
        drone.setBattery(80);
        // Each new value is waited for on screen before the next tap, so the refusal is decided on
        // fresh telemetry.
        waitFor("power", () -> text(R.id.tv_drone_power_status).equals("80%"));
        drone.setSignal(50);
        // With battery 80 and signal 50, the next refusal is for Wi-Fi signal.
        waitFor("signal", () -> image(R.id.iv_wifi_signal_status) == R.drawable.ic_signal_2);
        v(R.id.iv_takeoff_land).performClick();
        assertEquals(app.getString(R.string.fly_control_low_wifi_signal), dialogText(R.id.title));
        drone.setSignal(90);
        drone.setTemperature(0);
        // Signal 90 shows as ic_signal_4; temperature has no icon to wait on, and the looper is
        // then run for another 500 ms.
        waitFor("signal", () -> image(R.id.iv_wifi_signal_status) == R.drawable.ic_signal_4);
        idle(500);
        v(R.id.iv_takeoff_land).performClick();
        assertEquals(app.getString(R.string.fly_control_low_temperature), dialogText(R.id.title));
        idle(1000);
        assertEquals(0, drone.takeOffs());
        // Nothing took off, and the latest dialog has no seek bar, so it is a notice rather than
        // the take-off slide dialog.
        assertFalse(dialog().findViewById(R.id.seekbar) != null);
    }

    @Test
    public void emergencyStopOnLongPress() {
        open();
        v(R.id.iv_emergency).performLongClick();
        // On the ground a long press only shows a notice; the stop count is checked after the
        // second, airborne long press.
        assertEquals(app.getString(R.string.fly_control_emergency_power_off_notice), ShadowToast.getTextOfLatestToast());
        airborne();
        v(R.id.iv_emergency).performLongClick();
        // Once airborne, one long press gives exactly one emergency stop, and the screen falls
        // back to the take-off icon.
        waitFor("motors stopped", () -> drone.emergencyStops() == 1);
        waitFor("landed on screen", () -> image(R.id.iv_takeoff_land) == R.drawable.bg_ic_rise);
    }

    @Test
    public void returnHomeToThePhone() {
        LocationManager lm = gps(false);
        open();
        airborne();
        v(R.id.iv_return_home).performClick();
        assertEquals(app.getString(R.string.fly_control_open_gps), dialogText(R.id.title));
        confirm();
        // With GPS off, confirming the dialog opens the system location settings instead of
        // sending return-home.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(fly).getNextStartedActivity().getAction());

        gps(true);
        v(R.id.iv_return_home).performClick();
        assertEquals(app.getString(R.string.fly_control_return_home), dialogText(R.id.title));
        confirm();
        for (int i = 0; i < 3; i++) {
            // Three fixes at the same place, timed 1 s, 2 s and 3 s, each followed by 1.1 s of
            // looper time.
            shadowOf(lm).simulateLocation(fix(113.9, 22.5, 1000L * (i + 1)));
            idle(1100);
        }
        waitFor("return home", () -> drone.returnHomes() == 1);
        // The target sent to the drone is the phone's own position, longitude first, compared as
        // floats to within 1e-4.
        assertEquals(113.9f, drone.returnHomeTarget()[0], 1e-4);
        assertEquals(22.5f, drone.returnHomeTarget()[1], 1e-4);
    }

    @Test
    public void followMe() {
        LocationManager lm = gps(true);
        open();
        airborne();
        // iv_function opens the function menu that holds follow-me and orbit.
        v(R.id.iv_function).performClick();
        v(R.id.iv_follow_me).performClick();
        assertEquals(app.getString(R.string.fly_control_follow_me), dialogText(R.id.title));
        confirm();
        shadowOf(lm).simulateLocation(fix(113.95, 22.55, 1000));
        waitFor("phone position sent", () -> Math.abs(drone.phoneGps()[0] - 113.95f) < 1e-4);
        assertEquals(22.55f, drone.phoneGps()[1], 1e-4);
        // Both message kinds, keys (1, 0x04) and (1, 0x06), must have reached the drone at least
        // once.
        assertTrue(drone.receivedCount(1, 0x04) > 0 && drone.receivedCount(1, 0x06) > 0);
        v(R.id.iv_function).performClick();
        // A second tap on iv_function closes the menu, leaving ll_level3 GONE.
        assertEquals(View.GONE, v(R.id.ll_level3).getVisibility());
    }

    @Test
    public void orbit() {
        open();
        airborne();
        v(R.id.iv_function).performClick();
        v(R.id.iv_rotate).performClick();
        confirm();
        // Confirming the orbit dialog puts the drone in rotate mode 1; tapping iv_function again
        // sets it back to 0.
        waitFor("orbiting", () -> drone.rotateMode() == 1);
        v(R.id.iv_function).performClick();
        waitFor("orbit stopped", () -> drone.rotateMode() == 0);
    }

    @Test
    public void saveAttitudeIsResentUntilAcknowledged() {
        open();
        airborne();
        v(R.id.iv_set_attitude).performClick();
        // Right after the tap the icon shows saving; the saved icon appears only once the drone
        // has answered.
        assertEquals(R.drawable.ic_at_saving, image(R.id.iv_set_attitude));
        waitFor("attitude saved", () -> image(R.id.iv_set_attitude) == R.drawable.ic_at_saved);
        // The drone recorded three set-attitude messages, all carrying the values 4 and 0.
        assertEquals(3, drone.attitudeSetCount());
        assertArrayEquals(new int[]{4, 0}, drone.attitudeValues());
    }

    @Test
    public void calibrationPrompt() {
        open();
        // Calibration steps last 300 ms, so the whole calibration ends within the wait limit.
        drone.setCalibrationStepMs(300);
        drone.setCalibration(DroneStandIn.CALIBRATION_NEEDED);
        // Only the calibration prompt has a cancel button, which tells it apart from other dialogs
        // that may show.
        waitFor("calibration prompt", () -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.tv_cancel) != null);
        confirm();
        waitFor("calibrated", () -> drone.calibration() == DroneStandIn.CALIBRATION_DONE);
        waitFor("success", () -> dialog().findViewById(R.id.content) != null
                && dialogText(R.id.content).equals(app.getString(R.string.calibration_success_tip)));
        // The success tip is checked, and calibration was started exactly once.
        assertEquals(1, drone.calibrationsStarted());
    }

    @Test
    public void photoVideoAndScreenshotReview() throws Exception {
        open();
        v(R.id.iv_capture_review).performClick();
        // With no capture yet, tapping the review thumbnail only shows a toast.
        assertEquals(app.getString(R.string.fly_control_capture_review_none), ShadowToast.getTextOfLatestToast());
        v(R.id.iv_takePhoto).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "/Kudrone/KUDRONE CAMERA/.screenshot");
        // iv_takePhoto saves a screenshot of the stream into the hidden .screenshot folder;
        // exactly one file is expected.
        waitFor("screenshot saved", () -> dir.list() != null && dir.list().length == 1);
        waitFor("thumbnail", () -> ((ImageView) v(R.id.iv_capture_review)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(app.getHaveCaptureRecord());

        v(R.id.iv_startRecord).performClick();
        // Only one start command may reach the camera; the count of 41018 below covers this start
        // and the later stop.
        v(R.id.iv_startRecord).performClick(); // a second tap before the camera answers sends nothing
        waitFor("recording", () -> v(R.id.iv_startRecord).getVisibility() == View.GONE);
        fly.onBackPressed();
        assertEquals(app.getString(R.string.fly_control_exit_while_recording), ShadowToast.getTextOfLatestToast());
        assertFalse(fly.isFinishing());
        // After 3 s a stop is refused with a notice; after 6 s more, for 9 s in all, it goes
        // through.
        idle(3000);
        v(R.id.iv_stopRecord).performClick();
        assertEquals(app.getString(R.string.fly_control_camera_record_notice), ShadowToast.getTextOfLatestToast());
        idle(6000);
        v(R.id.iv_stopRecord).performClick();
        waitFor("stopped", () -> v(R.id.iv_startRecord).getVisibility() == View.VISIBLE);
        assertEquals(Collections.frequency(camera.commandsReceived(), 41018), 2);

        v(R.id.iv_capture_review).performClick();
        // The review tap starts MediaPreviewInFlyControlActivity for a result. Building that
        // activity from the same intent shows the pager as "1/1", one item.
        Intent preview = shadowOf(fly).getNextStartedActivityForResult().intent;
        Activity review = Robolectric.buildActivity(MediaPreviewInFlyControlActivity.class, preview).setup().get();
        assertEquals("1/1", ((TextView) review.findViewById(R.id.tv_pager)).getText().toString().replace(" ", ""));
    }

    @Test
    public void gpsAssistFileSentOnLinkUp() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "/Kudrone/cache");
        dir.mkdirs();
        byte[] data = new byte[100];
        // The file is written before the screen opens, so it is already there when the link comes
        // up.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (0xB5 + i);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "gps_aided.ubx"))) {
            out.write(data);
        }
        open();
        idle(900);
        // The drone records each send as 104 bytes, and the file's 100 bytes are at the start of
        // each one; two sends give 208 in all.
        waitFor("assist data twice", () -> drone.receivedGpsAided().length == 2 * 104);
        assertArrayEquals(data, Arrays.copyOf(drone.receivedGpsAided(), 100));
        assertArrayEquals(data, Arrays.copyOfRange(drone.receivedGpsAided(), 104, 204));
    }

    @Test
    public void tutorialOverlaysAndExit() {
        LocalTutorialListEntity list = new Gson().fromJson(app.getTutorialListString(), LocalTutorialListEntity.class);
        // The fourth list entry is the take-off and landing tutorial; it is marked unfinished so
        // that its overlays show.
        LocalTutorialListEntity.TutorialListEntity takeOffAndLand = list.getTutorialList().get(3);
        takeOffAndLand.setIsFinished(0);
        open(0, new Intent().putExtra(FlyControlActivity.TUTORIAL_ENTITY_KEY, takeOffAndLand));
        ViewGroup mask = v(R.id.maskContainer);
        assertEquals(R.layout.view_mask_8_takeoff, maskLayout());
        assertEquals(View.VISIBLE, mask.getVisibility());
        // Tapping the overlay gives control back, and the slide then does the take-off; the same
        // is repeated for the land step.
        mask.getChildAt(0).performClick();
        slide();
        waitFor("land step", () -> maskLayout() == R.layout.view_mask_8_land);
        mask.getChildAt(0).performClick();
        slide();
        waitFor("completed", () -> dialog().findViewById(R.id.juniorRoot) != null);
        confirm();
        assertTrue(fly.isFinishing());
        // The result carries the finished tutorial's id, 4, and the stored tutorial list now
        // includes an entry with id 4.
        assertEquals(4, shadowOf(fly).getResultIntent().getIntExtra("tutorial_finish_return_id", 0));
        assertTrue(app.getTutorialListString().contains("\"id\":4,") );
    }

    @Test
    public void automaticShooting() {
        open(0, new Intent().putExtra(FlyControlActivity.AUTOMATIC_SHOOTING_KEY, FlyControlActivity.AUTOMATIC_SELF_TIMER));
        // The self-timer extra starts automatic shooting by itself: selfie state 1 as soon as the
        // screen is open.
        waitFor("selfie started", () -> drone.selfieState() == 1);
        v(R.id.iv_takeoff_land).performClick();
        // While the automatic shot runs, the take-off button only shows a notice.
        assertEquals(app.getString(R.string.automatic_shooting_notice), ShadowToast.getTextOfLatestToast());
        drone.setFlightStatus(DroneStandIn.STATUS_HOVER);
        waitFor("three photos and done", () -> drone.selfieState() == 2);
        // Once the drone hovers, the run reaches state 2 after three photo commands (41016).
        assertEquals(3, Collections.frequency(camera.commandsReceived(), 41016));
    }

    @Test
    public void leaveStopsLinkAndVideo() {
        open();
        ViewGroup stream = v(R.id.rl_stream_layout);
        waitFor("video picture", () -> stream.getChildCount() == 1);
        fly.onBackPressed();
        assertTrue(fly.isFinishing());
        // Leaving removes the video view from the stream layout and sets the link status to 0.
        waitFor("video stopped", () -> stream.getChildCount() == 0);
        assertEquals(0, app.udpConnection.getConnectionStatus());
        int sent = drone.receivedCount(1, 2);
        idle(300);
        // Over another 300 ms of looper time no more messages with key (1, 2) are sent, so the
        // periodic sending stopped with the screen.
        assertEquals(sent, drone.receivedCount(1, 2));
    }

    @Test
    public void connectionLostWhileFlying() {
        open();
        airborne();
        // Extra value 3 makes the screen show the disconnected label, hide the stream and, after a
        // while, show the exception dialog.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(LINK).putExtra("wifi_is_connected_to_drone", 3));
        idle(100);
        assertEquals(View.VISIBLE, v(R.id.tv_connection_status_disconnected).getVisibility());
        assertEquals(View.GONE, v(R.id.rl_stream_layout).getVisibility());
        waitFor("exception dialog", () -> dialog() != null && dialog().findViewById(R.id.tv_confirm) != null
                && dialog().isShowing());
        // Extra value 2 dismisses that dialog and shows the stream again.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(LINK).putExtra("wifi_is_connected_to_drone", 2));
        idle(100);
        assertFalse(dialog().isShowing());
        assertEquals(View.VISIBLE, v(R.id.rl_stream_layout).getVisibility());
    }

    @Test
    public void seriesWithoutReturnHome() {
        gps(true);
        // Series 1 does not support return-home or follow-me; each one only shows the
        // not-supported toast.
        open(1, new Intent());
        airborne();
        v(R.id.iv_return_home).performClick();
        assertEquals(app.getString(R.string.settings_current_series_not_support), ShadowToast.getTextOfLatestToast());
        v(R.id.iv_function).performClick();
        v(R.id.iv_follow_me).performClick();
        assertEquals(app.getString(R.string.settings_current_series_not_support), ShadowToast.getTextOfLatestToast());
        // The drone received no GPS assist data in this test.
        assertEquals(0, drone.receivedGpsAided().length);
    }
}
