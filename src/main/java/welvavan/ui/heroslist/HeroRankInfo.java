/*
 * Carries one page of hero ranking entries across a Parcel. The PagedParcelable part, which holds
 * the paging fields, is written and read first, and the typed list of HeroRankItem follows. Each
 * HeroRankItem writes eight fields in a fixed order and reads them back in the same order. rank is
 * not parcelled, so an item rebuilt from a Parcel has rank 0 until setRank is called.
 */
package welvavan.ui.heroslist;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.PagedParcelable;

import java.util.ArrayList;

public class HeroRankInfo extends PagedParcelable {
    /**
     * Initialized at declaration so that the Parcel constructor has a non-null list to fill; the
     * no-argument constructor then replaces it with a fresh one.
     */
    public ArrayList<HeroRankItem> heroRankList = new ArrayList<HeroRankItem>();

    public static class HeroRankItem implements Parcelable {
        public int id;
        public String cate_id;
        public int integral;
        public String createTime;
        public String userName;
        public String headImgUrl;
        public long userID;
        public int orderType;
        /**
         * rank is left out of writeToParcel and the Parcel constructor, so it stays 0 after
         * unparcelling; the adapter displays rank + 1.
         */
        public int rank;

        public HeroRankItem() {
        }

        /**
         * The read order must match writeToParcel exactly: int, string, int, three strings, long,
         * int. A change to either side alone shifts every later field.
         */
        public HeroRankItem(Parcel source) {
            this();
            this.id = source.readInt();
            this.cate_id = source.readString();
            this.integral = source.readInt();
            this.createTime = source.readString();
            this.userName = source.readString();
            this.headImgUrl = source.readString();
            this.userID = source.readLong();
            this.orderType = source.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.cate_id);
            dest.writeInt(this.integral);
            dest.writeString(this.createTime);
            dest.writeString(this.userName);
            dest.writeString(this.headImgUrl);
            dest.writeLong(this.userID);
            dest.writeInt(this.orderType);
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public static final Parcelable.Creator<HeroRankItem> CREATOR = new Parcelable.Creator<HeroRankItem>() {
            @Override
            public HeroRankItem createFromParcel(Parcel source) {
                return new HeroRankItem(source);
            }

            @Override
            public HeroRankItem[] newArray(int size) {
                return new HeroRankItem[size];
            }
        };
    }

    public HeroRankInfo() {
        heroRankList = new ArrayList<HeroRankItem>();
    }

    /**
     * super(source) consumes the PagedParcelable fields first, matching writeToParcel, which calls
     * super before writing the list.
     */
    public HeroRankInfo(Parcel source) {
        super(source);
        // readTypedList fills the existing list, which the field initializer has already created
        // because initializers run after super() returns and before this line.
        source.readTypedList(this.heroRankList, HeroRankItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.heroRankList);
    }

    public static final Parcelable.Creator<HeroRankInfo> CREATOR = new Parcelable.Creator<HeroRankInfo>() {
        @Override
        public HeroRankInfo createFromParcel(Parcel source) {
            return new HeroRankInfo(source);
        }

        @Override
        public HeroRankInfo[] newArray(int size) {
            return new HeroRankInfo[size];
        }
    };
}
