/*
 * Drives MainLomoActivity end to end under Robolectric. Each test stores a session in
 * MyApplication the way a log-in would, starts SplashActivity and follows it to the main screen.
 * It then checks the dashboard, side menu, uploads and drone connection against AppServer,
 * DroneStandIn and the RPToolUtil camera. The local broadcasts that the main screen sends about
 * the drone link are collected in one list. Many waits poll that list, AppServer's request log or
 * the views until the expected state appears. Taps go through tap(), which first lets over two
 * seconds of real time pass, because the screens ignore repeated taps inside that window.
 */
package com.draledex.kudolodrone.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.aboutUs.AboutUsActivity;
import com.draledex.kudolodrone.activity.album.AlbumActivity;
import com.draledex.kudolodrone.activity.flyControl.FlyControlActivity;
import com.draledex.kudolodrone.activity.loginRegister.LoginActivity;
import com.draledex.kudolodrone.activity.loginRegister.SplashActivity;
import com.draledex.kudolodrone.activity.setting.ModifyMyInfoActivity;
import com.draledex.kudolodrone.activity.setting.SettingActivity;
import com.draledex.kudolodrone.activity.showPdf.ShowPdfActivity;
import com.draledex.kudolodrone.activity.tutorial.InteractiveTutorialActivity;
import com.draledex.kudolodrone.activity.upgrade.UpgradeAndUpdateActivity;
import com.draledex.kudolodrone.bean.local.LocalFlightData;
import com.google.gson.Gson;
import com.rp.rptool.util.RPToolUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import standin.AppServer;
import standin.DroneStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its side menu after a log-in, against the cloud server, camera and drone stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    private MyApplication app;
    private AppServer server;
    /**
     * Holds the WIFI_IS_CONNECTED_TO_DRONE value of every LOCAL_BROADCAST, or -1 when the extra is
     * missing. Tests wait for a given value or compare the whole list, and
     * seriesIsReadFromTheFlightControllerVersion clears it midway.
     */
    private final List<Integer> broadcasts = new CopyOnWriteArrayList<>();

    @Before
    public void standIns() {
        // The helpers are set up before each test but stopped only once, after the last test, and
        // each test uses an e-mail of its own.
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        server = AppStartTest.server;
        // The camera is reset and marked present each time; connectTimesOutWithoutADrone marks it
        // absent again for its own run.
        RPToolUtil.getInstance().resetCamera();
        RPToolUtil.getInstance().setCameraPresent(true);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getIntExtra(MainLomoActivity.WIFI_IS_CONNECTED_TO_DRONE, -1));
            }
        }, new IntentFilter(MainLomoActivity.LOCAL_BROADCAST));
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /** Stores the session of the account as LoginActivityFragment does; the splash then opens the main screen. */
    private MainLomoActivity loggedIn(String email) {
        session(email);
        return start();
    }

    private void session(String email) {
        // An account is created only if the server has none for this e-mail. A test that calls
        // createAccount first, as dashboardShowsProfileAndFlightsAndRefreshes does with the
        // nickname Ace, therefore keeps its own nickname.
        if (server.userId(email) < 0) {
            server.createAccount(email, "secret123", "Pilot");
        }
        app.setHaveSeenIntroductionPages(true);
        app.setEmail(email);
        app.setUID(String.valueOf(server.userId(email)));
        // The token comes from a real log-in on AppServer. This lets
        // refusedTokenLogsOutToTheLoginScreen invalidate it on the server after this step and
        // before start().
        app.setToken(server.login(email));
        app.setInviteCode(server.user(email).invitecode);
        app.setLoginType("email");
        app.setMeInfo(new Gson().toJson(server.user(email)));
    }

    private MainLomoActivity start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // follow is expected to end on the main screen; the cast throws ClassCastException if the
        // splash leads anywhere else.
        MainLomoActivity main = (MainLomoActivity) AppStartTest.follow(splash, 1000);
        // getNextStartedActivity removes the intent it returns. Popping the permission request
        // here leaves later next() calls with only what a test's own tap starts.
        next(main); // the permission request
        return main;
    }

    private MainLomoActivity connected(String email) throws Exception {
        // The Wi-Fi address is set before the main screen starts, and the helper waits for the
        // RP_TOOL_CONNECTED broadcast rather than for a view change.
        AppStartTest.wifi("192.168.100.5");
        MainLomoActivity main = loggedIn(email);
        AppStartTest.waitFor("the drone connection", () -> broadcasts.contains(MainLomoActivity.RP_TOOL_CONNECTED));
        return main;
    }

    /** Lets real time pass: the screens' repeat guards read the wall clock. */
    private static void pass(long millis) {
        // Uses waitFor with an elapsed-time condition. The strict greater-than means pass(2050)
        // returns only once more than 2050 ms have gone by.
        long since = System.currentTimeMillis();
        AppStartTest.waitFor(millis + " ms", () -> System.currentTimeMillis() - since > millis);
    }

    /** Taps a view after the screens' 2 s repeat guard. */
    private static void tap(Activity activity, int id) {
        // 2050 ms clears the 2 s guard with 50 ms to spare. After the click the main looper is
        // idled, so work the click posted to the main thread, such as starting an activity or
        // showing a dialog, has run before the test checks.
        pass(2050);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Activity activity) {
        // Throws NullPointerException when nothing was started, so it is used only where an
        // activity must have started.
        return next(activity).getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the swipe-down gesture ends in: the layout's refresh listener. */
    private static void pullToRefresh(Activity activity) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener with no getter, so
        // reflection reads it and onRefresh is called directly, as a finished swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.refreshLayout))).onRefresh();
    }

    @Test
    public void dashboardShowsProfileAndFlightsAndRefreshes() throws Exception {
        server.createAccount("dash@example.com", "secret123", "Ace");
        server.addFlight("dash@example.com", 90, 3500);
        MainLomoActivity main = loggedIn("dash@example.com");
        // The values are shown converted: a flight time of 90 appears as 1.5 (divided by 60) and a
        // distance of 3500 as 3.5 (divided by 1000).
        AppStartTest.waitFor("the flight info", () -> text(main, R.id.flyTimeTV).equals("1.5"));
        assertEquals("Ace", text(main, R.id.actionbar_title));
        assertEquals("3.5", text(main, R.id.flyDistance));
        assertEquals("0", text(main, R.id.galleryTV));
        // The flight info received from the server is also cached in MyApplication as JSON.
        assertTrue(app.getFlightInfo().contains("\"flightTime\":90"));
        String rank = text(main, R.id.rankName);
        assertTrue(rank, rank.length() > 0 && !rank.equals("null"));
        AppStartTest.screenshot(main, "main-dashboard.png");

        // After the refresh the totals are 90+30 = 120, shown as 2.0, and 3500+500 = 4000, shown
        // as 4.0, so the refresh fetches the server totals again.
        server.addFlight("dash@example.com", 30, 500);
        pullToRefresh(main);
        AppStartTest.waitFor("the refreshed flight info", () -> text(main, R.id.flyTimeTV).equals("2.0"));
        assertEquals("4.0", text(main, R.id.flyDistance));
    }

    @Test
    public void refusedTokenLogsOutToTheLoginScreen() throws Exception {
        server.createAccount("gone@example.com", "secret123", "Gone");
        session("gone@example.com");
        // The session is stored first and the tokens are invalidated only afterwards, so the app
        // starts with a token the server now refuses.
        server.invalidateTokens("gone@example.com");
        MainLomoActivity main = start();
        AppStartTest.waitFor("the log-in dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.main_need_login), shadowOf(dialog).getMessage().toString());
        // Confirming the dialog logs out: it starts LoginActivity, finishes the main screen and
        // empties the stored session fields checked below.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        assertEquals("", app.getToken());
        assertEquals("", app.getUID());
        assertEquals("", app.getLoginType());
        assertNull(app.getMeInfoBean());
    }

    @Test
    public void queuedFlightRecordsAreUploadedAndTutorialCountSynced() throws Exception {
        // Three records are queued before the log-in. Only two POST api/fly/info requests follow,
        // because the record with 0 time and 0 distance is not sent. The totals 20+40 = 60 and
        // 800+1200 = 2000 show as 1.0 and 2.0, and the queue is empty afterwards.
        app.addFlightDataToSharePreferenceList(flight(20, 800));
        app.addFlightDataToSharePreferenceList(flight(0, 0));
        app.addFlightDataToSharePreferenceList(flight(40, 1200));
        MainLomoActivity main = loggedIn("queue@example.com");
        AppStartTest.waitFor("the uploads", () -> text(main, R.id.flyTimeTV).equals("1.0"));
        assertEquals("2.0", text(main, R.id.flyDistance));
        assertTrue(app.getFlightDataList().isEmpty());
        assertEquals(2, server.requests().stream().filter("POST api/fly/info"::equals).count());
        // the local list says all seven tutorials are done, the server none: the local count is posted
        AppStartTest.waitFor("the tutorial count", () -> server.user("queue@example.com").finishCounts == 7);
        assertTrue(server.requests().contains("POST api/tutorial/finish/7"));
    }

    private static LocalFlightData flight(int minutes, int meters) {
        LocalFlightData data = new LocalFlightData();
        data.flightTime = minutes;
        data.flightDistance = meters;
        return data;
    }

    @Test
    public void connectsToTheDroneOnItsWifi() throws Exception {
        // These five version values lead to series 9612. In
        // seriesIsReadFromTheFlightControllerVersion, (1,1,0,2,3) gives 9611S and (2,-1,-1,5,0)
        // gives 9611M.
        DroneStandIn.current().setVersion(3, 1, 0, 2, 3);
        MainLomoActivity main = connected("wifi@example.com");
        // Exactly one broadcast, RP_TOOL_CONNECTED, is sent during the connect.
        assertEquals(Arrays.asList(MainLomoActivity.RP_TOOL_CONNECTED), broadcasts);
        assertTrue(app.isWifiHasConnectedToDrone());
        assertEquals("9612", app.getCurrentSeriesType());
        assertTrue(RPToolUtil.getInstance().isConnected());
        List<Integer> commands = RPToolUtil.getInstance().commandsReceived();
        for (int command : new int[]{41022, 40977, 40997, 41006}) {
            assertTrue("camera command " + command, commands.contains(command));
        }
        // The gallery count of 3 comes from the drone's media list once connected; before that it
        // shows 0.
        AppStartTest.waitFor("the media list", () -> text(main, R.id.galleryTV).equals("3"));
        assertTrue(DroneStandIn.current().appAddress() != null);
        // While the app is on the drone's network, the main screen sends no GET api/me/info
        // request to the server.
        assertFalse(server.requests().stream().anyMatch(r -> r.startsWith("GET api/me/info")));
        AppStartTest.screenshot(main, "main-connected.png");

        // With the drone connected, Free Flight opens FlyControlActivity; without a drone,
        // homeEntriesOpenTheirScreens gets the Wi-Fi settings instead.
        tap(main, R.id.freeFlight);
        assertEquals(FlyControlActivity.class.getName(), started(main));
    }

    @Test
    public void gpsAssistFileIsDownloadedAtTheFirstFix() throws Exception {
        // Location permissions are granted and a last known GPS location is planted, so the main
        // screen can read a position right after the log-in.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        loggedIn("gps@example.com");
        // The file is written under external storage. The test polls until it exists, then checks
        // that it is non-empty and that its first two bytes match fixed values.
        File aided = new File(Environment.getExternalStorageDirectory(), "Kudrone/cache/gps_aided.ubx");
        AppStartTest.waitFor("the assist file", aided::isFile);
        byte[] data = Files.readAllBytes(aided.toPath());
        assertTrue(data.length > 0 && (data[0] & 0xFF) == 0xB5 && data[1] == 0x62);
        // The download request seen by DroneStandIn carries the planted coordinates in its query,
        // and the latitude is also stored in MyApplication.
        assertTrue(DroneStandIn.current().httpRequests().stream()
                .anyMatch(r -> r.contains("/GetOnlineData.ashx") && r.contains("lat=22.5;lon=113.9;")));
        assertEquals(22.5f, app.getLat(), 0.001f);
    }

    @Test
    public void sideMenuOpensItsScreens() throws Exception {
        MainLomoActivity main = loggedIn("menu@example.com");
        tap(main, R.id.actionbar_menu);
        // The looper is advanced 500 ms after opening the menu before its entries are checked as
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        assertTrue(main.findViewById(R.id.guide).isShown());
        AppStartTest.screenshot(main, "main-menu.png");

        // The three PDF entries pass 1, 2 and 3 in show_asset_pdf_name, in menu order; the home
        // screen's rank and must-see entries pass 6 and 7.
        int[] pdfs = {R.id.guide, R.id.safetyWarning, R.id.specialFlightStatus};
        for (int i = 0; i < pdfs.length; i++) {
            tap(main, pdfs[i]);
            Intent pdf = next(main);
            assertEquals(ShowPdfActivity.class.getName(), pdf.getComponent().getClassName());
            assertEquals(i + 1, pdf.getIntExtra("show_asset_pdf_name", 0));
        }
        tap(main, R.id.setting);
        assertEquals(SettingActivity.class.getName(), started(main));
        tap(main, R.id.upgrade);
        assertEquals(UpgradeAndUpdateActivity.class.getName(), started(main));
        tap(main, R.id.aboutUs);
        assertEquals(AboutUsActivity.class.getName(), started(main));
        // a second tap within two seconds is ignored
        main.findViewById(R.id.aboutUs).performClick();
        // next returns null because the click started nothing.
        assertNull(next(main));
        tap(main, R.id.invite);
        // The invite entry shows the same share popup as the action bar's share button.
        assertTrue(main.shareInviteCodePopWindow.isShowing());
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        MainLomoActivity main = loggedIn("home@example.com");
        tap(main, R.id.freeFlight);
        // Without a drone connection, Free Flight sends the user to the system Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(main).getAction());
        tap(main, R.id.tutorialRoot);
        assertEquals(InteractiveTutorialActivity.class.getName(), started(main));
        tap(main, R.id.avatar);
        assertEquals(ModifyMyInfoActivity.class.getName(), started(main));
        tap(main, R.id.ll_rank_info);
        assertEquals(6, next(main).getIntExtra("show_asset_pdf_name", 0));
        tap(main, R.id.ll_mustSee);
        assertEquals(7, next(main).getIntExtra("show_asset_pdf_name", 0));
        tap(main, R.id.galleryRoot);
        assertEquals(AlbumActivity.class.getName(), started(main));

        // with photos taken before, the gallery first offers the drone's Wi-Fi; skip opens it
        app.setHaveCaptureRecord(true);
        tap(main, R.id.galleryRoot);
        // Instead of an activity, the tap opens a dialog; its tv_cancel button skips the Wi-Fi
        // step and opens the album.
        assertNull(next(main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals(AlbumActivity.class.getName(), started(main));
    }

    @Test
    public void inviteFriendsSharesAndReports() throws Exception {
        MainLomoActivity main = loggedIn("invite@example.com");
        // The share is tapped only after the dashboard has sent GET api/fly/info.
        AppStartTest.waitFor("the flight info", () -> server.requests().contains("GET api/fly/info"));
        tap(main, R.id.actionbar_share);
        assertTrue(main.shareInviteCodePopWindow.isShowing());
        // Picking a share target closes the popup and starts a chooser, whose wrapped EXTRA_INTENT
        // carries the account's invite URL in its text. The share is then reported with POST
        // api/share, and the count shown becomes 1.
        main.shareInviteCodePopWindow.getContentView().findViewById(R.id.share_twitter).performClick();
        assertFalse(main.shareInviteCodePopWindow.isShowing());
        Intent send = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.user("invite@example.com").invitecodeUrl));
        AppStartTest.waitFor("the share count", () -> text(main, R.id.shareCount).equals("1"));
        assertTrue(server.requests().contains("POST api/share"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainLomoActivity main = loggedIn("exit@example.com");
        // One key-down event is reused for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals(main.getString(R.string.main_press_again_exit), ShadowToast.getTextOfLatestToast());
        // Once more than two seconds have passed the window starts over, so the second press only
        // warns again; ShadowToast.reset ensures the toast checked next is a new one.
        pass(2050);
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertFalse("a press after two seconds only warns again", main.isFinishing());
        assertEquals(main.getString(R.string.main_press_again_exit), ShadowToast.getTextOfLatestToast());
        // System.exit would end the test JVM: a security manager turns it into an exception
        SecurityManager before = System.getSecurityManager();
        // checkPermission is emptied so the manager allows everything, including putting the
        // previous manager back in finally. Only checkExit is turned into an exception that
        // carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.dispatchKeyEvent(back);
            fail("no exit");
        } catch (SecurityException expected) {
            // The third press, within two seconds of the second, finishes the activity and calls
            // System.exit(0) instead of killing the process.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void connectTimesOutWithoutADrone() throws Exception {
        RPToolUtil.getInstance().setCameraPresent(false);
        AppStartTest.wifi("192.168.100.5");
        MainLomoActivity main = loggedIn("nodrone@example.com");
        assertEquals(View.VISIBLE, main.findViewById(R.id.freeFlight).getVisibility());
        tap(main, R.id.freeFlight);
        // While a connect is under way, Free Flight starts nothing.
        assertNull("no Wi-Fi settings while connecting", next(main));
        // Nine seconds of real time pass before the failure is awaited. The main screen then swaps
        // freeFlight for freeFlightDisabled, which only shows a toast.
        pass(9000);
        AppStartTest.waitFor("the connection timeout", () -> broadcasts.contains(MainLomoActivity.RP_TOOL_CONNECT_FAILED));
        assertEquals(View.GONE, main.findViewById(R.id.freeFlight).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.freeFlightDisabled).getVisibility());
        assertFalse(app.isWifiHasConnectedToDrone());
        tap(main, R.id.freeFlightDisabled);
        assertEquals(main.getString(R.string.main_connecting_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seriesIsReadFromTheFlightControllerVersion() throws Exception {
        DroneStandIn drone = DroneStandIn.current();
        drone.setVersion(1, 1, 0, 2, 3);
        connected("series@example.com");
        assertEquals("9611S", app.getCurrentSeriesType());

        // leaving the drone's Wi-Fi and joining again reads the version anew
        AppStartTest.wifi("10.0.0.7");
        // A network change reaches the main screen as the NET_CHANGE_ACTION broadcast; leaving the
        // drone's address produces RP_TOOL_CON_INIT.
        app.sendBroadcast(new Intent(MainLomoActivity.NET_CHANGE_ACTION));
        AppStartTest.waitFor("the drop", () -> broadcasts.contains(MainLomoActivity.RP_TOOL_CON_INIT));
        // Clearing the list before rejoining means the next wait sees only the new connection's
        // RP_TOOL_CONNECTED, not the first one.
        broadcasts.clear();
        drone.setVersion(2, -1, -1, 5, 0);
        AppStartTest.wifi("192.168.100.9");
        app.sendBroadcast(new Intent(MainLomoActivity.NET_CHANGE_ACTION));
        AppStartTest.waitFor("the new connection", () -> broadcasts.contains(MainLomoActivity.RP_TOOL_CONNECTED));
        assertEquals("9611M", app.getCurrentSeriesType());
    }
}
