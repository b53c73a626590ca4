/*
 * Lists news items in two row layouts: items with at least one cover use the small-image layout,
 * the others the text-only layout. getItemViewType picks the layout from the covers, getView
 * inflates or reuses the matching holder, and bindImageItem or bindTextItem fills the title, time
 * and comment count and sets a click that opens the news detail. The item list comes from the
 * constructor and is shared with the NewsListAdapter base, whose appendItems grows it.
 */
package com.welvavan.ui.itemadapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.ImagePainter;
import com.welvavan.module.news.NewsItem;
import com.welvavan.UiHelper;
import com.welvavan.utils.TimeFormatter;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;

public class NewsDefaultItemAdapter extends NewsListAdapter {

    /**
     * View type values returned by getItemViewType; each must stay below getViewTypeCount.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_TEXT = 2;
    private LayoutInflater mInflater = null;

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    public NewsDefaultItemAdapter(Context context, ArrayList<NewsItem> data) {
        super();
        // Replaces the base class's empty list with the caller's list, so both refer to the same
        // list object.
        items = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem item = getNews(position);
        int type;
        // Null or empty covers pick the text layout, so an item's layout can change if its covers
        // change between binds.
        if (!UtilsFunction.empty(item.covers)) {
            type = TYPE_IMAGE;
        } else {
            type = TYPE_TEXT;
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every view type to be below this count; returning types 1 and 2 needs a
        // count of at least 3.
        return 3;
    }

    @Override
    public int getCount() {
        // A null list from the constructor counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public NewsItem getNews(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back only convertViews that were built for the same view type, so the tag
        // cast in each branch matches the holder made for that layout.
        int type = getItemViewType(position);
        NewsItem item = getNews(position);
        if (type == TYPE_IMAGE) {
            ImageHolder holder;
            if (null == convertView) {
                holder = new ImageHolder();
                convertView = mInflater.inflate(R.layout.item_news_small_img, null);
                holder.cover = (PaintView) convertView.findViewById(R.id.video_img);
                holder.imgCount = (TextView) convertView.findViewById(R.id.img_counts);
                holder.videoTag = (ImageView) convertView.findViewById(R.id.iv_video_tag);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.commentCount = (TextView) convertView.findViewById(R.id.comment_counts);
                holder.publishTime = (TextView) convertView.findViewById(R.id.timing);
                holder.splitItem = convertView.findViewById(R.id.split_item);
                holder.rootContainer = convertView.findViewById(R.id.root_container);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            bindImageItem(holder, item);
        } else {
            TextHolder holder;
            if (null == convertView) {
                holder = new TextHolder();
                convertView = mInflater.inflate(R.layout.item_news_no_img, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.commentCount = (TextView) convertView.findViewById(R.id.comment_counts);
                holder.publishTime = (TextView) convertView.findViewById(R.id.timing);
                holder.splitItem = convertView.findViewById(R.id.split_item);
                holder.rootContainer = convertView.findViewById(R.id.root_container);
                convertView.setTag(holder);
            } else {
                holder = (TextHolder) convertView.getTag();
            }

            bindTextItem(holder, item);
        }

        return convertView;
    }

    private void bindTextItem(TextHolder holder, final NewsItem item) {
        if (null == item) {
            return;
        }
        holder.title.setText(item.title);
        holder.publishTime.setText(TimeFormatter.formatTime(item.publishTime));
        // Formats with the default locale; for example cmtCount 12 becomes "12评论".
        holder.commentCount.setText(String.format("%d评论", item.cmtCount));
        // A new listener on each bind captures this row's item, so a recycled row opens the news
        // it now shows.
        holder.rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startNewsDetail(v.getContext(),item);
            }
        });
    }

    private void bindImageItem(ImageHolder holder, final NewsItem item) {
        if (null == item) {
            return;
        }

        // Only the first cover is loaded, whatever the number of covers.
        if (!UtilsFunction.empty(item.covers)) {
            loadCover(holder.cover, item.covers.get(0));

            // The count badge shows only for more than one image: imgCount 3 shows "3图", while
            // imgCount 1 hides the badge.
            if (item.imgCount > 1) {
                holder.imgCount.setVisibility(View.VISIBLE);
                holder.imgCount.setText(String.format("%d图", item.imgCount));
            } else {
                holder.imgCount.setVisibility(View.GONE);
            }
        }
        // The video tag is hidden for every item in this adapter.
        holder.videoTag.setVisibility(View.GONE);

        holder.title.setText(item.title);
        holder.publishTime.setText(TimeFormatter.formatTime(item.publishTime));
        holder.commentCount.setText(String.format("%d评论", item.cmtCount));

        holder.rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startNewsDetail(v.getContext(),item);
            }
        });
    }

    private class ImageHolder {
        public PaintView cover;
        public TextView imgCount;
        public ImageView videoTag;

        public TextView title;
        public TextView commentCount;
        public TextView publishTime;

        public View splitItem;

        public View rootContainer;
    }

    private class TextHolder {
        public TextView title;
        public TextView commentCount;
        public TextView publishTime;

        public View splitItem;

        public View rootContainer;
    }

    /**
     * Center crop with no corner radius, day or night placeholder and error drawables chosen from
     * ThemeManager.isDayMode() on each load, and a 150 ms fade.
     */
    private void loadCover(PaintView imageView, String url) {
        imageView.setUri(UtilUri.getUriOrNull(url))
            .scaleType(ImageView.ScaleType.CENTER_CROP)
            .placeHolder(
                ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
            .errorHolder(ThemeManager.isDayMode() ? R.drawable.err_holder_normal : R.drawable.err_holder_night_normal)
            .fadeDuration(150)
            .setImageLoader(ImagePainter.getInstance().getImageLoader());
    }

    /**
     * Registers nothing, so no view in these rows is recolored through the setter.
     */
    @Override
    public void applyTheme(ThemeSetter setter) {

    }
}
