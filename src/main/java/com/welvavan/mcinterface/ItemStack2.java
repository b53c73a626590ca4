/*
 * Mutable holder for one inventory item: numbers for type, id, count, damage, flags, subtype and
 * bag positions, plus optional names and a Bitmap. The constructors, set, reset and copyFrom each
 * fill a different subset of fields, so which fields keep defaults or old values depends on how
 * the object was built or last updated. The getters and setters each touch one field.
 */
package com.welvavan.mcinterface;

import android.graphics.Bitmap;

/**
 * 单个物品信息, type:类型,id:物品代码,damage:武器伤害或护甲防御值,count:物品个数
 */
public class ItemStack2 {
	/** 物品类型 **/
	private int type;
	/** 物品id **/
	private int id;
	/** 所在背包位置 **/
	private int bagIndex;
	/** 游戏内所在背包位置 **/
	private int gameBagIndex;
	/** 物品数量 **/
	private int count;
	/** 防护破损度/伤害值 **/
	private int damage;
	/** 护甲是否有附魔 **/
	private int flag;
	/** 增益标记 **/
	private int addPlusFlag;
	/** 物品子类型 **/
	private int sonType;
	/** 物品索引名 **/
	private String idxName;
	/** 物品名称 **/
	private String itemName;
	/** 物品图片 **/
	private Bitmap itemBitmap;
	
	/**
	 * Leaves bagIndex, gameBagIndex and sonType unchanged, so a reset item keeps its bag
	 * positions.
	 */
	public void reset(){
		this.type 			= 0;
		this.id 				= 0;
		this.count       	= 0;
		this.damage      	= 0;
		this.flag        	= 0;
		this.addPlusFlag 	= 0;
		
		this.idxName 			= null;
		this.itemName 			= null;
		this.itemBitmap 		= null;
	}

	/**
	 * bagIndex, gameBagIndex and sonType stay at Java's default 0 here, unlike the no-argument
	 * constructor's -1 for bagIndex.
	 */
	public ItemStack2(int in_type, int in_Id, int in_Count, int in_Dmg, int in_flag, String in_idx_name, String in_item_name) {
		this.type = in_type;
		this.id = in_Id;
		this.count = in_Count;
		this.damage = in_Dmg;
		this.flag = in_flag;
		this.addPlusFlag = 0;
		
		this.idxName = in_idx_name;
		this.itemName = in_item_name;
		this.itemBitmap = null;
	}
	
	/**
	 * Both names stay null and both bag positions stay 0.
	 */
	public ItemStack2(int in_type, int in_Id, int in_Count, int in_Dmg, int in_flag) {
		this.type = in_type;
		this.id = in_Id;
		this.count = in_Count;
		this.damage = in_Dmg;
		this.flag = in_flag;
		this.addPlusFlag = 0;
		
		this.itemBitmap = null;
	}

	/**
	 * Copies only id, count, damage, flag, type, bagIndex and addPlusFlag. The names, bitmap,
	 * sonType and gameBagIndex start as null or 0, and a null src throws NullPointerException.
	 */
	public ItemStack2(ItemStack2 src) {
		this.id 		 = src.id;
		this.count 		 = src.count;
		this.damage 	 = src.damage;
		this.flag 		 = src.flag;
		this.type 		 = src.type;
		this.bagIndex	 = src.bagIndex;
		this.addPlusFlag = src.addPlusFlag;
	}

	public ItemStack2() {
		this.type 			= 0;
		this.id 			= 0;
		this.count      	= 0;
		this.damage     	= 0;
		this.flag       	= 0;
		this.addPlusFlag	= 0;
		// Only this constructor starts bagIndex at -1; the others leave it at 0 or copy it.
		this.bagIndex		= -1;
		
		this.itemBitmap	= null;
	}

	/**
	 * Copies the same seven fields as the copy constructor and leaves this object's names, bitmap,
	 * sonType and gameBagIndex as they were. A caller changing the item must update those
	 * separately.
	 */
	public void copyFrom(ItemStack2 src) {
		this.id 		 = src.id;
		this.count 		 = src.count;
		this.damage 	 = src.damage;
		this.flag 		 = src.flag;
		this.type 		 = src.type;
		this.bagIndex	 = src.bagIndex;
		this.addPlusFlag = src.addPlusFlag;
	}

