/*
 * Holds a stock entry with an id, a title, a photo, sn and number, and can travel by Parcel or
 * Java serialization. Parcel reads are positional, so the Parcel constructor and writeToParcel
 * must keep the same order: id, title, photo, sn, number.
 */
package com.welvavan.data.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StockItem implements Parcelable,Serializable 
{
	private static final long serialVersionUID = 7064819658629861327L;
	public long id;
	public String title;
	public String photo;
	public long sn;
	public long number;
	
	/**
	 * Leaves the longs at 0 and the strings null until callers fill in the public fields.
	 */
	public StockItem()
	{
	}
	@Override
	public int describeContents()
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(photo);
		dest.writeLong(sn);
		dest.writeLong(number);
	}
	/**
	 * Raw Creator whose overridden createFromParcel and newArray delegate to the typed readItem
	 * and createArray helpers.
	 */
	public static final Parcelable.Creator<StockItem> CREATOR = new Parcelable.Creator()
	{
      	public StockItem readItem(Parcel in)
      	{
      		return new StockItem(in);
      	}
      	public StockItem[] createArray(int size)
      	{
      		return (new StockItem[size]);
      	}
      	@Override
      	public Object createFromParcel(Parcel source)
      	{
      		return readItem(source);
      	}
      	@Override
      	public Object[] newArray(int size)
      	{
      		return (createArray(size));
      	}
    };
    /**
     * Reads with three getLong-style calls and two string calls, matching writeToParcel, so adding
     * a field means changing both places in step.
     */
    public StockItem(Parcel source)
	{
		id = source.readLong();
		title = source.readString();
		photo = source.readString();
		sn = source.readLong();
		number = source.readLong();
	}

}
