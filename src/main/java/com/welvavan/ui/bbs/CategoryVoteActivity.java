/*
 * Lists categories open to voting in a paged table, with a VoteTitle header above the rows.
 * onCreate binds the list to the base table and triggers a refresh. reload and loadMore are the
 * hooks that run the shared CategoryVoteListRequest, whose callback is this activity. A broadcast
 * receiver registered through ReceiverRegistry refreshes the list on demand and is unregistered in
 * onDestroy.
 */
package com.welvavan.ui.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.http.bbs.category.CategoryVoteListRequest;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.HTBaseTableActivity;
import com.welvavan.ui.itemadapter.category.CategoryVoteItemAdapter;

public class CategoryVoteActivity extends HTBaseTableActivity {
    /**
     * The number of items requested per page by reload.
     */
    private static final int PAGE_SIZE = 20;

    private VoteTitle voteTitle;
    private CategoryVoteItemAdapter voteAdapter = null;
    private CategoryVoteListRequest voteTask = new CategoryVoteListRequest();

    /**
     * Refreshes the list whenever the registered broadcast arrives; the null check skips a
     * broadcast received before listView is assigned.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (null != listView)
                listView.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_topic_list);

        ReceiverRegistry.registerReceiver(refreshReceiver);

        setHeaderBackText(getResources().getString(R.string.vote_cate));
        voteTitle = new VoteTitle(this);
        listView = findViewById(R.id.listViewData);
        listView.addHeaderView(voteTitle);
        voteAdapter = new CategoryVoteItemAdapter(this, arrayList);
        super.bindTable(R.id.listViewData, voteAdapter, true);

        voteTask.setCallback(this);
        listView.refresh();
    }

    @Override
    public void onListItemClick(AdapterView<?> listView, View view, int postion, long id) {
    }

    @Override
    public void reload() {
        // Resets paging to the first page: start "0", 20 items, page index 0.
        voteTask.setStart("0");
        voteTask.setCount(PAGE_SIZE);
        voteTask.setPageIndex(0);
        voteTask.execute();
    }

    @Override
    public void loadMore() {
        // Runs the request with whatever start and page values it currently holds, without
        // resetting them.
        voteTask.execute();
    }

    public void showVotingProgress(boolean isOn) {
        // The waiting text is set before visibility is toggled, so it appears together with the
        // indicator.
        super.setProgressText("正在投票,请稍候");
        super.setLoadingVisible(isOn);
    }

    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        // The header rows are looked up inside voteTitle, so this relies on voteTitle having been
        // created in onCreate.
        builder.background(R.id.container, R.attr.backgroundDefault)
                // topic_top
                .background(voteTitle.findViewById(R.id.topic_top), R.attr.listSelector)
                .background(voteTitle.findViewById(R.id.title), R.attr.backgroundDim)
                .background(voteTitle.findViewById(R.id.split_title), R.attr.splitColorDim)
                .textColor((TextView) voteTitle.findViewById(R.id.title), android.R.attr.textColorSecondary);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);

        if (voteAdapter != null) {
            // Redraws the existing rows so the adapter's views pick up the new theme; the guard
            // covers voteAdapter still holding its initial null.
            voteAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (refreshReceiver != null) {
            ReceiverRegistry.unregisterReceiver(refreshReceiver);
            // Nulling the field lets the guard skip any second unregister.
            refreshReceiver = null;
        }
    }
}
