/*
 * Shows a ListView of MapItem2 rows that a subclass loads from the local resource cache, with a
 * sort menu, a delete mode and tab-specific bottom buttons. onCreateView builds the views and the
 * adapter. onResume, a sort change and a confirmed delete each call reloadList, as does a
 * broadcast of the tab's type, whose receiver lives from onCreate to onDestroy. The items and
 * checkedItems lists are owned here and handed to the adapter. Subclasses supply the list, the
 * type and the buttons, and may replace the adapter together with the three methods that use it.
 */
package hlx.ui.localresmgr.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.simple.colorful.ThemeManager;
import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem;
import com.welvavan.mctool.R;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.widget.Constants;

import hlx.ui.localresmgr.adapter.ResMgrItemAdapter;
import hlx.ui.localresmgr.cache.LocalResCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The map, wood and skin tabs of the local resource manager, as the JS tab works: the list of
 * the local resource cache in the chosen order (name, time, size), the delete mode with its
 * confirm bar, and a reload when a resource of the tab's type is downloaded.
 */
public abstract class LocResTabFragment extends BaseLoadingFragment {

    /**
     * Set in onCreateView, so it is null until the view is built.
     */
    protected Activity mActivity;
    /**
     * Passed to the adapter once in createAdapter, so reloadList refills it in place rather than
     * replacing it.
     */
    protected final ArrayList<Object> items = new ArrayList<Object>();
    /**
     * Rows marked in delete mode. The adapter is given this list, and the confirm button deletes
     * each entry in it.
     */
    protected final List<Object> checkedItems = new ArrayList<Object>();
    private View rootView;
    private TextView noFilesTips;
    private TextView sortText;
    private ListView listView;
    private CommonMenuDialog menuDialog;
    private ResMgrItemAdapter resAdapter;
    /**
     * Serves both as the index into SORT_NAMES and as the order code passed to loadList, so the
     * labels must follow the LocalResCacheManager SORT_ codes. It starts on SORT_DATE.
     */
    private int sortIndex = LocalResCacheManager.SORT_DATE;
    private static final int[] SORT_NAMES = {R.string.local_resmgr_sort_name, R.string.local_resmgr_sort_time,
            R.string.local_resmgr_sort_size};

    /** The DownFileType whose downloads reload this tab. */
    protected abstract int getResourceType();

    protected abstract List<MapItem2> loadList(int order);

    /** The rows: map and wood rows here, the skin tab has its own. */
    protected BaseAdapter createAdapter() {
        // The last argument is true only on the wood tab.
        resAdapter = new ResMgrItemAdapter(mActivity, items, getResourceType() == Constants.DownFileType.Wood.Value());
        resAdapter.setCheckedList(checkedItems);
        return resAdapter;
    }

    protected void deleteItem(MapItem2 item) {
        resAdapter.delete(item);
    }

    protected void setDeleteMode(boolean deleteMode) {
        resAdapter.setDeleteMode(deleteMode);
    }

    protected void toggleSelectAll() {
        resAdapter.toggleSelectAll();
    }

    /** The bottom buttons other than delete: backup, import, export, tutorial. */
    protected void onBottomClick(int id) {
    }

    /** The bottom buttons this tab shows beside delete. */
    protected abstract int[] getBottomButtons();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before any view exists, which is why the receiver checks
        // rootView.
        ReceiverRegistry.registerReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverRegistry.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the cache each time the tab comes back to the front.
        reloadList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lyt_home_localresmgr, container, false);
        mActivity = getActivity();
        noFilesTips = (TextView) rootView.findViewById(R.id.tvNoFilesTips);
        listView = (ListView) rootView.findViewById(R.id.lvLocalResMgr);
        // createAdapter runs only after mActivity is set, because the adapters are built with it.
        listView.setAdapter(createAdapter());
        sortText = (TextView) rootView.findViewById(R.id.tvLocalResMgrSort);
        sortText.setText(SORT_NAMES[sortIndex]);
        rootView.findViewById(R.id.ly_headButton).setVisibility(View.GONE);
        // Only these ids are made visible, and the other buttons keep the layout's visibility.
        for (int id : getBottomButtons()) {
            rootView.findViewById(id).setVisibility(View.VISIBLE);
        }
        int[] ids = {R.id.tvLocalResMgrSort, R.id.tvLocalResMgrDel, R.id.tvLocalResMgrBackup,
                R.id.tvLocalResMgrImport, R.id.tvLocalResMgrExport, R.id.tvLocalResMgrTutorial,
                R.id.tvConfirmCancle, R.id.tvConfirmDel, R.id.tvConfirmAll};
        // Every id here must exist in lyt_home_localresmgr. A missing one gives null and fails at
        // setOnClickListener.
        for (int id : ids) {
            rootView.findViewById(id).setOnClickListener(clickListener);
        }

        ArrayList<Object> menuItems = new ArrayList<Object>();
        for (int i = 0; i < SORT_NAMES.length; i++) {
            // Item i carries its position i, which pressMenuById stores as the new sortIndex.
            menuItems.add(new ResMenuItem(mActivity.getString(SORT_NAMES[i]), i, R.color.locmgr_unfocus_btn_color));
        }
        menuDialog = new CommonMenuDialog(mActivity, menuItems,
                new CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener() {
                    @Override
                    public void pressMenuById(int id, Object object) {
                        sortIndex = id;
                        sortText.setText(SORT_NAMES[id]);
                        reloadList();
                        menuDialog.dismissDialog();
                    }
                }, ThemeManager.getDialogTheme());

        setTitleBarVisible(false);
        setSplitVisible(false);
        return rootView;
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvLocalResMgrSort:
                    menuDialog.updateCurFocusIndex(sortIndex);
                    menuDialog.showMenu(null, null);
                    break;
                case R.id.tvLocalResMgrDel:
                    showDeleteMode(true);
                    break;
                case R.id.tvConfirmCancle:
                    showDeleteMode(false);
                    break;
                case R.id.tvConfirmDel:
                    // Each checked row goes through deleteItem. Then delete mode ends and the list
                    // is reread from the cache.
                    for (Object item : checkedItems) {
                        deleteItem((MapItem2) item);
                    }
                    showDeleteMode(false);
                    reloadList();
                    break;
                case R.id.tvConfirmAll:
                    toggleSelectAll();
                    break;
                default:
                    onBottomClick(v.getId());
            }
        }
    };

    private void showDeleteMode(boolean deleteMode) {
        setDeleteMode(deleteMode);
        // The confirm bar and the bottom buttons swap, so only one row of actions shows at a time.
        rootView.findViewById(R.id.llyLocalResMgrConfirmBox).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.llyBottomTabs).setVisibility(deleteMode ? View.GONE : View.VISIBLE);
    }

    /** Shows the cache's list in the chosen order (nothing until its first scan is done). */
    public void reloadList() {
        List<MapItem2> list = loadList(sortIndex);
        items.clear();
        // A null list leaves items empty, which shows the no-files tip in place of the list.
        if (list != null) {
            items.addAll(list);
        }
        noFilesTips.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the type extra yields -1. rootView is null until onCreateView,
            // and reloadList needs the views.
            if (intent.getIntExtra("type", -1) == getResourceType() && rootView != null) {
                reloadList();
            }
        }
    };
}
