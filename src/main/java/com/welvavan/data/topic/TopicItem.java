/*
 * Builds a board topic from one JSON object field by field, using ScoreItem.parseList for credits,
 * JsonUtils for the author and ext, and TopicCategory's JSON constructor for the category. Missing
 * keys leave 0, empty text, empty lists or null references. The Parcelable hooks ship the whole
 * object as one Java-serialized value, so line, being transient, does not survive the trip.
 * Equality and hashing use postID alone, so a reloaded copy of a topic matches the one already in
 * a list or set.
 */
package com.welvavan.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic of the board as lists show it (the JSON keys are the field names): title, text,
 * pictures, author, category, counters and the notice/weight marks. Two topics are equal when
 * their ids are.
 */
public class TopicItem implements Parcelable, Serializable {

    /** The resource a topic shares ("mc" with "map", "js", "skin" or "wood"). */
    public static class Ext implements Serializable {
        public String biz;
        public String subBiz;
    }

    private long postID;
    private String title;
    private String detail;
    private List<String> images = new ArrayList<String>();
    /**
     * Holds the text that VideoInfo.convertFromString reads as the video's JSON.
     */
    private String voice;
    private int rich;
    private long createTime;
    private long activeTime;
    private long hit;
    private long praise;
    private long commentCount;
    private int notice;
    private int weight;
    private int state;
    private int good;
    private int authention;
    private long score;
    private String scoreTxt;
    private long scoreCount;
    private List<ScoreItem> scoreList = new ArrayList<ScoreItem>();
    private UserBaseInfo user;
    private TopicCategory category;
    /**
     * Never set by the JSON constructor; it stays null until setCategoryName is called.
     */
    private String categoryName;
    /**
     * Set only through setPostTopicLocalUrl; the JSON constructor leaves it null.
     */
    private String postTopicLocalUrl;
    /**
     * Transient, so the serialized form sent through a Parcel drops it and the copy read back has
     * 0.
     */
    private transient int line;
    /**
     * Null when the reply has no ext object.
     */
    public Ext ext;

    /**
     * Leaves images and scoreList as empty lists and every reference field null, for callers that
     * fill the topic through the setters.
     */
    public TopicItem() {
    }

    public TopicItem(JSONObject json) {
        postID = json.optLong("postID");
        title = json.optString("title");
        detail = json.optString("detail");
        JSONArray pics = json.optJSONArray("images");
        // No images array leaves the list empty.
        for (int i = 0; pics != null && i < pics.length(); i++) {
            images.add(pics.optString(i));
        }
        voice = json.optString("voice");
        rich = json.optInt("rich");
        createTime = json.optLong("createTime");
        activeTime = json.optLong("activeTime");
        hit = json.optLong("hit");
        praise = json.optLong("praise");
        commentCount = json.optLong("commentCount");
        notice = json.optInt("notice");
        weight = json.optInt("weight");
        state = json.optInt("state");
        good = json.optInt("good");
        authention = json.optInt("authention");
        score = json.optLong("score");
        scoreTxt = json.optString("scoreTxt");
        scoreCount = json.optLong("scoreCount");
        scoreList = ScoreItem.parseList(json.optJSONArray("scoreList"));
        JSONObject userJson = json.optJSONObject("user");
        user = userJson == null ? null : JsonUtils.toObjectNoExp(userJson.toString(), UserBaseInfo.class);
        JSONObject categoryJson = json.optJSONObject("category");
        // The category is null when absent, which makes CommentItem.getTopicCategory null too.
        category = categoryJson == null ? null : new TopicCategory(categoryJson);
        JSONObject extJson = json.optJSONObject("ext");
        ext = extJson == null ? null : JsonUtils.toObjectNoExp(extJson.toString(), Ext.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes this and everything it reaches; user, category, ext and the score entries must
        // all be serializable, or the write fails at runtime.
        dest.writeSerializable(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicItem> CREATOR = new Creator<TopicItem>() {
        @Override
        public TopicItem createFromParcel(Parcel in) {
            // Returns a fresh copy, not the sender's instance; postID equality is what ties the
            // two together.
            return (TopicItem) in.readSerializable();
        }

        @Override
        public TopicItem[] newArray(int size) {
            return new TopicItem[size];
        }
    };

    public long getPostID() {
        return postID;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public List<String> getImages() {
        return images;
    }

    public String getVoice() {
        return voice;
    }

    public int getRich() {
        return rich;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getHit() {
        return hit;
    }

    public long getPraise() {
        return praise;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public boolean isNotice() {
        return notice == 1;
    }

    public boolean isWeight() {
        return weight == 1;
    }

    /** The topic's state (1 shown, 6 waiting for review). */
    public int getStatus() {
        // Reads the same state field as getState.
        return state;
    }

    public UserBaseInfo getUserInfo() {
        return user;
    }

    public TopicCategory getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /** The local picture of a topic being published, before its upload. */
    public String getPostTopicLocalUrl() {
        return postTopicLocalUrl;
    }

    /** 1 marks the first row under the pinned topics. */
    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setPostID(long postID) {
        this.postID = postID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImages(List<String> images) {
        // Replaces the list outright; passing null makes getImages return null.
        this.images = images;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setHit(long hit) {
        this.hit = hit;
    }

    public void setPraise(long praise) {
        this.praise = praise;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setNotice(boolean notice) {
        // Stored as 1 or 0 so isNotice reads it back unchanged.
        this.notice = notice ? 1 : 0;
    }

    public void setUserInfo(UserBaseInfo user) {
        this.user = user;
    }

    public void setPostTopicLocalUrl(String postTopicLocalUrl) {
        this.postTopicLocalUrl = postTopicLocalUrl;
    }

    /** The topic's state (1 open, 2 locked). */
    public int getState() {
        return state;
    }

    /** A digest ("marrow") topic. */
    public boolean isGood() {
        return good == 1;
    }

    /** A topic of an approved resource author. */
    public boolean isAuthention() {
        return authention == 1;
    }

    /** The credits a moderator gave the topic, with their note. */
    public long getScore() {
        return score;
    }

    public String getScoreTxt() {
        // Empty text rather than null, so callers can show it directly.
        return scoreTxt == null ? "" : scoreTxt;
    }

    public long getScoreCount() {
        return scoreCount;
    }

    public List<ScoreItem> getScoreList() {
        return scoreList;
    }

    @Override
    public boolean equals(Object o) {
        // All other fields may differ; two topics with the same postID are equal, and a subclass
        // instance can equal a TopicItem.
        return o instanceof TopicItem && ((TopicItem) o).postID == postID;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does: postID 5 gives 5, while
        // 4294967297 gives 4294967296 before the cast and 0 after it.
        return (int) (postID ^ (postID >>> 32));
    }
}
