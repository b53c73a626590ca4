/*
 * Shows a row of inventory slots as grid cells and, in delete mode, turns taps into delete
 * requests. getView takes each slot's ItemStack and passes its icon, name and count to the static
 * bindCell, which other grid adapters in the package can share. The deleting flag is fixed at
 * construction and controls both the mark shown in getView and whether onItemClick broadcasts
 * anything.
 */
package com.welvavan.ui.itemadapter.map;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.InventorySlot;
import com.welvavan.mojang.converter.ItemStack;
import com.welvavan.service.ReceiverRegistry;

import java.util.List;

/**
 * The cells of one row of a saved inventory: icon, name and count. In delete mode each shows the
 * delete mark and a tap asks for its slot to be deleted ("id", the slot).
 */
public class StockItemAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Activity activity;
    private List<InventorySlot> slots;
    /**
     * Set once in the constructor; a new adapter is needed to switch between normal and delete
     * mode.
     */
    private Boolean deleting;

    public StockItemAdapter(Activity activity, List<InventorySlot> slots, Boolean deleting) {
        this.activity = activity;
        this.slots = slots;
        this.deleting = deleting;
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView may be null here; bindCell inflates a cell when it is.
        ItemStack stack = slots.get(position).getContents();
        // The count is shown with an "x" prefix, so a stack of 5 reads "x5". Outside delete mode
        // the mark is 0, so bindCell hides it.
        return bindCell(activity, convertView, parent, stack.getItemImgId(), stack.getItemName(),
                "x" + stack.getItemCount(), deleting ? R.drawable.ic_map_cell_delete : 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (deleting) {
            // The extra carries the slot number from InventorySlot, not the list position.
            // Position 0 may be slot 9, for example, and the receiver gets 9.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ReceiverRegistry.ACTION_INVENTORY_DELETE)
                    .putExtra("id", slots.get(position).getSlot()));
        }
    }

    /** Fills a cell of the world editor's grids; a mark of 0 hides the mark. */
    static View bindCell(android.content.Context context, View cell, ViewGroup parent, int icon, String name,
                         String count, int mark) {
        // A cell is inflated only when no recycled cell is given; otherwise every field below is
        // overwritten.
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.item_map_cell, parent, false);
        }
        ((ImageView) cell.findViewById(R.id.map_cell_icon)).setImageResource(icon);
        ((TextView) cell.findViewById(R.id.map_cell_name)).setText(name);
        ((TextView) cell.findViewById(R.id.map_cell_count)).setText(count);
        ImageView markView = (ImageView) cell.findViewById(R.id.map_cell_mark);
        // Visibility is reset on each bind, so a recycled cell that showed a delete mark does not
        // keep it in normal mode.
        markView.setVisibility(mark == 0 ? View.GONE : View.VISIBLE);
        markView.setImageResource(mark);
        return cell;
    }
}
