/*
 * Built either from a backend JSON object or from a Parcel written by writeToParcel. In the JSON
 * case, missing keys fall back to 0, empty text or empty lists. The two lists cross the Parcel as
 * serialized ArrayLists rather than field by field, and the count getters shorten large numbers
 * for display.
 */
package com.welvavan.data.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.TagInfo;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A board category (forum) as the backend gives it (the JSON keys are the field names): id,
 * title, icon, forum, description and rules, moderators, view and post counts, the least level
 * that may search it, how it may be subscribed and whether the user has, its votes (as a
 * category proposed to the board) and its tags.
 */
public class TopicCategory implements Parcelable, Serializable {
    public long categoryID;
    public String title;
    public String icon;
    public String forumname;
    public String description;
    public String rule;
    public long viewCount;
    public long postCount;
    public int isSearch;
    public int subscribeType;
    public int isSubscribe;
    public long voteCount;
    /** In a list of move targets: a category or one of its tags (MoveClassItemAdapter). */
    public int type;
    /** 1: a category of digest topics. */
    public int isGood;
    public List<UserBaseInfo> moderator = new ArrayList<UserBaseInfo>();
    public List<TagInfo> tags = new ArrayList<TagInfo>();

    public TopicCategory() {
    }

    /**
     * type is not read here and stays 0; only the Parcel path carries it.
     */
    public TopicCategory(JSONObject json) {
        categoryID = json.optLong("categoryID");
        title = json.optString("title");
        icon = json.optString("icon");
        forumname = json.optString("forumname");
        description = json.optString("description");
        rule = json.optString("rule");
        viewCount = json.optLong("viewCount");
        postCount = json.optLong("postCount");
        isSearch = json.optInt("isSearch");
        subscribeType = json.optInt("subscribeType");
        isSubscribe = json.optInt("isSubscribe");
        voteCount = json.optLong("voteCount");
        isGood = json.optInt("isGood");
        JSONArray mods = json.optJSONArray("moderator");
        // Each array element must be a JSON object, since its text is handed to JsonUtils to build
        // the UserBaseInfo.
        for (int i = 0; mods != null && i < mods.length(); i++) {
            moderator.add(JsonUtils.toObjectNoExp(mods.optJSONObject(i).toString(), UserBaseInfo.class));
        }
        JSONArray tagArray = json.optJSONArray("tags");
        for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
            // Only the ID and name of a tag are taken; other keys in the tag object are ignored.
            TagInfo tag = new TagInfo();
            tag.ID = tagArray.optJSONObject(i).optLong("ID");
            tag.name = tagArray.optJSONObject(i).optString("name");
            tags.add(tag);
        }
    }

    /**
     * The unchecked casts rely on writeToParcel having written ArrayLists of these element types.
     */
    @SuppressWarnings("unchecked")
    protected TopicCategory(Parcel in) {
        categoryID = in.readLong();
        title = in.readString();
        icon = in.readString();
        forumname = in.readString();
        description = in.readString();
        rule = in.readString();
        viewCount = in.readLong();
        postCount = in.readLong();
        isSearch = in.readInt();
        subscribeType = in.readInt();
        isSubscribe = in.readInt();
        voteCount = in.readLong();
        type = in.readInt();
        isGood = in.readInt();
        // Reads back the ArrayList written by writeToParcel. tags comes back null when it was null
        // on writing, while moderator always comes back as a list.
        moderator = (List<UserBaseInfo>) in.readSerializable();
        tags = (List<TagInfo>) in.readSerializable();
    }

    public long getCategoryID() {
        return categoryID;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getForumname() {
        return forumname;
    }

    public String getDescription() {
        return description;
    }

    public String getRule() {
        return rule;
    }

    public List<UserBaseInfo> getModerator() {
        // A null list gives a new empty list on each call that is not stored, so items added to it
        // are lost.
        return moderator == null ? new ArrayList<UserBaseInfo>() : moderator;
    }

    public String getViewCountFormated() {
        return formatCount(viewCount);
    }

    public String getPostCountFormated() {
        return formatCount(postCount);
    }

    /** 12345 reads "1.2万", smaller counts as they are. */
    private static String formatCount(long count) {
        // 25600 / 10000f is 2.56, printed with one decimal as "2.6万". 9999 stays "9999" and 10000
        // reads "1.0万". The default locale picks the decimal mark.
        return count < 10000 ? String.valueOf(count) : String.format("%.1f万", count / 10000f);
    }

    public int getIsSearch() {
        return isSearch;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(categoryID);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(forumname);
        dest.writeString(description);
        dest.writeString(rule);
        dest.writeLong(viewCount);
        dest.writeLong(postCount);
        dest.writeInt(isSearch);
        dest.writeInt(subscribeType);
        dest.writeInt(isSubscribe);
        dest.writeLong(voteCount);
        dest.writeInt(type);
        dest.writeInt(isGood);
        // Copying into an ArrayList hands writeSerializable a serializable list whatever List type
        // the field holds, and getModerator turns a null field into an empty list.
        dest.writeSerializable(new ArrayList<UserBaseInfo>(getModerator()));
        // A null tags list is written as null and read back as null.
        dest.writeSerializable(tags == null ? null : new ArrayList<TagInfo>(tags));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel code finds this field by name to rebuild categories.
     */
    public static final Creator<TopicCategory> CREATOR = new Creator<TopicCategory>() {
        @Override
        public TopicCategory createFromParcel(Parcel in) {
            return new TopicCategory(in);
        }

        @Override
        public TopicCategory[] newArray(int size) {
            return new TopicCategory[size];
        }
    };
}
