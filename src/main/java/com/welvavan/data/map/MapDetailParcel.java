/*
 * Carries a MapCatalog.MapInfo inside a BaseResponse so it can pass through an Android Parcel. The
 * parent's fields are written and read first, then the MapInfo. CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package com.welvavan.data.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class MapDetailParcel extends BaseResponse {
	public MapCatalog.MapInfo mapDetailInfo;
    public static final Parcelable.Creator<MapDetailParcel> CREATOR = new Parcelable.Creator<MapDetailParcel>() {
        @Override
    	public MapDetailParcel createFromParcel(final Parcel parcel) {
            return new MapDetailParcel(parcel);
        }

        @Override
        public MapDetailParcel[] newArray(final int size){
        	return new MapDetailParcel[size];
        }
    };

    public MapDetailParcel(Parcel source) {
        super(source);
        // Reading must follow the order used by writeToParcel: base fields first, then the
        // MapInfo, loaded with its own class loader.
        mapDetailInfo = (MapCatalog.MapInfo) source.readParcelable(MapCatalog.MapInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	super.writeToParcel(dest, flags);
    	// Written after the base fields so that the Parcel constructor reads them back in the same
    	// order.
    	dest.writeParcelable(mapDetailInfo, 0);
    }
}
