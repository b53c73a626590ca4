/*
 * Carries a picture's URL, width and height across a Parcel; the Parcel constructor must read url,
 * width and height in the order writeToParcel writes them.
 */
package com.welvavan.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture inside rich topic text: its URL and size.
 */
public class ImageInfo implements Parcelable {
    public String url;
    public int width;
    public int height;

    public ImageInfo() {
    }

    protected ImageInfo(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            // Gives the platform a typed array when ImageInfo lists are read back.
            return new ImageInfo[size];
        }
    };
}
