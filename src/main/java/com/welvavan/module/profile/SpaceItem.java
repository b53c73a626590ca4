package com.welvavan.module.profile;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A space style (the look of a profile page): picture, title, nick colour, size in KB, how it is
 * had (model 0 free, 1 bought for price integral, 2 by an exchange code; desc tells how) and
 * whether the user may use it already.
 */
public class SpaceItem implements Parcelable, Serializable {
    public int id;
    public String title;
    public String imgurl;
    public String color;
    public long size;
    public int model;
    public int price;
    public String integralNick;
    public String desc;
    public int isuse;

    public SpaceItem() {
    }

    protected SpaceItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        imgurl = in.readString();
        color = in.readString();
        size = in.readLong();
        model = in.readInt();
        price = in.readInt();
        integralNick = in.readString();
        desc = in.readString();
        isuse = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(imgurl);
        dest.writeString(color);
        dest.writeLong(size);
        dest.writeInt(model);
        dest.writeInt(price);
        dest.writeString(integralNick);
        dest.writeString(desc);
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
