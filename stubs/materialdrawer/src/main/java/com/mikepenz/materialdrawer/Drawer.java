// Stand-in for MaterialDrawer's Drawer (com.mikepenz:materialdrawer): a list of rows over the content.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

public class Drawer {
    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, int position, IDrawerItem drawerItem);
    }

    private final ScrollView root;
    private final List<IDrawerItem> items;
    private final List<View> rows = new ArrayList<>();

    Drawer(Activity activity, Toolbar toolbar, AccountHeader header, List<IDrawerItem> items) {
        this.items = items;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        if (header != null) list.addView(header.createView(activity, this));
        for (int i = 0; i < items.size(); i++) {
            rows.add(createRow(activity, items.get(i), i));
            list.addView(rows.get(i));
        }
        root = new ScrollView(activity);
        root.setBackgroundColor(Color.WHITE);
        root.addView(list);
        // The drawer is a full-screen panel over the activity content, shown and hidden by
        // visibility, without the library's sliding layout or swipe gesture.
        root.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(root,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (toolbar != null) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
            toolbar.setNavigationOnClickListener(v -> openDrawer());
        }
    }

    View createRow(Context context, IDrawerItem item, int position) {
        if (item instanceof DividerDrawerItem) {
            View line = new View(context);
            line.setBackgroundColor(Color.LTGRAY);
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            return line;
        }
        TextView row = new TextView(context);
        row.setText(item.getName(context));
        row.setPadding(32, 24, 32, 24);
        OnDrawerItemClickListener listener = item.getOnDrawerItemClickListener();
        // A row without a click listener gets no click handler, so tapping it never selects it,
        // whereas the library selects selectable items on any tap.
        if (listener != null) row.setOnClickListener(v -> {
            if (item.isSelectable()) markSelected(item);
            if (!listener.onItemClick(v, position, item)) closeDrawer();
        });
        return row;
    }

    private void markSelected(IDrawerItem item) {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setSelected(items.get(i) == item);
        }
    }

    public void openDrawer() {
        root.setVisibility(View.VISIBLE);
        root.bringToFront();
    }

    public void closeDrawer() {
        root.setVisibility(View.GONE);
    }

    public boolean isDrawerOpen() {
        return root.getVisibility() == View.VISIBLE;
    }

    // the app only marks the row (fireOnClick false)
    public void setSelection(IDrawerItem item, boolean fireOnClick) {
        markSelected(item);
    }
}
