/*
 * Extends the base response with a photo id so it can cross Android parcels. In writeToParcel and
 * in the parcel constructor alike, the base fields come first and the id last.
 */
package com.welvavan.module.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class PhotoInfo2 extends BaseResponse {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.photoId);
    }

    public static final Parcelable.Creator<PhotoInfo2> CREATOR = new Creator<PhotoInfo2>() {
        @Override
        public PhotoInfo2 createFromParcel(Parcel source) {
            return new PhotoInfo2(source);
        }

        @Override
        public PhotoInfo2[] newArray(int size) {
            return new PhotoInfo2[size];
        }
    };

    
    @Override
    public int describeContents() {
        return 0;
    }


    public long photoId;
    /**
     * No other constructor is declared, so new instances come through this one. It reads the base
     * fields before the id, as writeToParcel writes them.
     */
    protected PhotoInfo2(Parcel in) {
        super(in);
        this.photoId = in.readLong();
    }
}
