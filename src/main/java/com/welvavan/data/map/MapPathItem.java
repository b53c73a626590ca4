/*
 * Describes a named path with a file type that can travel by Parcel or Java serialization and
 * sorts by name. Parcel fields are positional, so the Parcel constructor must read name, path and
 * fileType in the same order that writeToParcel writes them.
 */
package com.welvavan.data.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MapPathItem implements Parcelable, Serializable, Comparable<MapPathItem>
{
	public String name;
	public String path;
	public int fileType;
	/**
	 * Copies field by field, so the copy shares the same immutable String references.
	 */
	public MapPathItem(MapPathItem old)
	{
		this.name = old.name;
		this.path = old.path;
		this.fileType = old.fileType;
	}
	/**
	 * fileType is left at 0 when only a name and a path are given.
	 */
	public MapPathItem(String paraName, String paraPath)
	{
		name = paraName;
		path = paraPath;
	}
	@Override
	public int describeContents()
	{
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(path);
		dest.writeInt(fileType);
		
	}
	public static final Parcelable.Creator<MapPathItem> CREATOR = new Parcelable.Creator()
	{
      	public MapPathItem readItem(Parcel in)
      	{
      		return new MapPathItem(in);
      	}
      	public MapPathItem[] createArray(int size)
      	{
      		return (new MapPathItem[size]);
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
    public MapPathItem(Parcel source)
	{
		name = source.readString();
		path = source.readString();
		fileType = source.readInt();
		
	}
	@Override
	public int compareTo(MapPathItem o) {
		// Sorts by name alone, using String's case-sensitive lexicographic order. A null name on
		// either side throws NullPointerException.
		return name.compareTo(o.name);
	}

}
