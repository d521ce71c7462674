/*
 * Runs the camera tool screens against RPToolUtil and DroneStandIn.current(): the splash
 * MainActivity, then StartActivity, then ShowVideoActivity. Each button's effect is checked
 * through toasts, button labels, the file lists in text views, the drone's media paths, files
 * saved under external storage, and the commands RPToolUtil records. Many replies are only printed
 * to System.err, so setUp redirects System.err into printed and tests wait for the expected line
 * there. Before each test the camera is reset and every media path under /mnt/ is removed, so a
 * test does not see the /mnt/ files an earlier test left.
 */
package com.draledex.kudolodrone.aidewin.rptool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.draledex.kudolodrone.AppStartTest;
import com.draledex.kudolodrone.R;
import com.rp.rptool.util.RPToolUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import standin.DroneStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera tool screens, from their splash, against the camera SDK stand-in and the drone's HTTP files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraToolTest {

    /**
     * Collects everything printed to System.err during one test. JUnit builds a new test instance
     * per test, so this buffer starts empty each time.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The System.err in place before setUp, kept so restoreErr can put it back. Otherwise later
     * tests in the same JVM would keep printing into this buffer.
     */
    private PrintStream err;

    @Before
    public void setUp() {
        AppStartTest.useStandIns();
        RPToolUtil.getInstance().resetCamera();
        for (String path : DroneStandIn.current().mediaPaths()) {
            if (path.startsWith("/mnt/")) DroneStandIn.current().removeMediaFile(path);
        }
        err = System.err;
        // The autoflush flag makes each println reach the buffer at once, so a waiting condition
        // can see the text without an explicit flush.
        System.setErr(new PrintStream(printed, true));
    }

    @After
    public void restoreErr() {
        System.setErr(err);
    }

    @AfterClass
    public static void stop() {
        AppStartTest.stopStandIns();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void showsAndClosesTheVideo() throws Exception {
        Activity video = openVideo();
        video.findViewById(R.id.show).performClick();
        AppStartTest.waitFor("the video", () -> "Video appears".equals(ShadowToast.getTextOfLatestToast()));
        AppStartTest.screenshot(video, "camera-tool-video.png");
        video.findViewById(R.id.close).performClick();
        AppStartTest.waitFor("its end", () -> "Video end totally".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void captures() throws Exception {
        Activity video = openVideo();
        video.findViewById(R.id.bt_capture).performClick();
        AppStartTest.waitFor("the reply", () -> printed.toString().contains("拍照成功, ret=0"));
        assertEquals(3, dronePaths("/mnt/extsd/photo/").size());
    }

    @Test
    public void recordsOnAndOff() throws Exception {
        Activity video = openVideo();
        video.findViewById(R.id.bt_record_on_off).performClick();
        // The record button's label is the only recording state the test reads. It waits for the
        // label to change and then change back, after which two video paths must exist.
        AppStartTest.waitFor("recording", () -> "停止录像".equals(text(video, R.id.bt_record_on_off)));
        video.findViewById(R.id.bt_record_on_off).performClick();
        AppStartTest.waitFor("stopped", () -> "开始录像".equals(text(video, R.id.bt_record_on_off)));
        assertEquals(2, dronePaths("/mnt/extsd/video/").size());
    }

    @Test
    public void showsTheSdStatusAndFormats() throws Exception {
        Activity video = openVideo();
        video.findViewById(R.id.bt_sd_status).performClick();
        // The printed reply must carry exactly these total and remain figures, 15200 and 15134,
        // which are compared as text.
        AppStartTest.waitFor("the status", () -> printed.toString().contains("获取SD卡状态成功, ret: total=15200, remain=15134"));
        video.findViewById(R.id.bt_sd_format).performClick();
        AppStartTest.waitFor("the format", () -> printed.toString().contains("格式化SD卡成功, ret=0"));
        // After formatting, no photo or video path may remain under /mnt/. Thumbnail paths are not
        // part of this check, because dronePaths drops them.
        assertTrue(dronePaths("/mnt/").isEmpty());
    }

    @Test
    public void setsTheTime() throws Exception {
        Activity video = openVideo();
        video.findViewById(R.id.bt_set_time).performClick();
        AppStartTest.waitFor("the reply", () -> printed.toString().contains("设置时间成功, ret=0"));
    }

    @Test
    public void getsTheFileListShowsAndDownloadsTheNewest() throws Exception {
        Activity video = getFileList();
        // tv_photo_list holds one path per line, and exactly two lines are expected. The second
        // line is then taken as the newest photo.
        assertEquals(2, text(video, R.id.tv_photo_list).trim().split("\n").length);
        List<String> videos = dronePaths("/mnt/extsd/video/");
        // Only one video path is expected in the list, and it must equal the first video path the
        // drone reports.
        assertEquals(videos.get(0), text(video, R.id.tv_video_list).trim());
        String newestPhoto = text(video, R.id.tv_photo_list).trim().split("\n")[1];
        File root = Environment.getExternalStorageDirectory();
        AppStartTest.waitFor("the photo", () -> new File(root, "RPTool/photo/" + new File(newestPhoto).getName()).exists());
        File clip = new File(root, "RPTool/video/" + new File(videos.get(0)).getName());
        // The download counts as complete only when the local file is exactly 60 × 1024 × 1024 =
        // 62914560 bytes. A check for existence alone could pass while the download is still
        // running.
        AppStartTest.waitFor("the video", () -> clip.length() == 60L * 1024 * 1024);
        AppStartTest.waitFor("the picture", () -> shows((ImageView) video.findViewById(R.id.iv_photo)));
        AppStartTest.screenshot(video, "camera-tool-files.png");
    }

    @Test
    public void removesTheLastFile() throws Exception {
        Activity video = getFileList();
        // Read before the click, so the test knows which path must be gone afterwards.
        String last = dronePaths("/mnt/extsd/video/").get(0);
        video.findViewById(R.id.bt_remove_file).performClick();
        AppStartTest.waitFor("the reply", () -> printed.toString().contains("删除成功, ret=0"));
        assertFalse(DroneStandIn.current().mediaPaths().contains(last));
    }

    @Test
    public void getsTheThumbnails() throws Exception {
        Activity video = getFileList();
        String clip = new File(dronePaths("/mnt/extsd/video/").get(0)).getName();
        // The thumbnail path is derived from the clip name: for example, clip1.mp4 becomes
        // /mnt/extsd/thumb/clip1.jpg. replace changes every occurrence of ".mp4" in the name.
        String thumb = "/mnt/extsd/thumb/" + clip.replace(".mp4", ".jpg");
        video.findViewById(R.id.bt_get_thumbnail).performClick();
        AppStartTest.waitFor("the thumbnail", () -> text(video, R.id.tv_thumb_list).trim().equals(thumb));
        File root = Environment.getExternalStorageDirectory();
        AppStartTest.waitFor("it downloaded", () -> new File(root, "RPTool/photo/" + new File(thumb).getName()).exists());
        AppStartTest.waitFor("it shown", () -> shows((ImageView) video.findViewById(R.id.iv_thumb)));
    }

    @Test
    public void getsTheConfig() throws Exception {
        Activity start = openStart();
        start.findViewById(R.id.get_config).performClick();
        List<Integer> sent = RPToolUtil.getInstance().commandsReceived();
        // Only the last command RPToolUtil recorded is compared, so commands sent earlier by the
        // splash and start screens do not matter.
        assertEquals(41012, (int) sent.get(sent.size() - 1));
    }

    @Test
    public void exits() throws Exception {
        Activity start = openStart();
        start.findViewById(R.id.exitall).performClick();
        // ShadowProcess records the kill instead of ending the JVM, so the test can go on to check
        // the session and the last command.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(RPToolUtil.getInstance().isConnected());
        List<Integer> sent = RPToolUtil.getInstance().commandsReceived();
        assertEquals(41022, (int) sent.get(sent.size() - 1));
    }

    // ------------------------------------------------------------------ helpers

    /** The splash, then the start screen once it has found and joined the camera. */
    private Activity openStart() {
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the splash has both started its next activity and is finishing. peek leaves
        // the intent queued, so follow can still use it.
        AppStartTest.waitFor("the start screen", () -> shadowOf(splash).peekNextStartedActivity() != null
                && splash.isFinishing());
        Activity start = AppStartTest.follow(splash, 0);
        assertTrue(start instanceof StartActivity);
        // The sid view must show the camera's id, and only then is the session checked.
        AppStartTest.waitFor("the camera", () -> "KUDRONE-CAM-000001".equals(text(start, R.id.sid)));
        AppStartTest.waitFor("the session", () -> RPToolUtil.getInstance().isConnected());
        return start;
    }

    private Activity openVideo() {
        Activity start = openStart();
        start.findViewById(R.id.go_video).performClick();
        Activity video = AppStartTest.follow(start, 0);
        assertTrue(video instanceof ShowVideoActivity);
        return video;
    }

    private Activity getFileList() {
        Activity video = openVideo();
        video.findViewById(R.id.bt_get_file).performClick();
        AppStartTest.waitFor("the list", () -> text(video, R.id.tv_video_list).length() > 0);
        return video;
    }

    private static List<String> dronePaths(String prefix) {
        List<String> paths = DroneStandIn.current().mediaPaths();
        // Drops every path outside prefix and every path under /mnt/extsd/thumb/, so
        // dronePaths("/mnt/") counts photos and videos but never thumbnails.
        paths.removeIf(p -> !p.startsWith(prefix) || p.startsWith("/mnt/extsd/thumb/"));
        return paths;
    }

    /** A picture of the camera's (white centre), not the placeholder. */
    private static boolean shows(ImageView view) {
        Drawable d = view.getDrawable();
        // A drawable that is not a BitmapDrawable, such as a placeholder of another kind, counts
        // as not shown.
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // c is a packed ARGB colour: the shifts take blue (bits 0–7), green (8–15) and red
        // (16–23), and each must exceed 0xD0 (208). For example, 0xFFE0E0E0 passes and 0xFF808080
        // fails.
        return (c & 0xFF) > 0xD0 && (c >> 8 & 0xFF) > 0xD0 && (c >> 16 & 0xFF) > 0xD0;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
