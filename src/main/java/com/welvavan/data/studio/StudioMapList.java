/*
 * A Parcelable page of ranked map entries built on PagedParcelable. Each StudioMapRank pairs a
 * MapInfo with an int rank. The outer class parcels the superclass state first and then the typed
 * list, and its Parcel constructor reads them back in that same order.
 */
package com.welvavan.data.studio;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.module.PagedParcelable;

import java.util.List;

public class StudioMapList extends PagedParcelable {

    public static class StudioMapRank implements Parcelable {

        /**
         * Parceled with readParcelable and writeParcelable, so a null info comes back as null.
         */
        public MapInfo info;

        public int rank;

        public StudioMapRank() {
        }

        protected StudioMapRank(Parcel in) {
            // Passes MapInfo's class loader so the nested Parcelable class can be resolved when
            // reading.
            info = in.readParcelable(MapInfo.class.getClassLoader());
            rank = in.readInt();
        }

        public static final Creator<StudioMapRank> CREATOR = new Creator<StudioMapRank>() {

            @Override
            public StudioMapRank createFromParcel(Parcel in) {
                return new StudioMapRank(in);
            }

            @Override
            public StudioMapRank[] newArray(int size) {
                return new StudioMapRank[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(info, flags);
            dest.writeInt(rank);
        }
    }

    public List<StudioMapRank> mapList;

    public StudioMapList() {
    }

    protected StudioMapList(Parcel in) {
        // Must run before mapList is read, because writeToParcel writes the superclass data first.
        super(in);
        // createTypedArrayList returns null when writeTypedList was given a null list, so mapList
        // can come back null.
        mapList = in.createTypedArrayList(StudioMapRank.CREATOR);
    }

    public static final Creator<StudioMapList> CREATOR = new Creator<StudioMapList>() {

        @Override
        public StudioMapList createFromParcel(Parcel in) {
            return new StudioMapList(in);
        }

        @Override
        public StudioMapList[] newArray(int size) {
            return new StudioMapList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(mapList);
    }
}
