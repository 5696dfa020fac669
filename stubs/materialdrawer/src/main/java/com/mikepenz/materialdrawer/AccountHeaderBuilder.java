// Stand-in for MaterialDrawer's AccountHeaderBuilder (com.mikepenz:materialdrawer).
package com.mikepenz.materialdrawer;

import android.app.Activity;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class AccountHeaderBuilder {
    private int background;
    private IDrawerItem[] profiles = {};

    /**
     * Ignores the activity; the library's build needs one and throws without it.
     */
    public AccountHeaderBuilder withActivity(Activity activity) {
        return this;
    }

    public AccountHeaderBuilder withHeaderBackground(int res) {
        background = res;
        return this;
    }

    public AccountHeaderBuilder addProfiles(IDrawerItem... profiles) {
        this.profiles = profiles;
        return this;
    }

    public AccountHeader build() {
        return new AccountHeader(background, profiles);
    }
}
