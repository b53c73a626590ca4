package com.welvavan.ui.itemadapter.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.welvavan.mojang.entity.EntityItem;
import com.welvavan.ui.maptool.MapEntityModifyActivity;
import com.welvavan.utils.AppInfoUtils;

import java.util.List;

/**
 * The cells of one row of the creature catalogue. A tap opens the kind's editor, whose count
 * sets how many the world holds.
 */
public class AddEntityItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private List<EntityItem> items;

    public AddEntityItemAdapter(Context context, List<EntityItem> items) {
        this.context = context;
        this.items = items;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = items.get(position).getEntity().getEntityTypeId();
        return StockItemAdapter.bindCell(context, convertView, parent, AppInfoUtils.getAnimalItem(type).getItemImgId(),
                AppInfoUtils.getEntityName(type), "", 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The catalogue answers 100 to the list once the editor has saved
        ((Activity) context).startActivityForResult(new Intent(context, MapEntityModifyActivity.class)
                .putExtra("EntityItem", items.get(position)), 0);
    }
}
