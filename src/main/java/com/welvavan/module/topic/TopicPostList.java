/*
 * Holds one page of posts with its paging cursor and the group they belong to, and round-trips it
 * through Parcels. BaseResponse fields go first, then posts, more, start and category, and the
 * Parcel constructor reads them in that exact order.
 */
package com.welvavan.module.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 帖子列表数据
 */
public class TopicPostList extends BaseResponse implements Parcelable {
    public int more;//是否是最后一页
    public String start;//用在分页的时候
    /**
     * Initialized here so the list already exists when the Parcel constructor fills it with
     * readTypedList, which writes into a given list rather than creating one.
     */
    public List<TopicItem> posts = new ArrayList<>();//帖子列表
    public TopicCategory category;//帖子所属分组对象






    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.posts);
        dest.writeInt(this.more);
        dest.writeString(this.start);
        // Also writes the category's class name, so readParcelable needs TopicCategory's class
        // loader to rebuild it; a null category comes back as null.
        dest.writeParcelable(this.category, 0);
    }

    public TopicPostList() {
    }

    public TopicPostList(Parcel in) {
        super(in);
        in.readTypedList(this.posts, TopicItem.CREATOR);
        this.more = in.readInt();
        this.start = in.readString();
        this.category = in.readParcelable(TopicCategory.class.getClassLoader());
    }

    public static final Creator<TopicPostList> CREATOR = new Creator<TopicPostList>() {
        @Override
        public TopicPostList createFromParcel(Parcel source) {
            return new TopicPostList(source);
        }

        @Override
        public TopicPostList[] newArray(int size) {
            return new TopicPostList[size];
        }
    };
}
