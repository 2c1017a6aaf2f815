/*
 * Home-menu entry that pairs an int icon with its label. Both values are fixed at construction.
 */
package com.rallevik.teacher.bean;

/**
 * 首页菜单项
 */
public class MenuItem {
    private int menuIcon;
    private String menuText;

    public MenuItem(int menuIcon, String menuText) {
        this.menuIcon = menuIcon;
        this.menuText = menuText;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public String getMenuText() {
        return menuText;
    }
}
