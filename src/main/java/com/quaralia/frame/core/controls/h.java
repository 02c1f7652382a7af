/*
 * Attaches a text watcher to the search_et EditText under the given root; the root must contain
 * that id, and no reference is kept, so the listener stays for the box's life.
 */
package com.quaralia.frame.core.controls;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.quaralia.frame.R;

/** The search box in a layout: each change of its text calls search(text). */
public class h {
    public interface a {
        void search(String s);
    }

    public h(View rootView, a listener) {
        ((EditText) rootView.findViewById(R.id.search_et)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only this hook reports, once per edit, with the full text, empty included.
            @Override
            public void afterTextChanged(Editable s) {
                listener.search(s.toString());
            }
        });
    }
}
