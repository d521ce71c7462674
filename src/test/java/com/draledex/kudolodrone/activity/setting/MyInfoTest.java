/*
 * Robolectric tests of the user info screen and its edit fragment, run against the app server and
 * object storage that AppStartTest provides. Before each test, a fresh account is signed in and
 * the server's record for it is stored as the app's cached info, so both sides start with the
 * nickname "Pilot". Each test then drives the views by clicks between runs of the main looper. It
 * checks each edit on the server record first and then on the screens that draw it. The server and
 * storage are stopped once, after the whole class.
 */
package com.draledex.kudolodrone.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.widget.WheelView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My info and its edit, from the main screen's avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyInfoTest {

    private MyApplication app;
    private AppServer server;
    private String email;
    private static int accounts;

    @Before
    public void standIns() {
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        server = AppStartTest.server;
        email = "info" + (++accounts) + "@example.com";
        AppStartTest.signIn(email, "Pilot");
        // Seeds the app's cached info with the server's record as JSON, so the screens and the
        // server begin with the same data.
        app.setMeInfo(new Gson().toJson(server.user(email)));
    }

    @After
    public void idle() {
        // Runs any work the views posted during the test so it doesn't spill into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /**
     * Advances the main looper's clock by the given time, running every task posted to run by
     * then, including delayed ones.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Idles 10 ms before the click so earlier posted work has run, and 10 ms after it so the work
     * the click posts is done before the test reads the views.
     */
    private static void tap(View view) {
        later(10);
        view.performClick();
        later(10);
    }

    /**
     * Opens the edit fragment, which is found by the tag of its class's simple name. It then waits
     * until the nickname field shows "Pilot", the name given at sign-in, which shows that the info
     * has loaded into the fields.
     */
    private ModifyMyInfoFragment editScreen(ModifyMyInfoActivity info) {
        tap(info.findViewById(R.id.actionbar_modify));
        ModifyMyInfoFragment edit = (ModifyMyInfoFragment) info.getSupportFragmentManager()
                .findFragmentByTag(ModifyMyInfoFragment.class.getSimpleName());
        AppStartTest.waitFor("my info loaded", () -> "Pilot".equals(edit.mNick.getText().toString()));
        return edit;
    }

    @Test
    public void editMyInfoShowsOnTheMainScreen() throws Exception {
        ActivityController<MainLomoActivity> mainScreen = Robolectric.buildActivity(MainLomoActivity.class).setup();
        MainLomoActivity main = mainScreen.get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        tap(main.findViewById(R.id.avatar));
        ModifyMyInfoActivity info = (ModifyMyInfoActivity) AppStartTest.follow(main, 0);
        // Pauses and stops the main screen, as happens when another activity covers it; it is
        // brought back at the end to check what it shows.
        mainScreen.pause().stop();
        ModifyMyInfoFragment edit = editScreen(info);

        edit.mNick.setText("Skywalker");
        tap(edit.mSex);
        View sexSheet = edit.sexPopWindow.getContentView();
        ((WheelView) sexSheet.findViewById(R.id.wheelView)).setDefault(0);
        tap(sexSheet.findViewById(R.id.ok));
        tap(edit.mCountry);
        View countrySheet = edit.provincePopWindow.getContentView();
        // Confirms the country sheet with its default choice, which the server is later expected
        // to store as country "1".
        tap(countrySheet.findViewById(R.id.ok));
        tap(edit.mBirthday);
        View ageSheet = edit.agePopWindow.getContentView();
        ((WheelView) ageSheet.findViewById(R.id.year_wheelView)).setDefault(30);
        tap(ageSheet.findViewById(R.id.ok));
        AppStartTest.screenshot(info, "myinfo-edit.png");
        tap(info.findViewById(R.id.actionbar_save));
        // Saving does not finish inside the tap, so the test polls the server's record until the
        // new nickname arrives before it checks the other fields.
        AppStartTest.waitFor("saved", () -> "Skywalker".equals(server.user(email).nickname));

        LoginResponse.UserInfoBean saved = server.user(email);
        assertEquals(0, saved.gender);
        assertEquals("1", saved.country);
        AppStartTest.waitFor("back on my info", () -> info.findViewById(R.id.nickname) != null);
        // startsWith allows the nickname view to show more text after the name.
        assertTrue(((TextView) info.findViewById(R.id.nickname)).getText().toString().startsWith("Skywalker"));
        AppStartTest.screenshot(info, "myinfo.png");
        tap(info.findViewById(R.id.actionbar_back));
        assertTrue(info.isFinishing());
        // Brings the main screen back to the front; its title must now show the nickname that was
        // edited while it was stopped.
        mainScreen.restart().start().resume();
        assertEquals("Skywalker", ((TextView) main.findViewById(R.id.actionbar_title)).getText().toString());
    }

    @Test
    public void avatarUploadedToOss() throws Exception {
        ModifyMyInfoActivity info = Robolectric.buildActivity(ModifyMyInfoActivity.class).setup().get();
        ModifyMyInfoFragment edit = editScreen(info);
        tap(edit.mAvatar);
        // The avatar tap opens a dialog, and its window is searched for the album option by its
        // exact text.
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(withText(sheet, info.getString(R.string.choose_via_album)));
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // Answers the album request with a content URI, as a gallery would; the screen replies by
        // starting a crop request.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop request names its output file in EXTRA_OUTPUT. The test writes a solid 240x240
        // JPEG there, as the crop app would, so the picture's size and colour are known.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFCC6633);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null result intent is enough, because the cropped picture is in the file the screen
        // itself named.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        // the SDK answers on its own thread, where the app's success toast does not show
        AppStartTest.waitFor("upload", () -> AppStartTest.oss.keys("drone", "avatar/").size() == 1);
        // The one object under avatar/ in the "drone" bucket must have the same length as the
        // cropped file.
        assertEquals(cropped.length(), AppStartTest.oss.get("drone", AppStartTest.oss.keys("drone", "avatar/").get(0)).length);
        tap(info.findViewById(R.id.actionbar_save));
        // The saved avatar field must end with the storage key that the upload used.
        AppStartTest.waitFor("saved", () -> server.user(email).avatar.endsWith(AppStartTest.oss.keys("drone", "avatar/").get(0)));
        // my info and settings draw the uploaded picture
        AppStartTest.waitFor("back on my info", () -> info.findViewById(R.id.nickname) != null);
        View shown = info.findViewById(R.id.avatar);
        // Polls until AppStartTest.alike accepts the colour at the centre of the avatar view
        // against the picture's colour 0xFFCC6633.
        AppStartTest.waitFor("the avatar drawn", () -> AppStartTest.alike(0xFFCC6633, AppStartTest.centreColour(shown)));
        AppStartTest.screenshot(info, "myinfo-avatar.png");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View inSettings = settings.findViewById(R.id.avatar);
        AppStartTest.waitFor("the avatar in settings", () -> AppStartTest.alike(0xFFCC6633, AppStartTest.centreColour(inSettings)));
        AppStartTest.screenshot(settings, "settings-avatar.png");
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly, checking
     * children in order and searching each nested group before its later siblings; returns null
     * when nothing matches.
     */
    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
            if (child instanceof ViewGroup) {
                View found = withText((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void editRefusedOnTheDroneWifi() throws Exception {
        // With the phone marked as on the drone's Wi-Fi, tapping modify only shows a toast, and
        // the edit fragment is never added.
        app.setWifiHasConnectedToDrone(true);
        ModifyMyInfoActivity info = Robolectric.buildActivity(ModifyMyInfoActivity.class).setup().get();
        tap(info.findViewById(R.id.actionbar_modify));
        assertEquals(info.getString(R.string.myinfo_toast_savecancel_connecteddrone), ShadowToast.getTextOfLatestToast());
        assertNull(info.getSupportFragmentManager().findFragmentByTag(ModifyMyInfoFragment.class.getSimpleName()));
    }
}
