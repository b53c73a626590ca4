/*
 * Binds map-like download items to rows and ties each row's button to the download state kept by
 * DownloadRowsAdapter. Subclasses change only getDownType, which selects the download type, and
 * getName, which builds the row title. getView asks done and running about the item's url under a
 * type key derived from getDownType, labels and enables the button from those answers, and on tap
 * hands the item to MapDownloader and redraws the list.
 */
package com.welvavan.ui.adapter.map;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.http.toolbox.image.NetworkImageView;
import com.welvavan.mctool.R;
import com.welvavan.ui.itemadapter.map.DownloadRowsAdapter;
import com.welvavan.utils.MapDownloader;
import com.welvavan.widget.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the older map lists: picture, name, category and size, and a download button that hands
 * the map to the download manager and shows its download.
 */
public class MapListAdapter extends DownloadRowsAdapter {

    protected final Activity activity;
    private final List<MapInfo> items = new ArrayList<MapInfo>();

    public MapListAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the rows when clear is set, else appends to them. */
    public void setData(List<MapInfo> list, boolean clear) {
        if (clear) {
            items.clear();
        }
        // A null list leaves the rows as they are, or empty when clear is set, and still redraws.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** What the download manager is to fetch (Constants.DownFileType). */
    protected Constants.DownFileType getDownType() {
        return Constants.DownFileType.defaultType;
    }

    /**
     * Receives the position so a subclass can number its rows.
     */
    protected String getName(MapInfo info, int position) {
        return info.name;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MapInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_res_list, parent, false);
        }
        final MapInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.res_name)).setText(getName(info, position));
        // Category name, then two spaces and the version when there is one; a null category with a
        // version v gives two spaces then v.
        String desc = info.cateName == null ? "" : info.cateName;
        if (info.version != null) {
            desc += "  " + info.version;
        }
        ((TextView) convertView.findViewById(R.id.res_desc)).setText(desc);
        ((NetworkImageView) convertView.findViewById(R.id.res_icon)).setImageUrl(info.icon,
                AppConfig.getInstance().getImageLoader());
        // The status key is 1000000 plus the type's Value(), while the call on tap below gets
        // Value() alone.
        int type = 1000000 + getDownType().Value();
        boolean done = done(info.url, type);
        Button download = (Button) convertView.findViewById(R.id.res_download);
        download.setText(label(activity, done, running(info.url, type)));
        // A finished download can't be started again from the row.
        download.setEnabled(!done);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapDownloader.getInstance().openMapDetail(activity, MapInfo.convertMapItem(info), getDownType().Value());
                // Redraws so the button is labelled again from the current download state.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
