/*
 * Describes one map-style file entry (path, name, date, size and state) with optional post, map,
 * image and version metadata. It converts to and from WoodItem, SkinItem and JsItem. The from*
 * factories read the file's length and last-modified day from disk, while the to* methods copy
 * fields back without touching the file. Nested comparators sort entries by collated name, date,
 * size or lastModified. formatSize and extractDate fill display-only fields derived from size and
 * date.
 */
package com.welvavan.data.map;

import com.welvavan.data.js.JsItem;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.data.wood.WoodItem;
import com.welvavan.utils.StringUtils;

import java.io.File;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class MapItem2 implements Comparator {

	public String path;
	public String name;
	public String date;
	public long size;
	/**
	 * Defaults to -1 when no state is given; only the nine-argument constructor and the copying
	 * paths set another value.
	 */
	public int state = -1;

	public long postId = -1; // 帖子 id, -1 代表没有记录到
	public long mapId = -1; // 地图 id, -1 代表没有记录到
	public String displayName; // 显示名称
	public String imgUrl = ""; // 图片地址
	public String ver = ""; // 版本

	public String sizeText = ""; // 格式化后的文件大小，只显示
	public String dateOnly = ""; // 只提取日期年月日，不包含时间
	
	// 用于显示额外地图信息
	public String extraInfo = "";

	// Folder (the wood pack's id) a restart version unpacks the pack into; empty when none
	public String restartDir = "";

	/**
	 * 上次修改时间，getLastModified setLastModified
	 */
	private long lastModified = 0;

	/**
	 * Copies every field from item, but displayName is taken from item.name, so a name set through
	 * setDisplayName is not carried over.
	 */
	public MapItem2(MapItem2 item) {
		this.path = item.path;
		this.name = item.name;
		this.date = item.date;
		this.size = item.size;
		this.state = item.state;

		this.displayName = item.name;
		this.restartDir = item.restartDir;
		this.lastModified = item.lastModified;
		this.mapId = item.mapId;
		this.postId = item.postId;
		this.imgUrl = item.imgUrl;
		this.ver = item.ver;
		
		this.sizeText = item.sizeText;
		this.dateOnly = item.dateOnly;
		
		this.extraInfo = item.extraInfo;
	}
	
	/**
	 * State, mapId and postId stay at -1, and imgUrl, ver, restartDir and the display strings stay
	 * empty.
	 */
	public MapItem2(String path, String name, String date, long size) {
		this.path = path;
		this.name = name;
		this.date = date;
		this.size = size;
		this.state = -1;

		this.displayName = name;
	}

	public MapItem2(String path, String name, String date, long size, int state, String ver, long map_id, long post_id, String img_url) {
		this.path = path;
		this.name = name;
		this.date = date;
		this.size = size;
		this.state = state;

		this.displayName = name;
		this.mapId = map_id;
		this.postId = post_id;
		this.imgUrl = img_url;
		this.ver = ver;
	}

	/**
	 * Overwrites every field in place from item; as in the copy constructor, displayName becomes
	 * item.name.
	 */
	public void copyFrom(MapItem2 item) {
		this.path = item.path;
		this.restartDir = item.restartDir;
		this.lastModified = item.lastModified;
		this.name = item.name;
		this.date = item.date;
		this.size = item.size;
		this.state = item.state;

		this.displayName = item.name;
		this.mapId = item.mapId;
		this.postId = item.postId;
		this.imgUrl = item.imgUrl;
		this.ver = item.ver;
		
		this.sizeText = item.sizeText;
		this.dateOnly = item.dateOnly;
		
		this.extraInfo = item.extraInfo;
	}

	/**
	 * Returns 0 for every pair, so a sort using a MapItem2 as comparator treats all entries as
	 * equal; the nested comparators do the real ordering.
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		return 0;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	static public MapItem2 fromWoodItem(WoodItem inItem) {
		// 取得文件大小
		File file = new File(inItem.path);
		// Formats the file's last-modified time as yyyy-MM-dd with no time part. A missing file
		// gives length 0 and time 0, which formats as the epoch day in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new java.util.Date(file.lastModified()));
		MapItem2 item = new MapItem2(inItem.path, inItem.name, date, file.length(), inItem.state, inItem.ver, inItem.mapId, inItem.postId, inItem.imgUrl);
		return item;
	}

	static public WoodItem toWoodItem(MapItem2 inItem) {
		// WoodItem takes name before path, and size is not passed, so only the remaining fields
		// carry over.
		WoodItem item = new WoodItem(inItem.name, inItem.path, inItem.date, inItem.state, inItem.ver, inItem.mapId, inItem.postId, inItem.imgUrl);
		return item;
	}

	static public MapItem2 fromSkinItem(SkinItem inItem) {
		// 取得文件大小
		File file = new File(inItem.path);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new java.util.Date(file.lastModified()));
		MapItem2 item = new MapItem2(inItem.path, inItem.name, date, file.length(), inItem.state, inItem.ver, inItem.mapId, inItem.postId, inItem.imgUrl);
		return item;
	}

	static public SkinItem toSkinItem(MapItem2 inItem) {
		SkinItem item = new SkinItem(inItem.name, inItem.path, inItem.date, inItem.state, inItem.ver, inItem.mapId, inItem.postId, inItem.imgUrl);
		return item;
	}

	static public MapItem2 fromJsItem(JsItem inItem) {
		// 取得文件大小
		File file = new File(inItem.path);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new java.util.Date(file.lastModified()));
		MapItem2 item = new MapItem2(inItem.path, inItem.name, date, file.length(), inItem.state, inItem.ver, inItem.mapId, inItem.postId, inItem.imgUrl);
		return item;
	}

	static public JsItem toJsItem(MapItem2 inItem) {
		JsItem item = new JsItem(inItem.name, inItem.path, inItem.date, inItem.state, inItem.ver, inItem.mapId, inItem.postId, inItem.imgUrl);
		return item;
	}

	static public class NameCollatorComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return this.compareName((MapItem2) lhs, (MapItem2) rhs);
		}

		public int compareName(MapItem2 lhs, MapItem2 rhs) {
			// Orders names with a collator for the Chinese locale, fetched on each comparison.
			return Collator.getInstance(java.util.Locale.CHINESE).compare(lhs.name, rhs.name);
		}
	}

	static public class DateDescComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return this.compareDateDesc((MapItem2) lhs, (MapItem2) rhs);
		}

		public int compareDateDesc(MapItem2 lhs, MapItem2 rhs) {
			// The arguments are swapped, so later date strings sort first. The order is
			// lexicographic, which follows time order for fixed-width text such as yyyy-MM-dd.
			return rhs.date.compareTo(lhs.date);
		}
	}

	static public class SizeDescComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return this.compareSizeDesc((MapItem2) lhs, (MapItem2) rhs);
		}

		public int compareSizeDesc(MapItem2 lhs, MapItem2 rhs) {
			// Subtracts in reverse for descending size, then folds the long difference to -1, 0 or
			// 1. For example, lhs 10 and rhs 30 give 20 and return 1, so the larger rhs sorts
			// first.
			long ret = rhs.size - lhs.size;
			return ret > 0 ? 1 : (ret == 0 ? 0 : -1);
		}
	}

	static public class ModifiedTimeDescComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return this.compareModifiedDesc((MapItem2) lhs, (MapItem2) rhs);
		}

		public int compareModifiedDesc(MapItem2 lhs, MapItem2 rhs) {
			// Turns both times into decimal strings and compares them with rhs first, so the
			// greater string sorts first.
			return String.valueOf(rhs.lastModified).compareTo(String.valueOf(lhs.lastModified));
		}
	}

	public void formatSize() {
		// Fills the display-only sizeText from size; it must be called again after size changes.
		this.sizeText = StringUtils.formatFileSize(this.size);
	}
	
	public void extractDate() {
		// Keeps the text before the first space, so "yyyy-MM-dd HH:mm" yields its yyyy-MM-dd part.
		// With no space, indexOf returns -1 and substring throws, as it does for dates made by the
		// from* factories.
		this.dateOnly = this.date.substring(0, this.date.indexOf(" "));
	}


	public void setName(String name) {
		this.name = name;
	}
	
	public void setPath(String path) {
		this.path = path;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

}
