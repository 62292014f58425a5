/*
 * init must run before getString, since both fields stay null until then. It builds Resources for
 * the chosen locale from a copy of the context's configuration, so the context's own locale is
 * left as it is.
 */
package com.pelvero.jz3d.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Looks texts up by name in the string table of the language set at start. res/values holds the
 * "cn" table.
 */
public class LanguageUtil {
    private static Resources resources;
    private static String packageName;

    public static void init(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale("cn".equals(language) ? Locale.SIMPLIFIED_CHINESE : Locale.forLanguageTag(language));
        resources = context.createConfigurationContext(config).getResources();
        packageName = context.getPackageName();
    }

    public static String getString(String name) {
        // A name with no string gives id 0, which getString rejects with
        // Resources.NotFoundException.
        return resources.getString(resources.getIdentifier(name, "string", packageName));
    }
}
