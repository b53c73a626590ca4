/*
 * Lists studio rankings as rows showing a rank badge, the rank number, the studio name and its
 * integral value, and a tap hands the studio's sid to ToastUtil.startPersonalStudio. Rows come in
 * through setData, which replaces or extends the adapter's own list and asks the list to redraw,
 * and getView binds each row from that list. The badge is picked on each bind from theme
 * attributes, while applyTheme gives the theme machinery the colours, backgrounds and icon of the
 * other row views.
 */
package com.welvavan.studio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;
import com.welvavan.ToastUtil;
import com.welvavan.data.studio.StudioRankList.StudioRank;
import com.welvavan.mctool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The studios ranked by the month's review points: rank badge, name and points; a row opens the
 * studio's page.
 */
public class MonthReviewRankAdapter extends BaseAdapter implements ColorfulView {

    /**
     * Badge attributes for ranks 1 to 3, indexed by rank minus one.
     */
    private static final int[] RANK_ICONS = {R.attr.studio_rank_first_icon, R.attr.studio_rank_second_icon,
            R.attr.studio_rank_third_icon};

    /**
     * Kept for resolving theme attributes and for starting the studio screen on tap.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<StudioRank> items = new ArrayList<>();

    public MonthReviewRankAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_month_review_rank, parent, false);
        }
        final StudioRank item = items.get(position);
        // Ranks 1 to 3 take their own badge, e.g. rank 2 reads RANK_ICONS[1], the second icon;
        // rank 0, a negative rank or rank 4 and above take the shared other-icon attribute. The
        // attribute is resolved against the current theme on every bind.
        int icon = item.rank >= 1 && item.rank <= 3 ? RANK_ICONS[item.rank - 1] : R.attr.studio_rank_other_icon;
        ((ImageView) view.findViewById(R.id.iv_month_rank)).setImageResource(ThemeManager.getResourceId(mContext, icon));
        ((TextView) view.findViewById(R.id.tv_month_rank)).setText(String.valueOf(item.rank));
        ((TextView) view.findViewById(R.id.tv_studio_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.tv_studio_hot)).setText(String.valueOf(item.integral));
        // A fresh listener on every bind captures this row's item, so a recycled row never opens
        // the studio of the row it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.startPersonalStudio(mContext, item.sid);
            }
        });
        return view;
    }

    /** clear: replace the rows shown, else add to them. */
    public void setData(List<StudioRank> data, boolean clear) {
        if (clear) {
            items.clear();
        }
        // data must not be null, as ArrayList.addAll throws on null.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.backgroundDrawable(R.id.rly_month_rank, R.attr.listSelector)
                .textColor(R.id.tv_studio_name, android.R.attr.textColorSecondary)
                .textColor(R.id.tv_month_rank, R.attr.backgroundDefault)
                .textColor(R.id.tv_studio_hot, R.attr.studio_hot_text_color)
                .compoundDrawable(R.id.tv_studio_hot, R.attr.studio_hot_icon, CompoundDrawableSetter.POSITION_LEFT)
                .backgroundColor(R.id.divideline, R.attr.dividingLine);
    }
}
