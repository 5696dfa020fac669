// Stand-in for MaterialDrawer's DrawerBuilder (com.mikepenz:materialdrawer).
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.Arrays;
import java.util.List;

public class DrawerBuilder {
    private Activity activity;
    private Toolbar toolbar;
    private AccountHeader header;
    private List<IDrawerItem> items;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder withAccountHeader(AccountHeader header) {
        this.header = header;
        return this;
    }

    public DrawerBuilder addDrawerItems(IDrawerItem... items) {
        // Replaces earlier items where the library appends; build without this call hits a null
        // list.
        this.items = Arrays.asList(items);
        return this;
    }

    public Drawer build() {
        return new Drawer(activity, toolbar, header, items);
    }
}
