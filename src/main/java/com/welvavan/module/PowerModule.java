/*
 * Adds one power flag to a server reply and moves it through an Android Parcel in a fixed field
 * order.
 */
package com.welvavan.module;

import android.os.Parcel;
import android.os.Parcelable;

public class PowerModule extends BaseResponse {
    public boolean ispower = false;

    protected PowerModule(Parcel in) {
        super(in);
        // Read after super(in) to match writeToParcel, which writes base fields first and the flag
        // last; any nonzero byte means true.
        ispower = in.readByte() != 0;
    }

    public PowerModule() {
    }

    /**
     * A failed reply gives false even when ispower is set.
     */
    public boolean hasPower() {
        return this.isSucc() && ispower;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(ispower ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PowerModule> CREATOR = new Parcelable.Creator<PowerModule>() {
        @Override
        public PowerModule createFromParcel(Parcel source) {
            return new PowerModule(source);
        }

        @Override
        public PowerModule[] newArray(int size) {
            return new PowerModule[size];
        }
    };
}
