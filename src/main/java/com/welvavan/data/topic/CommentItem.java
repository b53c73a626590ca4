package com.welvavan.data.topic;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A comment as the backend gives it: text, pictures, author, floor number and the topic it is on.
 */
public class CommentItem implements Serializable {
    private long commentID;
    private String text;
    private List<String> images = new ArrayList<String>();
    private long createTime;
    private int seq;
    private UserBaseInfo user;
    private TopicItem post;

    public CommentItem(JSONObject json) {
        commentID = json.optLong("commentID");
        text = json.optString("text");
        JSONArray pics = json.optJSONArray("images");
        for (int i = 0; pics != null && i < pics.length(); i++) {
            images.add(pics.optString(i));
        }
        createTime = json.optLong("createTime");
        seq = json.optInt("seq");
        JSONObject userJson = json.optJSONObject("user");
        user = userJson == null ? null : JsonUtils.toObjectNoExp(userJson.toString(), UserBaseInfo.class);
        JSONObject postJson = json.optJSONObject("post");
        post = postJson == null ? null : new TopicItem(postJson);
    }

    public long getCommentID() {
        return commentID;
    }

    public String getText() {
        return text;
    }

    public List<String> getImages() {
        return images;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getSeq() {
        return seq;
    }

    public UserBaseInfo getUserInfo() {
        return user;
    }

    public TopicItem getTopicItem() {
        return post;
    }

    public TopicCategory getTopicCategory() {
        return post == null ? null : post.getCategory();
    }
}
