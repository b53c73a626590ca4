/*
 * Models a map subject with an id, a title and a photo, built from JSON, copied from a MapCateItem
 * or restored from a Parcel. parseJsonStr builds one item per element of a JSON array. The Parcel
 * constructor must read id, title and photo in the same order that writeToParcel writes them.
 */
package com.welvavan.data.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapSubjectItem implements Parcelable, Serializable {

	private static final long serialVersionUID = 6383791210200854771L;
	public long id;
	public String title;
	public String photo;

	public MapSubjectItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(photo);
	}

	public static final Parcelable.Creator<MapSubjectItem> CREATOR = new Parcelable.Creator() {
		public MapSubjectItem readItem(Parcel in) {
			return new MapSubjectItem(in);
		}

		public MapSubjectItem[] createArray(int size) {
			return (new MapSubjectItem[size]);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return readItem(source);
		}

		@Override
		public Object[] newArray(int size) {
			return (createArray(size));
		}
	};

	public MapSubjectItem(Parcel source) {
		id = source.readLong();
		title = source.readString();
		photo = source.readString();
	}

	public MapSubjectItem(MapCateItem old) {
		id = old.id;
		title = old.title;
		photo = old.photo;
	}

	/**
	 * JSON keys differ from the field names: "name" fills title and "icon" fills photo. Missing
	 * keys give 0 or an empty string through the opt calls. A null object leaves id at 0 and both
	 * strings null.
	 */
	public MapSubjectItem(JSONObject obj) throws JSONException {
		if (obj != null) {
			id = obj.optLong("id");
			title = obj.optString("name");
			photo = obj.optString("icon");
		}

	}

	public static List<MapSubjectItem> parseJsonStr(JSONArray jsonA)
			throws JSONException {
		List<MapSubjectItem> mapList = new ArrayList<MapSubjectItem>();
		// getJSONObject throws if any element is not an object, so one bad entry aborts the whole
		// list. An empty array gives an empty list.
		for (int i = 0; i < jsonA.length(); i++) {
			JSONObject js = jsonA.getJSONObject(i);
			MapSubjectItem s = new MapSubjectItem(js);
			mapList.add(s);
		}

		return mapList;
	}
}
