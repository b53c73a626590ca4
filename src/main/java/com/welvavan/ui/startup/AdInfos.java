/*
 * Wraps the list of startup advertisements in a BaseResponse that can travel through an Android
 * Parcel. writeToParcel writes the base fields and then the typed list, and the Parcel constructor
 * reads them back in that same order through Advertisement.CREATOR, so the two sides must change
 * together. getTestData builds a two-item sample.
 */
package com.welvavan.ui.startup;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AdInfos extends BaseResponse implements Parcelable {

	/**
	 * Starts as an empty ArrayList so callers can add entries without a null check; the Parcel
	 * constructor replaces it with the list it reads back.
	 */
	public List<Advertisement> list = new ArrayList<Advertisement>();

	@Override
	public String toString() {
		return "AdInfos{" +
				"list=" + list +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeTypedList(this.list);
	}

	public AdInfos() {
	}

	protected AdInfos(Parcel in) {
		super(in);
		this.list = in.createTypedArrayList(Advertisement.CREATOR);
	}

	public static final Parcelable.Creator<AdInfos> CREATOR = new Parcelable.Creator<AdInfos>() {
		@Override
		public AdInfos createFromParcel(Parcel source) {
			return new AdInfos(source);
		}

		@Override
		public AdInfos[] newArray(int size) {
			return new AdInfos[size];
		}
	};


	/**
	 * Uses Advertisement.getTestData with ids 1 and 2, so both entries carry today's showDate,
	 * then sets each picture address, expected checksum and link.
	 */
	public static AdInfos getTestData() {
		AdInfos infos = new AdInfos();

		Advertisement data = Advertisement.getTestData(1);
		data.picUrl = "http://cdn.pics.example/g2/M03/38/AA/wKgBa1lUxAGAFilJAAEluFbdnY4567.jpg";
		data.picMd5 = "43163cbf72dc0b9b30dd703e841e7c6f";
		data.relateUrl = "http://www.baidu.com";

		Advertisement data2 = Advertisement.getTestData(2);
		data2.picUrl = "http://cdn.pics.example/g2/M03/38/AA/wKgBa1lUxACAIU7PAAFCd7IoWo8398.jpg";
		data2.picMd5 = "04b4c21760ba47de669d09d8a72ec682";
		data2.relateUrl = "http://www.app.example";

		infos.list.add(data);
		infos.list.add(data2);

		return infos;
	}

}
