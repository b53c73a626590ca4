/*
 * Adapts a ranked list of maps to rows that show cover, name, author, download count, an optional
 * studio label and a rank badge, and opens a map's detail page on tap. Rows are recycled through a
 * view holder. bindHolder sets each field for the row's current item and picks the cover
 * placeholder and rank icon from the current theme. Data comes in through setData, and applyTheme
 * registers the row views for recolouring when the theme changes.
 */
package com.welvavan.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.ImagePainter;
import com.welvavan.ToastUtil;
import com.welvavan.data.studio.StudioMapList.StudioMapRank;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.mctool.R;
import com.welvavan.utils.StringUtils;
import com.welvavan.widget.textview.EmojiTextView;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;
import java.util.List;

public class DownloadRankAdapter extends BaseAdapter implements ColorfulView {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never null; getCount and getItem still guard against an empty list.
     */
    private List<StudioMapRank> items = new ArrayList<>();


    public DownloadRankAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return UtilsFunction.empty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null on an empty list; otherwise the position must be in range.
        return UtilsFunction.empty(items) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DownloadRankViewHolder holder = null;
        if (view == null) {
            holder = new DownloadRankViewHolder();
            // Inflated without a parent; the ListView attaches the row itself.
            view = mInflater.inflate(R.layout.item_down_load_rank, null);
            holder.cover = (PaintView) view.findViewById(R.id.iv_cover);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.author = (EmojiTextView) view.findViewById(R.id.tv_author);
            holder.downCount = (TextView) view.findViewById(R.id.tv_down_count);
            holder.rankIcon = (ImageView) view.findViewById(R.id.iv_month_rank);
            holder.rankText = (TextView) view.findViewById(R.id.tv_month_rank);
            holder.studioName = (TextView) view.findViewById(R.id.tv_studio_name);

            view.setTag(holder);
        } else {
            holder = (DownloadRankViewHolder) view.getTag();
        }

        // The item is captured for the click listener below. The listener is rebuilt on each bind,
        // so a recycled row opens the map it currently shows.
        final StudioMapRank item = (StudioMapRank) getItem(position);
        bindHolder(holder, item);

        //点击打开地图详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing if the entry or its map info is missing. Otherwise it opens the
                // detail page with the map id, the post id and the literal "default".
                if (item != null && item.info != null) {
                    ToastUtil.startMapDetail(mContext, item.info.id, item.info.postID, "default");
                }
            }
        });


        return view;
    }

    private void bindHolder(DownloadRankViewHolder holder, StudioMapRank item) {
        if (item != null) {
            // With an icon URL, the cover shows the day or night placeholder until the formatted
            // URL loads. Without one, it shows the theme's default discover picture directly.
            if (!UtilsFunction.empty(item.info.icon)) {
                holder.cover.placeHolder(
                        ThemeManager.isDayMode() ? R.drawable.place_holder_normal : R.drawable.place_holder_night_normal);
                holder.cover.setImageUrl(
                        StringUtils.formatUrl(item.info.icon),ImagePainter.getInstance().getImageLoader());

            } else {
                holder.cover.setImageResource(ThemeManager.getResourceId(mContext, R.attr.default_discover_pic));
            }

            holder.name.setText(item.info.name);
            holder.author.setText(item.info.author);
            holder.downCount.setText(String.valueOf(item.info.downCount));

            // The studio label is GONE for maps with no studio. It is set in both cases, so a
            // recycled row does not keep its last state.
            if (item.info.studio != null){
                holder.studioName.setVisibility(View.VISIBLE);
                holder.studioName.setText(item.info.studio.name);
            }else {
                holder.studioName.setVisibility(View.GONE);
            }

            // Ranks 1 to 3 get their own icons, and every other value, including 0 or a negative
            // rank, gets the generic one. The number is always written: rank 2 shows the
            // second-place icon with "2", and rank 7 shows the generic icon with "7".
            switch (item.rank) {
                case 1:
                    holder.rankIcon.setImageResource(ThemeManager.getResourceId(mContext, R.attr.studio_rank_first_icon));
                    holder.rankText.setText(String.valueOf(item.rank));
                    break;
                case 2:
                    holder.rankIcon.setImageResource(ThemeManager.getResourceId(mContext, R.attr.studio_rank_second_icon));
                    holder.rankText.setText(String.valueOf(item.rank));
                    break;
                case 3:
                    holder.rankIcon.setImageResource(ThemeManager.getResourceId(mContext, R.attr.studio_rank_third_icon));
                    holder.rankText.setText(String.valueOf(item.rank));
                    break;
                default:
                    holder.rankIcon.setImageResource(ThemeManager.getResourceId(mContext, R.attr.studio_rank_other_icon));
                    holder.rankText.setText(String.valueOf(item.rank));
                    break;
            }
        }
    }



    /**
     * isClear true replaces the list and false appends to it; data must not be null.
     */
    public void setData(List<StudioMapRank> data, boolean isClear) {
        if (isClear) {
            items.clear();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void applyTheme(ThemeSetter themeSetter) {
        // The rank badge view is registered with all four rank icon attributes, and the studio
        // label with both a text colour and a background.
        themeSetter.backgroundDrawable(R.id.rly_down_load_rank, R.attr.listSelector)
                .imageDrawable(R.id.iv_cover,  R.attr.default_discover_pic)
                .textColor(R.id.tv_name, R.attr.mapName)
                .textColor(R.id.tv_author, R.attr.authorName)
                .textColor(R.id.tv_down_count, R.attr.authorName)
                .imageDrawable(R.id.iv_month_rank, R.attr.studio_rank_first_icon)
                .imageDrawable(R.id.iv_month_rank, R.attr.studio_rank_second_icon)
                .imageDrawable(R.id.iv_month_rank, R.attr.studio_rank_third_icon)
                .imageDrawable(R.id.iv_month_rank, R.attr.studio_rank_other_icon)
                .textColor(R.id.tv_month_rank, R.attr.backgroundDefault)
                .textColor(R.id.tv_studio_name, android.R.attr.textColorSecondary)
                .backgroundDrawable(R.id.tv_studio_name, R.attr.bg_studio_name)
                .backgroundColor(R.id.divideline, R.attr.dividingLine);
    }

    /**
     * Holds the cached child views of one ranking row.
     */
    public static class DownloadRankViewHolder {
        public PaintView cover;
        public TextView name;
        public EmojiTextView author;
        public TextView downCount;
        public ImageView rankIcon;
        public TextView rankText;
        public TextView studioName;
    }
}
