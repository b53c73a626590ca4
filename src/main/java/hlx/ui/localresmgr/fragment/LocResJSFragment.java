/*
 * Shows the locally stored JS resources in a list and lets the user sort them, delete them, import
 * new ones and switch off every enabled one. Each time the fragment resumes, loadData runs
 * loadRunnable through AsyncTaskCenter, which fills mapList from LocalResCacheManager using the
 * current sortIndex. The callback then posts refreshList to the UI thread, which copies mapList
 * into items and shows or hides the header buttons. The items and checkedItems lists are shared
 * with JsResMgrItemAdapter. Delete mode swaps the bottom tabs for a confirm box, and a broadcast
 * receiver, registered for the fragment's whole lifetime, reloads the list when a JS download
 * finishes.
 */
package hlx.ui.localresmgr.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.async.AsyncTaskCenter.RunnableCallback;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem;
import com.welvavan.mctool.R;
import com.welvavan.StatisticsManager;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;
import com.simple.colorful.ThemeManager;

import hlx.data.tongji.StatEvents;
import hlx.ui.UiNavigator;
import com.welvavan.data.map.MapItem2;
import hlx.ui.localresmgr.adapter.JsResMgrItemAdapter;
import hlx.ui.localresmgr.cache.LocalResCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's selection listener so that a change made inside a row triggers a fresh
 * load.
 */
public class LocResJSFragment extends BaseLoadingFragment implements JsResMgrItemAdapter.OnSelectionChangedListener {
	private static final String TAG = "LocResJSFragment";

