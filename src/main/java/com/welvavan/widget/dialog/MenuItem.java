package com.welvavan.widget.dialog;

/**
 * A row of a MenuDialog: its title, an optional icon (resource id, 0 for none) and an optional
 * check box (checked > 0 shows it). The tag tells the listener which row was picked.
 */
public class MenuItem {

    private final Object tag;
    private final String title;
    private final int iconRes;
    private final int checked;

    public MenuItem(Object tag, String title) {
        this(tag, title, 0, 0);
    }

    public MenuItem(Object tag, String title, int iconRes, int checked) {
        this.tag = tag;
        this.title = title;
        this.iconRes = iconRes;
        this.checked = checked;
    }

    public Object getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getChecked() {
        return checked;
    }
}
