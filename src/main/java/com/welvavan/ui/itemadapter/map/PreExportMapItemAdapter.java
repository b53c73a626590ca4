/*
 * Lists world folders as rows that show the world's display name. getView reuses or inflates a
 * row, casts the entry to MapPathItem and fills it with a folder icon and the name. worldName
 * reads that name from the folder's levelname.txt on every bind, with no caching.
 */
package com.welvavan.ui.itemadapter.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.data.map.MapPathItem;
import com.welvavan.mctool.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * The world folders to pick one to export: a folder row with the world's name (its
 * levelname.txt, else the folder name).
 */
public class PreExportMapItemAdapter extends BaseAdapter {
    private Context mCtx;
    private List<Object> mObjects;

    public PreExportMapItemAdapter(Context context, List<Object> objects) {
        this.mCtx = context;
        this.mObjects = objects;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The import row layout is reused here; its radio button is hidden only at inflation,
            // which is enough because recycled rows keep it hidden.
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_map_import, parent, false);
            convertView.findViewById(R.id.rbtn).setVisibility(View.GONE);
        }
        // Every entry in the list must be a MapPathItem, or this cast throws.
        MapPathItem item = (MapPathItem) getItem(position);
        ((ImageView) convertView.findViewById(R.id.logo)).setImageResource(R.drawable.ic_folder);
        ((TextView) convertView.findViewById(R.id.title)).setText(worldName(item));
        return convertView;
    }

    /**
     * Reads the first line of path/name/levelname.txt and trims it, so for path "/w" and name "a"
     * it opens "/w/a/levelname.txt". If the file is missing or empty, or reading throws, the
     * folder name is returned instead. A first line of only spaces gives an empty title.
     */
    private static String worldName(MapPathItem item) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(
                    item.path + File.separator + item.name + File.separator + "levelname.txt"));
            String name = reader.readLine();
            reader.close();
            if (name != null) {
                return name.trim();
            }
        } catch (Exception e) {
            // no world name kept
        }
        return item.name;
    }
}
