package com.draledex.kudolodrone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are uploaded to the cloud (avatars).
 */
public class CloudBitmapUtils {

    /** Longest side of the stored picture, in pixels. */
    public static final int MAX_SIDE = 1024;

    /** Quality passed to Bitmap.compress (ignored for PNG). */
    public static final int QUALITY = 80;

    /**
     * Decodes srcPath scaled so its longest side is at most MAX_SIDE, turns it upright according to
     * its EXIF orientation, and writes it to destPath in the given format.
     *
     * @throws IOException when the source cannot be decoded or the destination written
     */
    public static void compressPhoto(String srcPath, String destPath, Bitmap.CompressFormat format) throws IOException {
        // This first pass reads only the dimensions and allocates no pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        // A missing or non-image file leaves the dimensions at -1.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode " + srcPath);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // Largest power of two that keeps the decoded longest side at or above MAX_SIDE: 4000 px
        // gives 2 (decoded at 2000), as 4000 / 4 = 1000 would drop below 1024.
        while (longest / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + srcPath);
        }

        // Exact shrink after sampling, e.g. 1024 / 2000 = 0.512; capped at 1 so small pictures are
        // never enlarged.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int degrees = readRotation(srcPath);
        // Skips the extra full-size copy when the picture is already small enough and upright.
        if (scale < 1f || degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // The scale is uniform, so its order with the rotation does not change the result;
            // createBitmap moves the rotated image back to the origin.
            matrix.postRotate(degrees);
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the source itself; recycling it then would destroy the only
            // copy.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        FileOutputStream out = new FileOutputStream(destPath);
        try {
            if (!bitmap.compress(format, QUALITY, out)) {
                throw new IOException("Cannot encode " + destPath);
            }
            out.flush();
        } finally {
            out.close();
            // Runs after encoding fails as well, so the bitmap is freed on every path past the
            // stream opening.
            bitmap.recycle();
        }
    }

    /**
     * Flipped and transposed orientations give 0, as only pure rotations are applied; unreadable
     * EXIF counts as upright.
     */
    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
