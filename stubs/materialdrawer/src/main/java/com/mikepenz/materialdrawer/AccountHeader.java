// Stand-in for MaterialDrawer's AccountHeader (com.mikepenz:materialdrawer): profile rows atop the drawer.
package com.mikepenz.materialdrawer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class AccountHeader {
    private final int background;
    private final IDrawerItem[] profiles;

    AccountHeader(int background, IDrawerItem[] profiles) {
        this.background = background;
        this.profiles = profiles;
    }

    View createView(Context context, Drawer drawer) {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        if (background != 0) header.setBackgroundResource(background);
        // Every profile becomes a row of its own, where the library shows the active profile and
        // lists others only in its switcher.
        for (IDrawerItem profile : profiles) {
            if (profile instanceof ProfileDrawerItem && ((ProfileDrawerItem) profile).getIconRes() != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(((ProfileDrawerItem) profile).getIconRes());
                header.addView(icon);
            }
            if (profile.getName(context) != null) header.addView(drawer.createRow(context, profile, -1));
        }
        return header;
    }
}
