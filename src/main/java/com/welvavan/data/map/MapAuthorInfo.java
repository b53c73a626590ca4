/*
 * Holds one author's record: a user id, author, source and detail text, plus a list of PictureUnit
 * images.
 */
package com.welvavan.data.map;

import com.welvavan.module.picture.PictureUnit;

import java.util.ArrayList;
import java.util.List;

public class MapAuthorInfo {
    public long userId;
    public String author;
    public String source;
    public String detail;
    public List<PictureUnit> images = new ArrayList<PictureUnit>();

    public MapAuthorInfo(long userId, String author, String source, String detail, List<PictureUnit> images) {
        this.userId = userId;
        this.author = author;
        this.source = source;
        this.detail = detail;
        // The passed list replaces the default empty list, so passing null leaves images null.
        this.images = images;
    }
}
