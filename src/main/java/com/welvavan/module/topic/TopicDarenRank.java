/*
 * Holds a page of ranked Daren entries plus the current user's own rank, and moves it through
 * Parcels. The PagedParcelable paging fields are written first and its own fields after, and the
 * Parcel constructor reads them back in that order.
 */
package com.welvavan.module.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.category.Daren;
import com.welvavan.module.PagedParcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 精选达人排行榜数据
 */
public class TopicDarenRank extends PagedParcelable implements Parcelable {
    public long rank; //当前用户的排名，如果没有排名或者游客则为-1
    public List<Daren> daren;






    public TopicDarenRank() {
        // Starts at -1, the unranked or guest value, so a fresh object reads as unranked until it
        // is filled.
        rank = -1L;
        daren = new ArrayList<>();
    }

    protected TopicDarenRank(Parcel in) {
        // Reads the paging fields, then rank before the list, matching the order in writeToParcel.
        super(in);
        this.rank = in.readLong();
        // createTypedArrayList builds a new list from the Parcel, so no prior list is needed here.
        this.daren = in.createTypedArrayList(Daren.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.rank);
        dest.writeTypedList(this.daren);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TopicDarenRank> CREATOR = new Creator<TopicDarenRank>() {
        @Override
        public TopicDarenRank createFromParcel(Parcel in) {
            return new TopicDarenRank(in);
        }

        @Override
        public TopicDarenRank[] newArray(int size) {
            return new TopicDarenRank[size];
        }
    };
}
