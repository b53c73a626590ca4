/*
 * Row and transfer object for one downloadable item. The ORMLite annotations map each public field
 * to a column of the hlx_ucmap_info table, with url as primary key, and the Parcelable methods let
 * a record be passed between Android components. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order and with the same types, because the reader takes
 * values by position. A record is built empty for ORMLite, from a Parcel through CREATOR, or from
 * a MapItem plus a target directory and a file type.
 */
package com.welvavan.db.ucMapDb;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.data.map.MapItem;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The annotation repeats the value of TABLE; UcMapDb's getTableConfig uses the constant, so the
 * two must change together.
 */
@DatabaseTable(tableName = "hlx_ucmap_info")
public class UcMapInfo implements Parcelable {
    public static final String TABLE = "hlx_ucmap_info";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_MAP_ID = "map_id";
    public static final String COLUMN_MAP_DIR = "map_dir";
    public static final String COLUMN_MAP_NAME = "map_name";
    public static final String COLUMN_MAP_IMAGE = "map_image";
    public static final String COLUMN_MAP_DATE = "map_date";
    public static final String COLUMN_MAP_MD5 = "map_md5";
    public static final String COLUMN_MAP_VERSION = "map_version";
    public static final String COLUMN_MAP_SUB_VERSION = "map_sub_version";
    public static final String COLUMN_MAP_POST_ID = "map_post_id";
    public static final String COLUMN_TIME_STAMP = "time_stamp";
    public static final String RESERVE1 = "reserve1";
    public static final String RESERVE2 = "reserve2";
    public static final String RESERVE3 = "reserve3";
    public static final String RESERVE4 = "reserve4";

    /**
     * url is the primary key, so createOrUpdate, update and deleteById all match rows by it.
     */
    @DatabaseField(columnName = COLUMN_URL, id = true)
    public String url;
    /**
     * Holds one of the DownloadState codes.
     */
    @DatabaseField(columnName = COLUMN_STATE)
    public int state;
    @DatabaseField(columnName = COLUMN_MAP_ID)
    public long mapId;
    @DatabaseField(columnName = COLUMN_MAP_DIR)
    public String mapDir;
    @DatabaseField(columnName = COLUMN_MAP_NAME)
    public String mapName;
    @DatabaseField(columnName = COLUMN_MAP_IMAGE)
    public String mapImage;
    @DatabaseField(columnName = COLUMN_MAP_DATE)
    public String mapDate;
    @DatabaseField(columnName = COLUMN_MAP_MD5)
    public String mapMd5;
    @DatabaseField(columnName = COLUMN_MAP_VERSION)
    public String mapVersion;
    @DatabaseField(columnName = COLUMN_MAP_SUB_VERSION)
    public String mapSubVersion;
    @DatabaseField(columnName = COLUMN_MAP_POST_ID)
    public long mapPostId;
    /**
     * Milliseconds since the epoch at the moment a record is built from a MapItem.
     */
    @DatabaseField(columnName = COLUMN_TIME_STAMP)
    public long timestamp;
    /** download file type, compared against Constants.DownFileType values */
    @DatabaseField(columnName = RESERVE1)
    public int reserve1;
    @DatabaseField(columnName = RESERVE2)
    public int reserve2;
    @DatabaseField(columnName = RESERVE3)
    public String reserve3;
    @DatabaseField(columnName = RESERVE4)
    public String reserve4;

    /**
     * No-argument constructor that ORMLite uses to create a row object before filling its fields
     * from columns.
     */
    public UcMapInfo() {
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the parcel layout; keep it in step with the Parcel constructor. Null
        // strings pass through writeString and readString as null.
        dest.writeString(url);
        dest.writeInt(state);
        dest.writeLong(mapId);
        dest.writeString(mapDir);
        dest.writeString(mapName);
        dest.writeString(mapImage);
        dest.writeString(mapDate);
        dest.writeString(mapMd5);
        dest.writeString(mapVersion);
        dest.writeString(mapSubVersion);
        dest.writeLong(mapPostId);
        dest.writeLong(timestamp);
        dest.writeInt(reserve1);
        dest.writeInt(reserve2);
        dest.writeString(reserve3);
        dest.writeString(reserve4);
    }

    /**
     * {@link Creator} that creates {@link Parcelable}s we need to read.
     */
    public static final Creator<UcMapInfo> CREATOR = new Creator<UcMapInfo>() {
        @Override
        public UcMapInfo createFromParcel(Parcel source) {
            return new UcMapInfo(source);
        }

        @Override
        public UcMapInfo[] newArray(int size) {
            // Gives Parcel an array of nulls to fill when it reads typed arrays.
            return new UcMapInfo[size];
        }
    };

    /**
     * Constructs a new instance using data from a {@link Parcel}.
     *
     * @param in The {@link Parcel} containing the data we should to read.
     */
    protected UcMapInfo(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; a single mismatch would shift every
        // later field.
        url = in.readString();
        state = in.readInt();
        mapId = in.readLong();
        mapDir = in.readString();
        mapName = in.readString();
        mapImage = in.readString();
        mapDate = in.readString();
        mapMd5 = in.readString();
        mapVersion = in.readString();
        mapSubVersion = in.readString();
        mapPostId = in.readLong();
        timestamp = in.readLong();
        reserve1 = in.readInt();
        reserve2 = in.readInt();
        reserve3 = in.readString();
        reserve4 = in.readString();
    }

    /**
     * State starts idle, the timestamp is the current time, mapDir comes from the caller and the
     * file type goes into reserve1; reserve2 to reserve4 keep the Java defaults of 0 and null.
     */
    public UcMapInfo(final MapItem item, final String mapPath, int type) {
        url = item.url;
        state = DownloadState.DOWNLOAD_IDLE;
        mapId = item.id;
        mapDir = mapPath;
        mapName = item.name;
        mapImage = item.photo;
        mapDate = item.date;
        mapMd5 = item.md5;
        mapVersion = item.version;
        mapSubVersion = item.subVersion;
        mapPostId = item.postid;
        timestamp = System.currentTimeMillis();
        reserve1 = type;
    }
}
