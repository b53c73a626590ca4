/*
 * Shows a flat list of EntityItem objects two per row and carries a deleting flag into every row.
 * getView builds or reuses a grid per row. It always creates a new EntityItemAdapter for that
 * row's items together with the current isDeleting value, and that adapter also handles cell
 * clicks. setDeleting only stores the flag and does not call notifyDataSetChanged. Visible rows
 * therefore pick up a change only when the list next asks for their views.
 */
package com.welvavan.ui.itemadapter.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welvavan.mctool.R;
import com.welvavan.mojang.entity.EntityItem;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.listview.GridViewNotScroll;

import java.util.ArrayList;
import java.util.List;

public class EntityItemListAdapter extends BaseAdapter {

    private Activity activity;
    private List<Object> objs;
    /**
     * Boxed flag handed to each row's child adapter; starts false.
     */
    private Boolean isDeleting = false;
    /**
     * Two cells per row; getView, getCount and getItem all index with it.
     */
    private int DIV = 2;

    public EntityItemListAdapter(Activity context, List<Object> objects) {
        objs = objects;
        activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewNotScroll gridView = (GridViewNotScroll) convertView;
        if (gridView == null) {
            gridView = new GridViewNotScroll(activity);
            gridView.setBackgroundResource(R.color.transparent);
            gridView.setNumColumns(DIV);
            int dp_1 = DisplayUtils.dipToPx(activity, 1);
            int dp_05 = (int) (0.5 * dp_1);
            int dp_10 = 10 * dp_1;
            gridView.setPadding(0, 0, 0, dp_05);
            gridView.setHorizontalSpacing(dp_10);
            // Cells sit 10dp apart side by side, with no vertical gap between them.
            gridView.setVerticalSpacing(0);
            Drawable sel = activity.getResources().getDrawable(R.drawable.bglistitem_selector_topic);
            gridView.setSelector(sel);
        }

        List<EntityItem> cates = new ArrayList<EntityItem>();
        for (int i = 0; i < DIV; i++) {
            // Collects up to two items: with 7 items, row 3 takes position 6 and skips 7, leaving
            // a single cell.
            int pos = DIV * position + i;
            if (pos < objs.size()) {
                cates.add((EntityItem) objs.get(pos));
            }
        }
        EntityItemAdapter adapter = new EntityItemAdapter(activity, cates, isDeleting);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);
        return gridView;
    }

    @Override
    public int getCount() {
        // 7 items make 7/2 = 3 full rows plus one partial row, so 4 rows.
        int icount = objs.size() / DIV;
        if (objs.size() % DIV > 0) {
            icount = icount + 1;
        }
        return icount;
    }

    @Override
    public Object getItem(int position) {
        return objs.get(DIV * position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Takes effect on the next getView of each row, not at once.
     */
    public void setDeleting(Boolean isDeleting) {
        this.isDeleting = isDeleting;
    }

}