	public static LocResJSFragment newInstance() {
		LocResJSFragment fragment = new LocResJSFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver stays active across pause
		// and resume.
		registerReceiver(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading on every resume lets files that were imported or downloaded on another screen
		// appear when the user returns.
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		registerReceiver(false);

		// Cancels any queued load through AsyncTaskCenter, then clears the field so this is done
		// only once.
		if (loadRunnable != null){
			AsyncTaskCenter.getInstance().cancel(loadRunnable);
			loadRunnable = null;
		}
	}

	private View rootView;

	/// View Definition
	private TextView noFilesTips;
	private TextView recoverDefaultView;
	private TextView sortText;
	private ListView listView;
	private LinearLayout headButtons;

	// 底部标签
	private LinearLayout bottomTabs;
	private TextView delText;
	private TextView backupText;
	private TextView importText;
	private TextView exportText;
	private TextView tutorialText;

	// 响应删除模式
	private LinearLayout confirmBox;
	private TextView confirmCancelText;
	private TextView confirmDelText;
	private TextView confirmAllText;


	/// Var Definition
	private Activity mActivity;
	/**
	 * This is the same list instance the adapter reads, so setData and reloadList change it in
	 * place and then notify the adapter instead of replacing it.
	 */
	private ArrayList<Object> items = new ArrayList<>();	///< 页面上显示的列表
	private JsResMgrItemAdapter adapter = null;		///< 列表适配器
	/**
	 * Holds a value from 0 to 3 matching the sort menu. The default of 1 selects the time
	 * ordering.
	 */
	private int sortIndex = 1;		///< 当前的排序模式
	private boolean deleteMode = false;	///< 当前是否处于删除模式
	/**
	 * Passed to the adapter through setCheckedList. The fragment never adds to it itself, and
	 * confirmDelete reads whatever entries it holds.
	 */
	private List<Object> checkedItems = new ArrayList<>();
	/**
	 * Written by loadRunnable on a background thread and read later on the UI thread by
	 * refreshList and updateRecoverButton.
	 */
	private List<MapItem2> mapList;		///< 缓存服务返回的JS列表
	private CommonMenuDialog menuDialog;	///< 排序菜单
	private ArrayList<Object> menuItems = new ArrayList<>();	///< 排序菜单列表

	/// Init All View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView =  inflater.inflate(R.layout.lyt_home_localresmgr, container, false);
		mActivity = getActivity();

		// The adapter has to exist before initViews calls listView.setAdapter, and mActivity is
		// set first because both methods use it.
		initAdapter();
		initViews();

		setTitleBarVisible(false);
		setSplitVisible(false);

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initAdapter() {
		adapter = new JsResMgrItemAdapter(mActivity, items);
		adapter.setSelectionListener(this);
	}

	private void initViews() {
		// 顶栏
		recoverDefaultView = (TextView)rootView.findViewById(R.id.tvLocalResMgrRecoverDefault);
		recoverDefaultView.setText(mActivity.getString(R.string.local_resmgr_js_tips));
		recoverDefaultView.setVisibility(View.VISIBLE);
		recoverDefaultView.setOnClickListener(mClickListener);

		// 空列表提示
		noFilesTips = (TextView)rootView.findViewById(R.id.tvNoFilesTips);
		noFilesTips.setText(R.string.TipMCNoneJs);
		noFilesTips.setOnClickListener(mClickListener);

		// 列表
		listView = (ListView)rootView.findViewById(R.id.lvLocalResMgr);
		listView.setAdapter(adapter);
		adapter.setCheckedList(checkedItems);

		// 底部栏
		delText = (TextView)rootView.findViewById(R.id.tvLocalResMgrDel);
		delText.setOnClickListener(mClickListener);
		backupText = (TextView)rootView.findViewById(R.id.tvLocalResMgrBackup);
		backupText.setOnClickListener(mClickListener);
		importText = (TextView)rootView.findViewById(R.id.tvLocalResMgrImport);
		importText.setOnClickListener(mClickListener);
		exportText = (TextView)rootView.findViewById(R.id.tvLocalResMgrExport);
		exportText.setOnClickListener(mClickListener);
		tutorialText = (TextView)rootView.findViewById(R.id.tvLocalResMgrTutorial);
		tutorialText.setOnClickListener(mClickListener);
		bottomTabs = (LinearLayout)rootView.findViewById(R.id.llyBottomTabs);

		// 确认栏
		confirmBox = (LinearLayout)rootView.findViewById(R.id.llyLocalResMgrConfirmBox);
		confirmCancelText = (TextView)rootView.findViewById(R.id.tvConfirmCancle);
		confirmCancelText.setOnClickListener(mClickListener);
		confirmDelText = (TextView)rootView.findViewById(R.id.tvConfirmDel);
		confirmDelText.setOnClickListener(mClickListener);
		confirmAllText = (TextView)rootView.findViewById(R.id.tvConfirmAll);
		confirmAllText.setOnClickListener(mClickListener);

		sortText = (TextView)rootView.findViewById(R.id.tvLocalResMgrSort);
		// This label is overwritten by updateSortText at the end of initViews. With the default
		// sortIndex of 1, it ends up showing the time text.
		sortText.setText(mActivity.getString(R.string.local_resmgr_sort_name));
		sortText.setOnClickListener(mClickListener);

		// head buttons
		headButtons = (LinearLayout)rootView.findViewById(R.id.ly_headButton);
		headButtons.setVisibility(View.GONE);

		initSortMenu();
		updateSortText();
	}

	/// 初始化菜单
	private void initSortMenu() {
		CommonMenuDialogListener mSkinMenuListener = new CommonMenuDialogListener() {
			@Override
			public void pressMenuById(int inIndex, Object inItem) {
				// The menu index is stored directly as sortIndex, so it has to be one of 0 to 3.
				// Any other value leaves the label in updateSortText unchanged.
				sortIndex = inIndex;
				updateSortText();
				// reloadList empties the list before the asynchronous load, so rows in the old
				// order are not left on screen while the new order loads.
				reloadList();
				menuDialog.dismissDialog();
			}
		};

		// initialize menu data: 0 名称, 1 时间, 2 已开启, 3 未开启
		menuItems.add(new ResMenuItem(mActivity.getString(R.string.local_resmgr_sort_name),
				0, R.color.locmgr_unfocus_btn_color));
		menuItems.add(new ResMenuItem(mActivity.getString(R.string.local_resmgr_sort_time),
				1, R.color.locmgr_unfocus_btn_color));
		menuItems.add(new ResMenuItem(mActivity.getString(R.string.local_resmgr_open),
				2, R.color.locmgr_unfocus_btn_color));
		menuItems.add(new ResMenuItem(mActivity.getString(R.string.local_resmgr_unopen),
				3, R.color.locmgr_unfocus_btn_color));

		// create menu
		menuDialog = new CommonMenuDialog(mActivity, menuItems,
				mSkinMenuListener, ThemeManager.getDialogTheme());
	}

	/// button click listener
	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tvLocalResMgrSort:
					showSortMenu();
					break;
				case R.id.tvLocalResMgrDel:
					enterDeleteMode();
					StatisticsManager.getInstance().sendEvent(StatEvents.LOCAL_JS_DELETE);
					break;
				case R.id.tvLocalResMgrImport:
					UiNavigator.startJsImport(mActivity);
					StatisticsManager.getInstance().sendEvent(StatEvents.LOCAL_JS_IMPORT);
					break;
				case R.id.tvLocalResMgrRecoverDefault:
					recoverDefault();
					// Hidden right away because recoverDefault leaves no item in state 1.
					headButtons.setVisibility(View.GONE);
					break;
				case R.id.tvConfirmDel:
					confirmDelete();
					break;
				case R.id.tvConfirmCancle:
					exitDeleteMode();
					break;
				case R.id.tvConfirmAll:
					toggleSelectAll();
					break;
				case R.id.tvNoFilesTips:
					UiNavigator.startJsDownload(LocResJSFragment.this.mActivity);
					break;
			}
		}
	};

	/// update sort type text view
	private void updateSortText() {
		switch (sortIndex) {
			case 0:
				sortText.setText(mActivity.getString(R.string.local_resmgr_sort_name));
				break;
			case 1:
				sortText.setText(mActivity.getString(R.string.local_resmgr_sort_time));
				break;
			case 2:
				sortText.setText(mActivity.getString(R.string.local_resmgr_open));
				break;
			case 3:
				sortText.setText(mActivity.getString(R.string.local_resmgr_unopen));
				break;
		}
	}

	/// 加载数据
	private void loadData() {
		// Runs in two stages: loadRunnable fetches the data off the UI thread, and the callback
		// then hands the result to the UI thread for redrawing.
		AsyncTaskCenter.getInstance().execute(loadRunnable, new RunnableCallback() {
			@Override
			public void onCallback() {
				Activity activity = getActivity();
				// The fragment may have been detached by the time the load finishes, in which case
				// getActivity returns null and the redraw is skipped.
				if (activity == null)
					return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refreshList();
					}
				});
			}
		});
	}

	private Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// The current sortIndex is passed along with the request. If it throws, mapList
				// keeps its previous value (null on the first load), so refreshList redraws the
				// old data.
				mapList = LocalResCacheManager.getInstance().getJsList(sortIndex);
			} catch (Exception e) {
				// Do nothing
			}
		}
	};

	private void updateRecoverButton() {
		boolean haveOpenItem = false;
		// When mapList is null the header visibility is left as it was.
		if (mapList != null) {
			for (int i = 0; i < mapList.size(); i++) {
				MapItem2 item = mapList.get(i);
				if (item == null)
					continue;
				// state 1 表示已开启
				if (item.state == 1) {
					haveOpenItem = true;
					break;
				}
			}
			// For example, with items whose states are 0, 1 and 0, the loop stops at the second
			// item and the recover button becomes visible.
			if (haveOpenItem) {
				headButtons.setVisibility(View.VISIBLE);
			} else {
				headButtons.setVisibility(View.GONE);
			}
		}
	}

	/// 显示加载到的文件列表
	private void refreshList() {
		setData(mapList);
		updateRecoverButton();
	}


	/// 更新数据并重绘列表
	public void setData(List<MapItem2> data) {
		// In the empty case, items is not touched. Only the tip is shown and the list hidden, and
		// the tip opens the JS download screen when tapped.
		if (data == null || data.size() == 0) {
			noFilesTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			noFilesTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			items.clear();
			items.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	/// 清空并重新加载列表
	public void reloadList() {
		items.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	/// 弹出菜单
	private void showSortMenu() {
		// Highlights the active ordering before the menu opens.
		menuDialog.updateCurFocusIndex(sortIndex);
		menuDialog.showMenu(null, null);
	}

	/// 进入删除模式
	private void enterDeleteMode() {
		deleteMode = true;
		adapter.setDeleteMode(deleteMode);
		confirmBox.setVisibility(View.VISIBLE);
		bottomTabs.setVisibility(View.GONE);
	}

	/// 退出删除模式
	private void exitDeleteMode() {
		deleteMode = false;
		adapter.setDeleteMode(deleteMode);
		confirmBox.setVisibility(View.GONE);
		bottomTabs.setVisibility(View.VISIBLE);
	}

	/// 执行删除
	private void confirmDelete() {
		// Every checked entry is cast to MapItem2, so the adapter's checked list must hold only
		// those objects.
		for (Object item: checkedItems) {
			LocalResCacheManager.getInstance().deleteJsMap((MapItem2)item);
		}
		deleteMode = false;
		adapter.setDeleteMode(deleteMode);
		confirmBox.setVisibility(View.GONE);
		bottomTabs.setVisibility(View.VISIBLE);
		// Reloads from the cache manager so that the removed entries disappear from the list.
		reloadList();
	}

	private void toggleSelectAll() {
		adapter.toggleSelectAll();
	}

	/// 删除文件
	public void deleteFiles(String name, String path) {
		// For example, the name "demo" gives "demo.zip" under the zip path, plus "demo.js" and
		// "demo.ini" under the JS path.
		String zipPath = FileUtils.getZipPath() + name + ".zip";
		String filePath = FileUtils.getJsPath(true) + name + ".js";
		String filePathIni = FileUtils.getJsPath(true) + name + ".ini";
		FileUtils.deleteFile(filePath);
		FileUtils.deleteFile(zipPath);
		FileUtils.deleteFile(filePathIni);
	}

	/// 关闭所有已开启的项
	private void recoverDefault() {
		// Every row is cast to MapItem2. Each enabled item is set to 0 in memory and also saved as
		// the string "0" under the "js" section, so the change persists.
		for (Object listItem : items) {
			MapItem2 item = (MapItem2)listItem;
			if (item.state == 1) {
				item.state = 0;
				ConfigStore.saveValue("js", item.name, ConfigStore.STATE_KEY, String.valueOf(item.state));
			}
		}
		adapter.notifyDataSetChanged();
	}

	/// 注册监听器
	public void registerReceiver(boolean init) {
		if (init)
			ReceiverRegistry.registerReceiver(receiver);
		else
			ReceiverRegistry.unregisterReceiver(receiver);
	}

	/// receive broadcast function
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			// A broadcast without a "type" extra reads as 0, and only the JS download type
			// triggers a reload.
			if (Constants.DownFileType.Js.Value() == type)
				reloadList();
		}
	};

	@Override
	public void onSelectionChanged(boolean bool) {
		// Because loadData is asynchronous, this immediate updateRecoverButton call uses the
		// previous mapList. refreshList calls it again once the new data arrives.
		loadData();
		updateRecoverButton();
	}
}
