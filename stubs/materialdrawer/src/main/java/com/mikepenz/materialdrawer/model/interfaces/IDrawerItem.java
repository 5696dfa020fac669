// Stand-in for MaterialDrawer's IDrawerItem (com.mikepenz:materialdrawer).
package com.mikepenz.materialdrawer.model.interfaces;

import android.content.Context;

import com.mikepenz.materialdrawer.Drawer;

public interface IDrawerItem {
    String getName(Context context);

    Drawer.OnDrawerItemClickListener getOnDrawerItemClickListener();

    boolean isSelectable();
}
