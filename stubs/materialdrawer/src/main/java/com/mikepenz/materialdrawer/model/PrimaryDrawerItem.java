// Stand-in for MaterialDrawer's PrimaryDrawerItem (com.mikepenz:materialdrawer).
package com.mikepenz.materialdrawer.model;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;

public class PrimaryDrawerItem extends AbstractDrawerItem<PrimaryDrawerItem> {
    /**
     * Icon is kept but never drawn; the library shows it.
     */
    private GoogleMaterial.Icon icon;

    public PrimaryDrawerItem withIcon(GoogleMaterial.Icon icon) {
        this.icon = icon;
        return this;
    }
}
