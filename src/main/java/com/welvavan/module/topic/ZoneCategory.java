/*
 * Holds one zone sub-category as parsed from JSON and lets it travel between Android components as
 * a Parcelable.
 */
package com.welvavan.module.topic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sub-category of a zone (the JSON keys are the field names): icon, title, whether the user
 * follows it, its views and topics.
 */
public class ZoneCategory implements Parcelable {
    public long categoryID;
    public String icon;
    public String title;
    public int isSubscribe;
    public long viewCount;
    public long postCount;

    public ZoneCategory() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field in one without the other shifts every later value.
     */
    protected ZoneCategory(Parcel in) {
        categoryID = in.readLong();
        icon = in.readString();
        title = in.readString();
        // isSubscribe travels as an int, not a boolean, so any value the server sent survives the
        // round trip.
        isSubscribe = in.readInt();
        viewCount = in.readLong();
        postCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(categoryID);
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeInt(isSubscribe);
        dest.writeLong(viewCount);
        dest.writeLong(postCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZoneCategory> CREATOR = new Creator<ZoneCategory>() {
        @Override
        public ZoneCategory createFromParcel(Parcel in) {
            return new ZoneCategory(in);
        }

        @Override
        public ZoneCategory[] newArray(int size) {
            return new ZoneCategory[size];
        }
    };
}
