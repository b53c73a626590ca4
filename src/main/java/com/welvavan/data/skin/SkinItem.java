/*
 * A skin entry that can be passed between Android components through a Parcel, stored with Java
 * serialization, and sorted by name. Its public fields are set directly or through one of several
 * constructors. The Parcel constructor and writeToParcel must handle the same eight fields in the
 * same order for unparceling to work.
 */
package com.welvavan.data.skin;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SkinItem implements Parcelable, Serializable, Comparable<SkinItem> {

    public String name;
    public String path;
    public String date;
    /**
     * Stays at -1 unless a constructor that takes a state sets it.
     */
    public int state = -1;
    public String ver = "";
    public long mapId = -1;
    public long postId = -1;
    public String imgUrl = "";

    public SkinItem() {
    }

    /**
     * Reads name, path, date, state, ver, mapId, postId, imgUrl in exactly the order writeToParcel
     * writes them. Reordering one side without the other shifts every later value.
     */
    public SkinItem(Parcel source) {
        name = source.readString();
        path = source.readString();
        date = source.readString();
        state = source.readInt();
        ver = source.readString();
        mapId = source.readLong();
        postId = source.readLong();
        imgUrl = source.readString();
    }

    public SkinItem(SkinItem old) {
        this.name = old.name;
        this.path = old.path;
        this.date = old.date;
        this.state = old.state;
    }

    public SkinItem(String paraName, String paraPath) {
        name = paraName;
        path = paraPath;
    }

    public SkinItem(String paraName, String paraPath, String paraDate, int paraState,
        String version) {
        name = paraName;
        path = paraPath;
        date = paraDate;
        state = paraState;
        ver = version;
    }

    public SkinItem(String paraName, String paraPath, String paraDate, int paraState,
        String version, long map_id, long post_id, String imgurl) {
        name = paraName;
        path = paraPath;
        date = paraDate;
        state = paraState;
        ver = version;
        mapId = map_id;
        postId = post_id;
        imgUrl = imgurl;
    }

    /**
     * The framework uses this when unparceling. newArray sizes typed arrays for parceled
     * collections.
     */
    public static final Creator<SkinItem> CREATOR = new Creator<SkinItem>() {
        @Override
        public SkinItem createFromParcel(Parcel sourse) {
            return new SkinItem(sourse);
        }

        @Override
        public SkinItem[] newArray(int size) {
            return new SkinItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(date);
        dest.writeInt(state);
        dest.writeString(ver);
        dest.writeLong(mapId);
        dest.writeLong(postId);
        dest.writeString(imgUrl);
    }

    @Override
    public int compareTo(SkinItem o) {
        // Orders items by name using String's natural ordering, which is case-sensitive: "Zebra"
        // sorts before "apple" because 'Z' (90) is below 'a' (97). A null name on either item
        // throws NullPointerException.
        return this.name.compareTo(o.name);
    }

}
