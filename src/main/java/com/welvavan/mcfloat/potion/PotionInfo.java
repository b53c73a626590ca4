/*
 * Holds one potion effect's data: numeric effect id, maximum level, maximum time, drawable
 * resource id, and display name and detail text. The fields are package-private, so code in the
 * same package, such as the registry, can read potionDetail directly as well as through the
 * getters.
 */
package com.welvavan.mcfloat.potion;

public class PotionInfo {
	int mId;
	int maxLevel;
	int maxTime;
	int imageId;
	String potionName;
	String potionDetail;

	/**
	 * Stores the arguments as given, with no range or null checks.
	 */
	public PotionInfo(int inputId, int inputMaxLevel, int inputMaxTime, int inputImageId, String inputName,
			String inputDetail) {
		this.mId = inputId;
		this.maxLevel = inputMaxLevel;
		this.maxTime = inputMaxTime;
		this.imageId = inputImageId;
		this.potionName = inputName;
		this.potionDetail = inputDetail;
	}

	public int getId() {
		return mId;
	}

	public void setId(int mId) {
		this.mId = mId;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	public void setMaxLevel(int mMaxLevel) {
		this.maxLevel = mMaxLevel;
	}

	public int getMaxTime() {
		return maxTime;
	}

	public void setMaxTime(int mMaxTime) {
		this.maxTime = mMaxTime;
	}

	public String getPotionName() {
		return potionName;
	}

	public void setPotionName(String mPotionName) {
		this.potionName = mPotionName;
	}

	public String getPotionDetail() {
		return potionDetail;
	}

	public void setPotionDetail(String mPotionDetail) {
		this.potionDetail = mPotionDetail;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int mImageId) {
		this.imageId = mImageId;
	}
	
}
