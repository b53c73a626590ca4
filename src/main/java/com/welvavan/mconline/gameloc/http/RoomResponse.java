/*
 * Adds the rooms list to the paged base so that a page of RoomInfo entries can travel in a Parcel.
 */
package com.welvavan.mconline.gameloc.http;

import android.os.Parcel;

import com.welvavan.module.PagedParcelable;

import java.util.ArrayList;

/**
 * A page of rooms (guest list, empty rooms, or the status of the rooms asked for).
 */
public class RoomResponse extends PagedParcelable {

    public ArrayList<RoomInfo> room_infos = new ArrayList<RoomInfo>();

    public RoomResponse() {
    }

    protected RoomResponse(Parcel in) {
        // The base part is read first and the list after it, the same order writeToParcel uses;
        // room_infos already exists from its initializer, so readTypedList fills it.
        super(in);
        in.readTypedList(room_infos, RoomInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(room_infos);
    }

    public static final Creator<RoomResponse> CREATOR = new Creator<RoomResponse>() {
        @Override
        public RoomResponse createFromParcel(Parcel in) {
            return new RoomResponse(in);
        }

        @Override
        public RoomResponse[] newArray(int size) {
            return new RoomResponse[size];
        }
    };
}
