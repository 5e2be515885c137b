package com.dorsalin.saloonshop.ModelClass;

/**
 * One drawer row: its icon resource and its title.
 */
public class ClassLeftDrawer {

    private int menu_img;
    private String menu_name;

    public ClassLeftDrawer(int menu_img, String menu_name) {
        this.menu_img = menu_img;
        this.menu_name = menu_name;
    }

    public int getMenu_img() {
        return menu_img;
    }

    public String getMenu_name() {
        return menu_name;
    }
}
