/*
 * Manages map folders on the device: it lists the map names in the map directory, loads a map when
 * its entry is tapped, and offers buttons to toggle delete mode, import a local resource or open
 * the download screen. Every onResume rebuilds the list from the file system. Tapping an entry
 * runs loadMap, which checks the folder, shows a loading dialog, initializes Mojang with the map
 * and records it as the current map. MapMgrSubscriber receives MojangMessage events between
 * onCreate and onDestroy. showLevelDialog opens a rename dialog for the loaded level's name.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvavan.config.MapConfig;
import com.welvavan.data.js.JsItem;
import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.mctool.R;
import com.welvavan.mojang.Mojang;
import com.welvavan.mojang.MojangMessage;
import com.welvavan.ui.adapter.map.MapMgrAdapter;
import com.welvavan.ui.adapter.map.OnMapItemClickListener;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.dialog.EditTextDialog;
import com.welvavan.widget.dialog.LoadingDialog;
import com.welvavan.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hlx.ui.UiNavigator;

public class MapMgrActivity extends HTBaseActivity implements View.OnClickListener, OnMapItemClickListener {
    
    private ListView listView;
    private Button delButton;
    private Button addButton;
    private Button downButton;
    private String delLabel;
    private String addLabel;
    private String cancelLabel;

    /**
     * Holds the map names as plain Objects; this is the list handed to the adapter in onCreate,
     * and refreshMapList refills it in place.
     */
    private ArrayList<Object> mapItems = new ArrayList<Object>();
    private MapMgrAdapter adapter = null;
    
    private Map<String, JsItem> jsItems = new HashMap<String, JsItem>();

    /**
     * Created at the end of onCreate; loadMap uses it, so loadMap must not run before then.
     */
    LoadingDialog progressDialog;
    Activity activity;

    /**
     * Returns true only when the folder passes isMapDir and both init and setCurrentMap finish
     * without an exception; both failure paths show the incomplete-file dialog. On success the
     * loading dialog is left open by this method.
     */
    private boolean loadMap(String name) {
        
        boolean ret = false;
        
        if(FileUtils.isMapDir(name)){
            try{
                
                progressDialog.setMessage("地图读取中...");
                
                // Showing is skipped while the activity is finishing, because a dialog shown on a
                // window that is being torn down can fail.
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
                
                Mojang.instance().init(name);

                MapConfig.setCurrentMap(name, false);
                ret = true;
                
            
            }catch (Exception e){
                HLog.error("Minecraft", "refreshMapName error", e);
                
                // Cancels only when the dialog is showing, since showing was skipped if the
                // activity was finishing.
                if(progressDialog.isShowing())progressDialog.cancel();
                showIncompleteDialog(name);
            }
        }else{
            showIncompleteDialog(name);
        }
        return ret;
    }

    /**
     * Reads the names from disk each time; clear followed by addAll keeps the same list object the
     * adapter was given.
     */
    final void refreshMapList() {
        List<String> mapList = FileUtils.listMapNames(FileUtils.getMapDir());
        mapItems.clear();
        mapItems.addAll(mapList);
        adapter.notifyDataSetChanged();
    }
    
    private void showIncompleteDialog(String mapName){
        MessageDialog dialog = new MessageDialog(activity,null);
        dialog.setContent("提示", mapName + " 文件不完整");
        dialog.showDialog(null, null, "确定");
    }
    
    private void toggleDelButton() {
        // Decides by the button's current text, so the first tap switches the delete label to
        // cancelLabel and the second tap switches it back.
        if (delButton.getText().toString().equals(delLabel)) {
            delButton.setText(cancelLabel);
        } else {
            delButton.setText(delLabel);
        }
    }

    @Override
    public void onMapItemClick(String name) {
        // The boolean result is not used here; failures have already been reported through the
        // dialog.
        loadMap(name);
    }

    public void showLevelDialog() {
        // Does nothing until Mojang has a level loaded; the dialog opens prefilled with that
        // level's name, and MapRenameCallback handles the result.
        if (Mojang.instance().getLevel() != null) {
            EditTextDialog dialog = new EditTextDialog(activity, new MapRenameCallback(this));
            dialog.setButtonTexts("取消", "保存");
            dialog.setText(Mojang.instance().getLevel().getLevelName());
            dialog.showDialog();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_mgr);
        setHeaderBackText("地图管理");
        // activity is assigned before any code below or any dialog uses it.
        activity = this;

        // Registered here and unregistered in onDestroy; the listener field already exists from
        // construction.
        EventNotifier.register(MojangMessage.class, listener);

        delLabel = activity.getResources().getString(R.string.map_del_file);
        addLabel = activity.getResources().getString(R.string.map_add_file);
        cancelLabel = activity.getResources().getString(R.string.cancle);

        listView = (ListView)findViewById(R.id.listViewData);
        adapter = new MapMgrAdapter(this, mapItems);
        
        listView.setAdapter(adapter);

        delButton = (Button) findViewById(R.id.btn_del);
        addButton = (Button) findViewById(R.id.btn_add);
        downButton = (Button) findViewById(R.id.btn_down);

        delButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        downButton.setOnClickListener(this);

        adapter.setOnMapItemClickListener(this);
        progressDialog = new LoadingDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifier.unregister(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always restores the normal delete label, so delete mode does not
        // survive a pause.
        delButton.setText(delLabel);
    }
    
    @Override
    public void onResume () {
        super.onResume();
        // Reloads on every resume, so maps added through the import or download screens show up
        // when the user returns.
        refreshMapList();
    }

    private EventSubscriber listener = new MapMgrSubscriber(this);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_del) {
            toggleDelButton();
        } else if (id == R.id.btn_add) {
            UiNavigator.startLocalResource(activity); //添加
        } else if (id == R.id.btn_down) {
            UiNavigator.startMapList(activity);  //下载
        }
    }
}
