package com.evsato.webview.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ZhUtil {

    /**
     * Encode a bitmap as a PNG in base64
     *
     * @param bitmap The image to encode
     * @return The base64 text, with no line breaks, so it fits in a JavaScript string
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 has no effect and the pixels decode unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
