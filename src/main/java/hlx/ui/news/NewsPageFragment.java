/*
 * Hosts the news tab: a pull-to-refresh list of news items topped by a NewsImageTitle banner, plus
 * a message-count badge in the title bar. Creating the view registers a weakly held callback
 * handler with EventNotifyCenter and two broadcast receivers, then sends a first-page request and
 * a header request through NewsRequests. Responses reach the handler, which replaces or appends
 * list data, feeds the adapter and updates the banner. Pull-to-refresh repeats the first-page
 * load, and scrolling asks for the next page from the offset saved in the last response. The
 * receivers show or hide the badge, and visibility changes start or stop the banner animation.
 */
package hlx.ui.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.HTApplication;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.StatisticsManager;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.utils.CollectionUtils;
import com.welvavan.utils.AutoLoadHelper;
import com.simple.colorful.setter.ThemeSetter;

import hlx.module.news.NewsHeaderInfo;
import hlx.module.news.NewsListInfo;
import hlx.module.news.NewsHeaderImage;
import hlx.module.news.NewsRequests;
import hlx.data.tongji.StatEvents;
import hlx.ui.itemadapter.news.NewsAdapter;

import java.lang.ref.WeakReference;

/**
 * The list, adapter and banner are rebuilt each time onCreateView runs, while newsList lasts until
 * the next first-page response replaces it.
 */
public class NewsPageFragment extends BaseLoadingFragment {

    /**
     * Page size for every list request; the response handler also uses it as the threshold that
     * tells a first page from a later one.
     */
    private static final int PAGE_SIZE = 20;

    // 消息
    private TextView msgCountView;
    // view
    private View view;
    private TextView netErrorTips;
    // module data
    private AutoLoadHelper scrollLoader;
    private PullToRefreshListView listView;
    /**
     * The last accepted list response: its start is the offset for the next page, and its more
     * decides whether scrolling loads again. It stays null until the first successful response.
     */
    private NewsListInfo newsList;
    private NewsAdapter adapter;
    private ClearMsgReceiver clearMsgReceiver;
    private MsgTipReceiver msgTipReceiver;
    private CallbackHandler mCallback;
    private NewsImageTitle headerView;

    // listeners
    private View.OnClickListener msgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.img_msg:
                UiHelper.openMessages(getActivity(), HTApplication.getMsgCounts());
                break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler holds the fragment weakly; it is registered here and removed in onDestroy,
        // or here when the view is created again.
        if (mCallback != null) {
            // The receiver fields are about to be overwritten, so the old instances are
            // unregistered first; otherwise they would stay registered with nothing left to reach
            // them.
            unregisterReceivers();
            EventNotifyCenter.remove(mCallback);
        }
        mCallback = new NewsCallbackHandler(this);
        EventNotifyCenter.add(ModuleEvent.class, mCallback);
        msgTipReceiver = new MsgTipReceiver();
        clearMsgReceiver = new ClearMsgReceiver();

