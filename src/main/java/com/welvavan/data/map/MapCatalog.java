/*
 * Holds one page of resources from a backend reply. Each MapInfo can cross a Parcel, with its
 * optional studio marked by a leading flag, and convertMapItem copies the fields a download row
 * needs into a MapItem.
 */
package com.welvavan.data.map;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.UserBaseInfo;
import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of resources from the backend: {status, msg, start, more, mapList: [MapInfo]}.
 */
public class MapCatalog extends BaseResponse {

    public int start;
    public int more;
    public List<MapInfo> mapList = new ArrayList<MapInfo>();

    public MapCatalog() {
    }

    /** One resource as the backend describes it. */
    public static class MapInfo implements Parcelable {

        /** The studio a resource belongs to. */
        public static class Studio {
            public int id;
            public String name;
        }

        public long id;
        public long postID;
        public String name;
        public String author;
        public String icon;
        public String url;
        public String md5;
        public String version;
        public String subVersion;
        public String createTime;
        public String cateName;
        public String mapSize;
        public long downCount;
        public UserBaseInfo user;
        public Studio studio;
        public List<String> resourceList = new ArrayList<String>();

        public MapInfo() {
        }

        /**
         * Fields are read in the order writeToParcel writes them, so a change to one method must
         * be made the same way in the other.
         */
        protected MapInfo(Parcel in) {
            id = in.readLong();
            postID = in.readLong();
            name = in.readString();
            author = in.readString();
            icon = in.readString();
            url = in.readString();
            md5 = in.readString();
            version = in.readString();
            subVersion = in.readString();
            createTime = in.readString();
            cateName = in.readString();
            mapSize = in.readString();
            downCount = in.readLong();
            // A null user was written as a null marker and comes back as null.
            user = in.readParcelable(UserBaseInfo.class.getClassLoader());
            // A flag of 1 means the studio's id and name follow. With 0 nothing follows and studio
            // stays null, so a missing studio survives the round trip.
            if (in.readInt() == 1) {
                studio = new Studio();
                studio.id = in.readInt();
                studio.name = in.readString();
            }
            // Fills, in place, the list already set by the field initializer.
            in.readStringList(resourceList);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(postID);
            dest.writeString(name);
            dest.writeString(author);
            dest.writeString(icon);
            dest.writeString(url);
            dest.writeString(md5);
            dest.writeString(version);
            dest.writeString(subVersion);
            dest.writeString(createTime);
            dest.writeString(cateName);
            dest.writeString(mapSize);
            dest.writeLong(downCount);
            dest.writeParcelable(user, flags);
            // The flag must be written even for a null studio, since the reader always reads it
            // before deciding whether to read the studio's fields.
            dest.writeInt(studio == null ? 0 : 1);
            if (studio != null) {
                dest.writeInt(studio.id);
                dest.writeString(studio.name);
            }
            dest.writeStringList(resourceList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MapInfo> CREATOR = new Creator<MapInfo>() {
            @Override
            public MapInfo createFromParcel(Parcel in) {
                return new MapInfo(in);
            }

            @Override
            public MapInfo[] newArray(int size) {
                return new MapInfo[size];
            }
        };

        /** The download row of a resource. */
        public static MapItem convertMapItem(MapInfo info) {
            // createTime goes in as the date, which the MapItem constructor also copies to
            // creatTime. author, cateName, mapSize, downCount, user, studio and resourceList are
            // not carried over, and the on-disk fields keep their defaults.
            MapItem item = new MapItem(info.id, info.name, info.url, info.icon, info.createTime, info.md5,
                    info.version, info.subVersion, info.postID);
            return item;
        }
    }
}
