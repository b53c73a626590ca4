/*
 * Shows past months as rows, each labelled with its year and month and given a colour and icon by
 * PastRankColors from the month number; a tap passes the label and the month's date to
 * UiNavigator.startStudio. setData replaces or extends the adapter's own list and triggers a
 * redraw, and applyTheme gives the row background and the divider their theme attributes.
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
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.mctool.R;
import com.welvavan.studio.utils.MonthItemList.MonthItem;
import com.welvavan.studio.utils.PastRankColors;

import java.util.ArrayList;
import java.util.List;

import hlx.ui.UiNavigator;

/**
 * The past months, each in its month's colour and icon; a row opens that month's rankings.
 */
public class PastRankAdapter extends BaseAdapter implements ColorfulView {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MonthItem> items = new ArrayList<>();

    public PastRankAdapter(Context context) {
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
        // Position as id, so ids move when setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.item_past_rank, parent, false);
        }
        final MonthItem item = items.get(position);
        // item.year, then 年, then item.month, then 月; the same text is shown in the row and handed
        // to startStudio on tap.
        final String month = item.year + "年" + item.month + "月";
        TextView monthText = (TextView) view.findViewById(R.id.tv_past_month);
        monthText.setText(month);
        // Colour and icon depend only on the month number, so a given month looks the same in
        // every year.
        monthText.setTextColor(PastRankColors.getMonthColor(mContext, item.month));
        ((ImageView) view.findViewById(R.id.iv_past_month)).setImageResource(PastRankColors.getMonthIcon(mContext, item.month));
        // Replaced on each bind so a recycled row opens the month it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigator.startStudio(mContext, true, month, item.date);
            }
        });
        return view;
    }

    /** clear: replace the months shown, else add to them. */
    public void setData(List<MonthItem> data, boolean clear) {
        if (clear) {
            items.clear();
        }
        // data must not be null, as ArrayList.addAll throws on null.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        setter.backgroundDrawable(R.id.rly_past_rank, R.attr.listSelector)
                .backgroundColor(R.id.divideline, R.attr.dividingLine);
    }
}
