package com.welvavan.data.map;

/**
 * A tab of a resource list screen: the id its list is loaded by and its title.
 */
public class MapCateItem {

    public long id;
    public String title;

    public MapCateItem(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
