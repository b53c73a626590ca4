/*
 * Shows a paged, pull-to-refresh list of topics posted by the user whose id comes in the "userid"
 * intent extra. The header title depends on whether that id is the signed-in user's. A single
 * ProfileTopicTask, given the user id and this activity as callback, fetches the pages: reload
 * restarts it at start "0" with count 20, while loadMore runs it again with its paging state
 * unchanged.
 */
package com.welvavan.ui.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.http.profile.ProfileTopicTask;
import com.welvavan.ui.base.HTBaseTableActivity;
import com.welvavan.utils.AdapterFactory2;
import com.welvavan.widget.pulltorefresh.PullToRefreshListView;

public class ProfileTopicListActivity extends HTBaseTableActivity {

    private long userid = 0;
    private ProfileTopicTask topicTask = new ProfileTopicTask();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_list);

        // A missing extra gives 0.
        userid = getIntent().getLongExtra("userid", 0);
        Log.i("ProfileTopicListActivity", Long.toString(userid));

        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        setHeaderBackText(getResources().getString(userid == SessionManager.getInstance().getUserid() ? R.string.my_topics : R.string.his_topics));
        super.bindTable(
                R.id.listViewData,
                AdapterFactory2.createTopicAdapter(this, true, arrayList));

        topicTask.setUserId(userid);
        topicTask.setCallback(this);
        // Refresh is triggered only after the task has its user id and callback.
        listView.refresh();

    }

    @Override
    public void onListItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        TopicItem data = (TopicItem) arrayList.get(position);
        // The category title is copied into categoryName before opening, and only when a category
        // is attached.
        if (data.getCategory() != null) {
            data.setCategoryName(data.getCategory().getTitle());
        }
        UiHelper.openTopic(this, data);
    }

    @Override
    public void reload() {
        // Restart paging from the first page
        topicTask.setStart("0");
        topicTask.setCount(20);
        topicTask.execute();
    }

    @Override
    public void loadMore() {
        topicTask.execute();
    }

}
