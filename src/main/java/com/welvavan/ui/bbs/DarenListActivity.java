/*
 * Pages through a category's daren list: requests go out through TopicModule2.requestDarenList,
 * and replies come back as MapEvent.EVENT_614 to the callback handler, which is registered in
 * onCreate and removed in onDestroy. The rank field holds the paging state, and the adapter shows
 * its daren list. A pull refresh asks for offset 0, scrolling asks through LoadMoreHelper for the
 * offset the last reply gave while that reply reported more, and a reply at offset 0 replaces the
 * rows while later ones add to them.
 */
package com.welvavan.ui.bbs;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.Daren;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.MapEvent;
import com.welvavan.module.topic.TopicDarenRank;
import com.welvavan.module.topic.TopicModule2;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.category.DarenItemAdapter;
import com.welvavan.utils.LoadMoreHelper;
import com.simple.colorful.Colorful;
import com.simple.colorful.setter.ThemeSetter;

/**
 * The active members ("daren") of a category, the most active first, a page at a time; a row
 * opens the member's profile. UiHelper.openDarenList opens it from the category's list.
 */
public class DarenListActivity extends HTBaseActivity {

    public static final String EXTRA_CATEGORY_ID = "cat_id";

    /**
     * Size of the first page and of each later one.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 0 when the intent carries no category id.
     */
    private long categoryId;
    /** The rows shown: the adapter keeps rank.daren itself, so it is only cleared and refilled. */
    private TopicDarenRank rank = new TopicDarenRank();
    private PullToRefreshListView listView;
    private DarenItemAdapter adapter;
    private LoadMoreHelper pageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.include_default_pulllist);
        setHeaderBackText(getString(R.string.daren));
        categoryId = getIntent().getLongExtra(EXTRA_CATEGORY_ID, 0);

        listView = (PullToRefreshListView) findViewById(R.id.list);
        adapter = new DarenItemAdapter(this, rank.daren);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                TopicModule2.getInstance().requestDarenList(categoryId, 0, PAGE_SIZE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the list's own adapter and type-checked, so a position
                // holding no Daren opens nothing.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof Daren) {
                    UserBaseInfo user = ((Daren) item).getDaren();
                    UiHelper.startProfile(DarenListActivity.this, user.userID, user);
                }
            }
        });
        // Watches the inner ListView's scrolling once it is set as the scroll listener below; its
        // callback decides whether and from where to load.
        pageLoader = new LoadMoreHelper(listView.getRefreshableView());
        pageLoader.setCallback(new LoadMoreHelper.Callback() {
            @Override
            public void onLoadData() {
                TopicModule2.getInstance().requestDarenList(categoryId, rank.start, PAGE_SIZE);
            }

            @Override
            public boolean shouldLoadData() {
                return rank.more > 0;
            }
        });
        listView.setOnScrollListener(pageLoader);

        // Registered before the first request so its reply finds the handler in place.
        EventNotifyCenter.add(MapEvent.class, callback);
        TopicModule2.getInstance().requestDarenList(categoryId, 0, PAGE_SIZE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callback);
    }

    private CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = MapEvent.EVENT_614)
        public void onRecvDarenList(boolean succ, int start, TopicDarenRank info, long cat) {
            // Replies for another category are ignored, leaving the refresh and paging state as
            // they are.
            if (cat != categoryId) {
                return;
            }
            listView.onRefreshComplete();
            if (!succ || info == null || !info.isSucc()) {
                pageLoader.onLoadFailed();
                // A null reply shows the generic retry message; otherwise the reply's own msg is
                // shown, even when only succ was false.
                UiHelper.showToast(DarenListActivity.this, info == null
                        ? getString(R.string.loading_failed_please_retry) : info.msg);
                return;
            }
            pageLoader.onLoadComplete();
            // The next scroll load starts at info.start and runs only while info.more is above 0;
            // e.g. a reply with start 20 and more 1 makes the next load begin at 20, and more 0
            // stops loading.
            rank.start = info.start;
            rank.more = info.more;
            rank.rank = info.rank;
            // a first page replaces the rows, a later one is added below them
            adapter.setData(info.daren, start == 0);
        }
    };

    @Override
    protected void configureTheme(Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        ThemeSetter setter = new ThemeSetter(listView.getRefreshableView());
        // The adapter is registered as a colourful view of the inner list so its applyTheme styles
        // the rows.
        setter.addColorfulView(adapter);
        builder.backgroundColor(android.R.id.content, R.attr.backgroundDefault).addSetter(setter);
    }
}
