package com.quaralia.frame.core.controls;

/** Told which item of a popup was tapped. */
public interface j {
    void iconClick(int position);
}
