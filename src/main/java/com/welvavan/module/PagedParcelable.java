/*
 * Adds two paging ints to the base response and parcels them after the base fields; the Parcel
 * constructor reads more, then start, in the same order writeToParcel writes them, so both must
 * change together.
 */
package com.welvavan.module;

import android.os.Parcel;

public abstract class PagedParcelable extends BaseResponse {

    public int more;
    public int start;

    public PagedParcelable() {
    }

    public PagedParcelable(Parcel in) {
        super(in);
        more = in.readInt();
        start = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(more);
        dest.writeInt(start);
    }

    @Override
    public String toString() {
        return "[more = " + more + ", start = " + start + " ] + " + super.toString();
    }
}
