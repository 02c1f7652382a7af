/*
 * Helpers for Robolectric tests: they write settings into the moa_config preferences, start the
 * local oastub OA server once and point the OA interface address at it, and run queued main-thread
 * work until a condition holds.
 */
package com.quaralia.mobileoa.actys;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;

import java.util.function.BooleanSupplier;

import oastub.OAServer;

public class T {
    static String base;

    public static void set(String key, String value) {
        AppUtil.getApplicationContext().getSharedPreferences("moa_config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    static void useStandIn() throws Exception {
        if (base == null) {
            // Port 0 lets the system pick a free port. The server starts only on the first call,
            // and later calls reuse the cached base.
            base = "http://127.0.0.1:" + OAServer.start(0).getAddress().getPort() + "/oa";
        }
        set("MOA_Interface_Address", base);
    }

    /** Runs the main thread's queue until done holds, ten seconds at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop makes 500 checks, 20 ms apart. On timeout it simply returns without failing, so
        // callers must assert the condition themselves.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
    }
}
