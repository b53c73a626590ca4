/*
 * Binds a list of NewsItem objects to news-list rows, choosing between a small-cover row and a
 * text-only row from each item's coverType. getView asks getItemViewType for the row kind and
 * inflates or reuses the matching layout, keeping a holder in the view tag. It then hands the
 * holder to bindSmallImg or bindNoImg, and both end in bindCommon, which sets the title, time,
 * comment count and the tap that opens the detail screen. Cover images go through loadCover, whose
 * placeholders follow the day or night mode in effect at bind time.
 */
package com.welvavan.ui.itemadapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.module.news.NewsItem;
import com.welvavan.utils.TimeFormatter;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;

public class NewsSimpleItemAdapter extends NewsListAdapter
{
	@Override
	public Object getItem(int position) 
	{	
		return getNewsItem(position);
	}

	/**
	 * Keeps a reference to the caller's list rather than a copy; the Context is also held so
	 * loadCover can tag image requests with it.
	 */
	public NewsSimpleItemAdapter(Context context, ArrayList<NewsItem> data)
	{
		items = data;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	// 按封面类型区分的列表项类型
	private static final int TYPE_PIC = 1;
	private static final int TYPE_VIDEO = 2;
	private static final int TYPE_NO_IMG = 3;
	@Override
	public int getItemViewType(int position) 
	{
		NewsItem item = getNewsItem(position);
		// All three pic values map to TYPE_PIC and both video values map to TYPE_VIDEO. Any other
		// value, null included, gives TYPE_NO_IMG; equals is called on the literal, so a null
		// coverType does not throw.
		return "pic-3".equals(item.coverType) || "pic-1".equals(item.coverType) || 
				"pic-2".equals(item.coverType) ? TYPE_PIC : 
			("video-2".equals(item.coverType) || "video-1".equals(item.coverType) ? TYPE_VIDEO : TYPE_NO_IMG);
	}

	@Override
	public int getViewTypeCount()
	{
		// ListView expects getItemViewType to stay between 0 and this count minus one; the types
		// used are 1 to 3, which fit under 4.
		return 4;
	}

	@Override
	public int getCount() 
	{		
		// A null list counts as empty, so the list shows no rows.
		return items == null ? 0 : items.size();
	}
	
	public NewsItem getNewsItem(int position)
	{
		// No bounds check: a position outside the list throws IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int type = getItemViewType(position);
		final NewsItem item = getNewsItem(position);
		// Pic and video items share the small-image layout. ListView only recycles a view into a
		// position of the same type, so the tag cast below gets the holder kind it stored.
		if (type == TYPE_PIC || type == TYPE_VIDEO)
		{
			SmallImgHolder holder = null;
			if (convertView == null)
			{
				// On first inflation the findViewById lookups are cached in a holder stored as the
				// tag, so recycled rows skip them.
				convertView = mInflater.inflate(R.layout.item_news_small_img, null);
				holder = new SmallImgHolder();
				holder.videoImg = (PaintView) convertView.findViewById(R.id.video_img);
				holder.splitItem = convertView.findViewById(R.id.split_item);
				holder.rootContainer = convertView.findViewById(R.id.root_container);
				holder.videoTag = convertView.findViewById(R.id.iv_video_tag);
				holder.imgCounts = (TextView) convertView.findViewById(R.id.img_counts);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.timing = (TextView) convertView.findViewById(R.id.timing);
				holder.commentCounts = (TextView) convertView.findViewById(R.id.comment_counts);
				convertView.setTag(holder);
			}
			else
			{
				holder = (SmallImgHolder) convertView.getTag();
			}
			bindSmallImg(holder, item);
		}
		else 
		{
			NoImgHolder holder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_news_no_img, null);
				holder = new NoImgHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.rootContainer = convertView.findViewById(R.id.root_container);
				holder.timing = (TextView) convertView.findViewById(R.id.timing);
				holder.commentCounts = (TextView) convertView.findViewById(R.id.comment_counts);
				holder.splitItem = convertView.findViewById(R.id.split_item);
				convertView.setTag(holder);
			}
			else
			{
				holder = (NoImgHolder) convertView.getTag();
			}
			bindNoImg(holder, item);
		}
		return convertView;
	}

	private void bindSmallImg(SmallImgHolder holder, final NewsItem item)
	{
		if (item != null)
		{
			// Only video-2 shows the video tag. video-1 and every pic type take the else branch
			// and show the count label, which the cover checks below may hide again.
			if ("video-2".equals(item.coverType))
			{
				holder.videoTag.setVisibility(View.VISIBLE);
				holder.imgCounts.setVisibility(View.GONE);
			}
			else 
			{
				holder.videoTag.setVisibility(View.GONE);
				holder.imgCounts.setVisibility(View.VISIBLE);
			}
			if (!UtilsFunction.empty(item.covers))
			{
				loadCover(holder.videoImg, item.covers.get(0));
				// The count label stays only above one image: imgCount 4 shows "4图", while 1 or 0
				// hides it.
				if (item.imgCount > 1)
				{
					holder.imgCounts.setText(String.format("%d图", item.imgCount));
				}
				else
				{
					holder.imgCounts.setVisibility(View.GONE);
				}
			}
			else
			{
				// With no covers, loadCover is still called with a null url so the image view is
				// rebound for this item, and the count label is hidden.
				loadCover(holder.videoImg, null);
				holder.imgCounts.setVisibility(View.GONE);
			}
			bindCommon(holder.title, holder.timing, holder.commentCounts, holder.rootContainer, item);
		}
	}
	
	private void bindNoImg(NoImgHolder holder, final NewsItem item)
	{
		if (item != null)
		{			
			bindCommon(holder.title, holder.timing, holder.commentCounts, holder.rootContainer, item);
		}
	}
	
	private Context mContext;	
	private LayoutInflater mInflater = null;

	private void loadCover(PaintView imageView, String url)
	{
		// Placeholder and error drawables are picked from ThemeManager.isDayMode at each call, so
		// a row keeps the mode it was bound in until it is bound again.
		imageView.setUri(UtilUri.getUriOrNull(url))
			.scaleType(ImageView.ScaleType.CENTER_CROP)
			.placeHolder(ThemeManager.isDayMode()?R.drawable.place_holder_normal:R.drawable.place_holder_night_normal)
			.errorHolder(ThemeManager.isDayMode()?R.drawable.err_holder_normal:R.drawable.err_holder_night_normal)
			.fadeDuration(150)
			.tag(mContext)
			.setImageLoader(ImagePainter.getInstance().getImageLoader());
	}
	private void bindCommon(TextView title, TextView time, TextView commentCounts, View root, final NewsItem item)
	{
		title.setText(item.title);
		time.setText(TimeFormatter.formatTime(item.publishTime));
		// For example, cmtCount 12 shows "12评论".
		commentCounts.setText(String.format("%d评论", item.cmtCount));
		// A fresh listener is set on every bind, so a recycled row opens the item it now shows,
		// not its previous one.
		root.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				UiHelper.startNewsDetail(v.getContext(), item);
			}
		});
	}
	/**
	 * One holder per inflated small-image row, holding that row's looked-up views.
	 */
	private static class SmallImgHolder 
	{
		public PaintView videoImg;
		public View videoTag;
		public TextView title;
		public TextView imgCounts;
		public TextView timing;
		public TextView commentCounts;
		public View splitItem;
		public View rootContainer;
	}
	
	private static class NoImgHolder 
	{
		public PaintView videoImg;
		public TextView title;
		public TextView timing;
		public TextView commentCounts;
		public View splitItem;
		public View rootContainer;
	}
	
	@Override
	public void applyTheme(ThemeSetter setter)
	{
		// Maps row view ids to theme attributes: the root gets the list selector, the divider gets
		// the split colour, and the text views get primary-inverse, secondary or tertiary text
		// colours.
		setter.backgroundDrawable(R.id.root_container, R.attr.listSelector)
			.textColor(R.id.img_counts, android.R.attr.textColorPrimaryInverse)
			.textColor(R.id.title, android.R.attr.textColorSecondary)
			.textColor(R.id.comment_counts, android.R.attr.textColorTertiary)
			.textColor(R.id.timing, android.R.attr.textColorTertiary)
			.backgroundColor(R.id.split_item, R.attr.splitColor);
	}
}
