/*
 * Holds one startup advertisement: a picture address and its expected MD5, a link, the day it may
 * be shown, and how long and how often it displays. It is parcelled field by field after the
 * BaseResponse fields. The Parcel constructor reads the fields back in exactly the same order and
 * types, so adding or reordering a field needs both sides changed.
 */
package com.welvavan.ui.startup;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvavan.module.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Advertisement extends BaseResponse implements Parcelable {

	public long id;
	public String picUrl;
	public String picMd5;
	public String relateUrl;
	/**
	 * StartupAdHelper compares this against getStringDate() ignoring case, so it must use the same
	 * yyyy-MM-dd form or the ad is never shown.
	 */
	public String showDate;
	public int displaySeconds;
	/**
	 * This is a daily cap: StartupAdHelper stops choosing the ad once its count for the day
	 * reaches this value, and a value of 0 means it is never chosen.
	 */
	public int displayTimes;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeLong(this.id);
		dest.writeString(this.picUrl);
		dest.writeString(this.picMd5);
		dest.writeString(this.relateUrl);
		dest.writeString(this.showDate);
		dest.writeInt(this.displaySeconds);
		dest.writeInt(this.displayTimes);
	}

	public Advertisement() {
	}

	protected Advertisement(Parcel in) {
		super(in);
		this.id = in.readLong();
		this.picUrl = in.readString();
		this.picMd5 = in.readString();
		this.relateUrl = in.readString();
		this.showDate = in.readString();
		this.displaySeconds = in.readInt();
		this.displayTimes = in.readInt();
	}

	public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
		@Override
		public Advertisement createFromParcel(Parcel source) {
			return new Advertisement(source);
		}

		@Override
		public Advertisement[] newArray(int size) {
			return new Advertisement[size];
		}
	};

	@Override
	public String toString() {
		return "Advertisement{" +
				"id=" + id +
				", picUrl='" + picUrl + '\'' +
				", picMd5='" + picMd5 + '\'' +
				", relateUrl='" + relateUrl + '\'' +
				", showDate='" + showDate + '\'' +
				", displaySeconds=" + displaySeconds +
				", displayTimes=" + displayTimes +
				'}';
	}

	/**
	 * Fills in the id, today's date and fixed display values (4 seconds, 2 showings a day),
	 * leaving the picture and link fields null for the caller to set.
	 */
	public static Advertisement getTestData(long id) {
		Advertisement advertisement = new Advertisement();
		advertisement.id = id;
		advertisement.showDate = getStringDate();
		advertisement.displaySeconds = 4;
		advertisement.displayTimes = 2;
		return advertisement;
	}

	/**
	 * Formats the current time as yyyy-MM-dd with the device's default time zone, building a new
	 * formatter on each call.
	 */
	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

}
