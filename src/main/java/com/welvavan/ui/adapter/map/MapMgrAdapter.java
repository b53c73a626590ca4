/*
 * Shows a caller-owned list of folder names as rows and reports the tapped name to an
 * OnMapItemClickListener. One click listener is shared by every row: each bind stores the row's
 * name in the row's tag, and the listener reads it back on tap.
 */
package com.welvavan.ui.adapter.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvavan.mctool.R;

import java.util.List;

/**
 * The saved worlds of the map manager, one row per folder name; a tap hands the name to the
 * listener.
 */
public class MapMgrAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The caller's list, held by reference; entries must be Strings, as getView and the click
     * handler cast them.
     */
    private final List<Object> items;
    private OnMapItemClickListener listener;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (listener != null) {
                listener.onMapItemClick((String) v.getTag());
            }
        }
    };

    public MapMgrAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnMapItemClickListener(OnMapItemClickListener listener) {
        this.listener = listener;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_map_mgr, parent, false);
            // Done only on inflation; a recycled row keeps the hidden logo and the shared
            // listener.
            convertView.findViewById(R.id.logo_container).setVisibility(View.GONE);
            convertView.setOnClickListener(clickListener);
        }
        String name = (String) getItem(position);
        ((TextView) convertView.findViewById(R.id.JsTvTitle)).setText(name);
        // Rewritten on every bind so a recycled row reports the name it now shows.
        convertView.setTag(name);
        return convertView;
    }
}
