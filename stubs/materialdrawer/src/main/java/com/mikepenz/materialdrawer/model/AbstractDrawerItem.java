// Stand-in for MaterialDrawer's AbstractDrawerItem (com.mikepenz:materialdrawer).
package com.mikepenz.materialdrawer.model;

import android.content.Context;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

@SuppressWarnings("unchecked")
public abstract class AbstractDrawerItem<T> implements IDrawerItem {
    private String name;
    private int nameRes;
    private Drawer.OnDrawerItemClickListener listener;
    private boolean selectable = true;
    private boolean selected;

    public T withName(String name) {
        this.name = name;
        return (T) this;
    }

    public T withName(int nameRes) {
        this.nameRes = nameRes;
        return (T) this;
    }

    public T withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.listener = listener;
        return (T) this;
    }

    public T withSelectable(boolean selectable) {
        this.selectable = selectable;
        return (T) this;
    }

    /**
     * The flag is only stored: no row is drawn selected from it, unlike the library, which shows
     * the item selected.
     */
    public T withSetSelected(boolean selected) {
        this.selected = selected;
        return (T) this;
    }

    @Override
    public String getName(Context context) {
        return name != null ? name : nameRes != 0 ? context.getString(nameRes) : null;
    }

    @Override
    public Drawer.OnDrawerItemClickListener getOnDrawerItemClickListener() {
        return listener;
    }

    @Override
    public boolean isSelectable() {
        return selectable;
    }
}
