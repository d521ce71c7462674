/*
 * Checks the app-update path of UpgradeAndUpdateActivity end to end. A random APK is placed on
 * AppStartTest.drone, and AppStartTest.server is set to report version 1.8.0 with a URL for that
 * file. Tapping rl_app_update must show a dialog whose message starts with that version. Accepting
 * it must lead to a started intent typed as an Android package archive whose file holds exactly
 * the bytes placed on the drone.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The upgrade hub: the app's version check against the server and the APK download. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeAndUpdateTest {

    @Before
    public void setUp() {
        AppStartTest.useStandIns();
    }

    @AfterClass
    public static void tearDown() {
        AppStartTest.stopStandIns();
    }

    @Test
    public void newerAppVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = new byte[40000];
        // The fixed seed 7 makes the 40000 bytes the same on every run, so a failure can be
        // reproduced.
        new Random(7).nextBytes(apk);
        AppStartTest.drone.addFile("/apk/Kudrone_1.8.0.apk", apk);
        AppStartTest.server.setVersion(1, "1.8.0", "1.0.0", "http://firmware-store.example/apk/Kudrone_1.8.0.apk");

        UpgradeAndUpdateActivity hub = Robolectric.setupActivity(UpgradeAndUpdateActivity.class);
        hub.findViewById(R.id.rl_app_update).performClick();
        // The dialog counts only once its message starts with V1.8.0, the version passed to
        // setVersion above, so an earlier dialog with another message does not end the wait.
        AppStartTest.waitFor("the new-version dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("V1.8.0"));
        AppStartTest.screenshot(hub, "upgrade_hub.png");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] install = new Intent[1];
        AppStartTest.waitFor("the install screen", () -> (install[0] = shadowOf(hub).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Reads the file at the intent's data path and compares it byte for byte with the
        // generated APK, so a truncated or altered download fails.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
    }
}
