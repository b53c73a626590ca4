/*
 * Lists one kind of a user's resources a page at a time in a pull-to-refresh list. onCreateView
 * requests the first page, and both a pull and a retry ask for offset 0 again. Scrolling to the
 * end asks for the next page from the last reply's start, but only while that reply reports more.
 * Every reply, failed or not, goes through onLoaded: a successful one replaces or appends rows,
 * and a failed one shows the error view only if nothing has loaded yet.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.map.MapProfileInfo;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.mctool.R;
import com.welvavan.module.ApiEndpoints;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.ui.itemadapter.map.ProfileResAdapter;
import com.welvavan.utils.AutoLoadHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One tab of ProfileResListActivity: the resources of one type (1 map, 2 JS, 3 skin, 4 wood) of
 * the user whose id the activity was started with (EXTRA_USER_ID), a page at a time; a row opens
 * the resource.
 */
public class ProfileResFragment extends BaseLoadingFragment {

    public static final String EXTRA_USER_ID = "user_id";
    private static final String RES_TYPE_KEY = "RES_TYPE";
    private static final int PAGE_SIZE = 20;

    /**
     * Selects the endpoint in loadData; it must be 1 to 4, since type t uses urls[t - 1].
     */
    private int resType = 1;
    /**
     * Offset for the next load-more, copied from the start field of the last successful page.
     */
    private int start;
    private PullToRefreshListView refreshListView;
    private ProfileResAdapter adapter;
    private AutoLoadHelper loadMoreHelper;
    /**
     * Last successful page, or null before the first; it decides both whether load-more may run
     * and whether a failure shows the error view.
     */
    private MapProfileInfo info;

    /**
     * An instance method that stores the type in this fragment's own arguments and returns this,
     * so it must be called on a new fragment before it is attached.
     */
    public ProfileResFragment newInstance(int resType) {
        Bundle bundle = new Bundle();
        bundle.putInt(RES_TYPE_KEY, resType);
        setArguments(bundle);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is read unchecked, so newInstance must have been called; a missing key
        // falls back to type 1.
        resType = getArguments().getInt(RES_TYPE_KEY, 1);
        View root = inflater.inflate(R.layout.fragment_tap_strip, container, false);
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.lv_tap_strip);
        adapter = new ProfileResAdapter(getActivity());
        adapter.setResType(resType);
        refreshListView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(0);
            }
        });
        loadMoreHelper = new AutoLoadHelper(refreshListView.getRefreshableView());
        loadMoreHelper.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                loadData(start);
            }

            @Override
            public boolean shouldLoadData() {
                // Load-more is allowed only after a page has arrived and that page reported more >
                // 0.
                return info != null && info.more > 0;
            }
        });
        refreshListView.setOnScrollListener(loadMoreHelper);
        loadData(0);
        // The request is asynchronous, so the loading view shows until onLoaded swaps it for
        // content or an error.
        showLoading();
        return root;
    }

    @Override
    protected void hideTitleBar(TitleBar titleBar) {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void reload2() {
        // A retry from the error view asks for the first page again.
        super.reload2();
        loadData(0);
    }

    /** The page from offset from: maps, JS, skins and wood each have their own list. */
    private void loadData(final int from) {
        // Index order matches the types: 1 → userResourceListUrl, 2 → JS, 3 → skin, 4 →
        // userWoodListUrl.
        String[] urls = {ApiEndpoints.userResourceListUrl, ApiEndpoints.userJsListUrl, ApiEndpoints.userSkinListUrl,
                ApiEndpoints.userWoodListUrl};
        Map<String, String> params = new HashMap<String, String>();
        // The user id comes from the hosting activity's intent and is sent as 0 when the extra is
        // absent.
        params.put("user_id", String.valueOf(getActivity().getIntent().getLongExtra(EXTRA_USER_ID, 0)));
        params.put("start", String.valueOf(from));
        params.put("count", String.valueOf(PAGE_SIZE));
        HttpMgr.getInstance().performStringRequest(urls[resType - 1], params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MapProfileInfo page = null;
                try {
                    page = Json.parseJsonObject(response, MapProfileInfo.class);
                } catch (Exception e) {
                    HLog.error(this, "loadData e = " + e + ", response = " + response);
                }
                // A parse exception, an unsuccessful page and a network error all reach onLoaded
                // as null.
                onLoaded(from, page != null && page.isSucc() ? page : null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoaded(from, null);
            }
        }, true, false);
    }

    private void onLoaded(int from, MapProfileInfo page) {
        // The reply can arrive after the fragment is detached; without an activity the views are
        // no longer in use, so the reply is dropped.
        if (getActivity() == null) {
            return;
        }
        // Both the pull spinner and load-more are ended on every outcome, so another pull or
        // load-more can start after a failure.
        refreshListView.onRefreshComplete();
        loadMoreHelper.onLoadComplete();
        if (page == null) {
            // A failed refresh or load-more keeps the rows already shown, and only a failure
            // before any page switches to the error view.
            if (info == null) {
                showError();
            }
            return;
        }
        info = page;
        start = page.start;
        // from == 0 means a first page (initial, pull or retry) replaces the rows; any other
        // offset appends them.
        adapter.setData(page.mapList, 1, from == 0);
        showContent();
    }
}
