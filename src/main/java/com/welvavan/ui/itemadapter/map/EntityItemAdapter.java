/*
 * Shows one row of a world's creatures, each cell with its kind's picture and name and the number
 * held, and handles taps on the cells. The deleting flag, fixed at construction, decides both the
 * delete mark on every cell and what a tap does. In delete mode a tap sends a local broadcast
 * carrying the tapped EntityItem; otherwise it opens MapEntityModifyActivity for that item with
 * request code 0. StockItemAdapter.bindCell draws the cells.
 */
package com.welvavan.ui.itemadapter.map;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.welvavan.mctool.R;
import com.welvavan.mojang.entity.EntityItem;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.maptool.MapEntityModifyActivity;
import com.welvavan.utils.AppInfoUtils;

import java.util.List;

/**
 * The cells of one row of a world's creatures: kind and count. A tap opens the kind's editor, or
 * in delete mode asks for the kind to be deleted ("item").
 */
public class EntityItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity activity;
    private List<EntityItem> items;
    /**
     * Fixed for the adapter's life; switching between delete and edit mode takes a new adapter.
     */
    private Boolean deleting;

    public EntityItemAdapter(Activity activity, List<EntityItem> items, Boolean deleting) {
        this.activity = activity;
        this.items = items;
        this.deleting = deleting;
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
        EntityItem item = items.get(position);
        int type = item.getEntity().getEntityTypeId();
        // The number shows with an x prefix, so 5 becomes x5; the picture and name come from the
        // creature's type id.
        return StockItemAdapter.bindCell(activity, convertView, parent, AppInfoUtils.getAnimalItem(type).getItemImgId(),
                AppInfoUtils.getEntityName(type), "x" + item.getNum(), deleting ? R.drawable.ic_map_cell_delete : 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EntityItem item = items.get(position);
        // In delete mode a tap only makes a request: the broadcast leaves the removal to its
        // receiver, and this adapter's list stays unchanged.
        if (deleting) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ReceiverRegistry.ACTION_ENTITY_DELETE)
                    .putExtra("item", item));
        } else {
            // MapEntityActivity refreshes when the editor answers 100
            activity.startActivityForResult(new Intent(activity, MapEntityModifyActivity.class).putExtra("EntityItem", item), 0);
        }
    }
}
