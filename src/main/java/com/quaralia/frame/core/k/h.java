package com.quaralia.frame.core.k;

import android.content.Context;
import android.widget.Toast;

public class h {
    /** A short message to the user. */
    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
