/*
 * Lists MapPathItem entries for a file picker and lets the user mark at most one of them with a
 * radio button. bindView picks an icon from the item's own fileType and titles the row. The title
 * comes from the first line of levelname.txt when the adapter's fileType is 1. The radio button is
 * shown only for entries that match the adapter's fileType. The selection lives in checkedPaths,
 * keyed by full path. A radio click clears every entry, records the clicked one and redraws the
 * list, and getPath reads the selected path back out.
 */
package com.welvavan.ui.itemadapter.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.data.map.MapPathItem;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.mctool.R;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

public class FileSelectItemAdapter extends BaseAdapter {
    private Context mCtx;
    private List<Object> mObjects;
    /**
     * Maps full path to checked state. A row adds its path as false the first time it is bound
     * with a visible radio button, so keys accumulate as rows scroll into view. After any click,
     * at most one value is true.
     */
    HashMap<String, Boolean> checkedPaths = new HashMap<String, Boolean>();
    /**
     * Picker mode, separate from each item's own fileType. As tested in bindView, 1 accepts
     * folders that FileUtils.isMapDir accepts, 2 JS files, 3 PNG files and 4 ZIP files.
     */
    private int fileType;

    public FileSelectItemAdapter(Context context, List<Object> objects, int fileType) {
        this.mCtx = context;
        this.mObjects = objects;
        this.fileType = fileType;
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_map_import, null);

            holder = new ViewHolder();
            holder.categoryLayout = (RelativeLayout) convertView. findViewById(R.id.rl_cate);
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rbtn);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // New and recycled rows both go through bindView, which hides the radio button first. A
        // recycled row therefore never keeps a button shown for a different entry.
        bindView(holder, position);

        return convertView;
    }

    public void bindView(final ViewHolder viewHolder, int position) {
        MapPathItem item = (MapPathItem) this.getItem(position);

        if (item.fileType == Constants.FileType.PARENTDIR.Value()) {
            viewHolder.logo.setImageResource(R.drawable.ic_back);
        } else if (item.fileType == Constants.FileType.SUBDIR.Value()) {
            viewHolder.logo.setImageResource(R.drawable.ic_folder);
        } else if (item.fileType == Constants.FileType.ZIP.Value()
                || item.fileType == Constants.FileType.JS.Value()
                || item.fileType == Constants.FileType.PNG.Value()) {
            viewHolder.logo.setImageResource(R.drawable.ic_file);
        }

        // Hidden by default; shown again below only when the entry matches the picker mode.
        viewHolder.radioButton.setVisibility(View.GONE);

        // The entry's full path, also used as the key into checkedPaths.
        final String path = item.path + File.separator + item.name;

        File levelFile = new File(path + File.separator + "level.dat");
        // Read for every row, even in other modes. It is null when the file is missing, and the
        // row then falls back to item.name.
        String _tmpLevelName = readFirstLine(path + File.separator + "levelname.txt");

        if (fileType == 1 && _tmpLevelName != null) {
            viewHolder.title.setText(_tmpLevelName);
        } else {
            viewHolder.title.setText(item.name);
        }

        // The radio button appears only when the mode and the entry agree, for example mode 2 with
        // a JS entry, or mode 1 with a name that FileUtils.isMapDir accepts.
        if ((FileUtils.isMapDir(item.name) && fileType == 1) ||
                (fileType == 2 && item.fileType == Constants.FileType.JS.Value()) ||
                (fileType == 4 && item.fileType == Constants.FileType.ZIP.Value()) ||
                (fileType == 3 && item.fileType == Constants.FileType.PNG.Value())) {

            viewHolder.radioButton.setVisibility(View.VISIBLE);
            viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing every key before storing this row's state keeps the choice single.
                    // notifyDataSetChanged then rebinds the visible rows so their buttons show the
                    // cleared state.
                    for (String key : checkedPaths.keySet()) {
                        checkedPaths.put(key, false);
                    }
                    checkedPaths.put(path, viewHolder.radioButton.isChecked());
                    notifyDataSetChanged();
                }
            });
            // A path with no entry yet is registered as false; one already true stays checked when
            // its row is recycled or redrawn.
            boolean res = false;
            if (checkedPaths.get(path) != null && checkedPaths.get(path)) {
                res = true;
            } else {
                checkedPaths.put(path, false);
            }
            viewHolder.radioButton.setChecked(res);
        }
    }

    public class ViewHolder {
        RelativeLayout categoryLayout;
        ImageView logo;
        TextView title;
        RadioButton radioButton;
    }

    /**
     * Returns the first line of the file. It returns null when the path is not a regular file or
     * the file is empty. If reading throws, the error is logged and whatever was read before it is
     * returned.
     */
    public String readFirstLine(String filePath) {
        String _tmpString = null;

        try {
            File file = new File(filePath);
            if (file.isFile() && file.exists()) { //判断文件是否存在
                InputStreamReader read = new InputStreamReader(new FileInputStream(file));
                BufferedReader bufferedReader = new BufferedReader(read);

                _tmpString = bufferedReader.readLine();
                read.close();
            }
        } catch (Exception e) {
            HLog.verbose("TAG", "读取文件内容出错");
        }

        return _tmpString;
    }

    /**
     * Returns the key whose value is true, or null when nothing is checked. Radio clicks leave at
     * most one true, so the HashMap's iteration order does not affect the result.
     */
    public String getPath() {
        String path = null;
        for (String key : checkedPaths.keySet()) {
            boolean val = checkedPaths.get(key);
            if (val) {
                path = key;
                break;
            }
        }
        return path;
    }
}
