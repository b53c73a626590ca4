/*
 * Extends the base response with one parcelable seed record. writeToParcel writes it after the
 * base fields, and the Parcel constructor, which CREATOR calls, reads it back in the same order.
 * Changing one order without the other would misread the stream.
 */
package hlx.ui.mapseed;

import android.os.Parcel;

import com.welvavan.module.BaseResponse;

public class SeedParcel extends BaseResponse {

    public MapSeedList.SeedInfo mapSeedInfo;

    public SeedParcel(Parcel in) {
        super(in);
        mapSeedInfo = in.readParcelable(MapSeedList.SeedInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mapSeedInfo, 0);
    }

    public static final Creator<SeedParcel> CREATOR = new Creator<SeedParcel>() {
        @Override
        public SeedParcel createFromParcel(Parcel source) {
            return new SeedParcel(source);
        }

        @Override
        public SeedParcel[] newArray(int size) {
            return new SeedParcel[size];
        }
    };
}
