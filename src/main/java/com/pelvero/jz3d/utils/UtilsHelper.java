/*
 * Keeps the application context rather than the activity, and reads the manifest meta-data afresh
 * on each call. Any stored value is turned into text: an integer 5 comes back as "5" and a boolean
 * true as "true".
 */
package com.pelvero.jz3d.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from the manifest.
 */
public class UtilsHelper {
    private static Context appContext;

    /**
     * Must run before getMetaDataByKey, whose appContext is null until then.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The value as text, or "" when the key is absent. aapt stores numeric values as Integers, so
     * the value is read with get, not getString.
     */
    public static String getMetaDataByKey(String key) {
        try {
            ApplicationInfo info = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
