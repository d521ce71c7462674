/*
 * Checks what the login, register, password-reset, invite-code and profile screens refuse by
 * themselves and which server refusals they show, all under Robolectric. The screen helpers
 * (emailLogin, type, click, nextScreen, waitForScreen) come from AccountJobsTest, and
 * AppStartTest.server holds any account a test needs. Each refusal is read from the latest toast.
 * Where a refusal must not reach the server, the test compares the server's request count or
 * request list. The last test logs in and then opens the profile screen, so the nickname the
 * screen shows must come from calls made with the stored token.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static com.draledex.kudolodrone.AppStartTest.waitFor;
import static com.draledex.kudolodrone.activity.loginRegister.AccountJobsTest.click;
import static com.draledex.kudolodrone.activity.loginRegister.AccountJobsTest.emailLogin;
import static com.draledex.kudolodrone.activity.loginRegister.AccountJobsTest.nextScreen;
import static com.draledex.kudolodrone.activity.loginRegister.AccountJobsTest.type;
import static com.draledex.kudolodrone.activity.loginRegister.AccountJobsTest.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules the account jobs rest on: what the screens refuse and what the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private MyApplication app;

    @Before
    public void setUp() {
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    /**
     * Server answers arrive later, so this polls for the toast, and the expected text also names
     * what is being waited for.
     */
    private static void toastAfter(String what) {
        waitFor(what, () -> what.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * setup() runs create, start and resume, so the screen can be used at once.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        AppStartTest.server.createAccount("pilot@example.com", "abc12345");
        // The password differs from the account's only in its last character.
        Activity login = emailLogin("pilot@example.com", "abc12346");
        toastAfter("Wrong e-mail or password.");
        assertNull(nextScreen(login));
        assertFalse(login.isFinishing());
        // The token stays empty, so nothing from a failed login is stored.
        assertEquals("", app.getToken());
    }

    @Test
    public void emptyOrMalformedFieldsSendNothing() {
        // All six refusals below must be caught on the phone, and the count is compared at the
        // end.
        int calls = AppStartTest.server.requests().size();
        emailLogin("", "abc12345");
        assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast());
        // A single space is refused with the same message as an empty password.
        emailLogin("pilot@example.com", " ");
        assertEquals("Please enter your password.", ShadowToast.getTextOfLatestToast());
        // An address with no dot after the domain is refused before any request is sent.
        emailLogin("pilot@example", "abc12345");
        assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());

        // Opened with an empty Intent, and confirm is clicked with nothing typed.
        Activity forgot = open(ForgotPwdActivity.class, new Intent());
        click(forgot, R.id.confirm);
        assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast());

        Activity invite = open(InviteCodeActivity.class, new Intent());
        click(invite, R.id.confirm);
        assertEquals("Please enter an invite code.", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, AppStartTest.server.requests().size());
    }

    @Test
    public void anEmailRegisteredTwiceIsRefused() {
        AppStartTest.server.createAccount("taken@example.com", "abc12345");
        Activity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.emailET, "taken@example.com");
        type(register, R.id.pwdET, "fly2sky99");
        type(register, R.id.repwdET, "fly2sky99");
        click(register, R.id.register);
        // The server's message for a duplicate e-mail is shown, and the screen does not move on.
        toastAfter("This e-mail is already registered.");
        assertNull(nextScreen(register));
        assertEquals("", app.getToken());
    }

    @Test
    public void aWrongCodeStaysOnTheCodeScreen() {
        AppStartTest.server.createAccount("lost@example.com", "abc12345");
        Activity forgot = open(ForgotPwdActivity.class, new Intent());
        type(forgot, R.id.emailET, "lost@example.com");
        click(forgot, R.id.confirm);
        Intent toCode = waitForScreen(forgot, ValidateCodeActivity.class);
        // The real code the server issued for this e-mail is fetched here.
        String code = AppStartTest.server.lastCode("lost@example.com");

        Activity validate = open(ValidateCodeActivity.class, toCode);
        // This always types a wrong code: if the real code is 123456 it types 654321, and
        // otherwise it types 123456. No button is clicked, so typing the digits alone starts the
        // check.
        type(validate, R.id.gpv_passwordType, code.equals("123456") ? "654321" : "123456");
        toastAfter("The verification code is wrong or was already used.");
        // Besides the toast, the screen's inline label shows its own wording.
        assertEquals("The code is wrong.", ((TextView) validate.findViewById(R.id.vercodeIsCorrent)).getText().toString());
        assertNull(nextScreen(validate));
    }

    @Test
    public void newPasswordRulesAreCheckedBeforeSending() {
        // The e-mail and code are passed as extras, so the test opens the reset screen without
        // going through the earlier screens.
        Intent intent = new Intent().putExtra("email", "lost@example.com").putExtra("code", "123456");
        Activity modify = open(ModifyPwdActivity.class, intent);
        // The rows are in the order the checks fire. "abc1234" has 7 characters and gets the
        // length message before the pattern one. "abcdefgh" is long enough but has no digit. Only
        // matching-rule passwords that differ reach the mismatch message.
        String[][] cases = {
                {"", "", "Please enter a new password."},
                {"abc12345", "", "Please enter the new password again."},
                {"abc1234", "abc1234", "The password must be at least 8 characters long."},
                {"abcdefgh", "abcdefgh", "The password must be 8 to 20 characters with at least one letter and one digit, and no spaces."},
                {"abc12345", "abc12346", "The two passwords do not match."},
        };
        for (String[] c : cases) {
            type(modify, R.id.pwdET, c[0]);
            type(modify, R.id.repwdET, c[1]);
            click(modify, R.id.confirmModify);
            // c[0] is the assertion message, so a failure names the password that broke it.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the rows may send the reset request.
        assertFalse(AppStartTest.server.requests().contains("POST api/user/password/new/forget"));
    }

    @Test
    public void theTokenFromLogInIsSentWithLaterCalls() {
        AppStartTest.server.createAccount("me@example.com", "abc12345", "Skyler");
        // Waiting for the main screen shows that the login completed before the profile screen is
        // opened.
        waitForScreen(emailLogin("me@example.com", "abc12345"), MainLomoActivity.class);
        Activity info = open(CompleteInfoActivity.class, new Intent());
        EditText nick = (EditText) info.findViewById(R.id.nickET);
        // The nickname given when the account was created appears, so the profile was fetched with
        // the token from the login.
        waitFor("the profile by token", () -> "Skyler".equals(nick.getText().toString()));

        // Clearing the nickname shows that saving is refused on the phone with a toast.
        nick.setText("");
        click(info, R.id.saveAndLogin);
        assertEquals("Please enter a nickname.", ShadowToast.getTextOfLatestToast());
    }
}
