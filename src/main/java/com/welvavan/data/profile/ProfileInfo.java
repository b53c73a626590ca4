/*
 * Reads a user-info reply by letting JsonUtils map the whole JSON onto a scratch ProfileInfo and
 * then copying its fields into this one, inherited and own alike. The Parcelable hooks send the
 * object as one Java-serialized value, so parceling and the JSON constructor are the two ways an
 * instance gets filled.
 */
package com.welvavan.data.profile;

import android.os.Parcel;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.module.profile.SpaceItem;
import com.welvavan.utils.JsonUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as the user-info reply gives it: the user, experience and integral, the
 * header model (0 banner, 1 sliced wallpaper, 2 space style) with its space, the photos and the
 * counts of topics, comments, favourites, followings and followers.
 */
public class ProfileInfo extends UserBaseInfo {
    public int exp;
    public int nextExp;
    public long integral;
    public String integralNick;
    public int model;
    public SpaceItem space;
    public List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    public long postCount;
    public long commentCount;
    public long favoriteCount;
    public long followingCount;
    public long followerCount;

    public ProfileInfo() {
    }

    public ProfileInfo(JSONObject json) {
        // The mapping works on a temporary instance because a constructor cannot replace this; any
        // field added to this class or to UserBaseInfo must also be copied below, or it is dropped
        // without notice.
        ProfileInfo parsed = JsonUtils.toObjectNoExp(json.toString(), ProfileInfo.class);
        if (parsed == null) {
            // When the mapping gives null the object keeps its defaults: zero counts, model 0, an
            // empty photo list and null references.
            return;
        }
        userID = parsed.userID;
        nick = parsed.nick;
        avatar = parsed.avatar;
        age = parsed.age;
        gender = parsed.gender;
        role = parsed.role;
        level = parsed.level;
        credits = parsed.credits;
        identityTitle = parsed.identityTitle;
        identityColor = parsed.identityColor;
        medalList = parsed.medalList;
        exp = parsed.exp;
        nextExp = parsed.nextExp;
        integral = parsed.integral;
        integralNick = parsed.integralNick;
        model = parsed.model;
        space = parsed.space;
        photos = parsed.photos;
        postCount = parsed.postCount;
        commentCount = parsed.commentCount;
        favoriteCount = parsed.favoriteCount;
        followingCount = parsed.followingCount;
        followerCount = parsed.followerCount;
    }

    public int getExp() {
        return exp;
    }

    public int getNextExp() {
        return nextExp;
    }

    public long getIntegral() {
        return integral;
    }

    public List<PhotoInfo> getPhotos() {
        return photos;
    }

    public long getFollowingCount() {
        return followingCount;
    }

    public long getFollowerCount() {
        return followerCount;
    }

    /**
     * Plain decimal text; for example a count of 12345 gives "12345".
     */
    public String getFollowingCountFormated() {
        return String.valueOf(followingCount);
    }

    public String getFollowerCountFormated() {
        return String.valueOf(followerCount);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, including everything inherited, is written as one serialized value, so
        // each field's type must be Serializable or the field transient, or writing fails at
        // runtime.
        dest.writeSerializable(this);
    }

    public static final Creator<ProfileInfo> CREATOR = new Creator<ProfileInfo>() {
        @Override
        public ProfileInfo createFromParcel(Parcel in) {
            return (ProfileInfo) in.readSerializable();
        }

        @Override
        public ProfileInfo[] newArray(int size) {
            return new ProfileInfo[size];
        }
    };
}
