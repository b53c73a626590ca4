package com.welvavan.module.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A space style (the look of a profile page): picture, title, nick colour, size, price in
 * credits (0 free) and whether the user may use it already.
 */
public class SpaceItem implements Parcelable, Serializable {
    public long id;
    public String title;
    public String imgurl;
    public String color;
    public long size;
    public int integral;
    public int isuse;

    public SpaceItem() {
    }

    protected SpaceItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        imgurl = in.readString();
        color = in.readString();
        size = in.readLong();
        integral = in.readInt();
        isuse = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(imgurl);
        dest.writeString(color);
        dest.writeLong(size);
        dest.writeInt(integral);
        dest.writeInt(isuse);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpaceItem> CREATOR = new Creator<SpaceItem>() {
        @Override
        public SpaceItem createFromParcel(Parcel in) {
            return new SpaceItem(in);
        }

        @Override
        public SpaceItem[] newArray(int size) {
            return new SpaceItem[size];
        }
    };
}
