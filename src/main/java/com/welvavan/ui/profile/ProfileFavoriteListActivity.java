/*
 * Lists the topics a user has favorited in a pull-to-refresh list, and opens a topic's detail page
 * when a row is tapped. onCreate gives one shared FavoriteTopicListRequest the user id and this
 * activity as its listener, then starts a refresh. reload resets that request's start and page
 * size before running it. loadMore runs it as it stands, so paging state lives in the request
 * object.
 */
package com.welvavan.ui.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.http.profile.FavoriteTopicListRequest;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.HTBaseTableActivity;
import com.welvavan.utils.AdapterFactory2;
import com.welvavan.widget.pulltorefresh.PullToRefreshListView;

public class ProfileFavoriteListActivity extends HTBaseTableActivity {
    private long userid = 0;
    /**
     * One request object is reused for every page, and reload mutates its start and count.
     */
    private FavoriteTopicListRequest favorRequest = new FavoriteTopicListRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_list);
        userid = getIntent().getLongExtra("userid", 0);
        Log.i("ProfileFavoriteListActivity", Long.toString(userid));
        listView = (PullToRefreshListView) findViewById(R.id.listViewData);
        setHeaderBackText(getResources()
                .getString(userid == SessionManager.getInstance().getUserid() ? R.string.my_favorite
                : R.string.his_favorite));
        // The adapter wraps arrayList, the list that onListItemClick reads rows from by position.
        super.bindTable(R.id.listViewData, AdapterFactory2.createTopicAdapter(this, arrayList));

        favorRequest.setUserId(userid);
        favorRequest.setListener(this);
        // Must follow setUserId and setListener so the first load asks for this user's favorites
        // and reports back here.
        listView.refresh();
    }

    @Override
    public void onListItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TopicItem data = (TopicItem) arrayList.get(position);
        // Copies the category title onto the item before opening details; items without a category
        // keep their current name.
        if (data.getCategory() != null)
            data.setCategoryName(data.getCategory().getTitle());
        UiHelper.startTopicDetail(this, data);
    }

    @Override
    public void reload() {
        // restart from the first page
        favorRequest.setStart("0");
        favorRequest.setCount(20);
        favorRequest.execute();
    }

    @Override
    public void loadMore() {
        // Runs the shared request with whatever start and count it currently holds; unlike reload,
        // nothing is reset here.
        favorRequest.execute();
    }
}
