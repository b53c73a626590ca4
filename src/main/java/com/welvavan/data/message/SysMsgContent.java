/*
 * Built from a message's JSON object or from a Parcel. The Parcel constructor reads sender, text
 * and pictures in the order writeToParcel writes them.
 */
package com.welvavan.data.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a message says: who it is from, its text and its pictures.
 */
public class SysMsgContent implements Parcelable, Serializable {
    private UserBaseInfo user;
    private String text;
    private List<String> images = new ArrayList<String>();

    public SysMsgContent(JSONObject json) {
        JSONObject userJson = json.optJSONObject("user");
        // With no user object, user stays null. writeParcelable then writes a null marker, and the
        // Parcel constructor gets null back.
        user = userJson == null ? null : JsonUtils.toObjectNoExp(userJson.toString(), UserBaseInfo.class);
        text = json.optString("text");
        JSONArray pics = json.optJSONArray("images");
        // A missing images array leaves the list empty. Each element is taken as text, so a
        // non-string entry becomes its string form.
        for (int i = 0; pics != null && i < pics.length(); i++) {
            images.add(pics.optString(i));
        }
    }

    protected SysMsgContent(Parcel in) {
        user = in.readParcelable(UserBaseInfo.class.getClassLoader());
        text = in.readString();
        // readStringList fills the list made by the field initializer.
        in.readStringList(images);
    }

    public UserBaseInfo getUserInfo() {
        return user;
    }

    public String getText() {
        return text;
    }

    public List<String> getImages() {
        return images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(text);
        dest.writeStringList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel code finds this field by name to rebuild a message.
     */
    public static final Creator<SysMsgContent> CREATOR = new Creator<SysMsgContent>() {
        @Override
        public SysMsgContent createFromParcel(Parcel in) {
            return new SysMsgContent(in);
        }

        @Override
        public SysMsgContent[] newArray(int size) {
            return new SysMsgContent[size];
        }
    };
}
