/*
 * Shows online servers with their names and versions, and opens a detail screen for a tapped row.
 * The adapter owns its row list; setDataList replaces or appends to it and then chooses between a
 * changed or invalidated notification. The dayMode flag is read in getView to choose the name
 * color. applyTheme gives the same view id to the Colorful theme setter.
 */
package com.welvavan.ui.itemadapter.server;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.data.server.ServerListInfo;
import com.welvavan.mctool.R;
import com.welvavan.ui.mctool.ServerDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of online servers: name and game version; a row opens the server's detail.
 */
public class ServerListAdapter extends BaseAdapter implements ColorfulView {

    private final Context context;
    /**
     * Owned by the adapter; incoming lists are added into it and never kept themselves.
     */
    private final List<ServerListInfo.ServerInfo> items = new ArrayList<ServerListInfo.ServerInfo>();
    private boolean dayMode = true;

    public ServerListAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the rows with list when clear is set, else appends it; notify redraws at once. */
    public void setDataList(List<ServerListInfo.ServerInfo> list, boolean clear, boolean notify) {
        // A null list with clear set just empties the rows.
        if (clear) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        // If notify is false, notifyDataSetInvalidated is sent instead of a change notice, so
        // every list observer is told either way.
        if (notify) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

    /**
     * Has the same effect as setDataList.
     */
    public void setServerList(List<ServerListInfo.ServerInfo> list, boolean clear, boolean notify) {
        setDataList(list, clear, notify);
    }

    /**
     * Returns the live list; changes made through it are not notified.
     */
    public List<ServerListInfo.ServerInfo> getData() {
        return items;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws right away so getView repaints every visible name with the matching color.
     */
    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ServerListInfo.ServerInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_server, parent, false);
        }
        final ServerListInfo.ServerInfo item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.server_name);
        name.setText(item.name);
        // Day mode uses home_common_text, night mode home_common_text_night.
        name.setTextColor(context.getResources().getColor(dayMode ? R.color.home_common_text : R.color.home_common_text_night));
        ((TextView) convertView.findViewById(R.id.server_version)).setText(item.ver);
        // A row opens the server's detail, where the player joins it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ServerDetailActivity.class)
                        .putExtra(ServerDetailActivity.EXTRA_SERVER_DATA, item));
            }
        });
        return convertView;
    }

    @Override
    public void applyTheme(ThemeSetter setter) {
        // Maps the name view to a theme attribute for the Colorful library, apart from the color
        // that getView sets from dayMode.
        setter.textColor(R.id.server_name, R.attr.home_common_text_color);
    }
}
