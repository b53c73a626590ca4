/*
 * A Parcelable page of studio ranking rows built on PagedParcelable. Each StudioRank holds sid,
 * name, rank and integral. The outer class parcels the superclass state and then the typed list,
 * and reads both back in the same order.
 */
package com.welvavan.data.studio;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.PagedParcelable;

import java.util.List;

public class StudioRankList extends PagedParcelable {

    public static class StudioRank implements Parcelable {

        public int sid;
        public String name;
        public int rank;
        public int integral;

        public StudioRank() {

        }

        /**
         * Reads in the same order writeToParcel writes: sid, name, rank, integral. Three ints sit
         * around one string, so swapping two of the int reads would still unparcel without error
         * but put values in the wrong fields.
         */
        protected StudioRank(Parcel in) {
            sid = in.readInt();
            name = in.readString();
            rank = in.readInt();
            integral = in.readInt();
        }

        public static final Creator<StudioRank> CREATOR = new Creator<StudioRank>() {

            @Override
            public StudioRank createFromParcel(Parcel in) {
                return new StudioRank(in);
            }

            @Override
            public StudioRank[] newArray(int size) {
                return new StudioRank[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sid);
            dest.writeString(name);
            dest.writeInt(rank);
            dest.writeInt(integral);
        }
    }

    public List<StudioRank> list;

    public StudioRankList() {

    }

    protected StudioRankList(Parcel in) {
        // Reads the superclass section first to match writeToParcel, which calls super before
        // writing the list.
        super(in);
        // Returns null when a null list was written; otherwise it returns a new ArrayList of
        // StudioRank items.
        list = in.createTypedArrayList(StudioRank.CREATOR);
    }

    public static final Creator<StudioRankList> CREATOR = new Creator<StudioRankList>() {

        @Override
        public StudioRankList createFromParcel(Parcel in) {
            return new StudioRankList(in);
        }

        @Override
        public StudioRankList[] newArray(int size) {
            return new StudioRankList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(list);
    }
}
