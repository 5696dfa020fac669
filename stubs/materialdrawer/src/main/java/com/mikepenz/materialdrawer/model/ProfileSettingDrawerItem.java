// Stand-in for MaterialDrawer's ProfileSettingDrawerItem (com.mikepenz:materialdrawer).
package com.mikepenz.materialdrawer.model;

public class ProfileSettingDrawerItem extends AbstractDrawerItem<ProfileSettingDrawerItem> {
}
