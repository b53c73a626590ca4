package com.welvavan.widget.banner;

/**
 * One banner picture; the banner items of the screens extend it.
 */
public class AdInfo {

    /** The picture's URL. */
    public String url;
}