        view = inflater.inflate(R.layout.fragment_news, container, false);
        netErrorTips = (TextView) view.findViewById(R.id.tvNewNetErrorTips);
        initListView(view);
        registerReceivers();
        // The loading state stays until a response handler calls showContent.
        showLoading();
        reload();
        return view;
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // listView and headerView stay null until onCreateView has run, which can come after a
        // visibility hint, so the banner is only touched once they exist.
        if (isVisibleToUser) {
            if (listView != null && headerView != null) {
                headerView.startAnimation();
            }
        } else {
            if (listView != null && headerView != null) {
                headerView.stopAnimation();
            }
        }

    }

    private void unregisterReceivers() {
        if (msgTipReceiver != null) {
            ReceiverRegistry.unregisterReceiver(msgTipReceiver);
        }
        if (clearMsgReceiver != null) {
            ReceiverRegistry.unregisterReceiver(clearMsgReceiver);
        }
    }

    private void registerReceivers() {
        ReceiverRegistry.registerMsgTipReceiver(msgTipReceiver);
        ReceiverRegistry.registerClearMsgReceiver(clearMsgReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These calls undo the registrations made in onCreateView; without them the handler would
        // stay registered after its fragment reference is cleared.
        unregisterReceivers();
        EventNotifyCenter.remove(mCallback);
    }

    private void updateHeader(NewsHeaderInfo header) {

        // The banner normally exists from initListView; this branch only creates and attaches one
        // when it is missing.
        if (headerView == null) {
            headerView = new NewsImageTitle(getActivity());
            listView.getRefreshableView().addHeaderView(headerView);
        }
        headerView.setData(header);
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        titleBar.setLeftLayout(R.layout.home_left_btn);
        titleBar.setRightLayout(R.layout.home_right_btn);

        msgCountView = (TextView) titleBar.findViewById(R.id.tv_msg);
        titleBar.findViewById(R.id.img_msg).setOnClickListener(msgClickListener);
        TextView headLine = (TextView) titleBar.findViewById(R.id.header_title);
        headLine.setText("资讯");
    }

    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.list);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });
        listView.getRefreshableView().setSelector(R.drawable.transparent);

        adapter = new NewsAdapter(getActivity());
        // A new banner is created and attached for each new view, so headerView always refers to
        // the banner of the current list.
        headerView = new NewsImageTitle(getActivity());
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setAdapter(adapter);

        scrollLoader = new AutoLoadHelper(listView.getRefreshableView());
        scrollLoader.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                // Loading more is skipped until a first response has set newsList.
                if (newsList != null)
                    loadMore();
            }

            @Override
            public boolean shouldLoadData() {
                // With no data yet, the loader is told the load is done and no request is made;
                // otherwise another page is wanted while more is above zero.
                if (newsList != null)
                    return newsList.more > 0;
                else
                    scrollLoader.onLoadComplete();
                return false;
            }
        });
        listView.setOnScrollListener(scrollLoader);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's adapter wraps the header views, so position includes them; a null
                // item, such as the banner row, is skipped.
                NewsListInfo.NewsItem item = (NewsListInfo.NewsItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    // Type 0 opens the topic by postid, and type 1 opens newsurl in a web view
                    // only when it is not empty. Both log the title, or the text "null" when the
                    // title is missing.
                    if (item.type == 0) {
                        UiHelper.startTopicDetail(getActivity(), item.postid, false);
                        StatisticsManager.getInstance().logEventWithLabel(StatEvents.NEWS_TOPIC_CLICK, item.title != null ? item.title : "null");
                    } else if (item.type == 1 && !CollectionUtils.empty(item.newsurl)) {
                        UiHelper.startWebView(getActivity(), item.newsurl);
                        StatisticsManager.getInstance().logEventWithLabel(StatEvents.NEWS_URL_CLICK, item.title != null ? item.title : "null");
                    }
                }
            }
        });

    }

    private void loadMore() {
        // Continues from the offset saved in the last accepted response.
        NewsRequests.requestNewsList(newsList == null ? 0 : newsList.start, PAGE_SIZE);
    }

    private void reload() {
        // Always restarts at offset 0 and reloads the banner as well, so a refresh replaces both.
        NewsRequests.requestNewsList(0, PAGE_SIZE);
        NewsRequests.requestNewsHeader();
    }

    protected void updateMsgCount() {
        MsgCounts counts = HTApplication.getMsgCounts();
        // A null count is treated as zero. For example, 150 shows "99+", 7 shows "7", and 0 hides
        // the badge.
        long all = counts == null ? 0 : counts.getAll();
        if (all > 0) {
            msgCountView.setVisibility(View.VISIBLE);
            if (all > 99) {
                msgCountView.setText("99+");
            } else {
                msgCountView.setText(String.valueOf(counts.getAll()));
            }
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }

    protected void hideMsgCount() {
        msgCountView.setVisibility(View.GONE);
    }

    @Override
    protected void buildTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.buildTheme(builder);
        // The adapter's views are themed only once the adapter exists. The banner is added as a
        // child so that its setupTheme entries are applied too.
        if (adapter != null) {
            ThemeSetter setter = new ThemeSetter(listView.getRefreshableView());
            setter.addColorfulView(adapter);
            builder.addSetter(setter);
        }

        builder.background(view, R.attr.backgroundDefault)
                .textColor((TextView) getTitleBar().findViewById(R.id.header_title), android.R.attr.textColorPrimaryInverse)
                .imageDrawable((ImageView) getTitleBar().findViewById(R.id.sys_header_left_img), R.attr.drawableTitleLogo)
                .background(getTitleBar().findViewById(R.id.img_msg), R.attr.backgroundTitleBarButton)
                .imageDrawable((ImageView) getTitleBar().findViewById(R.id.img_msg), R.attr.drawableTitleMsg)
                .compoundDrawable((TextView) getTitleBar().findViewById(R.id.header_title), R.attr.drawableTitleLogo, 1)
                .addChild(headerView);
    }

    /**
     * Static, and holding the fragment through a WeakReference, so the reference kept by
     * EventNotifyCenter does not keep the fragment alive; each handler returns early once the
     * fragment is gone.
     */
    static class NewsCallbackHandler extends CallbackHandler {

        WeakReference<NewsPageFragment> fragmentRef;

        NewsCallbackHandler(NewsPageFragment fragment) {
            fragmentRef = new WeakReference<NewsPageFragment>(fragment);
        }

        /**
         * Runs for message 2821. The refresh and auto-load states are reset first, so the pull
         * indicator and the loader recover whether or not the request succeeded.
         */
        @EventNotifyCenter.MessageHandler(message = 2821)
        public void onRecvMcNews(boolean success, NewsListInfo newsListInfo) {
            NewsPageFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.listView.onRefreshComplete();
                fragment.scrollLoader.onLoadComplete();
                if (success && newsListInfo != null) {
                    // A response whose start is above PAGE_SIZE is treated as a later page and
                    // appended; one at or below it replaces the data. For example, a response with
                    // start 20 replaces the list, then one with start 40 is appended and moves the
                    // saved offset and the more flag. A later page that arrives with no prior data
                    // is dropped.
                    if (newsListInfo.start > PAGE_SIZE) {
                        if (fragment.newsList == null)
                            return;
                        fragment.newsList.start = newsListInfo.start;
                        fragment.newsList.more = newsListInfo.more;
                        fragment.newsList.newsList.addAll(newsListInfo.newsList);
                    } else {
                        fragment.newsList = newsListInfo;
                    }
                    fragment.adapter.setData(fragment.newsList.newsList);
                    fragment.showContent();
                } else {
                    // On failure the list keeps its previous data, and the banner is filled with
                    // two "local:story" entries per list, which bindImages draws from the bundled
                    // drawable; the content is then shown with a toast asking the user to pull to
                    // refresh.
                    NewsHeaderInfo header = new NewsHeaderInfo();
                    header.bigList.add(new NewsHeaderImage("local:story", 1, 1L, ""));
                    header.bigList.add(new NewsHeaderImage("local:story", 1, 1L, ""));
                    header.topList.add(new NewsHeaderImage("local:story", 1, 1L, ""));
                    header.topList.add(new NewsHeaderImage("local:story", 1, 1L, ""));
                    header.bottomList.add(new NewsHeaderImage("local:story", 1, 1L, ""));
                    header.bottomList.add(new NewsHeaderImage("local:story", 1, 1L, ""));
                    fragment.updateHeader(header);
                    fragment.showContent();
                    UiHelper.showToast(fragment.getActivity(), "网络不给力,请下拉刷新");
                }
            }
        }

        /**
         * Runs for message 2822. The banner is updated only on success with a non-null header, so
         * a failed request leaves the current banner in place.
         */
        @EventNotifyCenter.MessageHandler(message = 2822)
        public void onRecvNewsHeader(boolean success, NewsHeaderInfo header) {
            NewsPageFragment fragment = fragmentRef.get();
            if (fragment != null && success && header != null) {
                fragment.updateHeader(header);
            }
        }
    }

    /**
     * Hides the badge on any broadcast it receives, while MsgTipReceiver below recomputes the
     * badge from the application's counts.
     */
    protected class ClearMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideMsgCount();
        }
    }

    protected class MsgTipReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateMsgCount();
        }
    }

}
