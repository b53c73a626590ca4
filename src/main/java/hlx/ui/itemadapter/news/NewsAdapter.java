/*
 * Shows news rows from its own list, which setData fills with the caller's items and then
 * refreshes the list view. Each row's view type depends on whether its covers list is empty.
 * getView picks the layout from that same type, so a view that ListView recycles always has the
 * layout it needs. applyTheme tells the theme framework which attribute colours each view id when
 * day or night mode changes.
 */
package hlx.ui.itemadapter.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.ImagePainter;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.mctool.R;
import com.welvavan.utils.TimeFormatter;

import hlx.module.news.NewsListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the news tab: a row with a cover shows the first cover beside its title, a row
 * without one shows the title alone; both show when it was published and its comment count.
 */
public class NewsAdapter extends BaseAdapter implements ColorfulView {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_TEXT = 1;

    private final LayoutInflater inflater;
    /**
     * setData copies the caller's items into this list, so later changes to the caller's list do
     * not show until setData is called again.
     */
    private final List<NewsListInfo.NewsItem> items = new ArrayList<NewsListInfo.NewsItem>();

    public NewsAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
    }

    public void setData(List<NewsListInfo.NewsItem> data) {
        items.clear();
        // With null data the list stays empty and getCount returns 0.
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NewsListInfo.NewsItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a different item after setData changes
        // the order.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must equal the number of distinct values getItemViewType returns (TYPE_IMAGE and
        // TYPE_TEXT), because ListView keeps a separate pool of recycled views for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return UtilsFunction.empty(getItem(position).covers) ? TYPE_TEXT : TYPE_IMAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsListInfo.NewsItem item = getItem(position);
        // The type is worked out again here so the layout choice matches the pool that convertView
        // came from.
        boolean image = getItemViewType(position) == TYPE_IMAGE;
        // ListView only passes a view back into the same type's pool, so a non-null convertView
        // already has the right layout and only needs new data.
        if (convertView == null) {
            convertView = inflater.inflate(image ? R.layout.item_news_small_img : R.layout.item_news_no_img, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.timing)).setText(TimeFormatter.formatTime(item.publishTime));
        ((TextView) convertView.findViewById(R.id.comment_counts)).setText(String.format("%d评论", item.cmtCount));
        // Only the cover layout has video_img. Image rows have a non-empty covers list, so get(0)
        // has an element: a row with three covers shows its first. The placeholder is chosen at
        // bind time from the current day or night mode.
        if (image) {
            ((PaintView) convertView.findViewById(R.id.video_img)).setUri(UtilUri.getUriOrNull(item.covers.get(0)))
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .placeHolder(ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal)
                    .setImageLoader(ImagePainter.getInstance().getImageLoader());
        }
        return convertView;
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.backgroundDrawable(R.id.root_container, R.attr.listSelector)
                .textColor(R.id.title, android.R.attr.textColorSecondary)
                .textColor(R.id.comment_counts, android.R.attr.textColorTertiary)
                .textColor(R.id.timing, android.R.attr.textColorTertiary)
                .backgroundColor(R.id.split_item, R.attr.splitColor);
    }
}
