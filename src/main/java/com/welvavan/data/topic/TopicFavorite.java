/*
 * Response carrying one int favorite flag after the fields BaseResponse stores.
 */
package com.welvavan.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class TopicFavorite extends BaseResponse {
	
	public int isFavorite;
	
	public TopicFavorite(Parcel source)
	{
		super(source);
		// Read after the parent's fields because writeToParcel writes the int last; the value
		// passes through as-is, with no check of its range.
		isFavorite = source.readInt();
	}

	public static final Parcelable.Creator<TopicFavorite> CREATOR = new Parcelable.Creator<TopicFavorite>()
	{
		public TopicFavorite createFromParcel(Parcel source)
		{
			return new TopicFavorite(source);
		}

		public TopicFavorite[] newArray(int size)
		{
			return new TopicFavorite[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeInt(isFavorite);
	}
	
}
