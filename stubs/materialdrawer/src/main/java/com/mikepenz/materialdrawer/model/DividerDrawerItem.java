// Stand-in for MaterialDrawer's DividerDrawerItem (com.mikepenz:materialdrawer): a thin line.
package com.mikepenz.materialdrawer.model;

public class DividerDrawerItem extends AbstractDrawerItem<DividerDrawerItem> {
}
