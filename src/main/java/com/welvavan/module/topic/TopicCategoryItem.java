/*
 * Holds one topic group as an ID and a name, and carries it across Android Parcels. Identity in
 * equals and hashCode rests on ID alone, so two items with the same ID but different names count
 * as equal in sets and maps.
 */
package com.welvavan.module.topic;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @brief 帖子分组数据
 */
public class TopicCategoryItem implements Parcelable {
    public int ID; //分组ID
    public String name; //分组名






    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicCategoryItem that = (TopicCategoryItem) o;

        return ID == that.ID;
    }

    @Override
    public int hashCode() {
        return ID;
    }






    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ID and then name; the Parcel constructor must read them back in this same order.
        dest.writeInt(this.ID);
        dest.writeString(this.name);
    }

    public TopicCategoryItem() {
    }

    protected TopicCategoryItem(Parcel in) {
        this.ID = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<TopicCategoryItem> CREATOR = new Creator<TopicCategoryItem>() {
        @Override
        public TopicCategoryItem createFromParcel(Parcel source) {
            return new TopicCategoryItem(source);
        }

        @Override
        public TopicCategoryItem[] newArray(int size) {
            return new TopicCategoryItem[size];
        }
    };
}
