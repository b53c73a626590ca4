/*
 * Wraps a single VersionDetail so that a version check response can travel through a Parcel. The
 * parcel holds only the nested versionInfo, written and read with writeParcelable and
 * readParcelable.
 */
package com.welvavan.version;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class VersionCheckInfo extends BaseResponse implements Parcelable
{
    public VersionDetail versionInfo;

    public VersionCheckInfo()
    {
    }

    public VersionCheckInfo(Parcel source)
    {
        this();
        // Uses VersionDetail's class loader so its CREATOR can be found, and the constructor reads
        // no superclass state, matching writeToParcel, which writes none.
        versionInfo = source.readParcelable(VersionDetail.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /** Save the information of the object to the parcel. */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(versionInfo, 0);
    }

    /**
     * The raw Creator forwards each required override to a typed helper, giving createFromParcel a
     * VersionCheckInfo result.
     */
    public static final Parcelable.Creator<VersionCheckInfo> CREATOR = new Parcelable.Creator()
    {
        public VersionCheckInfo createVersionInfo(Parcel source)
        {
            return new VersionCheckInfo(source);
        }

        public VersionCheckInfo[] newVersionArray(int size)
        {
            return new VersionCheckInfo[size];
        }

        @Override
        public VersionCheckInfo createFromParcel(Parcel source)
        {
            return createVersionInfo(source);
        }

        @Override
        public Object[] newArray(int i)
        {
            return newVersionArray(i);
        }
    };
}
