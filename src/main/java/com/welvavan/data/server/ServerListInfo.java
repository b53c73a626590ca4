/*
 * Holds one page of the online-server list as the reply maps onto it, with each entry a ServerInfo
 * that can also travel between screens as a Parcelable. ServerInfo's Parcel constructor and
 * writeToParcel must keep the same field order, since a Parcel carries no names.
 */
package com.welvavan.data.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of online servers: {status, msg, start, more, serverList: [ServerInfo]}.
 */
public class ServerListInfo extends BaseResponse {

    public int start;
    public int more;
    public List<ServerInfo> serverList = new ArrayList<ServerInfo>();

    /**
     * One online server; server is its address, "host:port". The detail adds the pictures of
     * resourceList, the description and the time it went online.
     */
    public static class ServerInfo implements Parcelable {
        public long id;
        public String name;
        public String ver;
        public String icon;
        public String server;
        public int status;
        public int maxCount;
        public String tagList;
        public String shareUrl;
        public String mapDesc;
        public String createTime;
        public List<String> resourceList = new ArrayList<String>();

        public ServerInfo() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
         * reordering a field on one side only shifts every later value.
         */
        protected ServerInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            ver = in.readString();
            icon = in.readString();
            server = in.readString();
            status = in.readInt();
            maxCount = in.readInt();
            tagList = in.readString();
            shareUrl = in.readString();
            mapDesc = in.readString();
            createTime = in.readString();
            // Fills the list the field initializer already created, so resourceList must stay
            // non-null before this call.
            in.readStringList(resourceList);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(ver);
            dest.writeString(icon);
            dest.writeString(server);
            dest.writeInt(status);
            dest.writeInt(maxCount);
            dest.writeString(tagList);
            dest.writeString(shareUrl);
            dest.writeString(mapDesc);
            dest.writeString(createTime);
            dest.writeStringList(resourceList);
        }

        @Override
        public int describeContents() {
            // 0 because no field here is a file descriptor.
            return 0;
        }

        public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
            @Override
            public ServerInfo createFromParcel(Parcel source) {
                return new ServerInfo(source);
            }

            @Override
            public ServerInfo[] newArray(int size) {
                // Lets the platform build typed arrays of ServerInfo when a list of them is read
                // back.
                return new ServerInfo[size];
            }
        };
    }
}
