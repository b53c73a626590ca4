/*
 * Shows a themed list of maps and passes the tapped map to CreateRoomActivity. The constructor
 * shows the dialog at once, so onCreate runs, builds the adapter over mData and loads the maps
 * given at construction. When the adapter reports a map was picked, the dialog closes if its
 * Activity is not finishing.
 */
package com.welvavan.mconline.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welvavan.data.map.MapItem2;
import hlx.ui.online.CreateRoomActivity;
import com.welvavan.mconline.activity.adapter.MapListItemAdapter;
import com.welvavan.mctool.R;
import com.simple.colorful.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing maps. Picking one hands it to CreateRoomActivity and closes the dialog.
 */
public class MapListDialog extends Dialog implements MapListItemAdapter.OnMapItemClickListener {

    private static final String TAG = "MapListDialog";
    private Activity mContext = null;
    private List<MapItem2> mMapItems;

    private MapListItemAdapter mAdapter = null;
    private ListView mListView;

    /**
     * The adapter's backing list. updateData replaces what it holds, and the adapter is then told
     * the data changed.
     */
    private ArrayList<Object> mData = new ArrayList<>();

    private MapListDialog mSelf;

    private String mChooseMapDir;

    public MapListDialog(Activity context, List<MapItem2> inputFileItemList, String
            inputChooseMapDir) {
        super(context, ThemeManager.getDialogTheme());
        mContext = context;
        mSelf = this;

        mChooseMapDir = inputChooseMapDir;
        mMapItems = inputFileItemList;

        // 点击外面不能关闭dialog
        setCanceledOnTouchOutside(false);
        // Showing a dialog for a finishing Activity would attach a window to a dying host, so the
        // dialog then stays hidden and onCreate never runs.
        if (mContext != null && !mContext.isFinishing()) {
            show();
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 更新地图列表数据，列表为空时隐藏列表。
     *
     * @param data 地图项的列表
     */
    public void updateData(List<MapItem2> data) {

        // An empty or null list only hides the ListView and leaves the previous contents of mData
        // in place. This must run after onCreate, which assigns mListView and mAdapter.
        if (data == null || data.size() == 0) {
            mListView.setVisibility(View.GONE);
            return;
        }

        mListView.setVisibility(View.VISIBLE);

        mData.clear();
        mData.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mconline_dialog_map_list);
        // The adapter keeps the mData reference, so later clear and addAll calls on mData reach it
        // without making a new adapter.
        mAdapter = new MapListItemAdapter(getContext(), mData, mChooseMapDir);
        mAdapter.setOnMapItemClickListener(this);

        mListView = (ListView) findViewById(R.id.lvMCOnlineMapList);
        mListView.setAdapter(mAdapter);

        // The first load runs here rather than in the constructor, because the views exist only
        // once the layout is set.
        updateData(mMapItems);
    }

    public void showDialog() {

    }


    private void dismissIfActive() {
        // 如果对话框依附的Activity有效，则销毁对话。
        if (mContext != null && !mContext.isFinishing()) {
            mSelf.dismiss();
        }
    }

    @Override
    public void onMapItemSelected(MapItem2 item) {
        // The choice is handed over through a static setter on CreateRoomActivity, not through a
        // return value.
        CreateRoomActivity.setSelectedMap(item);
        dismissIfActive();
    }
}
