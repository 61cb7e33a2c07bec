/*
 * HomeActivity.setUpDrawer builds one per drawer row, giving every row the placeholder icon and
 * text already resolved.
 */
package com.almevio.app.Models;

/**
 * One row of the navigation drawer: its icon and its text.
 */
public class DrawerModel {
    public int icon;
    public String name;

    public DrawerModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}
