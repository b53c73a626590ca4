/*
 * Adds a single integer sid to BaseResponse and carries it through Android Parcel round-trips.
 * writeToParcel and the Parcel constructor must stay in step: the base fields first, then sid.
 */
package com.welvavan.module;

import android.os.Parcel;
import android.os.Parcelable;

public class SeedInfo extends BaseResponse {

	public int getSid() {
		return sid;
	}

	public SeedInfo() {
		 
	}

	private int sid;
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(sid);
	}

	public static final Parcelable.Creator<SeedInfo> CREATOR = new Parcelable.Creator<SeedInfo>() {

		@Override
		public SeedInfo createFromParcel(Parcel source) {
			return new SeedInfo(source);
		}

		@Override
		public SeedInfo[] newArray(int size) {
			return new SeedInfo[size];
		}
	};

	protected SeedInfo(Parcel source) {
		super(source);
		// Must be read after super(source), mirroring the write order; otherwise the base fields
		// would take sid's bytes.
		sid = source.readInt();
	}
}
