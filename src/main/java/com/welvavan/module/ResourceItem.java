package com.welvavan.module;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源类型的item
 */
public class ResourceItem {

	/** 资源id */
	public long id;
	/** 资源更新时间 */
	public long updateTime;
	/** 资源标题 */
	public String title;
	/** 资源子标题 */
	public String subTitle;
	/** 资源简介 */
	public String detail;
	/** 资源地址 */
	public String url;
	/** 作者 */
	public String author;
	/** 版本号 */
	public String version;
	/** 子版本号 */
	public String subVersion;
	/** 是否已收藏 */
	public boolean isFavorite;
	/** 资源体积 */
	public long size;
	/** 下载次数 */
	public int downloadCount;
	/** 资源图片 */
	public String coverUrl;
	/** 资源图标 */
	public String iconUrl;
	/** image列表 */
	public List<String> images = new ArrayList<String>();
	/** 来源 */
	public String source;
	/** md5 */
	public String md5;
}
