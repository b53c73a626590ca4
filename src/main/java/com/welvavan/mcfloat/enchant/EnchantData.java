package com.welvavan.mcfloat.enchant;

//minecraft enchant data
public class EnchantData 
{
	private int enchantAttr;
	private int maxLevel;
	private String enchantName;
	private int levelAttrId;
	
	/**
	 * Stores the values as given with no range check, so maxLevel and the ids may be any int and
	 * the name may be null.
	 */
	public EnchantData(int in_enchantAttr, int in_maxLevel, String in_enchantName, int in_enchantLevelAttrId)
	{
		enchantAttr = in_enchantAttr;
		maxLevel = in_maxLevel;
		enchantName = in_enchantName;
		levelAttrId = in_enchantLevelAttrId;
	}

	/**
	 * @return the enchantAttr
	 */
	public int getEnchantAttr() {
		return enchantAttr;
	}

	/**
	 * @param mEnchantAttr the enchantAttr to set
	 */
	public void setEnchantAttr(int mEnchantAttr) {
		this.enchantAttr = mEnchantAttr;
	}

	/**
	 * @return the maxLevel
	 */
	public int getMaxLevel() {
		return maxLevel;
	}

	/**
	 * @param mMaxLevel the maxLevel to set
	 */
	public void setMaxLevel(int mMaxLevel) {
		this.maxLevel = mMaxLevel;
	}

	/**
	 * @return the enchantName
	 */
	public String getEnchantName() {
		return enchantName;
	}

	/**
	 * @param mEnchantName the enchantName to set
	 */
	public void setEnchantName(String mEnchantName) {
		this.enchantName = mEnchantName;
	}
}
