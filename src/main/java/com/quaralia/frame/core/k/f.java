/*
 * Reads two device facts from platform services: the installed version name of the context's
 * package, or an empty string if it can't be found, and the Settings.Secure ANDROID_ID.
 */
package com.quaralia.frame.core.k;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class f {
    /** The app's version name. */
    public static String c(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device id. */
    public static String a(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
