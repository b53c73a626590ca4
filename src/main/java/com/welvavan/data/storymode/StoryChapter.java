/*
 * Plain data holder for one chapter of story content, with its metadata fields and an ordered list
 * of StoryOption entries in sections.
 */
package com.welvavan.data.storymode;

import java.util.ArrayList;
import java.util.List;

public class StoryChapter {

    public String mId = null;
    public String title = null;
    public String createDate;
    public String updateDate;
    public String author;
    public String link;
    public String source;
    /**
     * Starts as an empty list rather than null, so callers can add to it at once.
     */
    public List<StoryOption> sections = new ArrayList<StoryOption>();
    public String summary;
    public String cover;
    public String icon;
    public String bgm;
    public String background;
    public String color;

    public String extra = null;

    public String lang;
    public String status;
    public String version;
    public String thumb;

    public String picUrl;
}
