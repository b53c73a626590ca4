/*
 * Holds the list of second-level zone categories returned with a BaseResponse and passes it
 * through Parcels. The inherited fields are written before the categories list, so the Parcel
 * constructor can read them back in the same order.
 */
package com.welvavan.module.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 二级板块列表数据
 */
public class TopicZoneSubCategoryList extends BaseResponse {
    public List<ZoneCategory> categories = new ArrayList<ZoneCategory>();//二级板块列表






    @Override
    public String toString() {
        // Prints the list through its own toString, which shows each ZoneCategory's toString.
        return "BbsZoneSubCategory{categories=" + categories + "}";
    }

    public TopicZoneSubCategoryList() {
        categories = new ArrayList<>();
    }

    protected TopicZoneSubCategoryList(Parcel in) {
        super(in);
        // createTypedArrayList returns a fresh list built from the Parcel, replacing the one set
        // by the field initializer.
        this.categories = in.createTypedArrayList(ZoneCategory.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.categories);
    }

    public static final Parcelable.Creator<TopicZoneSubCategoryList> CREATOR = new Parcelable.Creator<TopicZoneSubCategoryList>() {
        @Override
        public TopicZoneSubCategoryList createFromParcel(Parcel source) {
            return new TopicZoneSubCategoryList(source);
        }

        @Override
        public TopicZoneSubCategoryList[] newArray(int size) {
            return new TopicZoneSubCategoryList[size];
        }
    };
}
