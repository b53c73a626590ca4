package com.welvavan.module.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.PagedParcelable;

import java.util.ArrayList;

public class SpaceListResponse extends PagedParcelable implements Parcelable {
    
    /**
     * Reads the paging fields, then the space list, matching what writeToParcel writes.
     */
    protected SpaceListResponse(Parcel in) {
        super(in);
        spacelist = in.createTypedArrayList(SpaceItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in step with the parcel constructor, which reads the paging fields and this list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(spacelist);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds null until set or read from a parcel.
     */
    public ArrayList<SpaceItem> spacelist;

    public static final Creator<SpaceListResponse> CREATOR = new Creator<SpaceListResponse>() {
        @Override
        public SpaceListResponse createFromParcel(Parcel source) {
            return new SpaceListResponse(source);
        }

        @Override
        public SpaceListResponse[] newArray(int size) {
            return new SpaceListResponse[size];
        }
    };
}
