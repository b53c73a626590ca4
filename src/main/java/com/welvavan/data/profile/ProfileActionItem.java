package com.welvavan.data.profile;

/**
 * A row of the profile menu: its name and the index that picks its icon and action.
 */
public class ProfileActionItem {
    private final String name;
    private final int index;

    public ProfileActionItem(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
