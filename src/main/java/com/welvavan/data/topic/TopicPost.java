/*
 * Response carrying one post id as a long, parcelled after the parent's fields.
 */
package com.welvavan.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class TopicPost extends BaseResponse
{
	
	public long postID;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // Written last and read last in the Parcel constructor; writeLong and readLong must stay
        // paired so both sides use the same eight bytes.
        dest.writeLong(this.postID);
    }

    /**
     * Leaves postID at 0.
     */
    public TopicPost()
    {
    }

    protected TopicPost(Parcel in)
    {
        super(in);
        this.postID = in.readLong();
    }

    public static final Parcelable.Creator<TopicPost> CREATOR = new Parcelable.Creator<TopicPost>()
    {
        public TopicPost createFromParcel(Parcel source)
        {
            return new TopicPost(source);
        }

        public TopicPost[] newArray(int size)
        {
            return new TopicPost[size];
        }
    };
}
