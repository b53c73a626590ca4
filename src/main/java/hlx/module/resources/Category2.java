/*
 * A parcelable category record holding an id, a name and an image URL. The Parcel constructor
 * reads the fields in the order writeToParcel writes them.
 */
package hlx.module.resources;

import android.os.Parcel;
import android.os.Parcelable;

public class Category2 implements Parcelable {

	public long id;
	public String categoryName;
	public String imageUrl;

	/**
	 * Reads a long and then two strings. This order must match writeToParcel exactly, or the
	 * fields shift into the wrong slots.
	 */
	public Category2(Parcel in) {
		id = in.readLong();
		categoryName = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(categoryName);
		dest.writeString(imageUrl);
	}

	public static final Creator<Category2> CREATOR = new Creator<Category2>() {
		@Override
		public Category2 createFromParcel(Parcel in) {
			return new Category2(in);
		}

		@Override
		public Category2[] newArray(int size) {
			return new Category2[size];
		}
	};
}
