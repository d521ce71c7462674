// Stand-in for the drone camera vendor SDK (com.rp.rptool): the IOCTRL payload structures, written
// from the app's calls (combindContent/getTotalSize to build requests, the byte[] constructors and
// public fields to read replies). The byte layout is this stand-in's own: fixed-size records,
// integers little-endian, strings zero-padded. The stand-in camera (RPToolUtil) uses the
// package-private helpers here to read requests and build replies, so both sides agree.
package com.rp.rptool.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class RPIOCtrlDefs {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    static ByteBuffer le(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    static int intAt(byte[] data, int offset) {
        if (data == null || data.length < offset + 4) {
            return -1;
        }
        return le(data).getInt(offset);
    }

    static byte[] fixed(byte[] src, int offset, int size) {
        byte[] out = new byte[size];
        if (src != null && src.length > offset) {
            System.arraycopy(src, offset, out, 0, Math.min(size, src.length - offset));
        }
        return out;
    }

    /** Zero-padded text of a fixed field, without the padding. */
    static String text(byte[] field) {
        int end = 0;
        while (end < field.length && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end, UTF8);
    }

    static byte[] utf8(String s) {
        return s.getBytes(UTF8);
    }

    /** One camera found by a LAN search: UID[20], IP[16]. */
    public static class LanSearchInfo {
        static final int UID_SIZE = 20;
        static final int IP_SIZE = 16;

        public byte[] UID;
        public byte[] IP;

        public LanSearchInfo(byte[] data, int index) {
            UID = fixed(data, index, UID_SIZE);
            IP = fixed(data, index + UID_SIZE, IP_SIZE);
        }

        public static int getTotalSize() {
            return UID_SIZE + IP_SIZE;
        }

        static byte[] combindContent(String uid, String ip) {
            byte[] out = new byte[getTotalSize()];
            byte[] u = utf8(uid);
            byte[] i = utf8(ip);
            System.arraycopy(u, 0, out, 0, Math.min(u.length, UID_SIZE - 1));
            System.arraycopy(i, 0, out, UID_SIZE, Math.min(i.length, IP_SIZE - 1));
            return out;
        }

        @Override
        public String toString() {
            return "LanSearchInfo{UID=" + text(UID) + ", IP=" + text(IP) + "}";
        }
    }

    /** A command with one int argument (record on/off, quality, link state...). */
    public static class AW_cdr_set_cmd {
        public static byte[] combindContent(int value) {
            byte[] out = new byte[getTotalSize()];
            le(out).putInt(0, value);
            return out;
        }

        public static int getTotalSize() {
            return 4;
        }

        static int valueOf(byte[] data) {
            return intAt(data, 0);
        }
    }

    /** Result of a command: int value, 0 = success. */
    public static class AW_cdr_cmd_resp {
        public int value;

        public AW_cdr_cmd_resp(byte[] data) {
            value = intAt(data, 0);
        }

        static byte[] combindContent(int value) {
            byte[] out = new byte[4];
            le(out).putInt(0, value);
            return out;
        }

        @Override
        public String toString() {
            return "AW_cdr_cmd_resp{value=" + value + "}";
        }
    }

    /** SD card capacity in MB: int total, int remain. total 0 = no card. */
    public static class AW_cdr_tf_capacity {
        public int total;
        public int remain;

        public AW_cdr_tf_capacity(byte[] data) {
            total = Math.max(0, intAt(data, 0));
            remain = Math.max(0, intAt(data, 4));
        }

        static byte[] combindContent(int totalMb, int remainMb) {
            byte[] out = new byte[8];
            le(out).putInt(0, totalMb).putInt(4, remainMb);
            return out;
        }

        @Override
        public String toString() {
            return "AW_cdr_tf_capacity{total=" + total + ", remain=" + remain + "}";
        }
    }

    /**
     * One chunk of the media list: int totalCnt (number of chunks), int currentIndex (0-based
     * chunk), filelist[1024] = "path:bytes;" entries, zero-padded.
     */
    public static class AW_cdr_get_file_list {
        static final int LIST_SIZE = 1024;

        public int totalCnt;
        public int currentIndex;
        public byte[] filelist;

        public AW_cdr_get_file_list(byte[] data) {
            totalCnt = intAt(data, 0);
            currentIndex = intAt(data, 4);
            filelist = fixed(data, 8, LIST_SIZE);
        }

        static int getTotalSize() {
            return 8 + LIST_SIZE;
        }

        static byte[] combindContent(int totalCnt, int currentIndex, String list) {
            byte[] out = new byte[getTotalSize()];
            le(out).putInt(0, totalCnt).putInt(4, currentIndex);
            byte[] l = utf8(list);
            System.arraycopy(l, 0, out, 8, Math.min(l.length, LIST_SIZE));
            return out;
        }

        @Override
        public String toString() {
            return "AW_cdr_get_file_list{totalCnt=" + totalCnt + ", currentIndex=" + currentIndex
                    + ", filelist=" + text(filelist) + "}";
        }
    }

    /** Camera clock: int year, month, day, hour, min, sec. */
    public static class AW_cdr_set_time {
        public static byte[] combindContent(int year, int month, int day, int hour, int min, int sec) {
            byte[] out = new byte[getTotalSize()];
            le(out).putInt(0, year).putInt(4, month).putInt(8, day)
                    .putInt(12, hour).putInt(16, min).putInt(20, sec);
            return out;
        }

        public static int getTotalSize() {
            return 24;
        }

        /** {year, month, day, hour, min, sec} or null if the data is too short. */
        static int[] fieldsOf(byte[] data) {
            if (data == null || data.length < getTotalSize()) {
                return null;
            }
            int[] f = new int[6];
            for (int i = 0; i < 6; i++) {
                f[i] = intAt(data, i * 4);
            }
            return f;
        }
    }

    /** A file on the camera: name[256]. */
    public static class AW_cdr_handle_file {
        static final int NAME_SIZE = 256;

        public static byte[] combindContent(byte[] name) {
            return fixed(name, 0, NAME_SIZE);
        }

        public static int getTotalSize() {
            return NAME_SIZE;
        }

        static String nameOf(byte[] data) {
            return text(fixed(data, 0, NAME_SIZE));
        }
    }

    /** Thumbnail request and reply: path[256] (video path asked, thumbnail path answered). */
    public static class AW_cdr_get_thumbnail {
        static final int PATH_SIZE = 256;

        public byte[] path;

        public AW_cdr_get_thumbnail(byte[] data) {
            path = fixed(data, 0, PATH_SIZE);
        }

        public static byte[] combindContent(byte[] path) {
            return fixed(path, 0, PATH_SIZE);
        }

        public static int getTotalSize() {
            return PATH_SIZE;
        }

        @Override
        public String toString() {
            return "AW_cdr_get_thumbnail{path=" + text(path) + "}";
        }
    }

    /** Camera firmware transfer: filename[128], md5[16]. */
    public static class AW_cdr_file_trans {
        static final int NAME_SIZE = 128;
        static final int MD5_SIZE = 16;

        public static byte[] combindContent(byte[] filename) {
            byte[] out = new byte[getTotalSize()];
            byte[] name = fixed(filename, 0, NAME_SIZE);
            System.arraycopy(name, 0, out, 0, NAME_SIZE);
            return out;
        }

        public static byte[] combindContentMd5(byte[] md5) {
            byte[] out = new byte[getTotalSize()];
            byte[] m = fixed(md5, 0, MD5_SIZE);
            System.arraycopy(m, 0, out, NAME_SIZE, MD5_SIZE);
            return out;
        }

        public static int getTotalSize() {
            return NAME_SIZE + MD5_SIZE;
        }

        static String nameOf(byte[] data) {
            return text(fixed(data, 0, NAME_SIZE));
        }
    }
}
