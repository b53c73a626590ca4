/*
 * Lists the comments written by one user, whose id comes from the launching intent, in a
 * pull-to-refresh list. The screen title shows "my" or "his" comments depending on whether that id
 * matches the logged-in user. A single comment request, bound to this activity as its callback, is
 * reused for both reloads and further pages. Tapping a row opens the topic that the comment
 * belongs to.
 */
package com.welvavan.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.http.profile.ProfileCommentRequest;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.HTBaseTableActivity;
import com.welvavan.ui.itemadapter.profile.ProfileCommentItemAdapter;
import com.welvavan.widget.pulltorefresh.PullToRefreshListView;

public class ProfileCommentListActivity extends HTBaseTableActivity {

    private long userid = 0;

    private ProfileCommentRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        // If the extra is missing, this falls back to 0.
        userid = getIntent().getLongExtra("userid", 0);
        
        setTitleForUser(userid);
        
        Log.i("ProfileCommentListActivity", Long.toString(userid));

        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        // The adapter shares the inherited arrayList, so the click handler can index that list
        // with the row position.
        super.bindTable(R.id.listViewData, new ProfileCommentItemAdapter(this, super.arrayList));

        request = new ProfileCommentRequest();
        request.setUserId(userid);
        request.setCallback(this);

        // The request must be built before this call, because refreshing is what triggers loading.
        listView.refresh();
    }

    private void setTitleForUser(long userid) {
        String title;
        if (userid == SessionManager.getInstance().getUserid()) {
            title = getResources().getString(R.string.my_comments);
        } else {
            title = getResources().getString(R.string.his_comments);
        }
        setHeaderBackText(title);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommentItem data = (CommentItem) arrayList.get(position);
        TopicItem topic = data.getTopicItem();
        // The topic's category name is filled from the comment's category before the detail screen
        // is opened.
        topic.setCategoryName(data.getTopicCategory().getTitle());
        UiHelper.startTopicDetail((Context) this, topic);
    }

    @Override
    public void reload() {
        // A reload always restarts from the first item and asks for 20 items at a time.
        request.setStart("0");
        request.setCount(20);
        request.execute();
    }

    @Override
    public void loadMore() {
        // This runs the request again with the start and count it already holds, and does not
        // change the paging position itself.
        request.execute();
    }

}
