package com.quaralia.frame.core.controls.a;

import android.app.Fragment;

/** A tab of the main tab bar. */
public class a {
    /** The tab's fragment. */
    public Fragment d;
}
