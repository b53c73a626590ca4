package com.welvavan.module.picture;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One picture of a post: a local file being picked or sent (localPath, id) and, once uploaded
 * or when read from a post, its server id (fid), URL and size. id is -1 for a picture that is
 * no local file. Two units are the same picture when their ids are equal, or, both being -1,
 * their URLs.
 */
public class PictureUnit implements Parcelable {

    public long id = -1;
    public String localPath;
    public String url;
    public String fid;
    public int width;
    public int height;

    public PictureUnit() {
    }

    protected PictureUnit(Parcel in) {
        id = in.readLong();
        localPath = in.readString();
        url = in.readString();
        fid = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PictureUnit)) {
            return false;
        }
        PictureUnit other = (PictureUnit) o;
        return other.id == id && (id != -1 || TextUtils.equals(other.url, url));
    }

    @Override
    public int hashCode() {
        return id != -1 || url == null ? (int) (id ^ (id >>> 32)) : url.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(localPath);
        dest.writeString(url);
        dest.writeString(fid);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<PictureUnit> CREATOR = new Creator<PictureUnit>() {
        @Override
        public PictureUnit createFromParcel(Parcel source) {
            return new PictureUnit(source);
        }

        @Override
        public PictureUnit[] newArray(int size) {
            return new PictureUnit[size];
        }
    };
}
