/*
 * Gzip helpers and one shared Gson instance used to parcel Payment. compress and decompress are
 * inverses only when both sides use the same platform default charset, since neither names one.
 */
package rede.smartrede.sdk;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class Utils {
    private static final String TAG = "Zipper";
    /**
     * One Gson instance is reused for every parcel.
     */
    private static Gson gson = new Gson();

    public static byte[] compress(String str) throws IOException {
        ByteArrayOutputStream out = null;
        GZIPOutputStream gzip = null;
        try {
            // The string length is only the buffer's starting size. The buffer grows as needed.
            out = new ByteArrayOutputStream(str.length());
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // finish writes the gzip trailer, so it must come before toByteArray or the copied
            // bytes would be an incomplete stream.
            gzip.finish();
            out.flush();
            return out.toByteArray();
        } finally {
            // Streams are closed in finally, so they are released even when writing fails and the
            // IOException propagates.
            if (gzip != null) {
                gzip.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    public static String decompress(byte[] compressed) throws IOException {
        final int BUFFER_SIZE = 128;
        ByteArrayInputStream in = null;
        GZIPInputStream gis = null;
        try {
            in = new ByteArrayInputStream(compressed);
            // Reading a stream that is not valid gzip throws IOException, which Payment's reader
            // catches and turns into null.
            gis = new GZIPInputStream(in, BUFFER_SIZE);

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            // The chunks are gathered first and decoded once, so a multibyte character split
            // across chunks stays whole.
            while ((bytesRead = gis.read(buffer)) != -1)
                bytes.write(buffer, 0, bytesRead);
            // Decodes all gathered bytes at once using the platform default charset.
            return bytes.toString();
        } finally {
            if (gis != null) {
                gis.close();
            }
            if (in != null) {
                in.close();
            }
        }
    }

    public static Gson getGsonObject() {
        return gson;
    }
}
