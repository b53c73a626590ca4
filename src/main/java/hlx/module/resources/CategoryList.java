/*
 * A response holding a list of Category2 records that can be sent through a Parcel. Only the list
 * is written and read, using Category2.CREATOR for each element.
 */
package hlx.module.resources;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;

public class CategoryList extends BaseResponse implements Parcelable {

	/**
	 * The list is created when the field is declared, so it already exists before the constructor
	 * body reads into it.
	 */
	public ArrayList<Category2> categorylist = new ArrayList<Category2>();

	public CategoryList(Parcel in) {
		// readTypedList appends into the existing list rather than replacing it. An empty list
		// written on the other side reads back as an empty list.
		in.readTypedList(categorylist, Category2.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(categorylist);
	}

	public static final Creator<CategoryList> CREATOR = new Creator<CategoryList>() {

		@Override
		public CategoryList createFromParcel(Parcel source) {
			return new CategoryList(source);
		}

		@Override
		public CategoryList[] newArray(int size) {
			return new CategoryList[size];
		}
	};
}
