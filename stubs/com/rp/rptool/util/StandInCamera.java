// Stand-in for the drone camera vendor SDK (com.rp.rptool): the small in-memory camera behind the
// stand-in RPToolUtil. It holds the media files, the SD card, the camera clock, the recording flag
// and the settings, and answers each IOCTRL command the app sends with the reply type the app waits
// for (command ids and reply ids as read from the app's callers). Its files (and each video's
// thumbnail) are served over HTTP by the running drone stand-in (DroneStandIn.current()) at their
// paths, photos and thumbnails as JPEG pictures.
package com.rp.rptool.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class StandInCamera {

    static final String UID = "KUDRONE-CAM-000001";
    static final String IP = "192.168.100.1";
    static final String PASSWORD = "12345";
    static final String BOARD_VERSION = "9611_CV_1.0.0.3";

    private static final String PHOTO_DIR = "/mnt/extsd/photo/";
    private static final String VIDEO_DIR = "/mnt/extsd/video/";
    private static final String THUMB_DIR = "/mnt/extsd/thumb/";
    private static final long MB = 1024L * 1024L;
    private static final long PHOTO_BYTES = 3L * MB;
    private static final long VIDEO_BYTES_PER_SECOND = 2L * MB;
    private static final int CARD_TOTAL_MB = 15200;

    /** A reply: IOCTRL type and payload. */
    static final class Reply {
        final int type;
        final byte[] data;

        Reply(int type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** path -> size in bytes, in shooting order. */
    private final Map<String, Long> files = new LinkedHashMap<>();
    private boolean cardPresent = true;
    private long clockOffsetMs = 0;
    private boolean recording = false;
    private long recordStartMs = 0;
    private int recordQuality = 0;
    private int photoQuality = 0;
    private int timeWatermark = 1;
    private int appLinkState = 0;
    private String firmwareFileName;
    private standin.DroneStandIn servedBy;
    private final java.util.Set<String> served = new HashSet<>();

    StandInCamera() {
        long now = System.currentTimeMillis();
        files.put(PHOTO_DIR + stamp(now - 3 * 86400000L) + ".jpg", PHOTO_BYTES);
        files.put(PHOTO_DIR + stamp(now - 2 * 86400000L) + ".jpg", PHOTO_BYTES);
        files.put(VIDEO_DIR + stamp(now - 86400000L) + ".mp4", 30 * VIDEO_BYTES_PER_SECOND);
    }

    /** Replies to one command, in order; empty when the command has no reply. */
    synchronized List<Reply> handle(int type, byte[] data) {
        List<Reply> out = new ArrayList<>();
        switch (type) {
            case 40961: // record quality 0..6
                recordQuality = setting(data, 0, 6, recordQuality, out, 40962);
                break;
            case 40965: // photo quality 0..4
                photoQuality = setting(data, 0, 4, photoQuality, out, 40966);
                break;
            case 40977: // set camera clock
                out.add(resp(40978, setClock(data)));
                break;
            case 40989: // time watermark 0/1
                timeWatermark = setting(data, 0, 1, timeWatermark, out, 40990);
                break;
            case 40991: // format SD card
                out.add(resp(40992, format()));
                break;
            case 40997: // media list, in chunks
                listFiles(out);
                break;
            case 40999: // camera firmware: announce the file to be uploaded
                firmwareFileName = RPIOCtrlDefs.AW_cdr_file_trans.nameOf(data);
                out.add(resp(41000, firmwareFileName.length() > 0 && cardPresent ? 0 : -1));
                break;
            case 41001: // camera firmware: upload done (MD5); no reply
                firmwareFileName = null;
                break;
            case 41002: // SD card capacity
                out.add(new Reply(41003, RPIOCtrlDefs.AW_cdr_tf_capacity.combindContent(
                        cardPresent ? CARD_TOTAL_MB : 0, cardPresent ? remainMb() : 0)));
                break;
            case 41004: // delete a file
                out.add(resp(41005, files.remove(RPIOCtrlDefs.AW_cdr_handle_file.nameOf(data)) != null ? 0 : -1));
                break;
            case 41006: // camera board version
                out.add(new Reply(41007, RPIOCtrlDefs.utf8(BOARD_VERSION)));
                break;
            case 41012: // camera configuration
                out.add(new Reply(41013, config()));
                break;
            case 41016: // take a photo
                out.add(resp(41017, takePhoto()));
                break;
            case 41018: // record on (1) / off (0)
                out.add(resp(41019, record(RPIOCtrlDefs.AW_cdr_set_cmd.valueOf(data))));
                break;
            case 41022: // app link state 1/0
                appLinkState = RPIOCtrlDefs.AW_cdr_set_cmd.valueOf(data);
                out.add(resp(41023, 0));
                break;
            case 41032: // thumbnail of a video
                out.add(new Reply(41033, RPIOCtrlDefs.AW_cdr_get_thumbnail.combindContent(
                        RPIOCtrlDefs.utf8(thumbnailOf(RPIOCtrlDefs.AW_cdr_handle_file.nameOf(data))))));
                break;
            default:
                break;
        }
        serveFiles();
        return out;
    }

    /** Has the running drone stand-in serve the files (a video with its thumbnail), and no more the gone ones. */
    private void serveFiles() {
        standin.DroneStandIn drone = standin.DroneStandIn.current();
        if (drone == null || !drone.isRunning()) {
            return;
        }
        if (drone != servedBy) {
            servedBy = drone;
            served.clear();
        }
        for (Iterator<String> it = served.iterator(); it.hasNext(); ) {
            String path = it.next();
            if (!files.containsKey(path)) {
                drone.removeMediaFile(path);
                drone.removeMediaFile(thumbnailOf(path));
                it.remove();
            }
        }
        for (Map.Entry<String, Long> e : files.entrySet()) {
            if (served.add(e.getKey())) {
                if (e.getKey().endsWith(".mp4")) {
                    drone.addMediaFile(e.getKey(), new byte[(int) (long) e.getValue()]);
                    drone.addMediaFile(thumbnailOf(e.getKey()), picture(160, 90, e.getKey()));
                } else {
                    drone.addMediaFile(e.getKey(), Arrays.copyOf(picture(640, 360, e.getKey()), (int) (long) e.getValue()));
                }
            }
        }
    }

    /** A JPEG picture, its colour from the path (a JPEG reader stops at its end, so padding is fine). */
    private static byte[] picture(int w, int h, String path) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2060A0 ^ (path.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.fillOval(w / 3, h / 4, w / 3, h / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Ends a recording left running when the app disconnects. */
    synchronized void disconnected() {
        appLinkState = 0;
        if (recording) {
            record(0);
        }
    }

    private static Reply resp(int type, int value) {
        return new Reply(type, RPIOCtrlDefs.AW_cdr_cmd_resp.combindContent(value));
    }

    private static int setting(byte[] data, int min, int max, int current, List<Reply> out, int replyType) {
        int v = RPIOCtrlDefs.AW_cdr_set_cmd.valueOf(data);
        if (v < min || v > max) {
            out.add(resp(replyType, -1));
            return current;
        }
        out.add(resp(replyType, 0));
        return v;
    }

    private int setClock(byte[] data) {
        int[] f = RPIOCtrlDefs.AW_cdr_set_time.fieldsOf(data);
        if (f == null) {
            return -1;
        }
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        try {
            c.clear();
            c.set(f[0], f[1] - 1, f[2], f[3], f[4], f[5]);
            clockOffsetMs = c.getTimeInMillis() - System.currentTimeMillis();
            return 0;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    private int format() {
        if (!cardPresent || recording) {
            return -1;
        }
        files.clear();
        return 0;
    }

    private void listFiles(List<Reply> out) {
        List<String> chunks = new ArrayList<>();
        StringBuilder chunk = new StringBuilder();
        for (Map.Entry<String, Long> e : files.entrySet()) {
            String entry = e.getKey() + ":" + e.getValue() + ";";
            if (chunk.length() > 0 && RPIOCtrlDefs.utf8(chunk.toString() + entry).length
                    > RPIOCtrlDefs.AW_cdr_get_file_list.LIST_SIZE - 1) {
                chunks.add(chunk.toString());
                chunk.setLength(0);
            }
            chunk.append(entry);
        }
        chunks.add(chunk.toString());
        for (int i = 0; i < chunks.size(); i++) {
            out.add(new Reply(40998, RPIOCtrlDefs.AW_cdr_get_file_list.combindContent(chunks.size(), i, chunks.get(i))));
        }
    }

    private int takePhoto() {
        if (!cardPresent || remainMb() * MB < PHOTO_BYTES) {
            return -1;
        }
        files.put(uniquePath(PHOTO_DIR, ".jpg"), PHOTO_BYTES);
        return 0;
    }

    private int record(int on) {
        if (on == 1) {
            if (recording || !cardPresent || remainMb() == 0) {
                return -1;
            }
            recording = true;
            recordStartMs = cameraTime();
            return 0;
        }
        if (on == 0) {
            if (!recording) {
                return -1;
            }
            recording = false;
            long seconds = Math.max(1, (cameraTime() - recordStartMs) / 1000);
            long size = Math.min(seconds * VIDEO_BYTES_PER_SECOND, remainMb() * MB);
            files.put(VIDEO_DIR + stamp(recordStartMs) + ".mp4", size);
            return 0;
        }
        return -1;
    }

    private byte[] config() {
        byte[] out = new byte[16];
        RPIOCtrlDefs.le(out).putInt(0, recordQuality).putInt(4, photoQuality)
                .putInt(8, timeWatermark).putInt(12, recording ? 1 : 0);
        return out;
    }

    private static String thumbnailOf(String videoPath) {
        String name = videoPath.substring(videoPath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return THUMB_DIR + (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
    }

    private int remainMb() {
        long used = 0;
        for (long size : files.values()) {
            used += size;
        }
        return (int) Math.max(0, CARD_TOTAL_MB - (used + MB - 1) / MB);
    }

    private long cameraTime() {
        return System.currentTimeMillis() + clockOffsetMs;
    }

    private String uniquePath(String dir, String ext) {
        String base = dir + stamp(cameraTime());
        String path = base + ext;
        for (int i = 1; files.containsKey(path); i++) {
            path = base + "_" + i + ext;
        }
        return path;
    }

    private static String stamp(long ms) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(ms));
    }
}
