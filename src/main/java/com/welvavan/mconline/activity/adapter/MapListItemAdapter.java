/*
 * Shows each installed map as a row with its display name and date, puts a check mark beside the
 * map whose path equals the chosen folder, and hands the tapped map to the listener set by
 * setOnMapItemClickListener.
 */
package com.welvavan.mconline.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.data.map.MapItem2;
import com.welvavan.mctool.R;

import java.util.ArrayList;

/**
 * Rows of the installed maps (MapItem2) to host a room on: name and date, the map in the chosen
 * folder marked; a tap goes to the listener.
 */
public class MapListItemAdapter extends BaseAdapter {

    public interface OnMapItemClickListener {
        void onMapItemSelected(MapItem2 item);
    }

    private final Context context;
    /**
     * Typed as Object, but getView casts every element to MapItem2, so any other element fails
     * with ClassCastException when its row is drawn.
     */
    private final ArrayList<Object> data;
    /**
     * Compared with equals against each item's path; a null here checks no row.
     */
    private final String chooseMapDir;
    private OnMapItemClickListener listener;

    public MapListItemAdapter(Context context, ArrayList<Object> data, String chooseMapDir) {
        this.context = context;
        this.data = data;
        this.chooseMapDir = chooseMapDir;
    }

    public void setOnMapItemClickListener(OnMapItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the list offers no recycled one; a reused row gets its
            // text, check mark and click handler set again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_create_room, parent, false);
        }
        final MapItem2 item = (MapItem2) getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_label);
        name.setText(item.displayName);
        name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                item.path.equals(chooseMapDir) ? R.drawable.ic_common_check : 0, 0);
        ((TextView) convertView.findViewById(R.id.tv_value)).setText(item.date);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read on each tap, so a listener set after the rows are
                // drawn still gets the clicks; until one is set, taps do nothing.
                if (listener != null) {
                    listener.onMapItemSelected(item);
                }
            }
        });
        return convertView;
    }
}
