/*
 * Binds NewsItem rows for a news list with four row layouts chosen by coverType: a big single
 * cover, three covers side by side, a small cover, or text only. getItemViewType turns coverType
 * into one of six type numbers, and getView folds those into the four layouts. It inflates or
 * reuses a view whose holder lives in the view tag, then calls the matching bind method. Each bind
 * method loads its images through loadCover and finishes with bindCommon, which sets the title,
 * time, comment count and the tap that opens the detail screen. applyTheme maps row ids to theme
 * attributes for day and night styling.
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

/**
 * WiFi模式下新闻icon类别
 */
public class NewsWifiItemAdapter extends NewsListAdapter
{

	@Override
	public Object getItem(int position) 
	{	
		return getNewsItem(position);
	}

	/**
	 * Keeps a reference to the caller's list; only the inflater is derived from the context, and
	 * the context itself is not kept.
	 */
	public NewsWifiItemAdapter(Context context, ArrayList<NewsItem> data)
	{
		items = data;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Six type numbers, 1 to 6. getView folds them into four layouts, so pic-1 with video-1 and
	 * pic-3 with video-2 each share a layout while keeping separate recycle pools.
	 */
	private static final int TYPE_PIC_1 = 1;
	private static final int TYPE_PIC_2 = 2;
	private static final int TYPE_PIC_3 = 3;
	private static final int TYPE_VIDEO_1 = 4;
	private static final int TYPE_VIDEO_2 = 5;
	private static final int TYPE_NO_IMG = 6;
	
	@Override
	public int getItemViewType(int position) 
	{
		NewsItem item = getNewsItem(position);
		// Checks pic-1, pic-2, pic-3, video-1 and video-2 in that order; any other value, null
		// included, is TYPE_NO_IMG. Calling equals on the literal keeps a null coverType from
		// throwing, but a null item at this position still throws.
		return "pic-1".equals(item.coverType) ? TYPE_PIC_1 : 
			("pic-2".equals(item.coverType) ? TYPE_PIC_2 : 
				("pic-3".equals(item.coverType) ? TYPE_PIC_3 : 
					("video-1".equals(item.coverType) ? TYPE_VIDEO_1 : 
						("video-2".equals(item.coverType) ? TYPE_VIDEO_2 : TYPE_NO_IMG))));
	}

	@Override
	public int getViewTypeCount()
	{
		// Must stay above the largest type returned; types 1 to 6 fit under 7.
		return 7;
	}

	@Override
	public int getCount() 
	{		
		// A null list counts as empty, so no rows are shown.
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
		// The id is the position itself, so it follows the slot and not the item; after an insert,
		// the same id refers to a different item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		int type = getItemViewType(position);
		final NewsItem item = getNewsItem(position);
		// Big-image layout for pic-1 and video-1. ListView recycles only within a type, so the tag
		// of a reused view holds a BigImgHolder.
		if (type == TYPE_PIC_1 || type == TYPE_VIDEO_1)
		{
			BigImgHolder holder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_news_big_img, null);
				holder = new BigImgHolder();
				holder.videoImg = (PaintView) convertView.findViewById(R.id.video_img);
				holder.videoTag = convertView.findViewById(R.id.iv_video_tag);
				holder.rootContainer = convertView.findViewById(R.id.root_container);
				holder.splitItem = convertView.findViewById(R.id.split_item);
				holder.imgCounts = (TextView) convertView.findViewById(R.id.img_counts);				
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.timing = (TextView) convertView.findViewById(R.id.timing);
				holder.commentCounts = (TextView) convertView.findViewById(R.id.comment_counts);
				convertView.setTag(holder);
			}
			else
			{
				holder = (BigImgHolder) convertView.getTag();
			}
			bindBigImg(holder, item);
		}
		else if (type == TYPE_PIC_2)
		{
			TripleImgHolder holder = null;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_news_triple_imgs, null);
				holder = new TripleImgHolder();
				holder.img1 = (PaintView) convertView.findViewById(R.id.img1);
				holder.img2 = (PaintView) convertView.findViewById(R.id.img2);
				holder.img3 = (PaintView) convertView.findViewById(R.id.img3);
				holder.imgCounts = (TextView) convertView.findViewById(R.id.img_counts);
				holder.splitItem = convertView.findViewById(R.id.split_item);
				holder.rootContainer = convertView.findViewById(R.id.root_container);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.timing = (TextView) convertView.findViewById(R.id.timing);
				holder.commentCounts = (TextView) convertView.findViewById(R.id.comment_counts);
				convertView.setTag(holder);
			}
			else
			{
				holder = (TripleImgHolder) convertView.getTag();
			}
			bindTripleImg(holder, item);
		}
		else if (type == TYPE_PIC_3 || type == TYPE_VIDEO_2)
		{
			SmallImgHolder holder = null;
			if (convertView == null)
			{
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
	
	private void bindBigImg(BigImgHolder holder, final NewsItem item)
	{
		if (item != null)
		{
			// In the big layout only video-1 shows the video tag, and pic-1 shows the count label
			// instead, subject to the cover checks below.
			if ("video-1".equals(item.coverType))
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
				// The label is kept only above one image: imgCount 6 shows "6图", while 1 hides it.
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
				// With no covers, loadCover still runs with a null url so the view is rebound for
				// this item, and the count label is hidden.
				loadCover(holder.videoImg, null);
				holder.imgCounts.setVisibility(View.GONE);
			}
			bindCommon(holder.title, holder.timing, holder.commentCounts, holder.rootContainer, item);
		}
	}
	
	private void bindSmallImg(SmallImgHolder holder, final NewsItem item)
	{
		if (item != null)
		{			
			// In the small layout only video-2 shows the video tag; pic-3 takes the else branch
			// and shows the count label.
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
				loadCover(holder.videoImg, null);
				holder.imgCounts.setVisibility(View.GONE);
			}
			bindCommon(holder.title, holder.timing, holder.commentCounts, holder.rootContainer, item);
		}	
	}
	
	private void bindTripleImg(TripleImgHolder holder, final NewsItem item)
	{
		if (item != null)
		{
			// An empty or absent cover list skips image and count binding entirely, so only the
			// text fields and click listener are set.
			if (!UtilsFunction.empty(item.covers))
			{
				// At most the first three covers are loaded. Slots without a cover are
				// cleared, so with two covers img3 is reset.
				for (int i = 0; i < 3; ++i)
				{
					String url = i < item.covers.size() ? item.covers.get(i) : null;
					switch (i)
					{
						case 0:
							loadCover(holder.img1, url);
							break;
						case 1:
							loadCover(holder.img2, url);
							break;
						case 2:
							loadCover(holder.img3, url);
							break;
					}
				}
				// The label appears only when there are more images than slots: imgCount 5 shows
				// "5图", while 3 or fewer hides it.
				if (item.imgCount > 3)
				{
					// 复用的视图可能之前被隐藏
					holder.imgCounts.setVisibility(View.VISIBLE);
					holder.imgCounts.setText(String.format("%d图", item.imgCount));
				}
				else
				{
					holder.imgCounts.setVisibility(View.GONE);
				}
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
	
	private LayoutInflater mInflater = null;

	private void bindCommon(TextView title, TextView time, TextView commentCounts, View root, final NewsItem item)
	{
		title.setText(item.title);
		time.setText(TimeFormatter.formatTime(item.publishTime));
		// The comment count is formatted with its suffix; for example, cmtCount 7 shows "7评论".
		commentCounts.setText(String.format("%d评论", item.cmtCount));
		// A new listener is set on each bind, replacing the one from the recycled row's previous
		// item.
		root.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				UiHelper.startNewsDetail(v.getContext(), item);
			}
		});
	}

	private void loadCover(PaintView imageView, String url)
	{
		// Placeholder and error drawables follow ThemeManager.isDayMode at call time; unlike a
		// context-tagged request, no tag is set here.
		imageView.setUri(UtilUri.getUriOrNull(url))
			.scaleType(ImageView.ScaleType.CENTER_CROP)
			.placeHolder(ThemeManager.isDayMode()?R.drawable.place_holder_normal:R.drawable.place_holder_night_normal)
			.errorHolder(ThemeManager.isDayMode()?R.drawable.err_holder_normal:R.drawable.err_holder_night_normal)
			.fadeDuration(150)
			.setImageLoader(ImagePainter.getInstance().getImageLoader());
	}
		

	/**
	 * One holder per inflated big-image row; the tag and count views are toggled per item in
	 * bindBigImg.
	 */
	private static class BigImgHolder 
	{
		public PaintView videoImg;
		public View videoTag;
		public TextView title;
		public TextView timing;
		public TextView imgCounts;
		public TextView commentCounts;
		public View splitItem;
		public View rootContainer;
	}
	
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
	
	/**
	 * Three image slots filled from covers 0 to 2 by bindTripleImg, plus the shared text views.
	 */
	private static class TripleImgHolder 
	{
		public PaintView img1;
		public PaintView img2;
		public PaintView img3;
		public TextView title;
		public TextView timing;
		public TextView imgCounts;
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
		// Same mapping as the other row types, with one addition: a news_type view is given
		// tertiary text colour, though none of the holders reference that id.
		setter.backgroundDrawable(R.id.root_container, R.attr.listSelector)
			.textColor(R.id.img_counts, android.R.attr.textColorPrimaryInverse)
			.textColor(R.id.title, android.R.attr.textColorSecondary)
			.textColor(R.id.comment_counts, android.R.attr.textColorTertiary)
			.textColor(R.id.timing, android.R.attr.textColorTertiary)
			.textColor(R.id.news_type, android.R.attr.textColorTertiary)
			.backgroundColor(R.id.split_item, R.attr.splitColor);
	}
}
