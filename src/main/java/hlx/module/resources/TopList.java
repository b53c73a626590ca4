/*
 * A paged list of top entries that can be sent through a Parcel. writeToParcel writes the
 * inherited paging fields first and then the items. The constructor reads them back in that same
 * order, building each item with TopListItem.CREATOR.
 */
package hlx.module.resources;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.PagedParcelable;

import java.util.ArrayList;

public class TopList extends PagedParcelable implements Parcelable {

	/**
	 * The list is created when the field is declared, so readTypedList in the constructor has a
	 * list to fill.
	 */
	public ArrayList<TopListItem> topList = new ArrayList<TopListItem>();

	public TopList(Parcel in) {
		// Reads the paging fields, then appends into the list the field already holds, exactly
		// as writeToParcel writes them.
		super(in);
		in.readTypedList(topList, TopListItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parent fields must be written before the list, because the Parcel constructor calls
		// super(in) before reading the items.
		super.writeToParcel(dest, flags);
		dest.writeTypedList(topList);
	}

	public static final Creator<TopList> CREATOR = new Creator<TopList>() {

		@Override
		public TopList createFromParcel(Parcel source) {
			return new TopList(source);
		}

		@Override
		public TopList[] newArray(int size) {
			return new TopList[size];
		}
	};

	/**
	 * A single entry with an int id, an icon string and a name. It is written and read in that
	 * order, and that order must stay the same on both sides.
	 */
	public static class TopListItem implements Parcelable {
		public int id;
		public String icon;
		public String name;

		public TopListItem(Parcel in) {
			this.id = in.readInt();
			this.icon = in.readString();
			this.name = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(id);
			dest.writeString(icon);
			dest.writeString(name);
		}

		public static final Creator<TopListItem> CREATOR = new Creator<TopListItem>() {

			@Override
			public TopListItem createFromParcel(Parcel source) {
				return new TopListItem(source);
			}

			@Override
			public TopListItem[] newArray(int size) {
				return new TopListItem[size];
			}
		};
	}

}
