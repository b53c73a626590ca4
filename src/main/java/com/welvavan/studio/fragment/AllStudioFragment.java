/*
 * Shows a pull-to-refresh list of studios that is fetched page by page through StudioModule, using
 * type 4 as the request tag. onCreateView, pull-to-refresh and the scroll-driven AutoLoadHelper
 * all send requests. Their results arrive later through callbackHandler, which is registered in
 * onCreate and removed in onDestroy. The handler either replaces studioData or appends a later
 * page to it, then gives the whole list to the adapter. studioData is the shared state: its start
 * field is the offset for the next page, and its more field decides whether further pages are
 * loaded.
 */
package com.welvavan.studio.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.studio.StudioList;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.StudioModule;
import com.welvavan.studio.adapter.AllStudioAdapter;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.utils.AutoLoadHelper;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

public class AllStudioFragment extends BaseLoadingFragment {
    private final String TAG = "AllStudioFragment";
    /**
     * Sent as the page size with each request, and also used as the threshold the response handler
     * uses to tell a first page from a later one.
     */
    private final int PAGE_SIZE = 20;

    private Context mContext;
    protected PullToRefreshListView refreshListView;
    protected AllStudioAdapter adapter;
    private AutoLoadHelper loadMoreHelper;
    protected TextView titleText;
    /**
     * Stays null until the first successful reply. While it is null, load-more is refused and a
     * failed reply shows the error state.
     */
    protected StudioList studioData;
    private ImageButton backButton;
    /**
     * Sent as the request tag and compared with the tag of each reply, so only replies for this
     * list are taken.
     */
    private int mType = 4;

    public AllStudioFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Registered here, before onCreateView sends the first request, and removed again in
        // onDestroy.
        EventNotifyCenter.add(MapEvent.class, callbackHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio_common, container, false);
        bindViews(view);
        // The list, adapter and loadMoreHelper are set up before the first request, because the
        // reply handler uses all three.
        initList();
        loadFirstPage();
        showLoading();
        return view;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setLeftLayout(R.layout.include_header);
        // Swaps in the shared header layout and hides its fl_msg view.
        titleBar.findViewById(R.id.fl_msg).setVisibility(View.GONE);

        titleText = (TextView) titleBar.findViewById(R.id.sys_header_back);
        titleText.setText("工作室");
        // Tapping the header title goes through clickListener, which finishes the host activity.
        titleText.setOnClickListener(clickListener);
    }

    private void bindViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_list_view);
    }

    private void initList() {
        adapter = new AllStudioAdapter(mContext);
        refreshListView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });

        // AutoLoadHelper watches the inner ListView's scrolling and asks the listener below
        // whether to fetch another page.
        loadMoreHelper = new AutoLoadHelper(refreshListView.getRefreshableView());
        loadMoreHelper.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                if (studioData != null) {
                    loadNextPage();
                }
            }

            @Override
            public boolean shouldLoadData() {
                // With no data yet there is no offset to page from, so the helper is reset with
                // onLoadComplete and told not to load. Otherwise loading goes on while more is
                // positive.
                if (studioData != null) {
                    return studioData.more > 0;
                } else {
                    loadMoreHelper.onLoadComplete();
                    return false;
                }
            }
        });
        refreshListView.setOnScrollListener(loadMoreHelper);
    }

    private void loadFirstPage() {
        // Asks for offset 0 and 20 items. The handler treats any reply whose start is at most
        // PAGE_SIZE as a first page and replaces the list with it.
        StudioModule.getInstance().requestAllStudioList(mType, 0, PAGE_SIZE);
    }

    private void reload() {
        loadFirstPage();
    }

    private void loadNextPage() {
        // Continues from the start value copied from the last accepted reply. The only caller
        // checks that studioData is non-null first.
        StudioModule.getInstance().requestAllStudioList(mType, studioData.start, PAGE_SIZE);
    }

    @Override
    protected void reload2() {
        // Runs the base class step, then asks for the first page again.
        super.reload2();
        loadFirstPage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callbackHandler);
    }

    private CallbackHandler callbackHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 792)
        public void recvAllStudioList(int tag, boolean succ, StudioList info) {
            // Both indicators are stopped for every reply to message 792, before the tag check. A
            // reply with another tag therefore also ends a pending refresh or load.
            refreshListView.onRefreshComplete();
            loadMoreHelper.onLoadComplete();
            if (tag == mType) {
                // Trace with PAGE_SIZE 20: a reply with start 20 replaces studioData. A reply with
                // start 40 copies its start and more into studioData and appends its list, so the
                // next page is requested from 40.
                if (succ && info != null) {
                    // a later page is appended, the first page replaces the data
                    if (info.start > PAGE_SIZE) {
                        // A later page with no first page to append to is dropped, and the screen
                        // stays as it was.
                        if (studioData == null) return;
                        studioData.start = info.start;
                        studioData.more = info.more;
                        studioData.list.addAll(info.list);
                    } else {
                        studioData = info;
                    }
                    // The adapter always gets the full accumulated list, not just the new page.
                    adapter.setData(studioData.list, true);
                    showContent();
                } else {
                    // A failure keeps a list already on screen and shows the error state only when
                    // nothing has loaded yet.
                    if (studioData == null) {
                        showError();
                    }
                }
            }
        }
    };

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
    }

    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);
        // The adapter is themed through a ThemeSetter on the inner ListView only when it
        // implements ColorfulView.
        if (adapter != null && adapter instanceof ColorfulView) {
            ThemeSetter setter = new ThemeSetter(refreshListView.getRefreshableView());
            setter.addColorfulView(adapter);
            builder.addSetter(setter);
        }
        // Colors the header title, assigned in initTitleBar, and the root_view background from
        // theme attributes.
        builder.textColor(titleText, R.attr.backText)
                .compoundDrawable(titleText, R.attr.back, CompoundDrawableSetter.POSITION_LEFT)
                .background(titleText, R.attr.backgroundTitleBarButton)
                .background(R.id.root_view, R.attr.backgroundDefault);
    }

    @Override
    protected int getThemeResId() {
        // Style resources returned for the normal and night themes.
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeResId() {
        return R.style.McAppTheme_Night;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the header title's id is handled. mContext came from getActivity in onCreate,
            // so the cast to Activity holds.
            if (id == R.id.sys_header_back) {
                ((Activity)(mContext)).finish();
            }
        }
    };
}
