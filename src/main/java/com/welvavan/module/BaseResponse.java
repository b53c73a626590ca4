/*
 * Holds the status, msg and code of a backend reply and carries them through a Parcel.
 */
package com.welvavan.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields every reply of the backend carries: status (1 = success), msg and code.
 */
public class BaseResponse implements Parcelable {

    public int status;
    public String msg;
    public int code;

    public BaseResponse() {
    }

    /**
     * Reads in the order writeToParcel writes, status, msg, code; changing one order without the
     * other mixes up the fields.
     */
    public BaseResponse(Parcel in) {
        status = in.readInt();
        msg = in.readString();
        code = in.readInt();
    }

    /**
     * Any status but 1, including the default 0, is a failure.
     */
    public boolean isSucc() {
        return status == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(msg);
        dest.writeInt(code);
    }

    @Override
    public String toString() {
        return "[status = " + status + ", msg = " + msg + ", code = " + code + "]";
    }
}
