package com.valsaria.list;

/**
 * One crosshair or scheme in a grid: its image URL, its name and its id.
 */
public class list_zx {

    private String icon;
    private String title;
    private String id;

    public list_zx(String icon, String title, String id) {
        this.icon = icon;
        this.title = title;
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
