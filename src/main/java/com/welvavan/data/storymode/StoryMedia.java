/*
 * Plain holder for one media item's link, thumbnail, image address and text.
 */
package com.welvavan.data.storymode;

public class StoryMedia {

    public String linkUrl;
    public String thumbUrl;

    public String text;

    public String imageUrl;
}
