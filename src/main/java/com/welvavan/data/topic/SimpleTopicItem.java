package com.welvavan.data.topic;

/**
 * A topic as the read history keeps it: id, title, category name and when it was active.
 */
public class SimpleTopicItem {
    public long postID;
    public String title;
    public String categoryName;
    public long activeTime;
}
