/*
 * Shows one row of item cells and lets each cell be toggled on or off. An item's count doubles as
 * its selection flag: getView draws the selected mark when the count is above zero. onItemClick
 * flips the count between 0 and 1, redraws, and sends a local broadcast carrying the stack and the
 * new count as "type". The list is shared with whoever passed it in, so each flip changes their
 * stacks too.
 */
package com.welvavan.ui.itemadapter.map;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.service.ReceiverRegistry;

import java.util.List;

/**
 * The cells of one row of the item catalogue. A tap selects a stack of one (its count is 1 and
 * it shows the mark) or deselects it, and tells the catalogue ("item", "type" 1 or 0).
 */
public class AddStockItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context context;
    private List<ItemStack> items;

    public AddStockItemAdapter(Context context, List<ItemStack> items) {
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
        ItemStack item = items.get(position);
        return StockItemAdapter.bindCell(context, convertView, parent, item.getItemImgId(), item.getItemName(),
                "", item.getItemCount() > 0 ? R.drawable.ic_map_cell_selected : 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ItemStack item = items.get(position);
        // The new count and the broadcast type are the same number: a stack of 3 or 1 becomes 0
        // (deselected), and a stack of 0 becomes 1 (selected).
        int type = item.getItemCount() > 0 ? 0 : 1;
        item.setItemCount(type);
        // Redraws so the cell's mark follows the new count.
        notifyDataSetChanged();
        // Sent through LocalBroadcastManager, so only receivers inside this app process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ReceiverRegistry.ACTION_STOCK_SELECT)
                .putExtra("item", item).putExtra("type", type));
    }
}
