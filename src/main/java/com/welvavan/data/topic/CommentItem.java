/*
 * Builds a comment from one JSON object by hand: scalars through the opt getters, the author
 * through JsonUtils, the topic through TopicItem's JSON constructor, the answered comment by
 * recursion and the credits through ScoreItem.parseList. Missing keys give 0, empty text, empty
 * lists or null references instead of exceptions, and the getters add defaults for a missing
 * author or note.
 */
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
    private int state;
    private CommentItem refComment;
    private long score;
    private String scoreTxt;
    private long scoreCount;
    private List<ScoreItem> scoreList = new ArrayList<ScoreItem>();

    public CommentItem(JSONObject json) {
        commentID = json.optLong("commentID");
        text = json.optString("text");
        JSONArray pics = json.optJSONArray("images");
        // No images array leaves the list empty; each entry is read as text.
        for (int i = 0; pics != null && i < pics.length(); i++) {
            images.add(pics.optString(i));
        }
        createTime = json.optLong("createTime");
        seq = json.optInt("seq");
        JSONObject userJson = json.optJSONObject("user");
        user = userJson == null ? null : JsonUtils.toObjectNoExp(userJson.toString(), UserBaseInfo.class);
        JSONObject postJson = json.optJSONObject("post");
        // The topic is parsed only when present; getTopicCategory relies on this and gives null
        // without it.
        post = postJson == null ? null : new TopicItem(postJson);
        state = json.optInt("state");
        JSONObject refJson = json.optJSONObject("refComment");
        // Recursion follows nested refComment objects to whatever depth the JSON has, each
        // becoming its own CommentItem.
        refComment = refJson == null ? null : new CommentItem(refJson);
        score = json.optLong("score");
        scoreTxt = json.optString("scoreTxt");
        scoreCount = json.optLong("scoreCount");
        // parseList gives an empty list when the key is missing, so scoreList is never null after
        // this constructor.
        scoreList = ScoreItem.parseList(json.optJSONArray("scoreList"));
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

    /** 2: the comment was deleted. */
    public int getState() {
        return state;
    }

    /** The comment this one answers, or null. */
    public CommentItem getRefComment() {
        return refComment;
    }

    public String getNick() {
        // An empty string rather than null when the author is missing, so it can be shown
        // directly.
        return user == null ? "" : user.nick;
    }

    public long getScore() {
        return score;
    }

    public String getScoreTxt() {
        return scoreTxt == null ? "" : scoreTxt;
    }

    public long getScoreCount() {
        return scoreCount;
    }

    public List<ScoreItem> getScoreList() {
        return scoreList;
    }
}
