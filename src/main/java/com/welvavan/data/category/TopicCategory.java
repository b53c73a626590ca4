package com.welvavan.data.category;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A board category (forum) as the backend gives it: id and title.
 */
public class TopicCategory implements Parcelable, Serializable {
    public long categoryID;
    public String title;

    public TopicCategory() {
    }

    public TopicCategory(JSONObject json) {
        categoryID = json.optLong("categoryID");
        title = json.optString("title");
    }

    protected TopicCategory(Parcel in) {
        categoryID = in.readLong();
        title = in.readString();
    }

    public long getCategoryID() {
        return categoryID;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(categoryID);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
