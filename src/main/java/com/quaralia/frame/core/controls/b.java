/*
 * Shows a focusable, full-width drop-down under a fixed anchor, holding a white grid with one
 * icon-and-title cell per entry of two parallel arrays. A tapped cell reports its position to the
 * j callback and then closes the popup, and a listener given to a(a) hears every dismissal.
 * Callers choose the column count and may dim their own window through the alpha setter.
 */
package com.quaralia.frame.core.controls;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.quaralia.frame.R;

import java.util.ArrayList;
import java.util.HashMap;

/** A popup under its anchor with one item (icon and title) per title; a tap calls iconClick and closes it. */
public class b extends PopupWindow {
    public interface a {
        void onPopDismiss();
    }

    final Activity c;
    final View e;

    public b(Activity activity, View anchor, String[] titles, int[] icons, j click) {
        super(new GridView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        c = activity;
        e = anchor;
        ArrayList<HashMap<String, Object>> items = new ArrayList<>();
        // icons must be at least as long as titles; grid position i shows titles[i] with icons[i].
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("icon", icons[i]);
            item.put("title", titles[i]);
            items.add(item);
        }
        GridView grid = (GridView) getContentView();
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new SimpleAdapter(activity, items, R.layout.moa_pop_item,
                new String[]{"icon", "title"}, new int[]{R.id.pop_iv, R.id.pop_tv}));
        // The callback runs before dismiss, so any dismiss listener fires after the item is
        // handled.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            click.iconClick(position);
            dismiss();
        });
    }

    /** The number of columns. */
    public void a(int columns) {
        ((GridView) getContentView()).setNumColumns(columns);
    }

    public void d() {
        showAsDropDown(e);
    }

    /** The alpha of the window behind the popup. */
    public void a(float alpha) {
        WindowManager.LayoutParams params = c.getWindow().getAttributes();
        params.alpha = alpha;
        c.getWindow().setAttributes(params);
    }

    public void a(a listener) {
        setOnDismissListener(listener::onPopDismiss);
    }
}
