/*
 * Shows one user's favorited news items in a pull-to-refresh list that loads further pages as the
 * user scrolls. Requests go out through NewsDataManager, and results come back later as an event
 * handled by mCallback. mCallback is registered in onCreateView and removed in onDestroyView, so
 * responses are only handled while the view exists. favorList holds the items gathered so far plus
 * the paging cursor (start, more), which both the load-more check and the next request read.
 */
package com.welvavan.ui.area.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.bbs.R;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.MapEvent;
import com.welvavan.module.news.NewsDataManager;
import com.welvavan.module.news.NewsItem;
import com.welvavan.module.news.NewsListInfo;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.ui.itemadapter.news.NewsDefaultItemAdapter;
import com.welvavan.utils.LoadMoreHelper;
import com.simple.colorful.Colorful;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.setter.ThemeSetter;

public class NewsFavorFragment extends BaseLoadingFragment
{
    private static final String ARG_USER_ID_KEY = "ARG_USER_ID";
    /**
     * Separates a first-page response from a later one. If a response has start 20, that is not
     * greater than 20, so it replaces the list; a later response with start 40 is appended.
     */
    private static final int PAGE_SIZE = 20;
    
    private View rootView;
    private PullToRefreshListView listView;
    private NewsDefaultItemAdapter adapter;
    private LoadMoreHelper loadMoreHelper;
    
    private long userId;
    /**
     * Starts non-null so initViews can hand its list to the adapter before any response has
     * arrived.
     */
    private NewsListInfo favorList = new NewsListInfo();
    
    /**
     * The user id goes into the arguments so it survives when the fragment is recreated. onCreate
     * reads it back, and it stays 0 if there are no arguments.
     */
    public static NewsFavorFragment newInstance(long userId){
        NewsFavorFragment fragment = new NewsFavorFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_USER_ID_KEY, userId);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            userId = getArguments().getLong(ARG_USER_ID_KEY);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Subscribed with each view, since onDestroyView removes the callback.
        EventNotifyCenter.add(MapEvent.class, mCallback);
        rootView= inflater.inflate(R.layout.include_default_pulllist, container, false);
        // Views and the adapter must exist before reload(), because the response handler touches
        // listView, adapter and loadMoreHelper.
        initViews();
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
    
    private void initViews(){
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        adapter = new NewsDefaultItemAdapter(getActivity(), favorList.list);
        listView.setAdapter(adapter);
        
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });
          
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
                NewsItem item=(NewsItem) parent.getAdapter().getItem(pos);
                if(item!=null){
                    UiHelper.startNewsDetail(getActivity(), item);
                }
            }   
        });
        
        loadMoreHelper = new LoadMoreHelper(listView.getRefreshableView());
        loadMoreHelper.setCallback(new LoadMoreHelper.LoadMoreCallback() {
            @Override
            public void onLoadData() {
                loadMore();
            }
            @Override
            public boolean shouldLoadData() {
                // Further pages are requested only while the last response reported more > 0. The
                // null branch ends the pending load and reports that there is nothing to load.
                if (favorList == null) {
                    loadMoreHelper.onLoadComplete();
                } else {
                    return favorList.more > 0;
                }
                return false;
            }
        });
        listView.setOnScrollListener(loadMoreHelper);
    }
    
    private CallbackHandler mCallback = new CallbackHandler(){
        @EventNotifyCenter.MessageHandler(message=1031)
        public void onRecvFavorTopicList(boolean succ,long userId,NewsListInfo info) {
            // The event reaches every subscriber, so a response for another user id is ignored,
            // and the refresh spinner is left alone.
            if(userId!=NewsFavorFragment.this.userId)return ;
            listView.onRefreshComplete();
            if(succ && adapter!=null) {
                showContent();
                loadMoreHelper.onLoadComplete();
                // Later pages update the cursor and append their items. A first page, from reload
                // or pull-to-refresh, replaces favorList entirely, which drops items from earlier
                // pages.
                if(info.start>PAGE_SIZE){
                    favorList.start=info.start;
                    favorList.more=info.more;
                    favorList.list.addAll(info.list);
                }else{
                    favorList=info;
                }
                // Passes the whole accumulated list each time, not just the new page.
                adapter.appendItems(favorList.list,true);
                adapter.notifyDataSetChanged();
            }else{
                loadMoreHelper.onLoadFailed();
                // A failure on the first page shows the error view. Later failures keep the items
                // already shown and raise a toast with the server message, or a default message
                // when info is null.
                if(getCurrentPage()==0){
                    showError();
                }else{
                    String msg=info!=null?info.msg:"数据请求失败";
                    UiHelper.showToast(getActivity(), msg+",请下拉刷新重试");
                }
            }
        }
    };
    
    private void loadMore(){
        // Continues from the cursor stored by the last successful response, while reload always
        // asks from offset 0.
        NewsDataManager.getInstance().requestFavorList(favorList.start, userId);
    }
    
    private void reload(){
        NewsDataManager.getInstance().requestFavorList(0, userId);
    }
    
    @Override
    protected void reload2(){
        super.reload2();
        reload();
    }

    @Override
    protected void applyTheme(Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);
        // The adapter is registered on the inner ListView for theme changes only if it implements
        // ColorfulView; otherwise only the base theming is applied.
        if (adapter!=null&&adapter instanceof ColorfulView) {
            ThemeSetter setter = new ThemeSetter(listView.getRefreshableView());
            setter.addColorfulView(adapter);
            builder.addSetter(setter);
        }
    }
    
}
