package com.welvavan.data.map;

/**
 * A tab of a resource list screen: the id its list is loaded by and its title.
 */
public class MapCateItem {

    public long id;
    public String title;
    /** The icon of a subject (MapSubjectItem). */
    public String photo;

    public MapCateItem(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
