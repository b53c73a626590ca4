/*
 * Shows a pull-to-refresh, paged list of servers with a row of radio tags for filtering by
 * category. On view creation it registers an event callback and asks the category loader for
 * categories. When message 3076 delivers them, it builds one radio per category and requests the
 * first page. Page results arrive as message 3077 and are kept only if their tag equals the
 * current request code. Checking a tag, pulling to refresh, or scrolling to the end issues new
 * requests, and the shared fields requestType, categoryId, mRequestCode and serverListInfo decide
 * which request is sent.
 */
package hlx.ui.resources.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.server.ServerListInfo;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsNetwork;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.CategoryApi;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.BaseLoadingLayout;
import com.welvavan.ui.base.BaseThemeFragment;
import com.welvavan.ui.itemadapter.server.ServerListAdapter;
import com.welvavan.ui.mctool.CategoryLoader;
import com.welvavan.utils.AutoLoadHelper;
import com.welvavan.widget.CompoundButtonGroup;
import com.simple.colorful.setter.ThemeSetter;

import hlx.module.resources.Category2;

import java.util.ArrayList;

public class ServerAllFragment extends BaseThemeFragment implements BaseLoadingLayout.LoadingListener {

    /**
     * Number of servers asked for per request; it is also the threshold in onRecvMapListInfo that
     * separates a first page from a later one.
     */
    private final static int PAGE_SIZE = 20;
    /**
     * 所有分类
     */
    public final static int TYPE_ALL = 0;
    /**
     * 按分类筛选
     */
    public final static int TYPE_CATEGORY = 1;


    private View headerView;

    private PullToRefreshListView listView;
    private AutoLoadHelper loadMoreHelper;
    private BaseLoadingLayout loadingLayout;

    private ServerListAdapter serverAdapter;
    /**
     * Paging state from the last accepted first page: start is the offset passed to the next
     * loadMore and more tells whether more pages exist. It is null until a first page arrives and
     * is reset to null whenever a tag is checked.
     */
    private ServerListInfo serverListInfo;
    private HorizontalScrollView tagScrollView;
    private HorizontalScrollView versionScrollView;
    private RadioGroup versionGroup;
    private LinearLayout tagContainer;
    private long categoryId;
    /**
     * Categories from the last successful 3076 message; buildTagRadios makes one radio from each.
     */
    private ArrayList<Category2> categories;
    private CategoryLoader categoryLoader;
    private CompoundButton allTagButton;
    /**
     * TYPE_ALL asks for the whole server list; TYPE_CATEGORY asks for the page of categoryId.
     */
    public int requestType = TYPE_ALL;
    /**
     * Id of the checked tag button, sent as the tag of every request; replies carrying another tag
     * are dropped as stale. Before any tag is checked it is 0.
     */
    private int mRequestCode;



    public static ServerAllFragment newInstance() {
        ServerAllFragment serverAllFragment = new ServerAllFragment();
        return serverAllFragment;
    }


