/*
 * Carries one relay room between screens as a Parcelable, with its twelve fields written and read
 * in one fixed order, and tells whether two entries name the same room.
 */
package com.welvavan.mconline.gameloc.http;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One room on a relay server: online_ip/online_port is the relay's TCP address (room control),
 * server_ip/server_port its UDP address (game packets), room_no the room's number there.
 */
public class RoomInfo implements Parcelable {

    public int room_no;
    public String online_ip;
    public int online_port;
    public String server_ip;
    public int server_port;
    public String room_name;
    public String map_name;
    public long cate_id;
    public String version;
    public int player_count;
    public int max_count;
    /** 1 open (a host plays in it), 0 empty. */
    public int status;

    public RoomInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * one method but not the other shifts every later value.
     */
    protected RoomInfo(Parcel in) {
        room_no = in.readInt();
        online_ip = in.readString();
        online_port = in.readInt();
        server_ip = in.readString();
        server_port = in.readInt();
        room_name = in.readString();
        map_name = in.readString();
        cate_id = in.readLong();
        version = in.readString();
        player_count = in.readInt();
        max_count = in.readInt();
        status = in.readInt();
    }

    /** Same relay and room number. */
    public boolean isSameRoom(RoomInfo other) {
        // Only room_no and the TCP address count, so an entry with a newer player_count or status
        // still matches the old one; a null online_ip never matches, even against another null,
        // and other must not be null.
        return room_no == other.room_no && online_port == other.online_port
                && online_ip != null && online_ip.equals(other.online_ip);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(room_no);
        dest.writeString(online_ip);
        dest.writeInt(online_port);
        dest.writeString(server_ip);
        dest.writeInt(server_port);
        dest.writeString(room_name);
        dest.writeString(map_name);
        dest.writeLong(cate_id);
        dest.writeString(version);
        dest.writeInt(player_count);
        dest.writeInt(max_count);
        dest.writeInt(status);
    }

    /**
     * Parcel readers such as RoomResponse's readTypedList use it to rebuild entries.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
