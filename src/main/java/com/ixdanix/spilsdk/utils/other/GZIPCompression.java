/*
 * Gzips a string's UTF-8 bytes into an in-memory byte array.
 */
package com.ixdanix.spilsdk.utils.other;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips an event body.
 */
public class GZIPCompression {

    public static byte[] compress(String string) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        gzip.write(string.getBytes("UTF-8"));
        // Closing finishes the deflate stream and writes the gzip trailer; reading the bytes
        // before this would return a truncated stream.
        gzip.close();
        return bytes.toByteArray();
    }
}
