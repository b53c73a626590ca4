/*
 * A Parcelable holder with no fields: writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so a parceled instance comes back as an empty new object.
 */
package com.welvavan.version;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The new version that the version check answers (VersionCheckInfo.versionInfo).
 */
public class VersionDetail implements Parcelable {

    public VersionDetail() {
    }

    protected VersionDetail(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android looks up CREATOR by reflection to rebuild the object from a Parcel, so it has to
     * stay public static final.
     */
    public static final Creator<VersionDetail> CREATOR = new Creator<VersionDetail>() {
        @Override
        public VersionDetail createFromParcel(Parcel source) {
            return new VersionDetail(source);
        }

        @Override
        public VersionDetail[] newArray(int size) {
            return new VersionDetail[size];
        }
    };
}
