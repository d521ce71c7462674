/*
 * Robolectric tests that drive the sign-in, registration, password reset, profile, bind and invite
 * screens by typing and clicking. They then check what the app stored and what AppStartTest's
 * server and OSS objects recorded. Robolectric does not launch the screens an activity starts, so
 * waitForScreen waits for the next started intent and takes it off the queue, and open builds the
 * activity from it; each flow moves on screen by screen this way. click idles the main looper
 * before each press, and setUp removes the four ShareSDK platform accounts so a platform
 * authorisation exists only if the test itself creates it. The profile tests choose wheel values
 * through pick and supply avatar files through takeAvatar and writePicture.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.widget.WheelView;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;


import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import static com.draledex.kudolodrone.AppStartTest.follow;
import static com.draledex.kudolodrone.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each driven from its screen against the server and OSS stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Fill colour of every written picture; the main screen's avatar centre is compared with it to
     * show the uploaded image is the one drawn.
     */
    private static final int PICTURE = 0xFF3366CC;

    private MyApplication app;

    @Before
    public void setUp() {
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Each platform's stored account is removed, so a third-party login in one test does not
        // start out already authorised.
        for (String p : new String[]{QQ.NAME, Wechat.NAME, Facebook.NAME, Twitter.NAME}) ShareSDK.getPlatform(p).removeAccount();
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /**
     * setText on the EditText runs the field's text watchers as typing would.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view (after the looper has run, so ButterKnife's click debounce is reset). */
    static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    static String nextScreen(Activity a) {
        // peek leaves the intent on the queue, so a later waitForScreen can still take it.
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Waits until the screen is started and takes its intent off the (app-wide) list. */
    static Intent waitForScreen(Activity a, Class<?> screen) {
        // The check compares class names because nextScreen returns the component's class name, or
        // null when nothing was started.
        waitFor(screen.getSimpleName(), () -> screen.getName().equals(nextScreen(a)));
        return shadowOf(a).getNextStartedActivity();
    }

    static Activity open(Intent intent) throws Exception {
        // The class is loaded from the intent's component and built with that intent, so its
        // extras reach the new activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static Activity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Returns the login screen so callers can wait on the screen it starts or on the toast it
     * shows.
     */
    static Activity emailLogin(String email, String password) {
        Activity login = loginScreen();
        type(login, R.id.emailET, email);
        type(login, R.id.pwdET, password);
        click(login, R.id.login);
        return login;
    }

    @Test
    public void emailLogInStoresTheSessionAndOpensMain() throws Exception {
        // createAccount returns the numeric id that the app must keep as its UID.
        int id = AppStartTest.server.createAccount("pilot@example.com", "abc12345");
        Activity login = emailLogin("pilot@example.com", "abc12345");
        waitForScreen(login, MainLomoActivity.class);
        AppStartTest.screenshot(login, "account-login.png");
        assertEquals("email", app.getLoginType());
        // The UID is stored as a string, hence the "" + id.
        assertEquals("" + id, app.getUID());
        assertEquals("abc12345", app.getPassword());
        assertEquals("pilot@example.com", app.getMeInfoBean().email);
        assertTrue(login.isFinishing());
    }

    @Test
    public void thirdPartyLogInFirstCompletesInfoThenOpensMain() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.loginQQ);
        // A first QQ login has no profile yet, so it goes to CompleteInfoActivity with
        // isNeedModifyEmail set to true.
        assertTrue(waitForScreen(login, CompleteInfoActivity.class).getBooleanExtra("isNeedModifyEmail", false));
        assertEquals("qq", app.getLoginType());
        // The QQ user id is kept to show that the second QQ login reuses the same account.
        String qqUser = app.getUID();

        login = loginScreen(); // QQ's authorisation is still valid: no new platform login
        click(login, R.id.loginQQ);
        waitForScreen(login, MainLomoActivity.class);
        assertEquals(qqUser, app.getUID());

        // Ids and expected login types share one String array, so each id is parsed back before
        // the click.
        String[][] others = {{"" + R.id.loginWechat, "wechat"}, {"" + R.id.loginFB, "facebook"}, {"" + R.id.loginTwitter, "twitter"}};
        for (String[] other : others) {
            login = loginScreen();
            click(login, Integer.parseInt(other[0]));
            waitForScreen(login, CompleteInfoActivity.class);
            assertEquals(other[1], app.getLoginType());
            // Each other platform produces its own user, different from the QQ one.
            assertNotEquals(qqUser, app.getUID());
        }
    }

    @Test
    public void lastLogInResumesAfterATemporaryLogOut() {
        AppStartTest.server.createAccount("back@example.com", "abc12345");
        waitForScreen(emailLogin("back@example.com", "abc12345"), MainLomoActivity.class);
        // The request count before the resume; resuming the last login must add no request.
        int calls = AppStartTest.server.requests().size();
        app.setTempLogout(true); // as the settings screen's log-out does

        Activity login = loginScreen();
        TextView last = (TextView) login.findViewById(R.id.tv_last_login);
        assertEquals(View.VISIBLE, last.getVisibility());
        // While the temporary log-out flag is set, the login screen prefills the last e-mail and
        // shows the last-login entry.
        assertEquals("back@example.com", ((EditText) login.findViewById(R.id.emailET)).getText().toString());
        click(login, R.id.tv_last_login);
        // Taking the last login goes straight to the main screen and clears the flag.
        assertEquals(MainLomoActivity.class.getName(), nextScreen(login));
        assertFalse(app.getTempLogout());
        assertEquals(calls, AppStartTest.server.requests().size());
    }

    @Test
    public void registerLogsInAndCompletesInfo() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.register);
        Activity register = follow(login, 0);
        // hasAccount closes the register screen and returns to login.
        click(register, R.id.hasAccount);
        assertTrue(register.isFinishing());

        click(login, R.id.register);
        register = follow(login, 0);
        type(register, R.id.emailET, "new@example.com");
        type(register, R.id.pwdET, "fly2sky99");
        type(register, R.id.repwdET, "fly2sky99");
        // Registering creates the account and signs in at once, so the next screen is
        // CompleteInfoActivity.
        click(register, R.id.register);
        waitForScreen(register, CompleteInfoActivity.class);
        AppStartTest.screenshot(register, "account-register.png");
        assertEquals("" + AppStartTest.server.userId("new@example.com"), app.getUID());
        assertEquals("email", app.getLoginType());
        // Both the login and register screens finish once the new account is signed in.
        assertTrue(login.isFinishing());
        assertTrue(register.isFinishing());
    }

    @Test
    public void forgotPasswordSetsANewPassword() throws Exception {
        AppStartTest.server.createAccount("lost@example.com", "old12345");
        Activity login = loginScreen();
        click(login, R.id.forgotPwd);
        Activity forgot = follow(login, 0);
        type(forgot, R.id.emailET, "lost@example.com");
        click(forgot, R.id.confirm);
        // ValidateCodeActivity is built from the intent the forgot screen started, and the code
        // sent for the account is then read from the server.
        Activity validate = open(waitForScreen(forgot, ValidateCodeActivity.class));
        String firstCode = AppStartTest.server.lastCode("lost@example.com");

        TextView resend = (TextView) validate.findViewById(R.id.resendCode);
        click(validate, R.id.resendCode);
        // The resend must issue a code different from the first.
        waitFor("a second code", () -> !firstCode.equals(AppStartTest.server.lastCode("lost@example.com")));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // One second after the resend the countdown reads 59 seconds and the button is disabled;
        // 59 more seconds make 60 in all, after which it is enabled again.
        assertEquals("Resend(59s)", resend.getText().toString());
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(59));
        assertTrue(resend.isEnabled());

        // Typing the latest code into the code field is enough to move on to ModifyPwdActivity; no
        // button is pressed.
        type(validate, R.id.gpv_passwordType, AppStartTest.server.lastCode("lost@example.com"));
        Activity modify = open(waitForScreen(validate, ModifyPwdActivity.class));
        type(modify, R.id.pwdET, "new54321");
        type(modify, R.id.repwdET, "new54321");
        click(modify, R.id.confirmModify);
        // Success is read from the toast because the screen then leaves by itself.
        waitFor("the new password", () -> "Password changed. Please log in again.".equals(ShadowToast.getTextOfLatestToast()));
        AppStartTest.screenshot(modify, "account-newpwd.png");
        // The screen finishes a short while after the toast, so the looper is advanced one second
        // before checking.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(modify.isFinishing());

        // The old password is refused with a toast and starts no screen, while the new one reaches
        // the main screen.
        Activity old = emailLogin("lost@example.com", "old12345");
        waitFor("the refusal", () -> "Wrong e-mail or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextScreen(old));
        waitForScreen(emailLogin("lost@example.com", "new54321"), MainLomoActivity.class);
    }

    @Test
    public void completeInfoSavesTheProfileWithAnUploadedAvatar() throws Exception {
        // The account is created with a nickname, and setting the token directly skips the login
        // screens.
        AppStartTest.server.createAccount("me@example.com", "abc12345", "Skyler");
        app.setToken(AppStartTest.server.login("me@example.com"));
        Activity screen = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        EditText nick = (EditText) screen.findViewById(R.id.nickET);
        // The form is filled in from the server asynchronously, so the nickname is awaited before
        // any value is chosen.
        waitFor("the prefill", () -> "Skyler".equals(nick.getText().toString()));

        // The form fragment is found by its tag to reach its popup windows.
        CompleteInfoActivityFragment form = (CompleteInfoActivityFragment) ((CompleteInfoActivity) screen)
                .getSupportFragmentManager().findFragmentByTag("CompleteInfoActivityFragment");
        click(screen, R.id.chooseSex);
        pick(form.sexPopWindow, R.id.wheelView, 1); // female
        click(screen, R.id.chooseCountry);
        WheelView country = (WheelView) form.provincePopWindow.getContentView().findViewById(R.id.country_wheelView);
        // The country wheel's index for Japan is found by stepping the wheel rather than assumed.
        pick(form.provincePopWindow, R.id.country_wheelView, indexOf(country, "Japan"));
        click(screen, R.id.chooseAge);
        View ages = form.agePopWindow.getContentView();
        // The year is read before OK so the expected age can be computed as the current year minus
        // it; a year 30 back gives age 30.
        String year = ((WheelView) ages.findViewById(R.id.year_wheelView)).getSelectedText();
        ages.findViewById(R.id.ok).performClick();

        takeAvatar(screen);
        // An object under avatar/ in the drone bucket shows the upload has begun, and its key is
        // the one the profile must point to.
        waitFor("the avatar upload", () -> !AppStartTest.oss.keys("drone", "avatar/").isEmpty());
        String key = AppStartTest.oss.keys("drone", "avatar/").get(0);
        // Saving waits for the upload's toast, so the profile is saved with the finished avatar.
        waitFor("the upload's answer", () -> "Avatar uploaded.".equals(ShadowToast.getTextOfLatestToast()));
        AppStartTest.screenshot(screen, "account-complete.png");

        click(screen, R.id.saveAndLogin);
        Activity welcome = open(waitForScreen(screen, WelcomeActivity.class));
        LoginResponse.UserInfoBean me = AppStartTest.server.user("me@example.com");
        // Index 1 on the sex wheel is stored as gender 1, and Japan as country "81".
        assertEquals(1, me.gender);
        assertEquals("81", me.country);
        assertEquals(Integer.parseInt(new java.text.SimpleDateFormat("yyyy").format(new java.util.Date())) - Integer.parseInt(year), me.age);
        // The avatar URL is the bucket's image host followed by the uploaded key.
        assertEquals("http://drone.img-cn-hangzhou.aliyuncs.com/" + key, me.avatar);
        // the main screen draws the uploaded picture
        Activity main = AppStartTest.follow(welcome, 2000);
        View avatar = main.findViewById(R.id.avatar);
        // The drawn avatar's centre must match PICTURE within AppStartTest.alike's tolerance.
        waitFor("the avatar drawn", () -> AppStartTest.alike(PICTURE, AppStartTest.centreColour(avatar)));
        AppStartTest.screenshot(main, "account-main-avatar.png");

        // saved while the next upload still runs (the stand-in held): the uploaded avatar stays
        Activity next = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        while (shadowOf(next).getNextStartedActivity() != null) ; // the main screen's permission request
        waitFor("the prefill", () -> "Skyler".equals(((EditText) next.findViewById(R.id.nickET)).getText().toString()));
        // The test holds the monitor of AppStartTest.oss while the second avatar is taken and the
        // form is saved.
        synchronized (AppStartTest.oss) {
            takeAvatar(next);
            click(next, R.id.saveAndLogin);
            waitForScreen(next, WelcomeActivity.class);
        }
        // The profile still carries the first key, because the second upload had not finished when
        // the form was saved.
        assertEquals("http://drone.img-cn-hangzhou.aliyuncs.com/" + key, AppStartTest.server.user("me@example.com").avatar);

        Activity again = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        // Skip goes to WelcomeActivity without saving.
        click(again, R.id.actionbar_skip);
        assertEquals(WelcomeActivity.class.getName(), nextScreen(again));
    }

    @Test
    public void bindAnEmailAndEnterAnInviteCode() {
        // registered creates the account and hands back its e-mail, so the call can be nested in a
        // lookup.
        LoginResponse.UserInfoBean friend = AppStartTest.server.user(registered("friend@example.com"));
        int id = AppStartTest.server.userId(registered("nest@example.com"));
        app.setToken(AppStartTest.server.login("nest@example.com"));

        Activity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        type(bind, R.id.emailET, "bird@example.com");
        click(bind, R.id.confirm);
        waitForScreen(bind, MainLomoActivity.class);
        // Binding changes the e-mail of the same account: the new address resolves to the old id.
        assertEquals(id, AppStartTest.server.userId("bird@example.com"));

        Activity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        // The friend's own invite code, read from the server, is entered.
        type(invite, R.id.inviteCodeET, friend.invitecode);
        click(invite, R.id.confirm);
        waitForScreen(invite, WelcomeActivity.class);
        assertEquals("Invite code accepted.", ShadowToast.getTextOfLatestToast());
    }

    private static String registered(String email) {
        AppStartTest.server.createAccount(email, "abc12345");
        return email;
    }

    private static void pick(PopupWindow window, int wheelId, int index) {
        View popup = window.getContentView();
        WheelView wheel = (WheelView) popup.findViewById(wheelId);
        // setDefault moves the wheel to the index directly, without a scroll.
        wheel.setDefault(index);
        // The private listener field is read through ReflectionHelpers and may be null when no
        // listener was set.
        WheelView.OnSelectListener settled = ReflectionHelpers.getField(wheel, "listener");
        if (settled != null) settled.endSelect(index, wheel.getSelectedText()); // as the wheel does when it stops
        // OK then takes the chosen value from the popup.
        popup.findViewById(R.id.ok).performClick();
    }

    private static int indexOf(WheelView wheel, String text) {
        // Steps upward from index 0, moving the wheel each time, and returns the first index whose
        // text matches; the wheel is left on that index.
        for (int i = 0; ; i++) {
            wheel.setDefault(i);
            if (text.equals(wheel.getSelectedText())) return i;
        }
    }

    private static void clickText(Dialog dialog, String text) {
        List<View> found = new java.util.ArrayList<>();
        // findViewsWithText needs an ArrayList, hence the cast; only the first match is clicked,
        // and get(0) throws when the dialog has no view with that text.
        dialog.getWindow().getDecorView().findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Avatar: take a photo, crop it, upload it. */
    private static void takeAvatar(Activity screen) throws Exception {
        // Pressing the avatar opens a chooser dialog, and its take-photo entry is found by its
        // string resource.
        click(screen, R.id.avatar);
        clickText(ShadowDialog.getLatestDialog(), screen.getString(R.string.choose_via_takephoto));
        Intent camera = shadowOf(screen).getNextStartedActivity();
        // The camera result carries no data intent; the screen reads the file it named in
        // EXTRA_OUTPUT.
        writePicture(camera, 640);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop intent is started only after the camera result, so it is taken second.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        writePicture(crop, 240);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Writes a picture where the camera or crop intent asked for it. */
    private static void writePicture(Intent request, int size) throws Exception {
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A square bitmap of the given side filled with PICTURE: 640 for the camera shot, 240 for
        // the crop.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICTURE);
        // Compressed as JPEG at quality 90 into the path of the output URI.
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
    }
}
