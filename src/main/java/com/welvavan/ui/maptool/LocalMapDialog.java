/*
 * Shows a dialog listing the world folders found directly under the directory from
 * FileUtils.getMapPath, and passes the chosen entry's name, modified time and size to the caller's
 * callback. The constructor fills mapEntries through loadMaps before calling show, so the adapter
 * built in onCreate binds to a list that is already complete. The adapter draws row n from entry
 * n, and the click listener reads the same index, so the two stay in step. Picking a row calls the
 * callback and then dismisses the dialog.
 */
package com.welvavan.ui.maptool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class LocalMapDialog extends Dialog {
    /** 地图列表控件 */
    private ListView mapListView = null;

    /** 地图列表适配器 */
    private MapListAdapter adapter;

    /** 用户指定地图时回调 */
    private OnMapSelectedListener selectListener;

    /** 所属的Activity */
    private Activity mActivity;

    /** 地图列表中的一项被选中时的处理函数 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mapEntries directly because getCount and getView in the adapter use
            // the same list, so the tapped row and the reported entry always match.
            selectListener.onMapSelected(mapEntries.get(position).name, mapEntries.get(position).time, mapEntries.get(position).size);
            // The callback runs before dismissal, so the receiving page gets the selection while
            // the dialog is still on screen.
            LocalMapDialog.this.dismiss();
        }
    };

    /** 地图信息 */
    private class MapEntry {
        String name;
        String time;
        String size;

        public MapEntry(String name, String time, String size) {
            this.name = name;
            this.time = time;
            this.size = size;
        }
    }

    /** 地图信息列表 */
    private List<MapEntry> mapEntries;

    /** 地图选择对话框的回调函数，该函数用于向显示地图的页面传递用户指定的地图名称 */
    public interface OnMapSelectedListener {
        void onMapSelected(String name, String time, String size);
    }

    /**
     * loadMaps runs before show, so the list is complete by the time onCreate creates the adapter.
     * show is skipped when there is no activity or it is finishing, so no window is attached to an
     * activity that is closing.
     */
    public LocalMapDialog(Activity activity, OnMapSelectedListener _callback) {
        super(activity, R.style.theme_dialog_normal);

        mActivity = activity;
        selectListener = _callback;

        mapEntries = new ArrayList<MapEntry>();

        loadMaps();

        if (mActivity != null && !mActivity.isFinishing()) {
            this.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.localmap_dialog_list);

        mapListView = (ListView) findViewById(R.id.mapConfigMapListView);

        // The activity is the adapter's context, and rows are inflated from it.
        adapter = new MapListAdapter(mActivity);

        mapListView.setAdapter(adapter);
        mapListView.setOnItemClickListener(itemClickListener); // 设置监听

    }

    /**
     * Caches the three text views of an inflated row in its tag, so a recycled row skips the
     * findViewById lookups.
     */
    static class ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView sizeView;
    }

    List<Map<String, Object>> list;

    private class MapListAdapter extends BaseAdapter {
        /** 该适配器用到的上下文对象 */
        private Context mContext;

        public MapListAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return mapEntries.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than a MapEntry; callers that need the data read
            // mapEntries by index instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // A row is inflated only when the list offers no recycled view; the holder stored with
            // setTag is what the else branch reads back.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.localmap_mapitem, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.nameView = (TextView) convertView.findViewById(R.id.mapConfigMapListTexName);
                holder.timeView = (TextView) convertView.findViewById(R.id.mapConfigMapListTexTime);
                holder.sizeView = (TextView) convertView.findViewById(R.id.mapConfigMapListTexSize);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            holder.nameView.setText(mapEntries.get(position).name);
            holder.timeView.setText(mapEntries.get(position).time);
            holder.sizeView.setText(mapEntries.get(position).size);

            return convertView;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Scans only the direct children of the map directory. It returns with the list empty when the
     * path cannot be listed (listFiles gives null) or has no children. Entries keep listFiles
     * order, which is not sorted.
     */
    private void loadMaps() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String path = FileUtils.getMapPath();

        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }

        if (files.length == 0) {
            return;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                String time = null;
                String leveldat = file.getPath() + File.separator + "level.dat";
                // A folder counts as a map only if it holds a level.dat file; other folders and
                // plain files are ignored.
                if (FileUtils.isExist(leveldat)) {
                     if (time == null) {
                        // The timestamp is the folder's own modification time, not that of
                        // level.dat.
                        long modifyTime = file.lastModified();
                        time = sdf.format(new Date(modifyTime));
                    }
                    // Bytes are rounded up to whole megabytes below. For example, 1048576 bytes
                    // leaves remainder 0 and gives "1MB"; 1048577 bytes gives 1 + 1 = "2MB"; 0
                    // bytes gives "0MB".
                    long size = FileUtils.getFileSize(file);
                    String name = file.getName();
                    // 大小以MB为单位，向上取整
                    String sSize = String.valueOf(size % (1024 * 1024) == 0 ? size / (1024 * 1024) : size
                            / (1024 * 1024) + 1)
                            + "MB";

                    mapEntries.add(new MapEntry(name, time, sSize));
                }
            }
        }
    }

}
