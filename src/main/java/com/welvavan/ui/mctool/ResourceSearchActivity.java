/*
 * Runs a keyword search over one of four resource types and returns the picked result to the
 * caller. A request goes to one of four request modules chosen by mType, with mType sent as the
 * tag. The reply arrives later through EventNotifyCenter and is routed to handleResult.
 * handleResult either replaces or appends to the list, and keeps pageInfo so scrolling can fetch
 * the next page with lastSearchKey. Tapping an item puts it in the activity result and finishes.
 * The event callback is registered in onCreate and removed in onDestroy.
 */
package com.welvavan.ui.mctool;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapCatalog.MapInfo;
import com.welvavan.data.map.TitledImage;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.mctool.R;
import com.welvavan.module.MapApi;
import com.welvavan.module.MapDownloadModule;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.SkinRequester;
import com.welvavan.module.WoodRequests;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.bbs.ResourceSearchEmptyTitle;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.itemadapter.map.DownAdapter.OnItemClickListener;
import com.welvavan.utils.AutoLoadHelper;
import com.welvavan.utils.AutoLoadHelper.LoadListener;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.dialog.SpinnerPopup;
import com.welvavan.widget.dialog.SpinnerPopup.OnDismissListener;
import com.welvavan.widget.dialog.SpinnerPopup.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ResourceSearchActivity extends HTBaseActivity implements OnClickListener {

	/**
	 * Items requested per page; handleResult also compares the response start against it to choose
	 * between replacing and appending.
	 */
	private final static int PAGE_SIZE = 20;
	/**
	 * Type code sent with each request and compared with the response tag; popup positions 0, 1,
	 * 2, 3 map to codes 1, 2, 4, 3.
	 */
	private int mType = 1;
	private PullToRefreshListView listView;
	private AutoLoadHelper scrollLoader;	// 支持滑动自动加载
	private LinearLayout headerLayout2;
	private ResourceSearchEmptyTitle emptyTitle;
	private DownAdapter adapter;
	/**
	 * Catalog from the latest first-page response, null until one arrives; its start is the offset
	 * for the next auto-load and more > 0 allows further loading.
	 */
	private MapCatalog pageInfo;
	/**
	 * Keyword of the last accepted search; auto-load uses it, so later pages keep the same keyword
	 * even if the text box has since changed.
	 */
	private String lastSearchKey;
	/**
	 * Taken from the launching intent, -1 when absent, and handed to the adapter, which returns it
	 * on item click.
	 */
	private int resourceId;
	private SpinnerPopup typePopup;

	private Context mContext;
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The callback is registered before any init step, so no search can be sent before
		// responses can be received.
		EventNotifyCenter.add(ModuleEvent.class, mCallback);
		setContentView(R.layout.activity_resource_search);
		Intent data = this.getIntent();
		resourceId = data.getIntExtra("search_resource_id", -1);
		initSearchBar();
		initListView();
        initTypeSelector();
		// Default result with no search_item, so leaving without picking still returns code 535.
		this.setResult(535, new Intent());
	};

	/**
	 * The entry order here must match the position branches in TypeSelectListener.
	 */
	private void initTypeSelector()
	{
		List<TitledImage> texts = new ArrayList<TitledImage>();
		texts.add(new TitledImage(0, "地图", false));
		texts.add(new TitledImage(0, "JS", false));
		texts.add(new TitledImage(0, "材质", false));
		texts.add(new TitledImage(0, "皮肤", false));
		typePopup = new SpinnerPopup(this, new TypeSelectListener(), texts);
		typePopup.setOnDismissListener(new OnDismissListener(){
			@Override
			public void onDismiss() {
				// Restores the down arrow whenever the popup closes, including without a
				// selection.
				arrowImage.setImageResource(com.simple.colorful.ThemeManager.getResourceId(mContext, R.attr.bg_arrow_down));
			}
		});
		typePopup.selectPosition(0);
		resourceSelectLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				arrowImage.setImageResource(com.simple.colorful.ThemeManager.getResourceId(mContext, R.attr.bg_arrow_up));
				typePopup.show(resourceSelectLayout);
			}});
	}

	/** 资源类型的选项监听器 */
	private class TypeSelectListener implements OnItemSelectedListener{
		/**
		 * Switching type reruns the search from offset 0 only when the key has at least 2
		 * characters, the same minimum search enforces, so short text gives no toast here.
		 */
		@Override
		public void onItemSelected(int position) {
			if (position == 0)
			{
				mType = 1;
				resourceText.setText("地图");
			}
			else if (position == 1)
			{
				mType = 2;
				resourceText.setText("JS");
			}
			else if (position == 2)
			{
				mType = 4;
				resourceText.setText("材质");
			}
			else if (position == 3)
			{
				mType = 3;
				resourceText.setText("皮肤");
			}
			arrowImage.setImageResource(com.simple.colorful.ThemeManager.getResourceId(mContext, R.attr.bg_arrow_down));
			typePopup.dismiss();
			typePopup.selectPosition(position);
			String key = searchEditText.getText().toString().trim();
			if (key.length() >= 2) {
				search(0, PAGE_SIZE, true);
			}
		}
	}

	/**
	 * headerLayout2 is an always-present header that only ever holds emptyTitle when a search
	 * returns nothing.
	 */
	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.lv_list_view);
		headerLayout2 = new LinearLayout(this);
		headerLayout2.setOrientation(LinearLayout.VERTICAL);
		emptyTitle = new ResourceSearchEmptyTitle(this);
		listView.getRefreshableView().addHeaderView(headerLayout2);

		adapter = new DownAdapter(this);
		adapter.setResourceId(resourceId);
		adapter.setOnItemClickListener(new OnItemClickListener() {

			// Returns the item, its type code and resource id to the caller, then closes.
			@Override
			public void onItemClick(MapInfo info, int resourceId) {
				Intent intent = new Intent();
				intent.putExtra("search_item", info);
				intent.putExtra("search_type", mType);
				intent.putExtra("search_type", mType);
				intent.putExtra("search_resource_id", resourceId);
				setResult(535, intent);
				finish();
			}
		});

		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				search(0, PAGE_SIZE, true);
			}
		});

		scrollLoader = new AutoLoadHelper(listView.getRefreshableView());
		scrollLoader.setLoadListener(new LoadListener() {
			@Override
			public boolean shouldLoadData() {
				if (pageInfo == null) {
					scrollLoader.onLoadComplete();
					return false;
				} else {
					return pageInfo.more > 0;
				}
			}
			@Override
			public void onLoadData() {
				if (pageInfo != null) {
					// Continues from the start offset of the last response, using lastSearchKey
					// rather than the current text.
					requestSearch(pageInfo.start, PAGE_SIZE, lastSearchKey);
				}
			}
		});
		listView.setOnScrollListener(scrollLoader);
		listView.setOnItemClickListener(null);
	}

	/**
	 * A key of "a" only shows a toast; "ab" is sent. With clear set, the adapter is emptied and
	 * more is zeroed so auto-load cannot fire from the old page before the new reply arrives.
	 */
	protected void search(int start, int count, boolean clear) {
		String key = searchEditText.getText().toString().trim();
		if (key.length() < 2) {
			UiHelper.showToast(this, "搜索条件必须大于两个字符");
		}else {
			// 清空数据集合
			if (clear) {
				adapter.clearItems();
				if (pageInfo != null) {
					pageInfo.more = 0;
				}
			}
			lastSearchKey = key;
			requestSearch(start, count, key);
		}
	}

	/**
	 * Each type code goes to its own module, with mType passed as the tag that handleResult later
	 * matches; any other value sends nothing.
	 */
	protected void requestSearch(int start, int count, String key) {
		if (mType == 1) {
			MapDownloadModule.getInstance().requestMapSearch(mType, start, count, key);
		}else if(mType == 2) {
			MapApi.getInstance().requestJsSearch(mType, start, count, key);
		}
		else if (mType == 3) {
			SkinRequester.getInstance().requestSkinSearch(mType, start, count, key);
		}
		else if (mType == 4) {
			WoodRequests.getInstance().requestWoodSearch(mType, start, count, key);
		}
	}

	private void initSearchBar() {
		setSearchMode(true);
		resourceSelectLayout.setVisibility(View.VISIBLE);
		searchEditText.setHint("请输入资源名或关键字");
		searchClearImage.setVisibility(View.GONE);
		searchClearImage.setOnClickListener(this);
		searchImage.setOnClickListener(this);

		// The search icon starts unclickable; the text watcher below enables it once there is
		// text.
		searchImage.setClickable(false);
		searchEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence previousText;

			// Toggles the search icon and clear icon by the length of previousText, and empties
			// the results when that length is zero.
			public void afterTextChanged(Editable s) {
				if (previousText.length() > 1) {
					searchImage.setClickable(true);
					searchClearImage.setVisibility(View.VISIBLE);
				} else if (previousText.length() > 0) {
						searchImage.setClickable(true);
						searchClearImage.setVisibility(View.VISIBLE);
				} else {
					searchImage.setClickable(false);
					searchClearImage.setVisibility(View.GONE);
					adapter.clearItems();
				}
			}

			public void beforeTextChanged(
					CharSequence s, int start, int count,int after) {
				previousText = s;
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		searchEditText.requestFocus();
		DisplayUtils.showInputMethod(searchEditText, 200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClear:
			clear();
			break;
		case R.id.imgSearch:
			search(0, PAGE_SIZE, true);
			break;
		}
	}

	/**
	 * Empties the text, its spans and the results, and zeroes more so scrolling stops requesting
	 * further pages.
	 */
	public void clear() {
		// 清除搜索框
		searchEditText
		.getEditableText().clear();
		searchEditText
		.getEditableText()
		.clearSpans();
		searchEditText.setText("");
		adapter.clearItems();
		if (pageInfo != null) {
			pageInfo.more = 0;
		}
	}

	/**
	 * Each of the four handlers forwards to handleResult; the tag carries the type code that was
	 * sent with the request.
	 */
	private CallbackHandler mCallback = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 517)
		public void onRecvMapData(int tag, boolean isSucc, MapCatalog info) {
			handleResult(tag, isSucc, info);
		}

		@EventNotifyCenter.MessageHandler(message = 1796)
		public void onRecvWOODData(int tag, boolean isSucc, MapCatalog info) {
			handleResult(tag, isSucc, info);
		}

		@EventNotifyCenter.MessageHandler(message = 1284)
		public void onRecvJsData(int tag, boolean isSucc, MapCatalog info) {
			handleResult(tag, isSucc, info);
		}

		@EventNotifyCenter.MessageHandler(message = 1540)
		public void onRecvSkinData(int tag, boolean isSucc, MapCatalog info) {
			handleResult(tag, isSucc, info);
		}
	};

	/**
	 * A reply for another type is dropped, e.g. a map reply (tag 1) arriving after switching to
	 * skins (mType 3). Otherwise both loading indicators stop and any empty title is removed
	 * before the new data is applied.
	 */
	private void handleResult(int tag, boolean isSucc, MapCatalog info) {
		if (tag != mType) {
			return;
		}

		listView.onRefreshComplete();
		scrollLoader.onLoadComplete();
		headerLayout2.removeAllViews();
		if (isSucc && (info != null)) {
			// A reply with start 40 appends and updates the existing pageInfo; one with start 20
			// is not above PAGE_SIZE, so it replaces pageInfo and the whole list.
			if (info.start > PAGE_SIZE) {
				pageInfo.start = info.start;
				pageInfo.more = info.more;
				adapter.setDataList(info.mapList, false);	// 在当前数据集合后面添加新的数据
			}else {
				pageInfo = info;
				if (UtilsFunction.empty(pageInfo.mapList)) {
					headerLayout2.addView(emptyTitle);
				}
				adapter.setDataList(pageInfo.mapList, true);	// 清空当前数据集合, 设置最新的数据
			}
		} else {
			// Shows the reply's own message when one came back, else the no-network string.
			UiHelper.showToast(mContext, info != null ? info.msg : getResources().getString(R.string.no_network));
		}
	}

	@Override
	protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
		super.configureTheme(builder);
		if (adapter != null) {
			com.simple.colorful.setter.ThemeSetter setter = new com.simple.colorful.setter.ThemeSetter(listView.getRefreshableView());
			setter.addColorfulView(adapter);
			builder.addSetter(setter);
		}
	}

	@Override
	protected int getDayTheme() {
		return R.style.McAppTheme;
	}

	@Override
	protected int getNightTheme() {
		return R.style.McAppTheme_Night;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops replies from reaching this destroyed activity.
		EventNotifyCenter.remove(mCallback);
	}
}
