/*
 * Adapts a list of row maps to moa_chooseperson_adapter views, telling people from departments by
 * the "type" key. People show name, title and a check box driven by their "check" value; the box
 * hides for departments and, after a(), for everyone. Every bound view fades in over 200 ms unless
 * f is set.
 */
package com.quaralia.mobileoa.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quaralia.frame.R;

import java.util.ArrayList;
import java.util.HashMap;

/** The chooser's list: a department row shows its name, a person's row the name, title and check mark. */
public class d extends BaseAdapter {
    ArrayList<HashMap<String, Object>> b;
    final Context c;
    /** Single choice: no check marks. */
    boolean e;
    /** True when only check marks changed: the rows then come in without a fade. */
    public boolean f;

    public d(ArrayList<HashMap<String, Object>> rows, Context context) {
        b = rows;
        c = context;
    }

    /**
     * One-way: nothing here sets e back to false.
     */
    public void a() {
        e = true;
        notifyDataSetChanged();
    }

    /**
     * The list is held, not copied.
     */
    public void a(ArrayList<HashMap<String, Object>> rows) {
        b = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return b.size();
    }

    @Override
    public Object getItem(int position) {
        return b.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(c).inflate(R.layout.moa_chooseperson_adapter, parent, false);
        }
        HashMap<String, Object> row = b.get(position);
        // Any other type is drawn as a department: OUName, empty title, no box.
        boolean user = "user".equals(row.get("type"));
        ((TextView) view.findViewById(R.id.row_name)).setText((String) row.get(user ? "DisplayName" : "OUName"));
        ((TextView) view.findViewById(R.id.row_title)).setText(user ? (String) row.get("Title") : "");
        CheckBox check = view.findViewById(R.id.row_check);
        check.setVisibility(user && !e ? View.VISIBLE : View.GONE);
        // A missing or non-Boolean value reads as unchecked; the state is set even when the box is
        // hidden, so a recycled view keeps no old mark.
        check.setChecked(Boolean.TRUE.equals(row.get("check")));
        if (!f) {
            AlphaAnimation fade = new AlphaAnimation(0, 1);
            fade.setDuration(200);
            view.startAnimation(fade);
        }
        return view;
    }
}
