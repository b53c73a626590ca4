package com.welvavan.ui.area.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.HTApplication;
import com.welvavan.ImagePainter;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.SpeedScrollListener;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.module.MapEvent;
import com.welvavan.module.news.NewsDataManager;
import com.welvavan.module.news.NewsListInfo;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.ui.itemadapter.news.NewsListAdapter;
import com.welvavan.utils.AdapterFactory2;
import com.welvavan.utils.LoadMoreHelper;
import com.simple.colorful.Colorful;
import com.simple.colorful.setter.ThemeSetter;

/**
 * News list fragment that loads pages of PAGE_SIZE items, with pull-to-refresh and load-more.
 * Results arrive through mCallback rather than a return value.
 */
public class ResourceNewsFragment extends BaseLoadingFragment {

    private TextView msgCountView;
    private ClearMsgReceiver clearMsgReceiver;
    private MsgTipReceiver msgTipReceiver;
    private PullToRefreshListView pullListView;
    private Activity mContext;
    private NewsListAdapter newsAdapter;

    private NewsListInfo newsList = new NewsListInfo();
    private LoadMoreHelper loadMoreHelper;

    private static final int PAGE_SIZE = 20;
    private static final String NEWS_DATA_KEY = "RESOURCE_NEWS_DATA";

    /**
     * Handles message 1024 posted through EventNotifyCenter. info may be null when succ is false.
     */
    private CallbackHandler mCallback = new CallbackHandler() {

        @EventNotifyCenter.MessageHandler(message = 1024)
        public void onRecvNewsList(boolean succ, NewsListInfo info){
            // Called on every outcome so the pull indicator stops even after a failure.
            pullListView.onRefreshComplete();
            if (succ && newsAdapter != null) {
                showContent();
                loadMoreHelper.onLoadComplete();

                // later pages are appended, the first page replaces the data
                if(info.start > PAGE_SIZE){
                    // onLoadData sends start back as the next offset. A first reply reporting
                    // start 20 is not greater than 20, so it replaces the list; a reply reporting
                    // 40 is appended.
                    newsList.start = info.start;
                    newsList.more = info.more;
                    newsList.list.addAll(info.list);
                }else{
                    // Replacing drops all earlier pages. shouldLoadData then reads more from this
                    // reply.
                    newsList = info;
                }
                newsAdapter.appendItems(newsList.list, true);
                newsAdapter.notifyDataSetChanged();
            } else {
                loadMoreHelper.onLoadFailed();
                // A failure while the loading page is still up shows the error page with retry.
                // Otherwise the list already on screen stays and only a toast appears.
                if (getCurrentPage() == PAGE_LOADING) {
                    showError();
                } else {
                    // info may be null here, so a fixed message is used instead.
                    String errMsg = info != null ? info.msg : "数据请求失败";
                    UiHelper.showToast(getActivity(), errMsg + ",请下拉刷新重试");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pairs with EventNotifyCenter.remove in onDestroy.
        EventNotifyCenter.add(MapEvent.class, mCallback);
        msgTipReceiver = new MsgTipReceiver();
        clearMsgReceiver = new ClearMsgReceiver();
        registerReceivers();
        // mContext must be set before onCreateView, because initList uses it for the adapter and
        // the image loader tags.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.include_resource_game_recommend, container, false);
        initList(view);
        View tv_header = view.findViewById(R.id.tv_load);
        tv_header.setVisibility(View.GONE);

        // A fresh start shows the loading page and requests offset 0. A restore reuses the saved
        // pages without a request.
        if(savedInstanceState == null){
            showLoading();
            NewsDataManager.getInstance().loadNews(0, PAGE_SIZE);
        }else{
            // If the key is absent, the empty list created with the fragment is kept.
            NewsListInfo saved = savedInstanceState.getParcelable(NEWS_DATA_KEY);
            if (saved != null) {
                newsList = saved;
                newsAdapter.appendItems(newsList.list, true);
            }
            newsAdapter.notifyDataSetChanged();
        }
        
        return view;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        titleBar.setLeftLayout(R.layout.home_left_btn);
        titleBar.setRightLayout(R.layout.home_right_btn);
        msgCountView = (TextView)titleBar.findViewById(R.id.tv_msg);
        titleBar.findViewById(R.id.img_msg).setOnClickListener(titleClickListener);
        ((TextView)this.titleBar.findViewById(R.id.header_title)).setText("资讯");
    }

    private void initList(View root){
        pullListView = (PullToRefreshListView)root.findViewById(R.id.game_listview);
        newsAdapter = AdapterFactory2.createAdapter(mContext, newsList.list);
        pullListView.setAdapter(newsAdapter);
        pullListView.getRefreshableView().setSelector(getResources().getDrawable(R.drawable.transparent));
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always restarts at offset 0, so the reply replaces the list instead of
                // being appended.
                NewsDataManager.getInstance().loadNews(0, PAGE_SIZE);
            }
        });

        loadMoreHelper = new LoadMoreHelper(pullListView.getRefreshableView());
        loadMoreHelper.setLoadMoreListener(new LoadMoreHelper.LoadMoreListener() {
            @Override
            public boolean shouldLoadData() {
                // The load is marked complete so the helper does not stay in its loading state,
                // and no request is made.
                if (newsList == null) {
                    loadMoreHelper.onLoadComplete();
                    return false;
                } else if (newsList.more > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onLoadData() {
                int start = newsList == null ? 0 : newsList.start;
                NewsDataManager.getInstance().loadNews(start, PAGE_SIZE);
            }
        });
        // Image loading tagged with mContext is paused while flinging and resumed when the fling
        // stops.
        loadMoreHelper.setParentOnScrollListener(new SpeedScrollListener() {
            @Override
            public void onFlingStop() {
                ImagePainter.getInstance().getImageLoader().resumeTag(mContext);
            }

            @Override
            public void onFling() {
                ImagePainter.getInstance().getImageLoader().pauseTag(mContext);
            }
        });
        // The helper itself is the list's scroll listener, and the fling listener above is passed
        // to it as parent.
        pullListView.setOnScrollListener(loadMoreHelper);
    }

    @Override
    protected void reload2() {
        super.reload2();
        NewsDataManager.getInstance().loadNews(0, PAGE_SIZE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All pages loaded so far are saved, so a restore shows the same rows.
        outState.putParcelable(NEWS_DATA_KEY, newsList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        EventNotifyCenter.remove(mCallback);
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

    protected class ClearMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideMsgTip();
        }
    }

    protected class MsgTipReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMsgTip();
        }
    }

    /**
     * A null MsgCounts counts as zero and hides the badge. Counts above 99 show "99+".
     */
    protected void updateMsgTip() {
        MsgCounts msgCounts = HTApplication.getMsgCounts();
        long countAll = msgCounts == null ? 0 : msgCounts.getAll();
        if (countAll > 0) {
            msgCountView.setVisibility(View.VISIBLE);
            if (countAll > 99) {
                msgCountView.setText("99+");
            } else {
                msgCountView.setText(String.valueOf(msgCounts.getAll()));
            }
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }

    protected void hideMsgTip(){
        msgCountView.setVisibility(View.GONE);
    }

    private View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int idCode = v.getId();
            if (idCode == R.id.img_msg) {
                UiHelper.openMessages(ResourceNewsFragment.this.getActivity(),
                        HTApplication.getMsgCounts());
            }
        }
    };

    @Override
    protected void applyTheme(Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);
        // The list setter is added only once the adapter exists.
        if (newsAdapter != null) {
            ThemeSetter setter = new ThemeSetter(pullListView.getRefreshableView());
            setter.addColorfulView(newsAdapter);
            builder.addSetter(setter);
        }
        builder.background(R.id.fragment_content, R.attr.backgroundDefault)
                .textColor((TextView) getTitleBar().findViewById(R.id.header_title),
                        android.R.attr.textColorPrimaryInverse)
                .background(getTitleBar().findViewById(R.id.img_msg),
                        R.attr.backgroundTitleBarButton)
                .imageDrawable((ImageView) getTitleBar().findViewById(R.id.img_msg),
                        R.attr.drawableTitleMsg)
                .compoundDrawable((TextView) getTitleBar().findViewById(R.id.header_title),
                        R.attr.drawableTitleLogo, 1);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
        // Rows are redrawn so they pick up the new theme.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }
}
