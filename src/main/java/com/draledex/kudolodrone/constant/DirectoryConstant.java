/*
 * Relative storage paths, each built by appending to its parent, so changing MAIN_DIR or
 * UPGRADE_DIR moves every folder nested under it. Every path begins with a slash.
 */
package com.draledex.kudolodrone.constant;

public class DirectoryConstant {
    public static final String MAIN_DIR = "/Kudrone";
    public static final String CACHE_DIR = MAIN_DIR + "/cache";
    public static final String UPGRADE_DIR = MAIN_DIR + "/upgrade";
    public static final String FC_FIRMWARE_DIR = UPGRADE_DIR + "/fc";
    public static final String CA_FIRMWARE_DIR = UPGRADE_DIR + "/ca";

    public static final String CAMERA_DIR = MAIN_DIR + "/KUDRONE CAMERA";
    public static final String THUMBNAIL_DIR = CAMERA_DIR + "/.thumbnail";
    public static final String SCREENSHOT_DIR = CAMERA_DIR + "/.screenshot";
}
