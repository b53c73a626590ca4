/*
 * Response carrying one int praise value, parcelled after the fields BaseResponse writes. CREATOR
 * rebuilds it through the protected Parcel constructor.
 */
package com.welvavan.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class TopicPraiseInfo extends BaseResponse implements Parcelable
{

	public int praise;

    /**
     * Creates an instance with praise at 0, to be filled in directly rather than from a Parcel.
     */
    public TopicPraiseInfo()
    {
    }

    protected TopicPraiseInfo(Parcel in)
    {
        super(in);
        // Reads the parent's fields first, then the int, matching the order writeToParcel uses.
        this.praise = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.praise);
    }

    public static final Parcelable.Creator<TopicPraiseInfo> CREATOR = new Parcelable.Creator<TopicPraiseInfo>()
    {
        public TopicPraiseInfo createFromParcel(Parcel source)
        {
            return new TopicPraiseInfo(source);
        }

        public TopicPraiseInfo[] newArray(int size)
        {
            return new TopicPraiseInfo[size];
        }
    };
}
