/*
 * An empty fragment with no views or behaviour of its own.
 */
package com.quaralia.mobileim.frgs;

import android.app.Fragment;

public class IMChatFragment extends Fragment {
}
