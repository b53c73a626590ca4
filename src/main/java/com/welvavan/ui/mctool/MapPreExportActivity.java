/*
 * Lists the non-hidden subfolders of the map directory and lets the user tap one to export it. In
 * onCreate, listMapItems scans the directory from FileUtils.getMapPath, and detectFileType keeps
 * only folders whose names do not start with a dot. The matching folders go into arrayList, which
 * the adapter displays. A tap looks up the item at that position and passes its full folder path
 * and name to ToastUtil.startMapExport.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.data.map.MapPathItem;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.map.PreExportMapItemAdapter;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapPreExportActivity extends HTBaseActivity implements AdapterView.OnItemClickListener {
    // 只显示文件夹
    private Activity activity = null;
    private TextView tipText = null;
    private TextView pathText = null;
    /**
     * The adapter is built over this same list, so a list position from onItemClick indexes it
     * directly.
     */
    private ArrayList<Object> arrayList = new ArrayList<Object>();
    private PreExportMapItemAdapter adapter = null;
    private ListView listView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_select);
        setHeaderBackText("选择地图");
        activity = this;

        tipText = (TextView) findViewById(R.id.tv_tip);

        pathText = (TextView) findViewById(R.id.tv_path);
        pathText.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listViewData);
        adapter = new PreExportMapItemAdapter(activity, arrayList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The list is filled after the adapter is attached, so notifyDataSetChanged is needed to
        // redraw it.
        String path = FileUtils.getMapPath();
        List<MapPathItem> items = listMapItems(path);
        arrayList.addAll(items);
        adapter.notifyDataSetChanged();

        tipText.setText("请选择要导出的地图");
    }

    private List<MapPathItem> listMapItems(String path) {
        List<MapPathItem> items = new ArrayList<MapPathItem>();

        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is missing or is not a directory, so the screen
        // shows an empty list.
        if (files == null) {
            return items;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            Constants.FileType type = detectFileType(file);

            if (type == Constants.FileType.SUBDIR) {
                // The parent path is stored with the name so that onItemClick can rebuild the full
                // folder path.
                MapPathItem item = new MapPathItem(file.getName(), dir.getPath());
                item.fileType = type.Value();
                items.add(item);
            }
        }

        return items;
    }

    public Constants.FileType detectFileType(File file) {
        String fileNameString = file.getName();

        // For example, a folder "world1" gives SUBDIR, while a folder ".cache" or any plain file
        // gives UNKNOWN.
        return (file.isDirectory() && !fileNameString.startsWith(".")) ? Constants.FileType.SUBDIR :
                Constants.FileType.UNKNOWN;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MapPathItem item = (MapPathItem) arrayList.get(i);
        if (item.fileType == Constants.FileType.SUBDIR.Value()) {
            // For path "/maps" and name "world1", this builds "/maps/world1/", including the
            // trailing separator.
            String subPath = "" + item.path + File.separator + item.name + File.separator;
            ToastUtil.startMapExport(activity, subPath, item.name);
        }
    }
}
