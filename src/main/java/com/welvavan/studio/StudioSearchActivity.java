/*
 * Provides a studio search screen. The user types a key of at least two characters, taps search,
 * and the result list fills in pages of PAGE_SIZE. Each request goes out through StudioModule, and
 * its answer comes back asynchronously to studioListCallback, which is registered in onCreate and
 * removed in onDestroy. The callback either replaces or extends studioInfo, which also serves as
 * the paging cursor (start, more) that the auto-load listener reads. Pull-to-refresh and the
 * search button restart from offset 0, while scrolling to the end requests the next page with the
 * last accepted key.
 */
package com.welvavan.studio;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.data.studio.StudioInfo;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.StudioModule;
import com.welvavan.studio.adapter.AllStudioAdapter;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.bbs.ResourceSearchEmptyTitle;
import com.welvavan.utils.AutoLoadHelper;

public class StudioSearchActivity extends HTBaseActivity implements View.OnClickListener {
    /**
     * Page size for every request. The callback also uses it as the threshold that tells a first
     * page from a later one.
     */
    private static final int PAGE_SIZE = 20;
    private Context mContext;
    private PullToRefreshListView listView;
    private AllStudioAdapter adapter;
    /**
     * Holds the accumulated result and the paging cursor: start is the offset for the next
     * load-more request, and more > 0 allows another one. It stays null until the first successful
     * response.
     */
    protected StudioInfo studioInfo;
    /**
     * Header slot above the list. It holds emptyTitle only while the latest first-page result is
     * empty.
     */
    private LinearLayout headerContainer;
    private ResourceSearchEmptyTitle emptyTitle;

