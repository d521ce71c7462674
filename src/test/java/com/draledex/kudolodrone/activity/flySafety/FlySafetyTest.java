/*
 * Drives the fly-safety settings screen and its instructions screen under Robolectric, checking
 * that the settings on AppStartTest.server appear in the form and that a save writes them back to
 * the server and to the app's stored flight-safety JSON. Each test signs in a new e-mail in setUp,
 * so the per-account settings and points on the server start fresh. A save opened with a mission
 * taskID also reports that task, unless the stored mission list already marks it finished.
 * Out-of-range inputs must raise a toast and leave the server value as it was. With the drone
 * Wi-Fi flag set, a save stays on the phone and sends no request.
 */
package com.draledex.kudolodrone.activity.flySafety;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.response.FlySafeSettingResponse;
import com.draledex.kudolodrone.db.TaskService;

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

import static com.draledex.kudolodrone.AppStartTest.follow;
import static com.draledex.kudolodrone.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fly-safety settings and the fly-safety instructions. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlySafetyTest {

    private MyApplication app;
    private String email;

    @Before
    public void setUp() {
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // nanoTime makes every test's e-mail unique, so server.flySafety(email) and
        // server.user(email) only see this test's changes.
        email = "safe" + System.nanoTime() + "@example.com";
        AppStartTest.signIn(email, null);
        // Saves reach the server only while this flag is false; the last test turns it on partway
        // through.
        app.setWifiHasConnectedToDrone(false);
    }

    /**
     * Runs once after the whole class, while useStandIns runs before every test.
     */
    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /**
     * performClick runs the listener at once, and idling the main looper then runs anything it
     * posted, such as a toast or dialog, before the caller asserts. AccountRulesTest keeps its own
     * click helper.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume, so it starts loading settings.
     * A taskID of -1 matches no mission, and 9 matches the taskId in the mission lists the tests
     * store.
     */
    private Activity open(int taskID) {
        Intent i = new Intent(app, FlySafetyActivity.class).putExtra("taskID", taskID);
        return Robolectric.buildActivity(FlySafetyActivity.class, i).setup().get();
    }

    /**
     * Only fills the three inputs; any range checks run when save is clicked.
     */
    private static void enter(Activity a, String fence, String lowBattery, String returnAt) {
        ((EditText) a.findViewById(R.id.electronic_fence_inputET)).setText(fence);
        ((EditText) a.findViewById(R.id.modify_low_battery_inputET)).setText(lowBattery);
        ((EditText) a.findViewById(R.id.modify_returnmode_inputET)).setText(returnAt);
    }

    private static String fence(Activity a) {
        return ((EditText) a.findViewById(R.id.electronic_fence_inputET)).getText().toString();
    }

    @Test
    public void settingsLoadFromTheServerAndSaveBack() throws Exception {
        Activity a = open(-1);
        // The fence input turning "30" shows that the server's settings have reached the form.
        waitFor("the server's settings", () -> fence(a).equals("30"));
        AppStartTest.screenshot(a, "fly-safety.png");
        enter(a, "50", "15", "40");
        // The toggle is clicked once before saving and the server then holds "0" for
        // antiCollision.
        click(a.findViewById(R.id.antiCollisionSwitch));
        click(a.findViewById(R.id.actionbar_save));
        // Only the fence input was set to 50, yet both geofenceHight and geofenceRadius are
        // expected to read "50".
        waitFor("the save", () -> "50".equals(AppStartTest.server.flySafety(email).geofenceHight));
        FlySafeSettingResponse.FlySafeSettingEntity s = AppStartTest.server.flySafety(email);
        assertEquals("50", s.geofenceRadius);
        assertEquals("15", s.lowPowerProtect);
        assertEquals("40", s.returnMode);
        assertEquals("0", s.antiCollision);
        assertTrue(app.getFlightSafety().contains("\"lowPowerProtect\":\"15\""));
    }

    @Test
    public void savedFromAMissionFinishesTheTask() {
        // Task 9 is worth 10 points and has no isFinished field.
        app.setMissionList("[{\"taskId\":9,\"id\":9,\"tasktype\":1,\"point\":10,\"enname\":\"Auto-Return Setting\"}]");
        Activity a = open(9);
        waitFor("the server's settings", () -> fence(a).equals("30"));
        click(a.findViewById(R.id.actionbar_save));
        // The user's points going from the start to 10 show that the finish call reached the
        // server.
        waitFor("the task on the server", () -> AppStartTest.server.user(email).point == 10);
        waitFor("the task stored", () -> TaskService.getInstance(app).queryTaskStatusInDBAndMergeLocalList(9));
        assertTrue(AppStartTest.server.requests().contains("POST api/task/9/finish"));
        // the completion dialog closes the screen
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aMissionFinishedInTheStoredListShowsNoCompletionDialog() {
        // Same task, but already marked finished in the stored list.
        app.setMissionList("[{\"taskId\":9,\"id\":9,\"tasktype\":1,\"point\":10,\"isFinished\":1}]");
        Activity a = open(9);
        waitFor("the server's settings", () -> fence(a).equals("30"));
        click(a.findViewById(R.id.actionbar_save));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
        waitFor("the save answered", () -> AppStartTest.server.user(email).point == 10); // it still reports the task
    }

    @Test
    public void instructionsAgreeOpensTheSettings() throws Exception {
        Activity a = Robolectric.buildActivity(FlySafetyInsructionActivity.class).setup().get();
        AppStartTest.screenshot(a, "fly-safety-instructions.png");
        click(a.findViewById(R.id.agree));
        assertTrue(a.isFinishing());
        // follow is expected to return the screen that the instructions screen started when agree
        // was clicked.
        Activity settings = follow(a, 0);
        assertEquals(FlySafetyActivity.class, settings.getClass());
    }

    @Test
    public void valuesOutOfRangeAndTheDronesWifi() {
        Activity a = open(9);
        waitFor("the server's settings", () -> fence(a).equals("30"));
        // Each row holds fence, low battery, return value and the toast expected. 5 and 101 fall
        // outside the fence range, 99999999999 is larger than an int can hold, 9 is below the
        // low-battery range and 51 is above the return range.
        String[][] cases = {
                {"5", "25", "40", a.getString(R.string.safety_flight_settings_height_radius_range)},
                {"101", "25", "40", a.getString(R.string.safety_flight_settings_height_radius_range)},
                {"99999999999", "25", "40", a.getString(R.string.safety_flight_settings_height_radius_range)},
                {"50", "9", "40", a.getString(R.string.safety_flight_settings_lowbattary_range)},
                {"50", "25", "51", a.getString(R.string.safety_flight_settings_return_range)},
                {"", "25", "40", a.getString(R.string.safety_flight_fencing_no_value)},
        };
        for (String[] c : cases) {
            enter(a, c[0], c[1], c[2]);
            click(a.findViewById(R.id.actionbar_save));
            // Each refusal replaces the latest toast, so a row that saved would show a different
            // text.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The server keeps the value it started with, so no row was saved.
        assertEquals("30", AppStartTest.server.flySafety(email).geofenceHight);

        // on the drone's Wi-Fi: kept on the phone only, nothing sent, the task not reported
        app.setWifiHasConnectedToDrone(true);
        // Taking the count before this save lets the check below show that the save sent no
        // request.
        int asked = AppStartTest.server.requests().size();
        Activity b = open(9);
        enter(b, "60", "30", "30");
        click(b.findViewById(R.id.actionbar_save));
        assertEquals(b.getString(R.string.safety_flight_settings_savesuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(app.getFlightSafety().contains("\"geofenceHight\":\"60\""));
        assertEquals(asked, AppStartTest.server.requests().size());
        assertEquals("30", AppStartTest.server.flySafety(email).geofenceHight);
        // The task is not recorded in the local database either.
        assertFalse(TaskService.getInstance(app).queryTaskStatusInDBAndMergeLocalList(9));
    }
}
