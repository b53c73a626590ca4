/*
 * Tag with an ID and a name that can be built empty, from JSON or from a Parcel, and passed
 * between Android components as a Parcelable.
 */
package com.welvavan.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TagInfo implements Parcelable, Serializable
{

		private static final long serialVersionUID = -1176069706646312378L;


		public static final Parcelable.Creator<TagInfo> CREATOR = new Parcelable.Creator<TagInfo>()
		{
			public TagInfo createFromParcel(Parcel in)
			{
				return new TagInfo(in);
			}

			public TagInfo[] newArray(int size)
			{
				return new TagInfo[size];
			}
		};

		public long ID;
		public String name;

		public TagInfo()
		{
		}

		public TagInfo(JSONObject jsonObj) throws JSONException
		{
			// A null object leaves ID at 0 and name null instead of failing.
			if(jsonObj != null)
			{
				ID = jsonObj.optLong("ID");
				name = jsonObj.optString("name");
			}
		}

		public TagInfo(Parcel source)
		{
			// Fields are read in the same order writeToParcel writes them, ID then name; changing
			// either method alone corrupts unparcelled tags.
			ID = source.readLong();
			name = source.readString();
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeLong(ID);
			dest.writeString(name);
		}

		public long getID()
		{
			return ID;
		}

		public String getName()
		{
			return name;
		}
}