	/**
	 * Clears addPlusFlag and the bitmap but keeps the names and bag positions.
	 */
	public void set(int in_type, int in_Id, int in_Count, int in_Dmg, int in_flag) {
		this.type = in_type;
		this.id = in_Id;
		this.count = in_Count;
		this.damage = in_Dmg;
		this.flag = in_flag;
		this.addPlusFlag = 0;
		
		this.itemBitmap = null;
	}

	/**
	 * 获取物品id值
	 *
	 * @return
	 */
	public int getId() {
		return this.id;
	}

	/**
	 * 设置物品id值
	 *
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取物品count值
	 *
	 * @return
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * 设置物品count值
	 *
	 * @param count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 获取物品伤害值
	 *
	 * @return
	 */
	public int getDamage() {
		return this.damage;
	}

	/**
	 * 设置物品伤害值
	 *
	 * @param dmg
	 */
	public void setDamage(int dmg) {
		this.damage = dmg;
	}

	/**
	 * 获取物品附魔信息标志位
	 *
	 * @return
	 */
	public int getFlag() {
		return this.flag;
	}

	/**
	 * 设置物品附魔信息标志位
	 *
	 * @param sh
	 */
	public void setFlag(int sh) {
		this.flag = sh;
	}

	/**
	 * 获取物品增益码
	 *
	 * @return
	 */
	public int getAddPlusFlag() {
		return this.addPlusFlag;
	}

	/**
	 * 设置物品增益码
	 *
	 * @param addPlusFlag
	 */
	public void setAddPlusFlag(int addPlusFlag) {
		this.addPlusFlag = addPlusFlag;
	}
	
	/**
	 * 获取物品类型
	 *
	 * @return
	 */
	public int getType() {
		return this.type;
	}
	
	/**
	 * 设置物品类型
	 *
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * 获取物品索引名
	 *
	 * @return
	 */
	public String getIdxName() {
		return this.idxName;
	}
	
	/**
	 * 设置物品索引名
	 *
	 * @param idx_name
	 */
	public void setIdxName(String idx_name) {
		this.idxName = idx_name;
	}
	
	/**
	 * 获取物品名称名
	 *
	 * @return
	 */
	public String getItemName() {
		return this.itemName;
	}
	
	/**
	 * 设置物品名称
	 *
	 * @param item_name
	 */
	public void setItemName(String item_name) {
		this.itemName = item_name;
	}
	
	/**
	 * 获取物品子类型
	 *
	 * @return
	 */
	public int getSonType() {
		return this.sonType;
	}
	
	/**
	 * 设置物品子类型
	 *
	 * @param son_type
	 */
	public void setSonType(int son_type) {
		this.sonType = son_type;
	}
	
	/**
	 * 获取物品图片
	 *
	 * @return
	 */
	public Bitmap getItemBitmap() {
		return this.itemBitmap;
	}
	
	/**
	 * 设置物品图片
	 *
	 * @param item_bmp
	 */
	public void setItemBitmap(Bitmap item_bmp) {
		this.itemBitmap = item_bmp;
	}
	
	/**
	 * 获取物品所在背包位置
	 *
	 * @return
	 */
	public int getBagIndex() {
		return bagIndex;
	}
	
	/**
	 * 设置物品所在背包位置
	 *
	 * @param bagIndex
	 */
	public void setBagIndex(int bagIndex) {
		this.bagIndex= bagIndex;
	}
	
	/**
	 * 获取游戏内物品所在背包位置
	 *
	 * @return
	 */
	public int getGameBagIndex() {
		return gameBagIndex;
	}
	
	/**
	 * 设置游戏内物品所在背包位置
	 *
	 * @param gameBagIndex
	 */
	public void setGameBagIndex(int gameBagIndex) {
		this.gameBagIndex= gameBagIndex;
	}
}
