package com.welvavan.module.news;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A news article as lists show it (the JSON keys are the field names): title, page, cover
 * pictures and their count, comment count and when it was published.
 */
public class NewsItem implements Serializable {
    public long postid;
    public String title;
    public String newsurl;
    public List<String> covers = new ArrayList<String>();
    /** How the covers are shown: pic-1 (big), pic-2 (three), pic-3 (small), video-1, video-2. */
    public String coverType;
    public int imgCount;
    public int cmtCount;
    public long publishTime;
}
