/*
 * Shows one paged list of resources, chosen by the integer type held in resType: 5 lists servers,
 * 6 map seeds and 7 recommended apps, and any other value a map-style catalog whose adapter class
 * is picked for 2, 3 and 4. onCreateView reads the type, binds the list, sets up auto-loading and
 * an adapter, and asks for the first page when no saved data came back. Page responses arrive
 * through mCallback. It keeps only those whose tag equals resType and either replaces or extends
 * the held data before refreshing the adapter. downloadCallback and workCallback redraw the
 * adapter as downloads change and, for type 7, record app downloads and installs. All three
 * callbacks are registered in onCreate and removed in onDestroy.
 */
package hlx.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.controller.MessageCodes;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.server.ServerListInfo;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.CategoryApi;
import com.welvavan.module.MapSeedRequest;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.RecommendAppApi;
import com.welvavan.StatisticsManager;
import com.welvavan.ui.itemadapter.js.JsDownAdapter;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.itemadapter.server.ServerListAdapter;
import com.welvavan.ui.itemadapter.skin.SkinDownAdapter;
import com.welvavan.ui.itemadapter.wood.WoodDownAdapter;
import com.welvavan.utils.AutoLoadHelper;
import com.simple.colorful.setter.ThemeSetter;
import com.uc.channelsdk.adhost.export.b;

import hlx.data.tongji.StatEvents;
import hlx.module.resources.ResourceLoader;
import hlx.ucmobile.UtilsUcMobile;
import hlx.ui.mapseed.SeedAdapter;
import hlx.ui.mapseed.SeedListInfo;
import hlx.ui.recommendapp.RecommendAppAdapter;
import hlx.ui.recommendapp.RecommendAppInfo;
import hlx.ui.recommendapp.statisticsrecord.AppStatisticsRecord;

/**
 * One instance serves a single resource type for its whole life; the type is kept in the fragment
 * arguments and in saved state, and every switch below branches on it.
 */
public class MapJsWoodSkinFragment extends ScrollableFragment implements b.a, RecommendAppAdapter.AppActionListener {

