/*
 * A Parcelable page of studio notices built on PagedParcelable, carrying both a list of notices
 * and a single notice in info. StudioNotice stores the title, announcer, creation time, content
 * and id. The outer class writes the superclass state, then list, then info, and its Parcel
 * constructor reads them back in that same order.
 */
package com.welvavan.data.studio;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.PagedParcelable;

import java.util.List;

public class StudioNotices extends PagedParcelable {

    public static class StudioNotice implements Parcelable {

        /**
         * 标题
         */
        public String title;

        /**
         * 发布者
         */
        public String announcer;

        /**
         * 发布时间
         */
        public long createTime;

        /**
         * 公示内容
         */
        public String content;

        /**
         * ID
         */
        public int id;

        public StudioNotice() {
        }

        /**
         * Field order here must match writeToParcel: title, announcer, createTime, content, id. A
         * mismatch misreads every later field.
         */
        protected StudioNotice(Parcel in) {
            title = in.readString();
            announcer = in.readString();
            createTime = in.readLong();
            content = in.readString();
            id = in.readInt();
        }

        public static final Creator<StudioNotice> CREATOR = new Creator<StudioNotice>() {

            @Override
            public StudioNotice createFromParcel(Parcel in) {
                return new StudioNotice(in);
            }

            @Override
            public StudioNotice[] newArray(int size) {
                return new StudioNotice[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(announcer);
            dest.writeLong(createTime);
            dest.writeString(content);
            dest.writeInt(id);
        }
    }

    /**
     * 全部动态
     */
    public List<StudioNotice> list;

    /**
     * 动态详细信息
     */
    public StudioNotice info;

    public StudioNotices() {
    }

    protected StudioNotices(Parcel in) {
        // The superclass data comes first in the Parcel, so this call has to come before the reads
        // below.
        super(in);
        // Yields null when a null list was written, because writeTypedList marks that case in the
        // Parcel.
        list = in.createTypedArrayList(StudioNotice.CREATOR);
        // Read after list because writeToParcel writes info last. A null info reads back as null.
        info = in.readParcelable(StudioNotice.class.getClassLoader());
    }

    public static final Creator<StudioNotices> CREATOR = new Creator<StudioNotices>() {

        @Override
        public StudioNotices createFromParcel(Parcel in) {
            return new StudioNotices(in);
        }

        @Override
        public StudioNotices[] newArray(int size) {
            return new StudioNotices[size];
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
        dest.writeParcelable(info, flags);
    }
}
