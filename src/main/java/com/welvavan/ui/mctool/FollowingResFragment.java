/*
 * Shows one kind of followed resource as a pull-to-refresh list. The kind is fixed by the int
 * passed to newInstance and is kept across recreation through the saved state. onCreateView builds
 * the adapter for that kind and asks StudioModule for the first page of PAGE_SIZE items. The reply
 * arrives later as an 803 event on mCallback, which replaces or extends mapInfo and pushes its
 * list into the adapter. Scrolling near the end goes through AutoLoadHelper, which calls loadMore
 * with mapInfo.start as the next offset. Download and work events only redraw the adapter, and all
 * three handlers are registered in onCreate and removed in onDestroy.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.UiHelper;
import com.welvavan.controller.MessageCodes;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.StudioModule;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.ui.itemadapter.js.JsDownAdapter;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.itemadapter.skin.SkinDownAdapter;
import com.welvavan.ui.itemadapter.wood.WoodDownAdapter;
import com.welvavan.utils.AutoLoadHelper;
import com.simple.colorful.Colorful;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

/**
 * 我关注的相关资源界面
 */
public class FollowingResFragment extends BaseLoadingFragment {
    private String TAG = "MapJsWoodSkinFragment";

    /**
     * Bundle key used both for the newInstance arguments and for onSaveInstanceState, so onCreate
     * reads the same key from either source.
     */
    private static final String RES_TYPE_KEY = "RES_TYPE";

    /**
     * Number of items requested per page; mCallback also uses it as the threshold that tells a
     * first page from a further page.
     */
    private final int PAGE_SIZE = 20;

    private AutoLoadHelper loadMoreHelper;
    private PullToRefreshListView refreshListView;
    /**
     * Catalog built up for this list; it is null until the first successful reply. Whether it is
     * null decides if a failure shows the error view and if load-more may run.
     */
    private MapCatalog mapInfo;
    private View emptyView;
    private DownAdapter adapter;
    private Activity mContext;

    private int resType = 1;// 地图(1)／js(2)／皮肤(3)／wood(4)

    /**
     * Set from onSelected/onUnSelected and onStart/onStop; onDownloadSucc needs both flags true to
     * use notifyDownloadSucc instead of a plain redraw.
     */
    private boolean fragmentSelected;
    private boolean fragmentStarted = false;

    public static FollowingResFragment newInstance(int resourceType) {
        FollowingResFragment fragmentClub = new FollowingResFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(RES_TYPE_KEY, resourceType);
        fragmentClub.setArguments(bundle);

        return fragmentClub;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // A recreated fragment takes the type from saved state, otherwise from its arguments, so a
        // fresh instance needs arguments as set by newInstance.
        if (savedInstanceState != null) {
            resType = savedInstanceState.getInt(RES_TYPE_KEY);
        } else {
            resType = getArguments().getInt(RES_TYPE_KEY);
        }
        // Handlers stay registered from here until onDestroy, so replies keep being handled while
        // the fragment is stopped or unselected.
        EventNotifyCenter.add(MapEvent.class, mCallback);
        EventNotifyCenter.add(BaseEvent.class, downloadCallback);
        EventNotifyCenter.add(MessageCodes.class, workCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tap_strip, container, false);
        bindViews(root);
        // The adapter and load-more helper are set up before the first request is sent, because
        // the reply handler uses both.
        initList();
        loadData();
        // The loading state stays until mCallback calls showContent or showError for this type.
        showLoading();
        return root;
    }

