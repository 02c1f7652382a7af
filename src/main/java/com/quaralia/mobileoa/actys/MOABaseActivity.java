/*
 * Gives each screen a common frame: setLayout loads moa_base, adds the screen's own layout into
 * its base_content container, wires the nav bar's back and right views to overridable hooks, and
 * finally injects annotated views. The progress and network-status views belong to moa_base, so
 * their show and hide methods work only after setLayout.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

/** The screens' base: a nav bar above the screen's layout, a progress bar and the network status. */
public class MOABaseActivity extends Activity {

    View rootView;
    NbBar nbBar;

    public class NbBar {
        public TextView nbTitle;
        public TextView nbRightText;

        public void setNBTitle(String title) {
            nbTitle.setText(title);
        }
    }

    /** Puts the layout under the nav bar, then injects the screen's views. */
    public void setLayout(int layoutId) {
        setContentView(R.layout.moa_base);
        rootView = findViewById(R.id.base_content);
        getLayoutInflater().inflate(layoutId, (ViewGroup) rootView);
        nbBar = new NbBar();
        nbBar.nbTitle = findViewById(R.id.nb_title);
        nbBar.nbRightText = findViewById(R.id.nb_right);
        findViewById(R.id.nb_back).setOnClickListener(v -> onNBBack());
        nbBar.nbRightText.setOnClickListener(v -> onNBRight());
        // Runs last, once both layouts are in place, so bindings can reach views of either.
        ButterKnife.inject(this);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    public NbBar getNbBar() {
        return nbBar;
    }

    /**
     * By default the back view closes the screen.
     */
    public void onNBBack() {
        finish();
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void onNBRight() {
    }

    public void showProgress() {
        findViewById(R.id.base_progress).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        findViewById(R.id.base_progress).setVisibility(View.GONE);
    }

    public void showNetStatus() {
        findViewById(R.id.base_netstatus).setVisibility(View.VISIBLE);
    }
}
