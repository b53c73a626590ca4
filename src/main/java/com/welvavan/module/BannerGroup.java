/*
 * Carries a list of banners, each an id, title, image address and link, through an Android Parcel
 * on top of the BaseResponse fields. Writing and reading must visit fields in the same order. The
 * base fields go first, then the list. Each Banner writes id, title, imgUrl and url and reads them
 * back in that same order.
 */
package com.welvavan.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BannerGroup extends BaseResponse implements Parcelable {

    public ArrayList<Banner> list = new ArrayList<Banner>();

    protected BannerGroup(Parcel in) {
        super(in);
        // Replaces the empty list from the field initializer. The typed list is rebuilt with
        // Banner.CREATOR, and a list that was written as null comes back as null.
        list = in.createTypedArrayList(Banner.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Banner implements Parcelable {
        public int id;
        public String title;
        public String imgUrl;
        public String url;

        /**
         * The read order must mirror writeToParcel below. Swapping two string reads would silently
         * exchange the title, image address and link.
         */
        protected Banner(Parcel in) {
            id = in.readInt();
            title = in.readString();
            imgUrl = in.readString();
            url = in.readString();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(imgUrl);
            dest.writeString(url);
        }

        public static final Creator<Banner> CREATOR = new Creator<Banner>() {
            @Override
            public Banner createFromParcel(Parcel in) {
                return new Banner(in);
            }

            @Override
            public Banner[] newArray(int size) {
                return new Banner[size];
            }
        };
    }

    public static final Creator<BannerGroup> CREATOR = new Creator<BannerGroup>() {
        @Override
        public BannerGroup createFromParcel(Parcel in) {
            return new BannerGroup(in);
        }

        @Override
        public BannerGroup[] newArray(int size) {
            return new BannerGroup[size];
        }
    };
}
