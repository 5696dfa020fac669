// Stand-in for MaterialDrawer's ProfileDrawerItem (com.mikepenz:materialdrawer).
package com.mikepenz.materialdrawer.model;

public class ProfileDrawerItem extends AbstractDrawerItem<ProfileDrawerItem> {
    private String iconUrl;
    private int iconRes;

    public ProfileDrawerItem withEmail(String email) {
        // Email overwrites the name here; the library keeps both.
        return withName(email);
    }

    public ProfileDrawerItem withIcon(String url) {
        iconUrl = url;
        return this;
    }

    public ProfileDrawerItem withIcon(int res) {
        iconRes = res;
        return this;
    }

    public int getIconRes() {
        return iconRes;
    }
}
