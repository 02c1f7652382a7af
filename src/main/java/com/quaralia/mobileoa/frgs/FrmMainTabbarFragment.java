/*
 * A fragment with no behaviour; its static tab array starts empty.
 */
package com.quaralia.mobileoa.frgs;

import android.app.Fragment;

public class FrmMainTabbarFragment extends Fragment {
    public static com.quaralia.frame.core.controls.a.a[] tabModels = {};
}
