/*
 * Holds a page of Friendship records so it can cross Android parcels, with the paging fields
 * handled by PagedParcelable. Both writing and reading put the superclass fields first and the
 * typed list after them.
 */
package com.welvavan.module.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.PagedParcelable;

import java.util.ArrayList;
import java.util.List;

public class FriendshipList extends PagedParcelable implements Parcelable {

    /**
     * Starts empty, so callers can add to it without a null check. The parcel constructor replaces
     * it with the list it reads.
     */
    public List<Friendship> friendships = new ArrayList<Friendship>();

    public FriendshipList() {
    }

    protected FriendshipList(Parcel in) {
        super(in);
        this.friendships = in.createTypedArrayList(Friendship.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.friendships);
    }

    public static final Creator<FriendshipList> CREATOR = new Creator<FriendshipList>() {
        @Override
        public FriendshipList createFromParcel(Parcel source) {
            return new FriendshipList(source);
        }

        @Override
        public FriendshipList[] newArray(int size) {
            return new FriendshipList[size];
        }
    };
}
