/*
 * Backs a grid with a list of ItemStack entries and one highlighted position. setItems replaces or
 * appends to the list, and setSelectedPosition moves the highlight. Both call notifyDataSetChanged
 * so the grid asks again for its cells, and getView then reads the list and the selected index to
 * fill each cell it reuses.
 */
package com.welvavan.mcfloat.animal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.mojang.converter.ItemStack;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of items (name, count, icon) with one selected cell. Empty entries (id 0) show blank.
 */
public class PackItemAdapter extends BaseAdapter {

    private final List<ItemStack> items = new ArrayList<ItemStack>();
    /**
     * -1 means no cell is highlighted. Any index the grid never draws has the same effect, since
     * getView only compares the positions it draws.
     */
    private int selectedPosition = -1;

    public void setItems(List<ItemStack> data, boolean isClear) {
        if (isClear) {
            items.clear();
            // Clearing also drops the selection, because the old index would point at a different
            // item in the new list. Appending keeps the selection, since the existing indices stay
            // valid.
            selectedPosition = -1;
        }
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_floatitem, parent, false);
        }
        ItemStack item = items.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.floatItemItemName);
        ImageView logo = (ImageView) convertView.findViewById(R.id.floatItemItemLogo);
        // An entry with id 0, such as the "none" entry at the head of a slot list, keeps its cell
        // but shows no text and no icon. INVISIBLE keeps the icon's space, so the cell keeps its
        // size.
        if (item.getItemId() == 0) {
            name.setText("");
            logo.setVisibility(View.INVISIBLE);
        } else {
            // A count above 0 is appended: count 3 shows "Namex3", and count 0 shows the name
            // alone.
            name.setText(item.getItemCount() > 0 ? item.getItemName() + "x" + item.getItemCount() : item.getItemName());
            logo.setVisibility(View.VISIBLE);
            logo.setImageResource(item.getItemImgId());
        }
        // Both branches set the background because convertView may be a reused view that was last
        // drawn as the selected cell.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(0x88494949);
        } else {
            convertView.setBackgroundResource(R.drawable.style_float_grid_itembg);
        }
        return convertView;
    }
}
