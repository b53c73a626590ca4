/*
 * Carries one friendship record, a user's base info plus a creation timestamp, across Android
 * parcels. The parcel constructor and writeToParcel must handle the fields in the same order.
 */
package com.welvavan.module.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.UserBaseInfo;

public class Friendship implements Parcelable {

    public UserBaseInfo user;
    public long createTime;

    public static final Parcelable.Creator<Friendship> CREATOR = new Parcelable.Creator<Friendship>() {
        @Override
        public Friendship createFromParcel(Parcel source) {
            return new Friendship(source);
        }

        @Override
        public Friendship[] newArray(int size) {
            return new Friendship[size];
        }
    };

    public Friendship() {
    }

    /**
     * Reads the timestamp first and then the user, matching the order writeToParcel writes them.
     * Changing the order on either side alone would misread the parcel.
     */
    protected Friendship(Parcel in) {
        this.createTime = in.readLong();
        this.user = in.readParcelable(UserBaseInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeParcelable(this.user, flags);
    }
}
