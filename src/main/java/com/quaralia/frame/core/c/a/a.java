/*
 * Reads one string from the private moa_config preferences through AppUtil's context; a missing
 * key gives the empty string.
 */
package com.quaralia.frame.core.c.a;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;

/** The stored settings, one SharedPreferences file. */
public class a {
    public static String b(String key) {
        return AppUtil.getApplicationContext().getSharedPreferences("moa_config", Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
