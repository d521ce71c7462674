/*
 * Robolectric tests that walk the firmware wizard through its pages, indexed 0 to 4 on
 * noScrollViewpager, and the older UpgradeActivity, with DroneStandIn recording the
 * flight-controller frames and the camera image it receives. Firmware comes from AppStartTest's
 * OSS object or from files that firmware() writes under Kudrone/upgrade. The drone connection is
 * made by MainLomoActivity once the phone is on the drone's Wi-Fi, either up front in
 * connectedWizard or through a connectivity broadcast partway through the wizard. Helpers reach
 * views through the page fragments in allFragments, and tests press next only after waitForNext
 * sees the page current and its button clickable. setUp resets the drone, and closeUdp closes the
 * app's UDP socket after each test.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;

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
import java.util.Random;
import java.util.concurrent.TimeUnit;

import standin.DroneStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware wizard (FirmwareUpgradeActivity) against the drone stand-in: the flight controller
 * over UDP, the camera board through the camera SDK and the TCP upload. The main screen stays
 * underneath and makes the drone connection when the phone joins the drone's Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirmwareUpgradeTest {

    /**
     * The running application, whose udpConnection, drone flag and series type the wizard depends
     * on.
     */
    private MyApplication app;
    private DroneStandIn drone;

    @Before
    public void setUp() {
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The same drone object serves every test, so it is reset to clear the acknowledgement
        // settings and received data of the last test.
        drone = AppStartTest.drone;
        drone.reset();
    }

    @After
    public void closeUdp() {
        // The UDP socket opened through the main screen is closed after each test, so none is left
        // open during the next one.
        app.udpConnection.disConnectSocket();
    }

    @AfterClass
    public static void tearDown() {
        AppStartTest.stopStandIns();
    }

    @Test
    public void flightControlFirmwareIsCheckedDownloadedAndInstalledOverUdp() throws Exception {
        // 12000 bytes from a fixed seed form the firmware; the drone must end up holding exactly
        // these bytes.
        byte[] bin = new byte[12000];
        new Random(3).nextBytes(bin);
        String folder = "devFirmware/flightControlBin/9611_FV/";
        // The empty folder key and the .bin under it are both put in the drone bucket; page 0's
        // list must start with the .bin.
        AppStartTest.oss.put("drone", folder, new byte[0]);
        AppStartTest.oss.put("drone", folder + "9611_FV_1.0.3.0.bin", bin);
        // The same bytes are placed on the drone under the same path.
        drone.addFile("/" + folder + "9611_FV_1.0.3.0.bin", bin);
        // The main screen opens off the drone's Wi-Fi and connects only when the later broadcast
        // arrives.
        Robolectric.setupActivity(MainLomoActivity.class);
        FirmwareUpgradeActivity wizard = wizard();
        waitForNext(wizard, 0);
        assertEquals("9611_FV_1.0.3.0.bin", ((ListView) view(wizard, 0, R.id.lv_fc_list)).getAdapter().getItem(0));
        click(wizard, 0, R.id.tv_camera_model_select);
        assertEquals("the list loads off the UI thread", View.VISIBLE, view(wizard, 0, R.id.pb_load_list).getVisibility());
        click(wizard, 0, R.id.tv_fly_control_select);
        waitForNext(wizard, 0);
        click(wizard, 0, R.id.tv_next);
        waitForNext(wizard, 1);
        click(wizard, 1, R.id.tv_next);
        AppStartTest.waitFor("the connection page", () -> wizard.noScrollViewpager.getCurrentItem() == 2);
        // Joining the drone's Wi-Fi is announced with a connectivity broadcast, which the main
        // screen underneath answers by connecting.
        AppStartTest.wifi("192.168.100.2");
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitForNext(wizard, 2);
        click(wizard, 2, R.id.tv_next);

        AppStartTest.waitFor("half the parts", () -> drone.upgradePartsReceived() > 40);
        AppStartTest.waitFor("the done page", () -> wizard.noScrollViewpager.getCurrentItem() == 4);
        // The drone must reach UPGRADE_DONE holding bytes equal to bin.
        assertEquals(DroneStandIn.UPGRADE_DONE, drone.upgradeStage());
        assertArrayEquals(bin, drone.receivedFirmware());
        assertEquals("9611_FV_1.0.3.0.bin", text(wizard, 4, R.id.tv_firmware_name));
        // Advancing the looper by a second lets the done page settle before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AppStartTest.screenshot(wizard, "firmware_done.png");
    }

    @Test
    public void cameraFirmwareIsUploadedToTheCameraBoard() throws Exception {
        // 30000 bytes are saved under the ca folder as a .fex image.
        byte[] image = firmware("ca", "9611_CV_1.0.0.4.fex", 30000);
        FirmwareUpgradeActivity wizard = connectedWizard();
        // Choosing the camera model and then skipping the download goes straight to the connection
        // page, index 2, using the local image.
        click(wizard, 0, R.id.tv_camera_model_select);
        click(wizard, 0, R.id.tv_skip);
        waitForNext(wizard, 2);
        click(wizard, 2, R.id.tv_next);

        // The camera image is read from receivedCameraFirmware, apart from the flight-controller
        // frames.
        AppStartTest.waitFor("the upload", () -> drone.receivedCameraFirmware() != null);
        assertArrayEquals(image, drone.receivedCameraFirmware());
        AppStartTest.waitFor("the install page", () -> wizard.noScrollViewpager.getCurrentItem() == 3);
        AppStartTest.screenshot(wizard, "firmware_camera.png");
    }

    @Test
    public void firmwareOfAnotherSeriesIsNotOffered() throws Exception {
        // Three local files, of which only 9611_FV_ fits the 9611 series; the 9611S file and the
        // name without FV are left out.
        firmware("fc", "9611S_FV_1.0.3.0.bin", 12000);
        firmware("fc", "9611_FV_1.0.3.0.bin", 12000);
        firmware("fc", "9611_1.0.3.0.bin", 12000);
        FirmwareUpgradeActivity wizard = connectedWizard();
        click(wizard, 0, R.id.tv_skip);
        waitForNext(wizard, 2);
        ListView list = (ListView) view(wizard, 2, R.id.lv_firmware_list);
        // Page 2's list must hold exactly one item.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("9611_FV_1.0.3.0.bin", list.getAdapter().getItem(0));
    }

    @Test
    public void partsAreResentUntilTheRightAcknowledgementAndTheUpgradeFailsWithoutOne() throws Exception {
        byte[] bin = firmware("fc", "9611_FV_1.0.3.0.bin", 12000);
        // Parts are 128 bytes, rounded up: (12000 + 127) / 128 = 94.
        int parts = (bin.length + 127) / 128;
        FirmwareUpgradeActivity wizard = connectedWizard();
        click(wizard, 0, R.id.tv_skip);
        waitForNext(wizard, 2);
        // The next 5 part acknowledgements carry a wrong index.
        drone.misIndexNextPartAcks(5);
        click(wizard, 2, R.id.tv_next);
        AppStartTest.waitFor("half the parts", () -> drone.upgradePartsReceived() > 40);
        AppStartTest.waitFor("the done page", () -> wizard.noScrollViewpager.getCurrentItem() == 4);
        // With 94 parts and 5 misindexed acknowledgements, at least 94 + 5 = 99 type-2 frames are
        // expected.
        assertTrue("a part acknowledged with another index is sent again",
                drone.upgradeFrameCount(2) >= parts + 5);
        assertArrayEquals(bin, drone.receivedFirmware());

        // the same wizard again, but the drone stops answering once the parts flow
        drone.reset();
        // A fresh wizard after the drone reset, with the main screen's connection still in place.
        FirmwareUpgradeActivity again = wizard();
        click(again, 0, R.id.tv_skip);
        waitForNext(again, 2);
        click(again, 2, R.id.tv_next);
        AppStartTest.waitFor("the first part", () -> drone.upgradeFrameCount(2) > 0);
        // Acknowledgements stop only after the first part frame is seen, so the failure happens
        // partway through the transfer.
        drone.setAckUpgrade(false);
        // Page 3's retry button becoming clickable marks the timeout.
        AppStartTest.waitFor("the timeout", () -> view(again, 3, R.id.tv_retry).isClickable());
        assertTrue("the part is resent before giving up", drone.upgradeFrameCount(2) >= 20);
        assertEquals(app.getString(R.string.settings_upgrade_connection_timeout), ShadowToast.getTextOfLatestToast());
        // The drone does not reach UPGRADE_DONE in this run.
        assertFalse(DroneStandIn.UPGRADE_DONE.equals(drone.upgradeStage()));
    }

    @Test
    public void olderUpgradeScreenInstallsTheFlightControllerAndUploadsTheCameraImage() throws Exception {
        // off the drone's Wi-Fi, download asks for the remote list without holding the UI thread
        AppStartTest.oss.put("drone", "flightControlFirmware/2st_fc.bin", new byte[12000]);
        UpgradeActivity offline = Robolectric.setupActivity(UpgradeActivity.class);
        // Pressed off the drone's Wi-Fi; having no dialog right after the click shows the list is
        // fetched off the UI thread, and the dialog appears once the list arrives.
        offline.tvConfirmDownload.performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        AppStartTest.waitFor("the remote list", () -> ShadowDialog.getLatestDialog() != null);
        ListView remote = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_firmware_list);
        // The remote list shows only the OSS file's name.
        assertEquals("2st_fc.bin", remote.getAdapter().getItem(0));
        offline.finish();

        // connectedWizard is called for its drone connection, and the wizard itself is closed at
        // once.
        connectedWizard().finish();
        UpgradeActivity empty = Robolectric.setupActivity(UpgradeActivity.class);
        empty.tvSkipDownload.performClick();
        // No file exists under Kudrone/upgrade yet, so starting shows the firmware-not-exist
        // toast.
        empty.btStartUpgrade.performClick();
        assertEquals(app.getString(R.string.settings_upgrade_firmware_not_exist), ShadowToast.getTextOfLatestToast());
        empty.finish();

        // An empty dir puts the file directly in Kudrone/upgrade, the folder this older screen
        // lists.
        byte[] bin = firmware("", "2st_fc.bin", 12000);
        UpgradeActivity screen = Robolectric.setupActivity(UpgradeActivity.class);
        screen.tvSkipDownload.performClick();
        assertEquals(1, screen.lvFirmwareList.getAdapter().getCount());
        screen.btStartUpgrade.performClick();
        // A one-slot array lets the lambda below store the received firmware, because locals
        // captured by a lambda must be effectively final.
        byte[][] received = new byte[1][];
        AppStartTest.waitFor("half the parts", () -> drone.upgradePartsReceived() > 40);
        // The bytes are taken in the same check that sees UPGRADE_DONE, then compared once the
        // progress bar reaches 100.
        AppStartTest.waitFor("the end frame", () -> DroneStandIn.UPGRADE_DONE.equals(drone.upgradeStage())
                && (received[0] = drone.receivedFirmware()) != null);
        AppStartTest.waitFor("the end", () -> screen.upgradeProcess.getProgress() == 100);
        assertEquals(app.getString(R.string.settings_drone_upgrade_done), screen.tvUpgradeNotice.getText().toString());
        assertArrayEquals(bin, received[0]);
        AppStartTest.screenshot(screen, "upgrade_older.png");

        byte[] image = firmware("", "full_img.fex", 30000);
        // rlStartV3 sends full_img.fex to the camera board.
        screen.rlStartV3.performClick();
        AppStartTest.waitFor("the upload", () -> drone.receivedCameraFirmware() != null);
        assertArrayEquals(image, drone.receivedCameraFirmware());
    }

    /** The phone is on the drone's Wi-Fi and the main screen has connected to the drone. */
    private FirmwareUpgradeActivity connectedWizard() throws Exception {
        AppStartTest.wifi("192.168.100.2");
        Robolectric.setupActivity(MainLomoActivity.class);
        // Both the connection flag and series 9611 must be set, since the wizard lists firmware
        // for that series.
        AppStartTest.waitFor("the drone connection", () -> app.isWifiHasConnectedToDrone() && "9611".equals(app.getCurrentSeriesType()));
        return wizard();
    }

    private FirmwareUpgradeActivity wizard() {
        // The series key tells the wizard which series to offer firmware for.
        Intent intent = new Intent(app, FirmwareUpgradeActivity.class)
                .putExtra(FirmwareUpgradeActivity.SERIES_TYPE_SELECTED_KEY, "9611");
        return Robolectric.buildActivity(FirmwareUpgradeActivity.class, intent).setup().get();
    }

    private static byte[] firmware(String dir, String name, int length) throws Exception {
        byte[] data = new byte[length];
        // Seeded with the length, so files of equal size have identical contents; the three
        // 12000-byte files in firmwareOfAnotherSeriesIsNotOffered differ only by name.
        new Random(length).nextBytes(data);
        // dir picks the subfolder: fc, ca, or empty for the upgrade folder itself.
        File folder = new File(Environment.getExternalStorageDirectory(), "Kudrone/upgrade/" + dir);
        folder.mkdirs();
        Files.write(new File(folder, name).toPath(), data);
        return data;
    }

    private static View view(FirmwareUpgradeActivity wizard, int page, int id) {
        // Views are reached through the page's fragment, whose getView is null until that page is
        // created.
        return wizard.allFragments.get(page).getView().findViewById(id);
    }

    private static String text(FirmwareUpgradeActivity wizard, int page, int id) {
        return ((TextView) view(wizard, page, id)).getText().toString();
    }

    private static void click(FirmwareUpgradeActivity wizard, int page, int id) {
        // Later pages are created as the pager moves on, so the click waits for the fragment's
        // view to exist.
        AppStartTest.waitFor("page " + page, () -> wizard.allFragments.get(page).getView() != null);
        view(wizard, page, id).performClick();
    }

    private static void waitForNext(FirmwareUpgradeActivity wizard, int page) {
        // Both checks are needed, because the pager can be on the page before its next button
        // becomes clickable.
        AppStartTest.waitFor("next on page " + page, () -> wizard.noScrollViewpager.getCurrentItem() == page
                && view(wizard, page, R.id.tv_next).isClickable());
    }
}
