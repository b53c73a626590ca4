/*
 * Carries a server configuration response through Android's Parcel mechanism, adding five int
 * flags and two URL strings to whatever BaseResponse holds. Writing and reading must use the same
 * field order, because a Parcel is read back by position.
 */
package com.welvavan.version;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class ConfigInfo extends BaseResponse implements Parcelable
{

    public int newUpdate;
    public int kroot;
    public int search;

    public int ucuse;
    public int ucMapUse;

    public String ucurl;
    public String ucMapUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state goes first so that the superclass Parcel constructor, called first
        // at the other end, finds it at the start.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.newUpdate);
        dest.writeInt(this.kroot);
        dest.writeInt(this.search);

        dest.writeInt(this.ucuse);
        dest.writeInt(this.ucMapUse);

        dest.writeString(this.ucurl);
        dest.writeString(this.ucMapUrl);
    }

    public ConfigInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: super, three ints, two ints, then two
     * strings; reordering either side shifts every later value.
     */
    protected ConfigInfo(Parcel in) {
        super(in);
        this.newUpdate = in.readInt();
        this.kroot = in.readInt();
        this.search = in.readInt();

        this.ucuse = in.readInt();
        this.ucMapUse = in.readInt();

        this.ucurl = in.readString();
        this.ucMapUrl = in.readString();
    }

    /**
     * Android calls this to rebuild a ConfigInfo from a Parcel or to size an array of them.
     */
    public static final Parcelable.Creator<ConfigInfo> CREATOR = new Parcelable.Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel source) {
            return new ConfigInfo(source);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ConfigInfo{" +
                "newUpdate=" + newUpdate +
                ", kroot=" + kroot +
                ", search=" + search +
                ", ucuse=" + ucuse +
                ", ucMapUse=" + ucMapUse +
                ", ucurl='" + ucurl + '\'' +
                ", ucMapUrl='" + ucMapUrl + '\'' +
                '}';
    }
}
