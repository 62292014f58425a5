/*
 * Both levels share one tag and run String.format first, so format must fit its arguments: ("id
 * %d", 7) logs "id 7".
 */
package com.pelvero.jz3d.utils;

import android.util.Log;

/**
 * Formats a message with its arguments and writes it to the Android log.
 */
public class LogUtil {
    private static final String TAG = "jz3d";

    public static void LOGD(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void LOGE(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
