/*
 * Response that carries one address string on top of the fields BaseResponse writes.
 */
package com.welvavan.data.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class TopicAddress extends BaseResponse
{
	
	public String address;
	
	public TopicAddress(Parcel source)
	{
		super(source);
		// Must follow the parent's read, mirroring writeToParcel, which writes the parent's fields
		// before address; swapping either side misaligns every later value.
		address = source.readString();
	}

	public static final Parcelable.Creator<TopicAddress> CREATOR = new Parcelable.Creator<TopicAddress>()
	{
		public TopicAddress createFromParcel(Parcel source)
		{
			return new TopicAddress(source);
		}

		public TopicAddress[] newArray(int size)
		{
			return new TopicAddress[size];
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
		dest.writeString(address);
	}
	
}
