/*
 * Helpers that treat null as empty input: a null collection counts as empty, and a null stream
 * reads as null.
 */
package com.draledex.kudolodrone.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class Utility {

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String convertStreamToString(InputStream inputStream) throws IOException {
        // A null stream returns null rather than throwing, so callers must check the result.
        if (inputStream == null) {
            return null;
        }
        // All bytes are gathered before decoding, so a multi-byte character split across two reads
        // is still decoded whole; the finally closes the stream even when reading fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            inputStream.close();
        }
    }
}
