package com.draledex.kudolodrone.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Size of a file, or of everything under a directory, formatted by FormetFileSize; "0B" when
     * the path does not exist.
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        if (filePath == null) {
            return FormetFileSize(0);
        }
        return FormetFileSize(getFileSizes(new File(filePath)));
    }

    /**
     * Bytes of a file, or the total of all files under a directory; 0 when it does not exist.
     */
    public static long getFileSizes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null on an I/O error or without permission; such a directory then counts
        // as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    /**
     * Human-readable size with two decimals in B, KB, MB or GB (1024-based), e.g. 1536 gives
     * "1.50KB" and 0 gives "0B".
     */
    public static String FormetFileSize(long size) {
        // Negative sizes also give "0B".
        if (size <= 0) {
            return "0B";
        }
        // DecimalFormat uses the device locale, so the separator may be a comma, e.g. "1,50KB".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            // Bytes are whole numbers without decimals, e.g. 512 gives "512B".
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // No larger unit: 2 TB gives "2048.00GB".
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes a file, or a directory with everything under it. Missing files are ignored.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // Failure is only logged; callers are not told.
        if (!file.delete()) {
            LogUtils.e("Cannot delete " + file.getAbsolutePath());
        }
    }
}