    /**
     * The same key is used in the arguments written by newInstance and in saved state, so the type
     * survives recreation.
     */
    private static final String resTypeKey = "RES_TYPE";
    /**
     * dataKey holds the catalog for map-style types, and the next three keys hold the data of
     * types 6, 7 and 5; onSaveInstanceState writes only the key for the current type.
     */
    private static final String dataKey = "DATA";
    private static final String seedDataKey = "SEED_DATA";
    private static final String appDataKey = "APP_DATA";
    private static final String serverDataKey = "SERVER_DATA";
    private static String TAG = "MapJsWoodSkinFragment";
    /**
     * Items asked for per request, and also the threshold in mCallback: a response whose start is
     * above 20 is treated as a later page and appended, and any other response replaces the held
     * data.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * onCreateView reads the type from these arguments when there is no saved state.
     */
    public static MapJsWoodSkinFragment newInstance(int resourceType) {
        MapJsWoodSkinFragment fragment = new MapJsWoodSkinFragment();
        Bundle args = new Bundle();
        args.putInt(resTypeKey, resourceType);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Created in initAdapter only for map-style types; reload and loadNextPage use it in their
     * default branch, so it must exist before requestReload runs.
     */
    private ResourceLoader mapLoader;
    /**
     * Only the adapter that matches resType is ever created and the others stay null, which is why
     * every callback checks its adapter for null.
     */
    private DownAdapter downAdapter;
    private SeedAdapter seedAdapter;
    private RecommendAppAdapter appAdapter;
    private ServerListAdapter serverAdapter;
    private PullToRefreshListView refreshListView;
    /**
     * Scroll listener on the list that consults shouldLoadData and then onLoadData near the end of
     * the list; every page handler calls onLoadComplete on it.
     */
    private AutoLoadHelper endlessScroller;
    /**
     * Host activity captured in onCreate and handed to the adapters and to UtilsUcMobile.
     */
    private Activity mContext;
    /**
     * Set by initAdapter when no restored list exists; onCreateView then requests the first page.
     */
    private boolean needsLoad = false;

    /**
     * Paged data, one field per kind; each keeps start, the offset sent with the next request,
     * more, which shouldLoadData tests for a positive value, and its item list. Only the field for
     * the current type is ever filled.
     */
    private MapCatalog mapData;
    private SeedListInfo seedData;
    private RecommendAppInfo appData;
    private ServerListInfo serverData;

    /**
     * isStarted follows onStart and onStop, and isSelected follows onSelected and onUnSelected;
     * onDownloadSucc needs both to be true before it calls notifyDownloadSucc.
     */
    private boolean isStarted = false;
    private boolean isSelected;
    /**
     * The initial 1 is replaced in onCreateView before bindViews and initAdapter use the type.
     */
    private int resType = 1;
    /**
     * Passed unchanged to the ResourceLoader constructor.
     */
    private String dataTag = "";


    /**
     * Page responses for all four data kinds; EventNotifyCenter routes each message id to its
     * method. Every instance receives every response, so the tag comparison keeps out responses
     * meant for other types.
     */
    private CallbackHandler mCallback = new CallbackHandler() {

        @EventNotifyCenter.MessageHandler(message = 3073)
        public void onRecvMapListInfo(boolean succ, int tag, MapCatalog info) {
            // Both loading indicators are ended before the tag check, so any catalog response
            // stops them, including one meant for another type.
            refreshListView.onRefreshComplete();
            endlessScroller.onLoadComplete();
            if (tag == resType) {
                if (succ && info != null) {
                    // Example: a response with start 40 is appended to mapData, and one with start
                    // 20 replaces it. An appended page that arrives while mapData is still null is
                    // dropped, after the indicators have already been stopped.
                    if (info.start > PAGE_SIZE) {
                        if (mapData == null)
                            return;
                        mapData.start = info.start;
                        mapData.more = info.more;
                        mapData.mapList.addAll(info.mapList);
                    } else {
                        mapData = info;
                    }
                    // The adapter always gets the whole accumulated list, not only the new page.
                    downAdapter.setDataList(mapData.mapList, true);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 531, true);
                } else {
                    // Failure is posted only while nothing has been loaded; a failed later page
                    // keeps the shown list and posts nothing.
                    if (mapData == null) {
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 531, false);
                    }
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 3078)
        public void onRecvMapListInfo(boolean succ, int tag, ServerListInfo info) {
            refreshListView.onRefreshComplete();
            endlessScroller.onLoadComplete();
            if (tag == resType) {
                if (succ && info != null) {
                    if (info.start > PAGE_SIZE) {
                        if (serverData == null)
                            return;
                        serverData.start = info.start;
                        serverData.more = info.more;
                        serverData.serverList.addAll(info.serverList);
                    } else {
                        serverData = info;
                    }
                    // The third argument is false here but true when initAdapter fills the adapter
                    // from saved data.
                    serverAdapter.setDataList(serverData.serverList, true, false);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 531, true);
                } else {
                    if (serverData == null) {
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 531, false);
                    }
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 298)
        public void onRecvListInfo(boolean succ, int tag, SeedListInfo info) {
            refreshListView.onRefreshComplete();
            endlessScroller.onLoadComplete();
            if (tag == resType) {
                if (succ && info != null) {
                    if (info.start > PAGE_SIZE) {
                        if (seedData == null)
                            return;
                        seedData.start = info.start;
                        seedData.more = info.more;
                        seedData.seedList.addAll(info.seedList);
                    } else {
                        seedData = info;
                    }
                    seedAdapter.setDataList(seedData.seedList, true);
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 531, true);
                } else {
                    if (seedData == null) {
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 531, false);
                    }
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 302)
        public void onRecvListInfo(boolean succ, int tag, RecommendAppInfo info) {
            refreshListView.onRefreshComplete();
            endlessScroller.onLoadComplete();
            if (tag == resType) {
                if (succ && info != null) {
                    if (info.start > PAGE_SIZE) {
                        if (appData == null)
                            return;
                        appData.start = info.start;
                        appData.more = info.more;
                        // Later app pages are appended to appData.adList, and the whole list is
                        // passed to the adapter again.
                        appData.adList.addAll(info.adList);
                        appAdapter.setDataList(appData.adList, true);
                    } else {
                        // A first page with status 0 is logged with its msg and dropped. appData
                        // keeps its old value and no event is posted, so a fragment that has no
                        // data yet reports neither success nor failure. Appended pages are not
                        // checked this way.
                        if (info.status == 0) {
                            HLog.error("MapJsWoodSkinFragmeng.onRecvListInfo", info.status + info.msg);
                            return;
                        }
                        appData = info;
                        appAdapter.setDataList(appData.adList, true);
                    }
                    EventNotifyCenter.notifyEvent(ModuleEvent.class, 531, true);
                } else {
                    if (appData == null) {
                        EventNotifyCenter.notifyEvent(ModuleEvent.class, 531, false);
                    }
                }
            }
        }

    };

    /**
     * Registered under BaseEvent for download progress and outcomes. Map-style lists are only
     * redrawn, while type 7 also passes the url to appAdapter so the matching row can update.
     */
    CallbackHandler downloadCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 258)
        public void onProgress(String url, String destPath, ProgressInfo info) {
            // notifyDownAdapter does nothing unless resType is 1 to 4.
            notifyDownAdapter();

            if (null != appAdapter && 7 == resType) {
                appAdapter.updateProgress(url, info);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 256)
        public void onDownloadSucc(String url, String path) {
            // For types 1 to 4, notifyDownloadSucc gets the url only while the fragment is both
            // selected and started; otherwise the list is just redrawn.
            switch (resType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    if (null != downAdapter && true == isSelected && true == isStarted) {
                        downAdapter.notifyDownloadSucc(url);
                    } else if (null != downAdapter) {
                        downAdapter.notifyDataSetChanged();
                    }
                    break;
            }

            if (null != appAdapter && 7 == resType) {
                appAdapter.notifyDownloadSucc(url);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 259)
        public void onDownloadCancel(String url, String destPath) {
            notifyDownAdapter();

            if (null != appAdapter && 7 == resType) {
                appAdapter.notifyDownloadCancel(url);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 257)
        public void onDownloadError(String url, String destPath, Object context) {
            notifyDownAdapter();

            if (null != appAdapter && 7 == resType) {
                appAdapter.notifyDownloadError(url);
            }
        }
    };

    /**
     * Registered under MessageCodes rather than BaseEvent, so its ids 256 and 257 are looked up
     * under a different event class than those in downloadCallback.
     */
    CallbackHandler workCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 256)
        public void onWorkPrepare(String url) {
            notifyDownAdapter();

            if (null != appAdapter && 7 == resType) {
                appAdapter.notifyDataSetChanged();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 257)
        public void onWorkWait(String url) {
            notifyDownAdapter();

            if (null != appAdapter && 7 == resType) {
                appAdapter.notifyDataSetChanged();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 262)
        public void onUnzipComplete(String url) {
            // Unzip completion redraws only map-style lists; the app list is left alone.
            notifyDownAdapter();
        }

        @EventNotifyCenter.MessageHandler(message = 263)
        public void onDownloadComplete(String url) {
            if (null != appAdapter && 7 == resType) {
                appAdapter.notifyDataSetChanged();
            }

            // 统计第一个下载地址匹配的推荐应用
            if (null != url && null != appData && 7 == resType) {
                // The matched item gets both a StatisticsManager record and a report through
                // RecommendAppApi; a url that matches no item records nothing.
                for (RecommendAppInfo.AppItem tmpItem : appData.adList) {
                    if (url.equals(tmpItem.appdownurl)) {
                        StatisticsManager.getInstance().record(StatEvents.RECOMMEND_APP_DOWNLOADED, String.valueOf(tmpItem.id));
                        RecommendAppApi.onDownloadStat(tmpItem.id);
                        break;
                    }
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 265)
        public void onInstallApk(String url, String apkPath, String signature) {
            if (null != url && null != appData && 7 == resType) {
                // Same first-match lookup by appdownurl as onDownloadComplete; here the item also
                // goes to AppStatisticsRecord before the two records keyed by its id.
                for (RecommendAppInfo.AppItem tmpItem : appData.adList) {
                    if (url.equals(tmpItem.appdownurl)) {
                        AppStatisticsRecord.getInstance().record(tmpItem);
                        StatisticsManager.getInstance().record(StatEvents.RECOMMEND_APP_INSTALLED, String.valueOf(tmpItem.id));
                        RecommendAppApi.onInstallStat(tmpItem.id);
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The handlers are added here, before the view exists, and stay registered until
        // onDestroy, across onStop and view recreation.
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        EventNotifyCenter.add(ModuleEvent.class, mCallback);
        EventNotifyCenter.add(BaseEvent.class, downloadCallback);
        EventNotifyCenter.add(MessageCodes.class, workCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_tap_strip, container, false);
        // Saved state takes priority over the arguments; both hold the type under resTypeKey.
        if (null != savedInstanceState) {
            resType = savedInstanceState.getInt(resTypeKey);
        } else {
            resType = getArguments().getInt(resTypeKey);
        }

        // Order matters: initScrollHelper needs refreshListView from bindViews, and requestReload
        // needs the mapLoader that initAdapter creates for map-style types.
        bindViews(contentView);
        // 初始化滚动到底部时的自动加载
        initScrollHelper();
        // 初始化 adapter
        initAdapter(savedInstanceState);

        // 没有保存的数据时加载第一页
        if (needsLoad) {
            // Starts again at offset 0, so the response replaces the held data instead of being
            // appended.
            requestReload();
        }

        return contentView;
    }

    @Override
    public void onSelected(int position) {
        super.onSelected(position);

        isSelected = true;
    }

    @Override
    public void onUnSelected(int position) {
        super.onUnSelected(position);

        isSelected = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the current type's data is saved, under its own key. A field that is still null is
        // saved as null, and initAdapter then sets needsLoad on restore.
        outState.putInt(resTypeKey, resType);
        switch (resType) {
            case 7:
                outState.putParcelable(appDataKey, appData);
                break;
            case 5:
                outState.putParcelable(serverDataKey, serverData);
                break;
            case 6:
                outState.putParcelable(seedDataKey, seedData);
                break;
            default:
                outState.putParcelable(dataKey, mapData);
                break;
        }
    }

    private void bindViews(View root) {
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.lv_tap_strip);
    }

    private void initScrollHelper() {
        // The helper watches the inner ListView but is installed as the scroll listener of the
        // pull-to-refresh wrapper at the end of this method.
        endlessScroller = new AutoLoadHelper(refreshListView.getRefreshableView());
        // 加载下一页
        endlessScroller.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                // A next page is requested only after the type's first page has arrived, because
                // loadNextPage reads start from that data.
                switch (resType) {
                    case 5:
                        if (null != serverData)
                            loadNextPage();
                        break;
                    case 6:
                        if (null != seedData)
                            loadNextPage();
                        break;
                    case 7:
                        if (null != appData)
                            loadNextPage();
                        break;
                    default:
                        if (null != mapData)
                            loadNextPage();
                        break;
                }
            }

            @Override
            public boolean shouldLoadData() {
                // Answers whether the current type's more is above zero; for example,
                // serverData.more of 0 gives false and no request is made. If no data has arrived
                // yet, the helper is marked complete and false is returned.
                switch (resType) {
                    case 5:
                        if (null != serverData)
                            return serverData.more > 0;
                        break;
                    case 6:
                        if (null != seedData)
                            return seedData.more > 0;
                        break;
                    case 7:
                        if (null != appData)
                            return appData.more > 0;
                        break;
                    default:
                        if (null != mapData)
                            return mapData.more > 0;
                        break;
                }
                endlessScroller.onLoadComplete();
                return false;
            }
        });
        refreshListView.setOnScrollListener(endlessScroller);
    }

    private void initAdapter(Bundle savedInstanceState) {
        // needsLoad is reset first so it reflects only this call. Each branch restores its data
        // from saved state, builds the matching adapter, fills it if a list exists, and attaches
        // it to the list view.
        needsLoad = false;
        switch (resType) {
            case 5:
                if (null != savedInstanceState) {
                    serverData = savedInstanceState.getParcelable(serverDataKey);
                }
                serverAdapter = new ServerListAdapter(mContext);
                if (null != serverData && null != serverData.serverList) {
                    serverAdapter.setDataList(serverData.serverList, true, true);
                } else {
                    needsLoad = true;
                }
                refreshListView.setAdapter(serverAdapter);
                break;
            case 6:
                if (null != savedInstanceState) {
                    seedData = savedInstanceState.getParcelable(seedDataKey);
                }
                seedAdapter = new SeedAdapter(mContext);
                if (null != seedData && null != seedData.seedList) {
                    seedAdapter.setDataList(seedData.seedList, true);
                } else {
                    needsLoad = true;
                }
                refreshListView.setAdapter(seedAdapter);
                break;
            case 7:
                if (null != savedInstanceState) {
                    appData = savedInstanceState.getParcelable(appDataKey);
                }
                appAdapter = new RecommendAppAdapter(mContext, this);
                if (null != appData && null != appData.adList) {
                    appAdapter.setDataList(appData.adList, true);
                } else {
                    needsLoad = true;
                }
                refreshListView.setAdapter(appAdapter);
                break;
            default:
                if (null != savedInstanceState) {
                    mapData = savedInstanceState.getParcelable(dataKey);
                }
                // mapLoader is built here, before onCreateView can call requestReload, which uses
                // it for map-style types.
                mapLoader = new ResourceLoader(resType, dataTag);
                downAdapter = createDownAdapter();
                if (null != mapData && null != mapData.mapList) {
                    downAdapter.setDataList(mapData.mapList, true);
                } else {
                    needsLoad = true;
                }
                refreshListView.setAdapter(downAdapter);
                break;
        }
    }

    /**
     * Public entry point for a fresh first-page request of the current type.
     */
    public void requestReload() {
        reload();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Together with isSelected, this decides how onDownloadSucc updates a map-style list.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        isStarted = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each removal pairs with an add in onCreate, so no handler stays registered after the
        // fragment is destroyed.
        EventNotifyCenter.remove(mCallback);
        EventNotifyCenter.remove(downloadCallback);
        EventNotifyCenter.remove(workCallback);
    }

    /**
     * Types 2, 3 and 4 each get their own DownAdapter subclass; 1 and any other map-style value
     * use DownAdapter itself.
     */
    private DownAdapter createDownAdapter() {
        DownAdapter adapter;
        switch (resType) {
            case 2:
                adapter = new JsDownAdapter(mContext);
                break;
            case 3:
                adapter = new SkinDownAdapter(mContext);
                break;
            case 4:
                adapter = new WoodDownAdapter(mContext);
                break;
            default:
                adapter = new DownAdapter(mContext);
                break;
        }
        return adapter;
    }

    /**
     * Precondition: the current type's data is not null, which onLoadData checks. The offset is
     * start from the last accepted response, and the page size is always PAGE_SIZE.
     */
    private void loadNextPage() {
        switch (resType) {
            case 5:
                CategoryApi.requestServers(resType, serverData.start, PAGE_SIZE);
                break;
            case 6:
                MapSeedRequest.requestSeeds(resType, seedData.start, PAGE_SIZE);
                break;
            case 7:
                RecommendAppApi.requestApps(resType, appData.start, PAGE_SIZE);
                break;
            default:
                mapLoader.load(resType, mapData.start, PAGE_SIZE);
                break;
        }
    }

    /**
     * These getters return the held object itself, or null before the first page arrives or saved
     * data is restored.
     */
    public MapCatalog getMapData() {
        return mapData;
    }

    public SeedListInfo getSeedData() {
        return seedData;
    }

    public ServerListInfo getServerData() {
        return serverData;
    }

    public RecommendAppInfo getAppData() {
        return appData;
    }

    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        // Only the current type's adapter can join theming, and only if it implements
        // ColorfulView; the container background is set in every case.
        super.applyTheme(builder);

        switch (resType) {
            case 5:
                // Only adapters of type com.simple.colorful.ColorfulView get a setter on the list view. Other
                // adapters are left out of theming.
                if (null != serverAdapter && serverAdapter instanceof com.simple.colorful.ColorfulView) {
                    ThemeSetter tmpSetter = new ThemeSetter(refreshListView.getRefreshableView());
                    tmpSetter.addColorfulView(serverAdapter);
                    builder.addSetter(tmpSetter);
                }
                break;
            case 6:
                if (null != seedAdapter && seedAdapter instanceof com.simple.colorful.ColorfulView) {
                    ThemeSetter tmpSetter = new ThemeSetter(refreshListView.getRefreshableView());
                    tmpSetter.addColorfulView(seedAdapter);
                    builder.addSetter(tmpSetter);
                }
                break;
            case 7:
                if (null != appAdapter && appAdapter instanceof com.simple.colorful.ColorfulView) {
                    ThemeSetter tmpSetter = new ThemeSetter(refreshListView.getRefreshableView());
                    tmpSetter.addColorfulView(appAdapter);
                    builder.addSetter(tmpSetter);
                }
                break;
            default:
                if (null != downAdapter && downAdapter instanceof com.simple.colorful.ColorfulView) {
                    ThemeSetter tmpSetter = new ThemeSetter(refreshListView.getRefreshableView());
                    tmpSetter.addColorfulView(downAdapter);
                    builder.addSetter(tmpSetter);
                }
                break;
        }

        builder.background(R.id.container, R.attr.backgroundDefault);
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
    protected void onThemeApplied(int themeId) {
        switch (resType) {
            case 5:
                if (null != serverAdapter) {
                    serverAdapter.setDayMode(com.simple.colorful.ThemeManager.isDayMode());
                }
                break;
            case 6:
                if (null != seedAdapter) {
                    seedAdapter.setDayMode(com.simple.colorful.ThemeManager.isDayMode());
                }
                break;
            case 7:
                if (null != appAdapter) {
                    appAdapter.setDayMode(com.simple.colorful.ThemeManager.isDayMode());
                }
                break;
            default:
                if (null != downAdapter) {
                    downAdapter.setDayMode(com.simple.colorful.ThemeManager.isDayMode());
                }
                break;
        }
    }

    /**
     * Requests the first page, at offset 0, through the API that belongs to the current type; its
     * response replaces any held data.
     */
    private void reload() {
        switch (resType) {
            case 5:
                CategoryApi.requestServers(resType, 0, PAGE_SIZE);
                break;
            case 6:
                MapSeedRequest.requestSeeds(resType, 0, PAGE_SIZE);
                break;
            case 7:
                RecommendAppApi.requestApps(resType, 0, PAGE_SIZE);
                break;
            default:
                mapLoader.load(resType, 0, PAGE_SIZE);
                break;
        }
    }

    /**
     * Redraws downAdapter only when resType is 1 to 4; the null check covers a call made before
     * initAdapter has run.
     */
    private void notifyDownAdapter() {
        switch (resType) {
            case 1:
            case 2:
            case 3:
            case 4:
                if (null != downAdapter) {
                    downAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {

        // Returns false only when the list cannot scroll in that direction and the first visible
        // child's top is 0 or more. Example: with no list or no child, top stays 0 and mScrollable
        // stays false, so the result is false; a first child at top -15 gives true even when the
        // list reports it cannot scroll.
        int top = 0;
        boolean mScrollable = false;
        if (refreshListView != null && refreshListView.getRefreshableView() != null) {
            View child = refreshListView.getRefreshableView().getChildAt(0);
            if (child != null) {
                top = child.getTop();
            }
            mScrollable = ViewCompat.canScrollVertically(refreshListView.getRefreshableView(), direction);
        }
        return (!mScrollable && top >= 0) ? false : true;
    }

    @Override
    public void f(int dy, long duration) {

        // Smoothly scrolls the inner ListView by dy pixels, with duration cast to int
        // milliseconds; nothing happens before the list is bound.
        if (refreshListView != null && refreshListView.getRefreshableView() != null) {
            refreshListView.getRefreshableView().smoothScrollBy(dy, (int) duration);
        }
    }

    @Override
    public boolean a(com.uc.channelsdk.adhost.export.a advertInfo) {
        // Returns the result of UtilsUcMobile.checkAndDownloadUcMobile for the host activity;
        // advertInfo is not read.
        return UtilsUcMobile.checkAndDownloadUcMobile(mContext);
    }

    @Override
    public void onAppClicked(RecommendAppInfo.AppItem data) {
        // When isUcMobileOutdated returns true, checkAndDownloadUcMobile runs instead and the
        // clicked app is not downloaded; otherwise the item's appdownurl is passed to downloadApk.
        if (UtilsUcMobile.isUcMobileOutdated(mContext)) {
            UtilsUcMobile.checkAndDownloadUcMobile(mContext);
            return;
        }

        UtilsUcMobile.downloadApk(data.appdownurl);
    }
}
