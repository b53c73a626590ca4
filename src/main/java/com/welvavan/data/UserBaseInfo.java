package com.welvavan.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as lists show one: id, nick name and avatar.
 */
public class UserBaseInfo implements Parcelable {

    public long userID;
    public String nick;
    public String avatar;

    public UserBaseInfo() {
    }

    protected UserBaseInfo(Parcel in) {
        userID = in.readLong();
        nick = in.readString();
        avatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(userID);
        dest.writeString(nick);
        dest.writeString(avatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBaseInfo> CREATOR = new Creator<UserBaseInfo>() {
        @Override
        public UserBaseInfo createFromParcel(Parcel in) {
            return new UserBaseInfo(in);
        }

        @Override
        public UserBaseInfo[] newArray(int size) {
            return new UserBaseInfo[size];
        }
    };
}
