/*
 * Lets the user browse the file system and return the path of a map folder, JS file, skin or
 * texture, depending on the "ResType" extra (1 map, 2 JS, 3 skin, 4 texture). onCreate reads the
 * arguments, finds the views, styles the header and hooks up listeners in that order: the adapter
 * must exist before setupHeader attaches it, and pathView must be found before listMapPaths writes
 * to it. arrayList is shared with FileSelectItemAdapter, and each navigation step clears and
 * refills it in place before notifying the adapter. The confirm button sends the adapter's chosen
 * path back as the "filepath" extra with RESULT_OK.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.data.map.MapPathItem;
import com.welvavan.mctool.R;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.map.FileSelectItemAdapter;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileSelectActivity extends HTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String JS_ZIP_EXTENSION = ".js.zip";

    private Activity activity;

    /** 1: 地图, 2: JS, 3: 皮肤, 4: 材质 */
    private int resType = 1;

    /**
     * The adapter holds this same list, so it must be changed in place (clear and addAll) and
     * never reassigned, or the adapter would keep showing the old contents.
     */
    private ArrayList<Object> arrayList = new ArrayList<Object>();

    private TextView tipView;
    private TextView pathView;
    private Button exportButton;
    private ListView listView;
    private FileSelectItemAdapter itemAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_select);

        initArguments();
        initViews2();
        setupHeader();
        bindListeners();

        // Browsing starts at the root path. Map mode starts in the map directory instead, but only
        // when that directory exists.
        String path = FileUtils.getRootPath();
        if (resType == 1) {
            String mapPath = FileUtils.getMapDirectory();
            if (mapPath != null) {
                File file = new File(mapPath);
                if (file != null && file.exists()) {
                    path = mapPath;
                }
            }
        }

        List<MapPathItem> items = listMapPaths(path);
        arrayList.addAll(items);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    private void initArguments() {
        this.activity = this;
        // If the extra is missing, the screen falls back to map mode (1).
        resType = getIntent().getIntExtra("ResType", 1);
        // The adapter receives resType as well as the shared list, so it can treat rows
        // differently for each kind.
        this.itemAdapter = new FileSelectItemAdapter(activity, arrayList, resType);
    }

    private void initViews2() {
        this.tipView = (TextView) findViewById(R.id.tv_tip);
        this.pathView = (TextView) findViewById(R.id.tv_path);
        this.exportButton = (Button) findViewById(R.id.btn_export);
        this.listView = (ListView) findViewById(R.id.listViewData);
    }

    private void setupHeader() {
        // An unknown resType leaves the header and tip unchanged, but the confirm button is still
        // shown.
        switch (resType) {
        case 1:
            setHeaderBackText(activity.getString(R.string.choose_map));
            this.tipView.setText(activity.getString(R.string.choose_map_folder_tips));
            break;
        case 2:
            setHeaderBackText(activity.getString(R.string.choose_js));
            this.tipView.setText(activity.getString(R.string.choose_js_file_tips));
            break;
        case 4:
            setHeaderBackText(activity.getString(R.string.choose_wood));
            this.tipView.setText(activity.getString(R.string.choose_wood_file_tips));
            break;
        case 3:
            setHeaderBackText(activity.getString(R.string.choose_skin));
            this.tipView.setText(activity.getString(R.string.choose_skin_file_tips));
            break;
        default:
            break;
        }

        exportButton.setText(activity.getString(R.string.comfirm));
        exportButton.setVisibility(View.VISIBLE);

        listView.setAdapter(this.itemAdapter);

    }

    private void bindListeners() {
        this.exportButton.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A null path means nothing is chosen yet. In that case a prompt for the current kind is
        // shown and the activity stays open.
        String _path = this.itemAdapter.getPath();

        if (_path == null) {
            switch (resType) {
            case 1:
                UiHelper.showMessage(activity, activity.getString(R.string.please_choose_map_folder));
                break;
            case 2:
                UiHelper.showMessage(activity, activity.getString(R.string.please_choose_js_file));
                break;
            case 4:
                UiHelper.showMessage(activity, activity.getString(R.string.please_choose_wood_file));
                break;
            case 3:
                UiHelper.showMessage(activity, activity.getString(R.string.please_choose_skin_file));
                break;
            default:
                break;
            }
        } else {
            // The caller reads the chosen path from the "filepath" extra of the result intent.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("filepath", _path);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast assumes arrayList holds only MapPathItem objects, which holds because every
        // fill comes from listMapPaths. Only directory rows navigate here; file rows fall through
        // with no action.
        MapPathItem item = (MapPathItem) arrayList.get(position);

        if (item.fileType == Constants.FileType.PARENTDIR.Value()) { // 上一层
            // A parent row's path is already the parent directory (set from getParent in
            // addParentItem), so it is listed as is.
            List<MapPathItem> items = listMapPaths(item.path);
            arrayList.clear();
            arrayList.addAll(items);
            this.itemAdapter.notifyDataSetChanged();
        } else if (item.fileType == Constants.FileType.SUBDIR.Value()) {
            // A subfolder row stores its containing directory in path, so its name is appended.
            // For example, path "/sdcard" and name "games" give "/sdcard/games/", with a trailing
            // separator that addParentItem later has to allow for.
            String subPath = item.path + File.separator + item.name + File.separator;
            List<MapPathItem> items = listMapPaths(subPath);
            arrayList.clear();
            arrayList.addAll(items);
            this.itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the path into pathView, then builds the rows in this order: the parent row (if any),
     * matching files sorted, then folders sorted. An unreadable path is treated as an empty
     * folder, so only the parent row can appear. Collections.sort requires MapPathItem to be
     * Comparable; the size checks only skip sorting lists of one item.
     */
    private List<MapPathItem> listMapPaths(String filePath) {
        pathView.setText(filePath);


        List<MapPathItem> items = new ArrayList<MapPathItem>();
        List<MapPathItem> tempFolderItems = new ArrayList<MapPathItem>();
        List<MapPathItem> tempItems = new ArrayList<MapPathItem>();
        File f = new File(filePath);
        File[] files = f.listFiles();
        if (files == null) {
            files = new File[0];
        }

        // parent dir
        addParentItem(filePath, items, f);

        // child items
        for (File file : files) {
            // Folders are listed in every mode, and map mode also lists no files. Other modes add
            // only files of their own type: JS for 2, ZIP for 4, PNG for 3.
            Constants.FileType type = getFileType(file);
            if (type == Constants.FileType.SUBDIR) {
                MapPathItem item = new MapPathItem(file.getName(), f.getPath());
                item.fileType = type.Value();
                if (resType == 1) {
                    // In map mode, only folders accepted by isMapDir are listed.
                    if (FileUtils.isMapDir(item.name)) {
                        tempFolderItems.add(item);
                    }
                } else {
                    tempFolderItems.add(item);

                }
            } else if (resType == 2 && type == Constants.FileType.JS) {
                MapPathItem item = new MapPathItem(file.getName(), f.getPath());
                item.fileType = type.Value();
                tempItems.add(item);
            } else if (resType == 4 && type == Constants.FileType.ZIP) {
                MapPathItem item = new MapPathItem(file.getName(), f.getPath());
                item.fileType = type.Value();
                tempItems.add(item);
            } else if (resType == 3 && type == Constants.FileType.PNG) {
                MapPathItem item = new MapPathItem(file.getName(), f.getPath());
                item.fileType = type.Value();
                tempItems.add(item);
            }
        }

        if (tempItems.size() > 1) {
            Collections.sort(tempItems);
        }
        items.addAll(tempItems);

        if (tempFolderItems.size() > 1) {
            Collections.sort(tempFolderItems);
            items.addAll(tempFolderItems);
        } else if (tempFolderItems.size() == 1) {
            items.addAll(tempFolderItems);
        }

        return items;
    }

    /**
     * Adds no parent row at the root path. In map mode it also adds none at the map directory, so
     * the user cannot climb above it. The map-directory check compares both filePath and filePath
     * plus a separator, because paths built in onItemClick end in a separator while the stored
     * directory may not. An unknown resType adds no parent row.
     */
    private void addParentItem(String filePath, List<MapPathItem> items, File currentItem) {
        if (filePath.equals(FileUtils.getRootPath())) {
            return;
        }
        String filePath1 = filePath + File.separator;
        MapPathItem parentItem;
        switch (resType) {
        case 1:
            if (!filePath.equals(FileUtils.getMapDirectory()) && !filePath1.equals(FileUtils.getMapDirectory())) {
                parentItem = new MapPathItem(activity.getString(R.string.return_parent_folder), currentItem.getParent());
                parentItem.fileType = Constants.FileType.PARENTDIR.Value();
                items.add(parentItem);
            }
            break;
        case 2:
        case 3:
        case 4:
            parentItem = new MapPathItem(activity.getString(R.string.return_parent_folder), currentItem.getParent());
            parentItem.fileType = Constants.FileType.PARENTDIR.Value();
            items.add(parentItem);
            break;
        }
    }

    /**
     * Folders whose names start with "." get UNKNOWN, so hidden folders never appear. File
     * suffixes are matched without regard to case, and the .js test runs first. For example,
     * "Skin.PNG" gives PNG, and "a.js.zip" gives ZIP because it does not end in ".js".
     */
    public Constants.FileType getFileType(File file) {
        String fileNameString = file.getName();
        Constants.FileType _fileType = Constants.FileType.UNKNOWN;

        if (file.isDirectory()) {
            if (!fileNameString.startsWith(".")) {
                _fileType = Constants.FileType.SUBDIR;
            }
        } else if (fileNameString.toLowerCase().endsWith(".js")) {
            _fileType = Constants.FileType.JS;
        } else if (fileNameString.toLowerCase().endsWith(".zip")) {
            _fileType = Constants.FileType.ZIP;
        } else if (fileNameString.toLowerCase().endsWith(".png")) {
            _fileType = Constants.FileType.PNG;
        }

        return _fileType;
    }
}
