package com.welvavan.data.topic;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a topic's detail (the JSON keys are the field names): the topic, a page of its
 * comments, whether more follow, how many comments there are in all, whether the user keeps
 * the topic among the favourites and the users the topic reminds.
 */
public class TopicDetail extends BaseResponse {
    public static final int PAGE_SIZE = 20;

    public TopicItem post;
    public List<CommentItem> comments = new ArrayList<CommentItem>();
    public int more;
    public int total;
    public int isFavorite;
    public List<UserBaseInfo> remindUsers = new ArrayList<UserBaseInfo>();

    /** Pages of PAGE_SIZE comments, at least one. */
    public int getPageCount() {
        return Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
    }
}
