package com.welvavan.data.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.UserBaseInfo;

/**
 * An active member of a category in the week's ranking: the member, the place and the week's
 * credits (the JSON keys are the field names).
 */
public class Daren implements Parcelable {
    public UserBaseInfo daren;
    public int seq;
    public long weektotal;

    public Daren() {
    }

    protected Daren(Parcel in) {
        daren = in.readParcelable(UserBaseInfo.class.getClassLoader());
        seq = in.readInt();
        weektotal = in.readLong();
    }

    public UserBaseInfo getDaren() {
        return daren;
    }

    public int getSeq() {
        return seq;
    }

    public long getWeektotal() {
        return weektotal;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(daren, flags);
        dest.writeInt(seq);
        dest.writeLong(weektotal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Daren> CREATOR = new Creator<Daren>() {
        @Override
        public Daren createFromParcel(Parcel in) {
            return new Daren(in);
        }

        @Override
        public Daren[] newArray(int size) {
            return new Daren[size];
        }
    };
}
