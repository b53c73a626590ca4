/*
 * Shows a flat list of EntityItem objects as rows of three cells. getCount turns the item count
 * into a row count, and getView builds or reuses one grid per row. Each time, getView fills that
 * grid with a fresh AddEntityItemAdapter holding that row's slice. The child adapter is also
 * registered for the grid's item clicks, so cell clicks are handled there rather than here. Every
 * element of the list must be an EntityItem, since each is cast when its row is bound.
 */
package com.welvavan.ui.itemadapter.map;

import android.content.Context;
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

/**
 * 添加实体--->接口适配器
 */
public class AddEntityItemListAdapter extends BaseAdapter {

    private Context ctx;
    private List<Object> objs;
    /**
     * Cells per row. getView, getCount and getItem all index with it, so they agree only while it
     * is the same in each.
     */
    private int DIV = 3;

    public AddEntityItemListAdapter(Context context, List<Object> objects) {
        objs = objects;
        ctx = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewNotScroll gridView = (GridViewNotScroll) convertView;
        // Layout settings are applied only when no row view is recycled; a reused grid keeps them
        // and only its adapter is replaced below.
        if (gridView == null) {
            gridView = new GridViewNotScroll(ctx);
            gridView.setBackgroundResource(R.color.transparent);
            gridView.setNumColumns(DIV);
            int dp_1 = DisplayUtils.dipToPx(ctx, 1);
            // Half a dp in pixels, truncated: at 3 px per dp this gives 1, at 1 px per dp it gives
            // 0.
            int dp_05 = (int) (0.5 * dp_1);
            int dp_10 = 10 * dp_1;
            gridView.setPadding(0, 0, 0, dp_05);
            gridView.setHorizontalSpacing(dp_10);
            gridView.setVerticalSpacing(dp_10);
            Drawable sel = ctx.getResources().getDrawable(R.drawable.bglistitem_selector_topic);
            gridView.setSelector(sel);
        }

        List<EntityItem> cates = new ArrayList<EntityItem>();
        for (int i = 0; i < DIV; i++) {
            // Row position maps to items DIV*position through DIV*position+DIV-1. The bounds check
            // leaves the last row short: with 7 items, row 2 asks for 6, 7 and 8 and gets only
            // item 6.
            int pos = DIV * position + i;
            if (pos < objs.size()) {
                cates.add((EntityItem) objs.get(pos));
            }
        }
        AddEntityItemAdapter adapter = new AddEntityItemAdapter(ctx, cates);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(adapter);
        return gridView;
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 items give 7/3 = 2 full rows plus one for the remainder, so 3 rows;
        // an empty list gives 0.
        int icount = objs.size() / DIV;
        if (objs.size() % DIV > 0) {
            icount = icount + 1;
        }
        return icount;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the first item of the row, not the whole row.
        return objs.get(DIV * position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
