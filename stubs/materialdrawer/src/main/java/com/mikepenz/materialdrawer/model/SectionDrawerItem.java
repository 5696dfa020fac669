// Stand-in for MaterialDrawer's SectionDrawerItem (com.mikepenz:materialdrawer): a title row.
package com.mikepenz.materialdrawer.model;

public class SectionDrawerItem extends AbstractDrawerItem<SectionDrawerItem> {
}
