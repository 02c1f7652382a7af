/*
 * Downloads a URL into a file on its own thread: it makes the target's folders, copies the stream
 * in 8 KB chunks, and reports by a toast on the activity's UI thread.
 */
package com.quaralia.frame.core.g;

import android.app.Activity;

import com.quaralia.frame.core.k.h;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads url into target in the background, making the folder, and tells the user how it went. */
public class a extends Thread {
    final Activity b;
    final String c;
    final File d;

    public a(Activity activity, String url, String target) {
        b = activity;
        c = url;
        d = new File(target);
    }

    @Override
    public void run() {
        boolean done = false;
        d.getParentFile().mkdirs();
        try (InputStream in = new URL(c).openStream(); OutputStream out = new FileOutputStream(d)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            done = true;
        } catch (IOException e) {
            // Any I/O failure leaves no partial file behind.
            d.delete();
        }
        final String text = done ? "下载完成: " + d.getName() : "下载失败";
        // A Toast needs a Looper thread, so the text is handed to the UI thread.
        b.runOnUiThread(() -> h.a(b, text));
    }
}