    /**
     * Registers the list view and adapter with the theme builder only once the adapter exists, so
     * theming before onCreateView just applies the base theme.
     */
    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);
        if (serverAdapter != null) {
            ThemeSetter themeSetter = new ThemeSetter(listView.getRefreshableView());
            themeSetter.addColorfulView(serverAdapter);
            builder.addSetter(themeSetter);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be registered before loadCategories so the 3076 and 3077 replies are received;
        // onDestroyView removes it again.
        EventNotifyCenter.add(ModuleEvent.class, mCallback);

        serverAdapter = new ServerListAdapter(this.getActivity());
        categoryLoader = new CategoryLoader();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_server_list, container, false);
        loadingLayout = (BaseLoadingLayout) v.findViewById(R.id.loading_layout);
        // The header is inflated before initListView because that method adds it to the list and
        // measures it.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.title_map_download, null, false);

        initRetryListener();
        initListView(v);
        initTagViews(v);

        loadCategories();
        return v;
    }

    /**
     * Shows the loading view, then starts the category request whose result arrives as message
     * 3076. Retry also calls this.
     */
    private void loadCategories() {
        loadingLayout.showLoading();
        categoryLoader.loadCategories();
    }

    private void initTagViews(View v){
        tagScrollView = (HorizontalScrollView) v.findViewById(R.id.all_tag_scroll_view);
        versionScrollView = (HorizontalScrollView) v.findViewById(R.id.version_select);
        versionGroup = (RadioGroup) v.findViewById(R.id.version_container);
        allTagButton = (RadioButton) v.findViewById(R.id.all_tag);
        tagContainer = (LinearLayout) v.findViewById(R.id.tag_container);
        // The version selector is always hidden in this screen.
        versionScrollView.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventNotifyCenter.remove(mCallback);
    }

    /**
     * These LoadingListener callbacks turn pull-to-refresh off while loading or showing an error,
     * and back on once content is shown.
     */
    @Override
    public void showLoading() {
        listView.setPullToRefreshEnabled(false);
    }

    @Override
    public void onError() {
        listView.setPullToRefreshEnabled(false);
    }

    @Override
    public void onContent() {
        listView.setPullToRefreshEnabled(true);
    }

    private void initListView(View v) {

        listView = (PullToRefreshListView) v.findViewById(R.id.fragment_resource_listview);

        listView.getRefreshableView().addHeaderView(headerView);
        serverAdapter = new ServerListAdapter(getActivity());
        listView.setAdapter(serverAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });

        loadingLayout.setLoadingListener(this);

        // AutoLoadHelper watches list scrolling and, when shouldLoadData returns true, calls
        // onLoadData to fetch the next page.
        loadMoreHelper = new AutoLoadHelper(listView.getRefreshableView());
        loadMoreHelper.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                if (serverListInfo != null) {
                    loadMore();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // More pages are fetched only while the server reports more > 0. Without paging
                // info it marks loading as complete so the helper is not left waiting.
                if (serverListInfo != null) {
                    return serverListInfo.more > 0;
                } else {
                    loadMoreHelper.onLoadComplete();
                }
                return false;
            }
        });
        listView.setOnScrollListener(loadMoreHelper);

        // After layout, the loading layout gets top padding equal to the header height, so its
        // loading and error views sit below the header.
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {

                int hight = headerView.getHeight();
                loadingLayout.setPadding(0, hight, 0, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    loadingLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    loadingLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Asks for the page starting at the offset stored from the last reply, using the same request
     * code so the reply is accepted.
     */
    private void loadMore() {
        if (requestType == TYPE_CATEGORY) {
            // categoryId is cast to int for the loader call.
            categoryLoader.requestPage(mRequestCode, (int) categoryId, serverListInfo.start, PAGE_SIZE);
        } else {
            CategoryApi.requestServerList(mRequestCode, serverListInfo.start, PAGE_SIZE);
        }
    }

    public void initRetryListener() {
        loadingLayout.setRetryClickListener(new BaseLoadingLayout.RetryListener() {
            @Override
            public void onRetryClick(View v) {
                loadCategories();
            }
        });
    }

    /**
     * Asks again for the first page (offset 0, 20 items) of the current selection. Replies replace
     * the list, because a start of 20 or less counts as a first page.
     */
    private void reload() {
        if (requestType == TYPE_CATEGORY) {
            categoryLoader.requestPage(mRequestCode, (int) categoryId, 0, PAGE_SIZE);
        } else if (requestType == TYPE_ALL) {
            CategoryApi.requestServerList(mRequestCode, 0, PAGE_SIZE);
        }

    }


    /**
     * Reacts only to the button that becomes checked. It records that button's id as the request
     * code and picks all servers or the button's Category2. It then clears the list and drops
     * paging state, so auto-loading stays idle, and shows loading before it reloads.
     */
    CompoundButtonGroup tagSelector = new CompoundButtonGroup(new CompoundButtonGroup.CheckedChangeCallback() {
        @Override
        public void onCheckedChanged2(CompoundButton cb, boolean isChecked) {
            int id = cb.getId();
            if (isChecked) {
                mRequestCode = id;
                switch (id) {
                    case R.id.all_tag:
                        requestType = TYPE_ALL;
                        break;

                    default:
                        requestType = TYPE_CATEGORY;
                        // Category buttons carry their Category2 as the view tag, set in
                        // buildTagRadios.
                        Category2 cate = (Category2) cb.getTag();
                        categoryId = cate.id;
                }

                tagScrollView.setVisibility(View.VISIBLE);

                serverAdapter.clearData();
                serverListInfo = null;
                loadingLayout.showLoading();

                reload();
            }
        }
    });



    /**
     * The "all" button joins the group on every call. Category buttons are inflated and added only
     * while the container has fewer than two children, so a second category reply does not add
     * them twice. Each one gets a fresh view id, which becomes mRequestCode when it is checked.
     */
    private void buildTagRadios() {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        tagSelector.addButton(allTagButton);

        if (!UtilsFunction.empty(categories ) && tagContainer.getChildCount() < 2) {
            for (int i = 0; i < categories.size(); i++) {
                Category2 item = categories.get(i);
                CompoundButton button = (CompoundButton) mInflater.inflate(R.layout.view_map_cate_radio,
                        tagContainer, false);
                button.setTag(categories.get(i));
                button.setText(item.categoryName);
                button.setId(generateViewId(button));
                tagContainer.addView(button);
                tagSelector.addButton(button);
            }
        }
    }

    /**
     * API 17 and up use View.generateViewId; older versions fall back to the view's hash code.
     */
    @SuppressLint("NewApi")
    private static int generateViewId(View v) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                View.generateViewId() :
                v.hashCode();
    }


    //----------------------------------- event handle ---------------------------------------------
    private CallbackHandler mCallback = new CallbackHandler() {

        // Category reply. An empty or failed result shows the error view, whose retry button loads
        // categories again. On success, the radios are built and the first page for the current
        // selection is requested.
        @EventNotifyCenter.MessageHandler(message = 3076)
        public void onRecvResCate(boolean succ, ArrayList<Category2> cateList, String msg) {
            if (succ) {
                if (!UtilsFunction.empty(cateList)) {
                    categories = cateList;
                    //根据分类列表，下载服务器列表
                    buildTagRadios();
                    reload();
                } else {
                    loadingLayout.showError();
                }

            } else {
                loadingLayout.showError();
            }
        }

        // Page reply. Refresh and load-more indicators are always cleared, even for stale tags, so
        // neither spinner stays active.
        @EventNotifyCenter.MessageHandler(message = 3077)
        public void onRecvMapListInfo(boolean succ, int tag, ServerListInfo info) {

            listView.onRefreshComplete();
            loadMoreHelper.onLoadComplete();

            if (tag == mRequestCode) {

                if (succ && info != null) {
                    // With PAGE_SIZE 20, a reply whose start is 40 is a later page: its servers
                    // are appended and the paging offset advances. A reply whose start is 20 or
                    // less replaces the list.
                    if (info.start > PAGE_SIZE) {
                        // A later page that arrives after a tag switch has cleared serverListInfo
                        // is ignored.
                        if (serverListInfo == null) {
                            return;
                        }
                        serverListInfo.start = info.start;
                        serverListInfo.more = info.more;
                        serverAdapter.setServerList(info.serverList, false, false);
                    } else {
                        // Status 0 is treated as a failure. The error view appears if the list is
                        // empty; otherwise a toast keeps the shown data and says either that there
                        // is no network or that the request failed.
                        if (info.status == 0) {
                            if (serverAdapter.getData() == null || serverAdapter.getData().size() == 0) {
                                loadingLayout.showError();
                            } else {
                                Resources res = getActivity().getResources();
                                String str = res.getString(R.string.no_network);
                                if (UtilsNetwork.isNetworkConnected(getActivity())) {
                                    str = "数据请求失败，请下拉刷新重试";
                                }
                                UiHelper.showToast(getActivity(), str);
                            }
                            HLog.error("ServerAllFragment.onRecvMapListInfo", "info.status" + info.status + "info.msg" + info.msg);
                            return;
                        }

                        // Only a first page replaces the stored paging state and the adapter
                        // contents.
                        serverListInfo = info;
                        serverAdapter.setServerList(serverListInfo.serverList, true, false);
                    }

                    loadingLayout.showContent();

                } else {
                    // A failed or empty reply follows the same rule: error view on an empty list,
                    // toast otherwise.
                    if (serverAdapter.getData() == null || serverAdapter.getData().size() == 0) {
                        loadingLayout.showError();
                    } else {
                        Resources res = getActivity().getResources();
                        String str = res.getString(R.string.no_network);
                        if (UtilsNetwork.isNetworkConnected(getActivity())) {
                            str = "数据请求失败，请下拉刷新重试";
                        }
                        UiHelper.showToast(getActivity(), str);
                    }
                }
            }
        }

    };
}
