/*
 * Holds SeedInfo, a Parcelable seed record. writeToParcel writes its twelve fields, and the Parcel
 * constructor reads them back in the same order.
 */
package hlx.ui.mapseed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the seed item of the seed lists and the seed detail.
 */
public class MapSeedList {

    /** One world seed: what to type into the game, and where the player spawns. */
    public static class SeedInfo implements Parcelable {

        public long id;
        public long postID;
        public String name;
        public String icon;
        public String version;
        public String cateName;
        /** milliseconds since the epoch, as text */
        public String createTime;
        public long downCount;
        /**
         * The seed text shown on the seed page and handed to setMapSeed.
         */
        public String seedValue;
        /**
         * Spawn coordinates that the seed page shows and passes to
         * GameOperatorProvider.setMapSeed.
         */
        public int SpawnX;
        public int SpawnY;
        public int SpawnZ;

        public SeedInfo() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
         * reordering a field in one but not the other shifts every later value.
         */
        protected SeedInfo(Parcel in) {
            id = in.readLong();
            postID = in.readLong();
            name = in.readString();
            icon = in.readString();
            version = in.readString();
            cateName = in.readString();
            createTime = in.readString();
            downCount = in.readLong();
            seedValue = in.readString();
            SpawnX = in.readInt();
            SpawnY = in.readInt();
            SpawnZ = in.readInt();
        }

        @Override
        public int describeContents() {
            // Zero, since the record holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(postID);
            dest.writeString(name);
            dest.writeString(icon);
            dest.writeString(version);
            dest.writeString(cateName);
            dest.writeString(createTime);
            dest.writeLong(downCount);
            dest.writeString(seedValue);
            dest.writeInt(SpawnX);
            dest.writeInt(SpawnY);
            dest.writeInt(SpawnZ);
        }

        /**
         * Android rebuilds SeedInfo objects from a Parcel through this public static CREATOR, and
         * newArray serves typed arrays.
         */
        public static final Creator<SeedInfo> CREATOR = new Creator<SeedInfo>() {
            @Override
            public SeedInfo createFromParcel(Parcel source) {
                return new SeedInfo(source);
            }

            @Override
            public SeedInfo[] newArray(int size) {
                return new SeedInfo[size];
            }
        };
    }
}