    private AutoLoadHelper loadMoreHelper;
    /**
     * Key of the last accepted search. Load-more reuses it, so paging continues the submitted
     * query even if the text box has been edited since.
     */
    private String mLastSearchKey;
    /**
     * Passed as the type argument of every search request.
     */
    private int mType = 4;

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes studioListCallback to search results; onDestroy removes it, so each create is
        // paired with one removal.
        EventNotifyCenter.add(MapEvent.class, studioListCallback);
        mContext = this;
        setContentView(R.layout.fragment_studio_common);
        // The search bar is set up first. Its text watcher reads adapter, which initListView
        // assigns next, so the text must not change between these two calls.
        initSearchBar();
        initListView();
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_list_view);
        headerContainer = new LinearLayout(this);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        emptyTitle = new ResourceSearchEmptyTitle(this);
        // Added once; later responses only change its children.
        listView.getRefreshableView().addHeaderView(headerContainer);
        adapter = new AllStudioAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarts the current query from offset 0 and clears the shown list first. A key
                // under two characters only shows the toast.
                requestSearch(0, PAGE_SIZE, true);
            }
        });
        loadMoreHelper = new AutoLoadHelper(listView.getRefreshableView());
        loadMoreHelper.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                // The next page starts at the cursor stored by the last response and uses the last
                // accepted key, not the current text.
                if (studioInfo != null) {
                    loadStudios(studioInfo.start,PAGE_SIZE,mLastSearchKey);
                }
            }

            @Override
            public boolean shouldLoadData() {
                // With no result yet, the helper is told loading is over and no request is made.
                // Otherwise paging continues only while the last response reported more > 0.
                boolean isLoadMore = false;
                if (studioInfo != null) {
                    isLoadMore = (studioInfo.more > 0);
                } else {
                    loadMoreHelper.onLoadComplete();
                }
                return isLoadMore;
            }
        });
        listView.setOnScrollListener(loadMoreHelper);
    }

    /**
     * Receives search results (message 820) with a success flag and the page info; the type
     * argument is not read.
     */
    private CallbackHandler studioListCallback = new CallbackHandler() {

        @EventNotifyCenter.MessageHandler(message = 820)
        public void recvAllStudioList(int type, boolean succ, StudioInfo info) {
            // Both progress indicators are ended on every response, success or failure.
            listView.onRefreshComplete();
            loadMoreHelper.onLoadComplete();
            // The empty-result header is removed before each decision and re-added only for an
            // empty first page.
            headerContainer.removeAllViews();
            if (succ && (info != null)) {
                // A response whose start is above PAGE_SIZE is merged into the existing result as
                // a later page. For example, start 40 appends, while start 20 (not above 20)
                // replaces studioInfo as a first page.
                if (info.start > PAGE_SIZE) {
                    studioInfo.start = info.start;
                    studioInfo.more = info.more;
                    studioInfo.list.addAll(info.list);
                } else {
                    studioInfo = info;
                    if (UtilsFunction.empty(studioInfo.list)) {
                        headerContainer.addView(emptyTitle);
                    }
                }
                // The adapter is rebuilt from the whole accumulated list (isClear true), so
                // appended pages show without duplicating earlier rows.
                adapter.setData(studioInfo.list, true);
            } else {
                // Shows the server's message when a result object came back, otherwise the generic
                // load error string.
                UiHelper.showMessage(mContext, (info != null) ? (info.msg) : (getString(R.string.load_error)));
            }
        }
    };

    protected void loadStudios(int start, int count, String searchKey) {
        StudioModule.getInstance().requestStudioSearch(mType,start,count,searchKey);
    }

    private void initSearchBar() {
        // Turns on search mode; the searchEditText, searchClearImage and searchImage used below
        // belong to that search header.
        setSearchMode(true);
        searchEditText.setHint("请输入工作室名");
        searchClearImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        // Search stays disabled until text is entered.
        searchImage.setClickable(false);
        searchEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged always runs before afterTextChanged, so previousText is set by
                // the time it is read.
                previousText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both non-empty branches do the same thing: enable search and show the clear
                // icon. An empty field disables search, hides the clear icon and empties the list,
                // but leaves studioInfo as it is.
                if (previousText.length() > 1) {
                    searchImage.setClickable(true);
                    searchClearImage.setVisibility(View.VISIBLE);
                } else if (previousText.length() > 0) {
                    searchImage.setClickable(true);
                    searchClearImage.setVisibility(View.VISIBLE);
                } else {
                    searchImage.setClickable(false);
                    searchClearImage.setVisibility(View.INVISIBLE);
                    adapter.clearData();
                }
            }
        });
        searchEditText.requestFocus();
        DisplayUtils.showInputMethod(searchEditText, 200L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's right image is given no action.
            case R.id.sys_header_right_img:
                break;
            case R.id.imgClear:
                clear();
                break;
            case R.id.imgSearch:
                requestSearch(0, PAGE_SIZE, true);
                break;
            default:
                break;
        }
    }

    /**
     * Empties the field and the list, and zeroes studioInfo.more so the auto-loader stops asking
     * for pages of the old query.
     */
    public void clear() {
        searchEditText.getEditableText().clear();
        searchEditText.getEditableText().clearSpans();
        searchEditText.setText("");
        adapter.clearData();
        if (studioInfo != null) {
            studioInfo.more = 0;
        }
    }

    private void requestSearch(int start, int count, boolean isClear) {
        String searchKey = searchEditText.getText().toString().trim();
        // The check runs after trimming, so "  a " counts as one character and is rejected with a
        // toast, and no request is sent.
        if (searchKey.length() < 2) {
            ToastUtil.showToast(this, "搜索条件必须大于两个字符");
            return;
        }
        // Clearing also zeroes more, which blocks load-more until the new response sets a fresh
        // cursor.
        if (isClear) {
            adapter.clearData();
            if (studioInfo != null) {
                studioInfo.more = 0;
            }
        }
        // Stored only after validation, so a rejected key never replaces the one that load-more
        // pages with.
        mLastSearchKey = searchKey;
        loadStudios(start,count,searchKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(studioListCallback);
    }
}
