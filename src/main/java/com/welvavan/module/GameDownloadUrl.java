/*
 * Holds a named download address that crosses a Parcel as two strings, name then url, read back in
 * that same order. UrlHolder is a separate plain holder for one link and is not parcelable.
 */
package com.welvavan.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏下载地址
 */
public class GameDownloadUrl implements Parcelable {

    public String name;
    public String url;

    public GameDownloadUrl() {
    }

    public GameDownloadUrl(Parcel in) {
        this();
        name = in.readString();
        url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    public static final Creator<GameDownloadUrl> CREATOR = new Creator<GameDownloadUrl>() {
        @Override
        public GameDownloadUrl createFromParcel(Parcel in) {
            return new GameDownloadUrl(in);
        }

        @Override
        public GameDownloadUrl[] newArray(int size) {
            return new GameDownloadUrl[size];
        }
    };

    @Override
    public String toString() {
        // With name "a" and url "b" this gives GameDownloadUrl{name='a', url='b'}, and a null
        // field prints as null.
        return "GameDownloadUrl{" + "name='" + name + '\'' + ", url='" + url + '\'' + '}';
    }

    public static class UrlHolder {
        public String link;
    }
}
