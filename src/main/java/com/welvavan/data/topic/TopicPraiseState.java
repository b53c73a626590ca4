/*
 * Response carrying one int praise-state flag, parcelled after the fields BaseResponse writes.
 * CREATOR rebuilds it through the protected Parcel constructor.
 */
package com.welvavan.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class TopicPraiseState extends BaseResponse implements Parcelable
{

	public int isPraise;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        // Written after super.writeToParcel so the protected constructor, which calls super(in)
        // before readInt, reads the values in the same order.
        dest.writeInt(this.isPraise);
    }

    /**
     * Leaves isPraise at 0.
     */
    public TopicPraiseState()
    {
    }

    protected TopicPraiseState(Parcel in)
    {
        super(in);
        this.isPraise = in.readInt();
    }

    public static final Parcelable.Creator<TopicPraiseState> CREATOR = new Parcelable.Creator<TopicPraiseState>()
    {
        public TopicPraiseState createFromParcel(Parcel source)
        {
            return new TopicPraiseState(source);
        }

        public TopicPraiseState[] newArray(int size)
        {
            return new TopicPraiseState[size];
        }
    };
}
