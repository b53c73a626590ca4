/*
 * Abstract base for paged replies, adding an int more and a long start offset after the
 * BaseResponse fields in the parcel.
 */
package com.welvavan.module;

import android.os.Parcel;

/**
 * 包含分页信息的回复消息
 */
public abstract class PageInfo extends BaseResponse {

    public int more;
    public long start;

    public PageInfo() {
    }

    public PageInfo(Parcel in) {
        super(in);
        more = in.readInt();
        start = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(more);
        dest.writeLong(start);
    }

    @Override
    public String toString() {
        // With more 1 and start 40 this prints "[more = 1, start = 40 ] + " followed by the base
        // text.
        return "[more = " + more
                + ", start = " + start
                + " ] + " + super.toString();
    }

}
