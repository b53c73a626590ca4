/*
 * Shows the topics a given user has marked as favorites in a pull-to-refresh list that loads
 * further pages as the user scrolls. Requests go out through ProfileApi, and results come back
 * asynchronously to a CallbackHandler registered with EventNotifyCenter for message 615. The
 * handler merges each result into favorData, whose posts list also backs the adapter. The handler
 * is registered in onCreateView before the first request is sent and removed in onDestroyView.
 */
package com.welvavan.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.MapEvent;
import com.welvavan.module.profile.ProfileApi;
import com.welvavan.module.topic.TopicPostList;
import com.welvavan.utils.LoadMoreHelper;
import com.welvavan.utils.AdapterFactory2;
import com.simple.colorful.Colorful;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;

public class TopicFavorFragment extends BaseLoadingFragment {

    private static final String ARG_USER_ID_KEY = "ARG_USER_ID";

    private static final int PAGE_SIZE = 20;

    /**
     * The user id travels in the arguments Bundle, which onCreate reads back into userId.
     */
    public static TopicFavorFragment newInstance(long userid) {
        TopicFavorFragment fragment = new TopicFavorFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID_KEY, userid);
        fragment.setArguments(args);

        return fragment;
    }

    private long userId;

    /**
     * favorData.start is the cursor for the next page, favorData.more decides whether scrolling
     * loads another page, and favorData.posts is the list handed to the adapter.
     */
    private TopicPostList favorData = new TopicPostList();
    private PullToRefreshListView listView;
    protected LoadMoreHelper pageLoader;
    private BaseAdapter adapter;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, userId keeps its default of 0.
        if (getArguments() != null) {
            userId = getArguments().getLong(ARG_USER_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.include_default_pulllist, container, false);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        initList();

        // Registered before reload() so the handler is in place when the first response arrives.
        EventNotifyCenter.add(MapEvent.class, mCallback);

        showLoading();
        reload();

        setTitleBarVisible(false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventNotifyCenter.remove(mCallback);
    }

    private void initList() {
        // The adapter is built over favorData.posts, the same list the callback clears and refills
        // before calling notifyDataSetChanged.
        adapter = AdapterFactory2.createTopicAdapter(getActivity(), (ArrayList) favorData.posts);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TopicItem data = (TopicItem) adapterView.getAdapter().getItem(position);
                if (data != null) {
                    // The category title is copied into categoryName before the item is passed to
                    // the detail screen.
                    if (data.getCategory() != null) {
                        data.setCategoryName(data.getCategory().getTitle());
                    }
                    UiHelper.startTopicDetail((Context) getActivity(), data, 0L);
                }
            }
        });

        // LoadMoreHelper acts as the scroll listener and asks shouldLoadData before calling
        // onLoadData.
        pageLoader = new LoadMoreHelper(listView.getRefreshableView());
        pageLoader.setCallback(new LoadMoreHelper.Callback() {
            @Override
            public void onLoadData() {
                loadNextPage();
            }

            @Override
            public boolean shouldLoadData() {
                if (favorData == null) {
                    pageLoader.onLoadComplete();
                    return false;
                }
                // Paging continues only while the last response reported more greater than zero.
                return favorData.more > 0;
            }
        });
        listView.setOnScrollListener(pageLoader);
    }

    private void loadNextPage() {
        // Uses the start cursor stored from the previous response, so a reply with start "20"
        // makes the next request begin at "20".
        ProfileApi.getInstance().requestFavorTopicList(favorData.start, PAGE_SIZE, userId);
    }

    private void reload() {
        // A start of "0" asks for the first page, and the callback treats it as a full replacement
        // of the list.
        ProfileApi.getInstance().requestFavorTopicList("0", PAGE_SIZE , userId);
    }

    @Override
    protected void reload2() {
        // Runs the base behaviour first, then requests the first page again.
        super.reload2();
        reload();
    }

    private CallbackHandler mCallback = new CallbackHandler() {


        @EventNotifyCenter.MessageHandler(message = 615)
        public void onRecvFavorTopicList(boolean successed, String start, TopicPostList info, long id) {
            // Every registered handler receives this message, so replies for a different user id
            // are ignored.
            if (id != userId) {
                return;
            }

            // The refresh indicator is stopped on both success and failure.
            listView.onRefreshComplete();
            if (successed && adapter != null && info != null && info.isSucc()) {
                showContent();
                pageLoader.onLoadComplete();
                // The cursor and more flag are taken from the reply, so the next scroll continues
                // from where this page ended.
                favorData.start = info.start;
                favorData.more = info.more;
                // A start of "0" is the first page, which replaces the current list
                if (start == null || start.equals("0")) {
                    favorData.posts.clear();
                    favorData.posts.addAll(info.posts);
                } else {
                    favorData.posts.addAll(info.posts);
                }
                adapter.notifyDataSetChanged();
            } else {
                // When getCurrentPage() returns 0, the whole view switches to the error state.
                // Otherwise the load-more state is marked failed and a toast shows info.msg, or a
                // fallback string when info is null.
                if (getCurrentPage() == 0) {
                    showError();
                } else {
                    pageLoader.onLoadFailed();
                    String msg = info == null ? getResources().getString(com.welvavan.bbs.R.string.loading_failed_please_retry) : info.msg;
                    UiHelper.showToast(getActivity(), msg);
                }
            }
        }

    };

    @Override
    protected void applyTheme(Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);

        // Only an adapter that implements ColorfulView is added to the theme setter, so other
        // adapters are left untouched.
        if (adapter == null || !(adapter instanceof ColorfulView)) {
            return;
        }

        ThemeSetter setter = new ThemeSetter(listView.getRefreshableView());
        setter.addColorfulView((ColorfulView)adapter);
        builder.addSetter(setter);
    }
}
