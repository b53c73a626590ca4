/*
 * Adds a count to a base response and carries it across Android parcels. Both reading and writing
 * handle the base fields before the count.
 */
package com.welvavan.module.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

public class QuotaInfo extends BaseResponse implements Parcelable {

    public int count;

    public QuotaInfo(Parcel source) {
        super(source);
        count = source.readInt();
    }

    public static final Parcelable.Creator<QuotaInfo> CREATOR = new Parcelable.Creator<QuotaInfo>() {

        @Override
        public QuotaInfo createFromParcel(Parcel source) {
            return new QuotaInfo(source);
        }

        @Override
        public QuotaInfo[] newArray(int size) {
            return new QuotaInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(count);
    }

    /**
     * Free means the response succeeded and the count is zero. A failed response is never free,
     * even when its count is 0.
     */
    public boolean isFree() {
        return isSucc() && count == 0;
    }
}
