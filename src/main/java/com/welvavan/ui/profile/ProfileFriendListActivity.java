/*
 * Shows one user's follow list or fan list through a paged friendship request. onCreate reads the
 * user id and direction from the intent, picks the title, and configures the request with this
 * activity as its callback before it refreshes the list. The list's reload and loadMore drive that
 * same request object. Each reply comes back to onFinish, which hands the page to the adapter,
 * replacing or appending rows according to the list's current pull mode.
 */
package com.welvavan.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.profile.FriendshipListRequest;
import com.welvavan.module.profile.FriendshipList;
import com.welvavan.ui.base.HTBaseTableActivity;
import com.welvavan.ui.itemadapter.profile.FriendItemAdapter;
import com.welvavan.widget.pulltorefresh.PullToRefreshListView;

/**
 * The users a user follows (extra EXTRA_FOLLOWING true) or his fans, a page at a time; a row
 * opens that user's profile (the rows' own click).
 */
public class ProfileFriendListActivity extends HTBaseTableActivity {

    public static final String EXTRA_USER_ID = "userid";
    public static final String EXTRA_FOLLOWING = "following";

    private FriendshipListRequest request = new FriendshipListRequest();
    private FriendItemAdapter friendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        // Without the extra the id is 0, and the list counts as the viewer's own only if the
        // session's user id is also 0.
        long userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        boolean following = getIntent().getBooleanExtra(EXTRA_FOLLOWING, true);
        boolean own = userId == SessionManager.getInstance().getUserid();
        // There are four titles: following or fans, each in a first-person form when the id
        // matches the logged-in user and a third-person form otherwise.
        setHeaderBackText(getString(following ? (own ? R.string.my_idol2 : R.string.his_idol)
                : (own ? R.string.my_fans2 : R.string.his_fans)));
        friendAdapter = createAdapter();
        bindTable(R.id.listViewData, friendAdapter);

        request.setUserId(userId);
        request.setFollowing(following);
        request.setCallback(this);
        listView.refresh();
    }

    /** The rows: a row opens that user's profile. */
    protected FriendItemAdapter createAdapter() {
        return new FriendItemAdapter(this);
    }

    @Override
    public void reload() {
        // A refresh restarts from the first row; loadMore leaves the start wherever the request
        // has it.
        request.setStart(0);
        request.execute();
    }

    @Override
    public void loadMore() {
        request.execute();
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** A page replaces the rows after a refresh and is added to them after a load-more. */
    @Override
    public void onFinish(HttpResult response) {
        FriendshipList page = (FriendshipList) response.getData();
        // A reply that carries no page is handled as a failure.
        if (page == null) {
            onFailure(response);
            return;
        }
        // Only a pull from the start counts as a refresh, so only then is the refresh indicator
        // closed; any other mode appends the page.
        boolean refreshed = listView.getCurrentMode() == PullToRefreshListView.Mode.PULL_FROM_START;
        if (refreshed) {
            listView.onRefreshComplete();
        }
        // Further pages are offered only when the server's more flag is exactly 1.
        listView.setHasMore(page.more == 1);
        friendAdapter.setData(page.friendships, refreshed);
    }
}
