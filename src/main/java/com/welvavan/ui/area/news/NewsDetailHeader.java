/*
 * Wraps one of two news detail header views, chosen once at construction by platform version, and
 * forwards news and lifecycle calls to it.
 */
package com.welvavan.ui.area.news;

import android.content.Context;
import android.widget.RelativeLayout;

import com.welvavan.framework.base.utils.UtilsVersion;
import com.welvavan.module.news.NewsItem;

public class NewsDetailHeader extends RelativeLayout
{
	/**
	 * After construction exactly one of these fields is non-null; each method tests
	 * tencentWebHeader and otherwise uses originWebHeader.
	 */
	private NewsDetailTencentWebHeader tencentWebHeader;
	private NewsDetailOriginWebHeader originWebHeader;

	public NewsDetailHeader(Context context)
	{
		super(context);

		// Honeycomb or later gets the Tencent header, older platforms the origin one.
		if (UtilsVersion.hasHoneycomb())
		{
			tencentWebHeader = new NewsDetailTencentWebHeader(context);
			addView(tencentWebHeader);
		}
		else
		{
			originWebHeader = new NewsDetailOriginWebHeader(context);
			addView(originWebHeader);
		}

	}

	public void setNews(final NewsItem news)
	{
		if (tencentWebHeader != null)
		{
			tencentWebHeader.setNews(news);
		}
		else
		{
			originWebHeader.setNews(news);
		}

	}

	public void recycle()
	{
		if (tencentWebHeader != null)
		{
			tencentWebHeader.recycle();
		}
		else
		{
			originWebHeader.recycle();
		}
	}

	/**
	 * Lifecycle calls pass through unchanged; the chosen child is this class's only state.
	 */
	public void pause()
	{
		if (tencentWebHeader != null)
		{
			tencentWebHeader.pause();
		}
		else
		{
			originWebHeader.pause();
		}
	}

	public void resume()
	{
		if (tencentWebHeader != null)
		{
			tencentWebHeader.resume();
		}
		else
		{
			originWebHeader.resume();
		}
	}
	
	public void refresh() 
	{
		if (tencentWebHeader != null)
		{
			tencentWebHeader.refresh();
		}
		else
		{
			originWebHeader.refresh();
		}
	}
}
