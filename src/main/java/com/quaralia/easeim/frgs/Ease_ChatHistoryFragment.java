/*
 * An empty fragment with no views or behaviour of its own.
 */
package com.quaralia.easeim.frgs;

import android.app.Fragment;

public class Ease_ChatHistoryFragment extends Fragment {
}