    @Override
    protected void hideTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);
        fragmentSelected = true;
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);
        fragmentSelected = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(RES_TYPE_KEY, resType);
    }

    private void bindViews(View root) {
        emptyView = root.findViewById(R.id.ll_no_resource);
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.lv_tap_strip);
    }

    private void initList() {
        adapter = createAdapter();
        refreshListView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });

        loadMoreHelper = new AutoLoadHelper(refreshListView.getRefreshableView());
        loadMoreHelper.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                // loadMore reads mapInfo.start, so it runs only once a first page exists.
                if (mapInfo != null) {
                    loadMore();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // More pages are fetched only while the last reply reported more > 0. With no
                // catalog yet, the helper's pending load is ended so it does not stay in a loading
                // state.
                if (mapInfo != null) {
                    return mapInfo.more > 0;
                } else {
                    loadMoreHelper.onLoadComplete();
                    return false;
                }
            }
        });
        refreshListView.setOnScrollListener(loadMoreHelper);
    }

    public void loadData() {
        // Always starts at offset 0, so pull-to-refresh and reload2 both restart from the first
        // page.
        StudioModule.getInstance().requestFollowingResList(resType, 0, PAGE_SIZE);
    }

    @Override
    protected void reload2() {
        super.reload2();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(mCallback);
        EventNotifyCenter.remove(downloadCallback);
        EventNotifyCenter.remove(workCallback);
    }

    private DownAdapter createAdapter() {
        DownAdapter adapter = null;
        // Types 2, 3 and 4 get their own DownAdapter subclass; type 1 and any other value fall
        // through to the plain DownAdapter.
        switch (resType) {
            default:
                adapter = new DownAdapter(mContext);
                break;

            case 2:
                adapter = new JsDownAdapter(mContext);
                break;

            case 3:
                adapter = new SkinDownAdapter(mContext);
                break;

            case 4:
                adapter = new WoodDownAdapter(mContext);
                break;
        }
        return adapter;
    }

    private CallbackHandler mCallback = new CallbackHandler() {
        // 获取地图列表信息。
        @EventNotifyCenter.MessageHandler(message = 803)
        public void onRecvMapListInfo(int type, boolean isSuccess, MapCatalog catalogInfo) {
            // Each instance handles only replies whose type matches its own resType.
            if (type != resType)
                return;

            // Both indicators are stopped on every 803 reply for this type.
            refreshListView.onRefreshComplete();
            loadMoreHelper.onLoadComplete();

            if (isSuccess && catalogInfo != null) {
                // A reply whose start exceeds PAGE_SIZE is appended to mapInfo. For example, start
                // 40 adds its items and sets the next offset to 40, while start 0 or 20 replaces
                // mapInfo entirely and updates the empty view.
                if (catalogInfo.start > PAGE_SIZE) {
                    // 加载更多地图信息

                    if (mapInfo == null) {
                        // A further page that arrives with no first page stored is dropped, since
                        // there is no list to append to.
                        return;
                    }

                    mapInfo.start = catalogInfo.start;
                    mapInfo.more = catalogInfo.more;
                    mapInfo.mapList.addAll(catalogInfo.mapList);
                } else {
                    mapInfo = catalogInfo;
                    // The empty view changes only on a first-page reply; appended pages leave it
                    // as it was.
                    if (UtilsFunction.empty(catalogInfo.mapList)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }

                // Passes mapInfo's own list, so after an append the adapter gets the same list
                // object, now holding both old and new items.
                adapter.setDataList(mapInfo.mapList, true);
                showContent();
            } else {
                // A failure that carries a catalog shows its message. In either case the error view
                // appears only if nothing was loaded yet, so an existing list stays after a failed
                // refresh or loadMore.
                if (catalogInfo != null) {
                    UiHelper.showToast(mContext, catalogInfo.msg);
                    if (mapInfo == null) {
                        showError();
                    }
                } else {
                    if (mapInfo == null) {
                        showError();
                    }
                }
            }
        }
    };

    private CallbackHandler downloadCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 258)
        public void onProgress(String url, String filePath, ProgressInfo retInfo) {
            refreshAdapter();
        }

        @EventNotifyCenter.MessageHandler(message = 256)
        public void onDownloadSucc(String url, String filePath) {
            // Types 1 to 4 behave the same here, and any other type ignores the event.
            switch (resType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    if (adapter != null && true == fragmentSelected && true == fragmentStarted) {
                        adapter.notifyDownloadSucc(url);
                    } else {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

        @EventNotifyCenter.MessageHandler(message = 259)
        public void onDownloadCancel(String url, String filePath) {
            refreshAdapter();
        }

        @EventNotifyCenter.MessageHandler(message = 257)
        public void onDownloadError(String url, String filePath, Object objInfo) {
            refreshAdapter();
        }
    };

    private CallbackHandler workCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 256)
        public void onWorkPrepare(String fileName) {
            refreshAdapter();
        }

        @EventNotifyCenter.MessageHandler(message = 257)
        public void onWorkWait(String fileName) {
            refreshAdapter();
        }

        @EventNotifyCenter.MessageHandler(message = 262)
        public void onUnzipComplete(String fileName) {
            refreshAdapter();
        }

        @EventNotifyCenter.MessageHandler(message = 263)
        public void onDownloadComplete(String filePath) {
            refreshAdapter();
        }
    };

    /**
     * Requests the page that begins at the start value stored from the last reply. mapInfo must be
     * non-null, which the load listener checks.
     */
    private void loadMore() {
        StudioModule.getInstance().requestFollowingResList(resType, mapInfo.start, PAGE_SIZE);
    }

    public MapCatalog getMapInfo(){
        return mapInfo;
    }

    @Override
    protected void applyTheme(Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);
        // Only an adapter that implements ColorfulView gets a ThemeSetter over the list view, so
        // its rows are themed along with the fixed views below.
        if (adapter != null && adapter instanceof ColorfulView) {
            ThemeSetter setter = new ThemeSetter(refreshListView.getRefreshableView());
            setter.addColorfulView(adapter);
            builder.addSetter(setter);
        }
        builder.backgroundColor(R.id.container, R.attr.backgroundDefault)
                .imageSrc(R.id.iv_no_resource, R.attr.ic_atten_no_resourc)
                .textColor(R.id.tv_no_resource_upline_tip, android.R.attr.textColorTertiary)
                .textColor(R.id.tv_no_resource_downline_tip, android.R.attr.textColorTertiary);
    }

    @Override
    protected int getThemeResId() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeResId() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void onThemeApplied(int appliedResId) {
        // After each theme switch, tells the adapter whether the day theme is active.
        if (adapter != null) {
            adapter.setDayMode(ThemeManager.isDayMode());
        }
    }

    /*下拉刷新的操作*/
    private void reload(){
        loadData();
    }

    /**
     * Shared by the progress, cancel, error and work events; any resType outside 1 to 4 leaves the
     * adapter untouched.
     */
    private void refreshAdapter() {
        switch (resType) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
