/*
 * Robolectric tests that open the album from MainLomoActivity's gallery entry and drive it by
 * clicks. They check the adapter's grouped data, the choose-mode bar, files under external storage
 * and DroneStandIn's media list. setUp clears the Kudrone folder and writes one local screenshot,
 * so on the drone's Wi-Fi the photo tab starts with two drone photos in group 0 and that
 * screenshot in group 1. openAlbum waits for the grouped list, and the helpers reach views by
 * position in the RecyclerView and its grids, which is why tests call idle after clicks that
 * change layout. Preview tests use returnResult to carry the preview's result back to the album.
 */
package com.draledex.kudolodrone.activity.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.adapter.AlbumRecycleListAdapter;
import com.draledex.kudolodrone.bean.local.AlbumFile;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import standin.DroneStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album, opened from the main screen, against the camera SDK stand-in and the drone's HTTP files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    /**
     * The running application, used to read or set the drone Wi-Fi flag and to read the load type
     * after sharing.
     */
    private MyApplication app;
    /**
     * Folder the album reads local files from and that downloads write into; tests build expected
     * local paths from it plus the remote file's name.
     */
    private File cameraDir;
    /**
     * A 10-byte file in the hidden .screenshot folder that appears as the only item of the photo
     * tab's second group; the delete tests check it is gone from disk.
     */
    private File screenshot;

    @Before
    public void setUp() throws Exception {
        // Switched on before the application is read, so every screen built in the test works
        // against AppStartTest's server and drone objects.
        AppStartTest.useStandIns();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // The camera state in RPToolUtil's singleton is reset at the start of each test, since
        // tests delete and fetch its files.
        RPToolUtil.getInstance().resetCamera();
        File root = Environment.getExternalStorageDirectory();
        cameraDir = new File(root, "Kudrone/KUDRONE CAMERA");
        // The whole Kudrone tree is removed first, so files written or downloaded by an earlier
        // test cannot add items to the album.
        delete(new File(root, "Kudrone"));
        screenshot = new File(cameraDir, ".screenshot/1700000000000.jpg");
        // Written after the delete and before the album opens, so it is present when the album
        // first lists local files.
        write(screenshot, 10);
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void browsesDronePhotosVideosAndScreenshotsApart() throws Exception {
        Activity album = openAlbum(true);
        AppStartTest.screenshot(album, "album.png");
        // getData holds one list per group: on the photo tab group 0 holds the two drone photos
        // (fileType 1, remote paths under the drone's photo folder) and group 1 the screenshot.
        List<List<AlbumFile>> photos = adapter(album).getData();
        assertEquals(2, photos.size());
        assertEquals(2, photos.get(0).size());
        assertEquals(1, photos.get(0).get(0).fileType);
        assertTrue(photos.get(0).get(0).remotePhotoPath.startsWith("/mnt/extsd/photo/"));
        // The screenshot is matched by absolute path, which is what localPhotoPath holds.
        assertEquals(screenshot.getAbsolutePath(), photos.get(1).get(0).localPhotoPath);

        // Switching tabs replaces the adapter's data, so the data is fetched again instead of
        // reusing photos.
        album.findViewById(R.id.tv_tab_video).performClick();
        List<List<AlbumFile>> videos = adapter(album).getData();
        assertEquals(1, videos.size());
        assertTrue(videos.get(0).get(0).remoteVideoPath.endsWith(".mp4"));
    }

    @Test
    public void longPressSelectsAndSelectAllCounts() throws Exception {
        Activity album = openAlbum(true);
        // Long-pressing the second drone photo enters choose mode with that photo selected; idle
        // lets the bottom bar lay out before its visibility is read.
        cell(album, 0, 1).findViewById(R.id.siv_image).performLongClick();
        idle(album);
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals("1 selected", text(album, R.id.tv_select_count));

        album.findViewById(R.id.tv_select_all).performClick();
        // Select all counts photos across every group: 2 drone photos plus 1 screenshot gives 3,
        // and the button's label switches to deselecting.
        assertEquals("3 selected", text(album, R.id.tv_select_count));
        assertEquals("Deselect all", text(album, R.id.tv_select_all));
        idle(album);
        AppStartTest.screenshot(album, "album-select.png");
    }

    @Test
    public void deletesTheSelected() throws Exception {
        Activity album = openAlbum(true);
        // The remote path is kept before deleting, so the drone's media list can be checked for it
        // afterwards.
        String dronePhoto = adapter(album).getData().get(0).get(0).remotePhotoPath;
        cell(album, 0, 0).findViewById(R.id.siv_image).performLongClick();
        idle(album);
        // In choose mode the screenshot's tick adds it, giving one drone photo plus one local
        // file.
        cell(album, 1, 0).findViewById(R.id.isChecked).performClick();
        assertEquals("2 selected", text(album, R.id.tv_select_count));

        album.findViewById(R.id.tv_delete).performClick();
        // The delete asks first; confirm presses the positive button of the latest AlertDialog.
        confirm();
        // Of the three photos only the unselected drone photo is left, so one group with one item.
        AppStartTest.waitFor("the album without them", () -> adapter(album).getData().size() == 1
                && adapter(album).getData().get(0).size() == 1);
        assertFalse(screenshot.exists());
        // Deletion reaches both places: the local file and the drone's own media list.
        assertFalse(DroneStandIn.current().mediaPaths().contains(dronePhoto));
    }

    @Test
    public void downloadsFromTheDroneWithProgress() throws Exception {
        Activity album = openAlbum(true);
        album.findViewById(R.id.tv_tab_video).performClick();
        idle(album);
        // The AlbumFile object is kept, so its download fields can be read while the download
        // runs, even after the adapter's data is rebuilt.
        AlbumFile video = adapter(album).getData().get(0).get(0);
        cell(album, 0, 0).findViewById(R.id.siv_image).performLongClick();
        album.findViewById(R.id.tv_download).performClick();

        AppStartTest.waitFor("progress", () -> video.downloadProcess > 0); // status 1 only until done
        // The download lands in cameraDir under the remote file's name.
        File local = new File(cameraDir, new File(video.remoteVideoPath).getName());
        // When done, the only video group shows the entry as fileType 2 in place of the drone
        // entry.
        AppStartTest.waitFor("the downloaded video", () -> adapter(album).getData().size() == 1
                && adapter(album).getData().get(0).get(0).fileType == 2);
        // The copy must have the drone file's full size, 30 × 2 × 1024 × 1024 = 62,914,560 bytes.
        assertEquals(30L * 2 * 1024 * 1024, local.length());
        assertEquals(0, video.downloadStatus); // the drone's entry can be fetched again once the copy goes
    }

    @Test
    public void previewsAPhoto() throws Exception {
        Activity album = openAlbum(true);
        // The screenshot is the third photo overall, after group 0's two drone photos.
        cell(album, 1, 0).findViewById(R.id.siv_image).performClick();
        Activity preview = AppStartTest.follow(album, 0);
        assertTrue(preview instanceof MediaPreviewActivity);
        // The pager counts across all photos, so the screenshot is page 3 of 3.
        assertEquals("3/3", text(preview, R.id.tv_pager));
        assertEquals("only the page beside it is kept", 2, ((MediaPreviewActivity) preview).imageViewPager.getChildCount());
        AppStartTest.screenshot(preview, "album-preview.png");
    }

    @Test
    public void sharesAPhotoAndReportsIt() throws Exception {
        String email = "album.share@example.com";
        AppStartTest.signIn(email, null);
        // Off the drone's Wi-Fi the album has just the local group, so cell 0,0 is the screenshot.
        Activity album = openAlbum(false);
        cell(album, 0, 0).findViewById(R.id.siv_image).performClick();
        Activity preview = AppStartTest.follow(album, 0);

        preview.findViewById(R.id.iv_share).performClick();
        // The share goes through a chooser that wraps an ACTION_SEND intent whose stream is the
        // screenshot file.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(screenshot.getAbsolutePath(), send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());

        // Even a cancelled chooser result is followed by the share report to the server.
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        AppStartTest.waitFor("the share report", () -> app.getMainLoadDataType() == 4);
        assertTrue(AppStartTest.server.requests().contains("POST api/share"));
    }

    @Test
    public void syncFromThePreviewDownloads() throws Exception {
        Activity album = openAlbum(true);
        // The second drone photo; its remote file name is the name the sync must create locally.
        AlbumFile photo = adapter(album).getData().get(0).get(1);
        cell(album, 0, 1).findViewById(R.id.siv_image).performClick();
        Activity preview = AppStartTest.follow(album, 0);
        preview.findViewById(R.id.iv_sync).performClick();
        // The preview finishes with a result that Robolectric does not deliver on its own, so
        // returnResult hands it to the album.
        returnResult(album, preview);

        File local = new File(cameraDir, new File(photo.remotePhotoPath).getName());
        AppStartTest.waitFor("the synced photo", local::exists);
        // Once the copy is local, the drone group shrinks from 2 photos to 1.
        AppStartTest.waitFor("it shown as local", () -> adapter(album).getData().get(0).size() == 1);
    }

    @Test
    public void deleteFromThePreview() throws Exception {
        Activity album = openAlbum(true);
        cell(album, 1, 0).findViewById(R.id.siv_image).performClick();
        Activity preview = AppStartTest.follow(album, 0);
        // Deleting from the preview still goes through the album's confirmation dialog, so confirm
        // comes after returnResult.
        preview.findViewById(R.id.iv_delete).performClick();
        returnResult(album, preview);
        confirm();
        // With the screenshot gone its group disappears and only the drone group remains.
        AppStartTest.waitFor("the album without it", () -> adapter(album).getData().size() == 1);
        assertFalse(screenshot.exists());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void selectionRules() throws Exception {
        Activity album = openAlbum(true);
        // Choose mode starts on the local screenshot.
        cell(album, 1, 0).findViewById(R.id.siv_image).performLongClick();
        idle(album);
        assertFalse(album.findViewById(R.id.tv_download).isEnabled()); // only a local file
        // the group box selects its group, and again clears it
        groupBox(album, 0).performClick();
        // Group 0's box adds both drone photos to the screenshot, 2 + 1 = 3, which is every photo,
        // so the select-all label flips.
        assertEquals("3 selected", text(album, R.id.tv_select_count));
        assertEquals("Deselect all", text(album, R.id.tv_select_all));
        // Download becomes enabled once a drone photo is in the selection.
        assertTrue(album.findViewById(R.id.tv_download).isEnabled());
        idle(album);
        // Pressing the box again clears group 0 only, leaving the screenshot: 1 selected.
        groupBox(album, 0).performClick();
        assertEquals("1 selected", text(album, R.id.tv_select_count));
        // the tick clears its file
        idle(album);
        cell(album, 1, 0).findViewById(R.id.iv_is_checked).performClick();
        assertEquals("0 selected", text(album, R.id.tv_select_count));
        // With nothing selected the delete button is disabled.
        assertFalse(album.findViewById(R.id.tv_delete).isEnabled());
        // another tab leaves choose mode
        album.findViewById(R.id.tv_tab_video).performClick();
        assertEquals(View.GONE, album.findViewById(R.id.ll_bottom_bar).getVisibility());
    }

    @Test
    public void photosAndVideosSplitAndDownloadedShownOnce() throws Exception {
        // Local files in the camera folder: an upper-case .MP4 must count as a video, and a .txt
        // must appear in neither tab.
        write(new File(cameraDir, "clip.MP4"), 100);
        write(new File(cameraDir, "notes.txt"), 100);
        Activity album = openAlbum(true);
        String downloaded = new File(adapter(album).getData().get(0).get(0).remotePhotoPath).getName();
        // A local file named like a drone photo makes that photo count as downloaded.
        write(new File(cameraDir, downloaded), 100);
        refresh(album);
        // After the refresh, group 0 keeps one drone photo, because the downloaded one is shown
        // once, as a local file.
        AppStartTest.waitFor("the downloaded photo local", () -> adapter(album).getData().get(0).size() == 1);
        int local = 0;
        for (List<AlbumFile> group : adapter(album).getData()) {
            for (AlbumFile f : group) {
                if (f.fileType == 3) local++;
            }
        }
        // Counting fileType 3 across groups, the screenshot and the copied photo give 2, and the
        // .txt adds none.
        assertEquals(2, local);
        album.findViewById(R.id.tv_tab_video).performClick();
        // The video tab has the drone video's group and a local group whose item, the .MP4 clip,
        // is fileType 2.
        assertEquals(2, adapter(album).getData().size());
        assertEquals(2, adapter(album).getData().get(1).get(0).fileType);
    }

    @Test
    public void failedDownloadIsMarked() throws Exception {
        Activity album = openAlbum(true);
        AlbumFile photo = adapter(album).getData().get(0).get(0);
        // Removing the file from DroneStandIn before the download makes the fetch fail.
        DroneStandIn.current().removeMediaFile(photo.remotePhotoPath);
        cell(album, 0, 0).findViewById(R.id.siv_image).performLongClick();
        album.findViewById(R.id.tv_download).performClick();
        // A failure leaves downloadStatus 4 on the entry, which is why the kept object is polled.
        AppStartTest.waitFor("the failure", () -> photo.downloadStatus == 4);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // A failed download leaves no partial file behind.
        assertFalse(new File(cameraDir, new File(photo.remotePhotoPath).getName()).exists());
        idle(album);
        // After layout the failed entry's cell shows its tip view.
        assertEquals(View.VISIBLE, cell(album, 0, 0).findViewById(R.id.tv_item_tip).getVisibility());

        // off the drone's Wi-Fi only the local files stay
        app.setWifiHasConnectedToDrone(false);
        // The refresh lists files again with the flag off, leaving only the local group.
        refresh(album);
        AppStartTest.waitFor("the local files only", () -> adapter(album).getData().size() == 1);
    }

    // ------------------------------------------------------------------ helpers

    /** The main screen (on the drone's Wi-Fi or not), its gallery entry, and the album once loaded. */
    private Activity openAlbum(boolean onDroneWifi) throws Exception {
        // Wi-Fi is set before the main screen is built, so the screen sees the drone's network
        // from the start.
        if (onDroneWifi) AppStartTest.wifi("192.168.100.2");
        Activity main = Robolectric.buildActivity(MainLomoActivity.class).setup().get();
        if (onDroneWifi) {
            // The gallery opens only after the app reports the drone connection, so the album
            // lists drone files.
            AppStartTest.waitFor("the drone", app::isWifiHasConnectedToDrone);
        }
        // Draining the started-activity queue leaves only what the gallery click adds to it.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen opened by itself
        }
        main.findViewById(R.id.galleryRoot).performClick();
        Activity album = AppStartTest.follow(main, 0);
        assertTrue(album instanceof AlbumActivity);
        // Two groups (drone and local) on the drone's Wi-Fi and one (local) off it; tests index
        // cells only after this count is reached.
        AppStartTest.waitFor("the album", () -> adapter(album).getItemCount() == (onDroneWifi ? 2 : 1));
        // Layout must settle so RecyclerView rows and grid cells exist before callers use
        // getChildAt.
        idle(album);
        return album;
    }

    private static AlbumRecycleListAdapter adapter(Activity album) {
        // The adapter is read through the RecyclerView on each call, so callers see its current
        // data after tab switches and refreshes.
        return (AlbumRecycleListAdapter) ((RecyclerView) album.findViewById(R.id.rv_album)).getAdapter();
    }

    private static View groupBox(Activity album, int group) {
        // getChildAt indexes the RecyclerView's attached rows, which here match the groups in
        // order from the top.
        return ((RecyclerView) album.findViewById(R.id.rv_album)).getChildAt(group).findViewById(R.id.iv_group_check);
    }

    private static View cell(Activity album, int group, int index) {
        RecyclerView rv = (RecyclerView) album.findViewById(R.id.rv_album);
        // Each group row holds its own grid; index picks the cell within that group.
        ViewGroup grid = (ViewGroup) rv.getChildAt(group).findViewById(R.id.gv_album_grid);
        return grid.getChildAt(index);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(Activity a) {
        // The condition holds once the window has no pending layout, so views added by the last
        // click exist before getChildAt is used.
        AppStartTest.waitFor("layout", () -> !a.getWindow().getDecorView().isLayoutRequested());
    }

    /** The pull-to-refresh: the swipe-down gesture ends in the layout's refresh listener. */
    private static void refresh(Activity album) throws Exception {
        // The private mListener field is read by reflection and its onRefresh is called directly
        // in place of the swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(album.findViewById(R.id.srl_album))).onRefresh();
    }

    private static void confirm() {
        // The test fails here if no dialog was shown.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void returnResult(Activity album, Activity preview) {
        // The preview must already be finishing; its result code and intent are then delivered
        // against the intent the album started for a result.
        assertTrue(preview.isFinishing());
        Intent started = shadowOf(album).getNextStartedActivityForResult().intent;
        shadowOf(album).receiveResult(started, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
    }

    private static void write(File file, int bytes) throws Exception {
        // Parent folders are created first, because the camera folder and .screenshot do not exist
        // after setUp's delete.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zero bytes; only the size and name matter to these tests.
            out.write(new byte[bytes]);
        }
    }

    private static void delete(File file) {
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        // Children go first because File.delete fails on a non-empty directory; a failed delete is
        // ignored.
        file.delete();
    }
}
