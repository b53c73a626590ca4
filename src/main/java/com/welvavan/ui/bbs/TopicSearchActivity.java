/*
 * Searches the topics of one category by a typed keyword and lists the results in a paged
 * pull-to-refresh table. search() stores the keyword in searchRequest and then refreshes the list.
 * reload() restarts the request at start "0" with a count of 20, and loadMore() sends the same
 * request again as it stands. A tapped row opens its topic.
 */
package com.welvavan.ui.bbs;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.http.bbs.topic.TopicSearchRequest;
import com.welvavan.ui.base.HTBaseTableActivity;
import com.welvavan.utils.AdapterFactory2;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.pulltorefresh.PullToRefreshListView;

/**
 * Searches the topics of a category (extra "category") by a keyword of their title or text; the
 * rows page on as the list scrolls and a row opens its topic.
 */
public class TopicSearchActivity extends HTBaseTableActivity {

    /**
     * Null when the "category" extra is missing. In that case catId 0 is sent and the hint is the
     * generic one.
     */
    private TopicCategory category;
    private final TopicSearchRequest searchRequest = new TopicSearchRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        category = getIntent().getParcelableExtra("category");

        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        super.bindTable(R.id.listViewData, AdapterFactory2.createTopicAdapter(this, arrayList));
        searchRequest.setCatId(category == null ? 0 : category.getCategoryID());
        searchRequest.setCallback(this);

        setSearchMode(true);
        searchEditText.setHint(category == null ? "搜索话题" : "搜索" + category.getTitle() + "的话题");
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // search() runs for any editor action, but the event is reported as handled only
                // for the search action.
                search();
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        searchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** A keyword of at least one letter starts the list anew. */
    private void search() {
        // The text is trimmed first, so a keyword of only spaces gets a toast and no request.
        String key = searchEditText.getText().toString().trim();
        if (key.length() == 0) {
            UiHelper.showToast(this, "请输入关键字");
            return;
        }
        DisplayUtils.hideInputMethod(searchEditText);
        // The keyword is set before the refresh so that the reload that follows carries it.
        searchRequest.setKeyword(key);
        listView.refresh();
    }

    @Override
    public void reload() {
        // Start "0" and a count of 20 are set again on each reload. loadMore keeps whatever the
        // request holds, including the keyword and count.
        searchRequest.setStart("0");
        searchRequest.setCount(20);
        searchRequest.execute();
    }

    @Override
    public void loadMore() {
        searchRequest.execute();
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes arrayList directly, and every row built by the topic adapter is a
        // TopicItem.
        TopicItem data = (TopicItem) arrayList.get(position);
        UiHelper.openTopic(this, data);
    }
}
