/*
 * A paged list of guide items that can be sent through a Parcel. UserGuideApi builds it by parsing
 * JSON responses. writeToParcel writes the inherited paging fields and then the item list. The
 * Parcel constructor reads them back in that order.
 */
package hlx.module.userguide;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.PagedParcelable;

import java.util.ArrayList;
import java.util.List;

public class UserGuide extends PagedParcelable{
	/**
	 * Starts as an empty list, so an instance made with the no-argument constructor never holds a
	 * null list.
	 */
	public List<UserGuideItem> list = new ArrayList<UserGuide.UserGuideItem>();

	public static class UserGuideItem implements Parcelable{

		/**
		 * Reads a long id, an int seq and an image URL string, in the same order writeToParcel
		 * writes them.
		 */
		public UserGuideItem(Parcel in) {
			this.id = in.readLong();
			this.seq = in.readInt();
			this.imgUrl = in.readString();
		}

		public long id;
	    public int seq;
	    public String imgUrl;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeLong(id);
			dest.writeInt(seq);
			dest.writeString(imgUrl);
		}
		public static final Creator<UserGuideItem> CREATOR = new Creator<UserGuide.UserGuideItem>() {

			@Override
			public UserGuideItem[] newArray(int size) {
				return new UserGuideItem[size];
			}

			@Override
			public UserGuideItem createFromParcel(Parcel source) {
				return new UserGuideItem(source);
			}
		};

	}

	public UserGuide() {

	}

	protected UserGuide(Parcel in) {
		super(in);
		// createTypedArrayList builds a new list that replaces the one from the field initializer.
		// If the sender wrote a null list, this gives back null.
		list = in.createTypedArrayList(UserGuideItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Calls super first so that the paging fields come before the list, which is what the
		// Parcel constructor expects.
		super.writeToParcel(dest, flags);
		dest.writeTypedList(list);

	}

	public static final Parcelable.Creator<UserGuide> CREATOR = new Parcelable.Creator<UserGuide>() {
		public UserGuide[] newArray(int size) {
			return new UserGuide[size];
		}

		public UserGuide createFromParcel(Parcel source) {
			return new UserGuide(source);
		}
	};
}
