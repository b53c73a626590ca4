package com.welvavan.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.profile.FriendshipListRequest;
import com.welvavan.module.profile.FriendshipList;
import com.welvavan.ui.base.HTBaseTableActivity;
import com.welvavan.ui.itemadapter.profile.FriendItemAdapter;
import com.welvavan.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Picks the users a topic reminds among those the user follows (FriendItemAdapter with check
 * hooks); the reserved ones stay checked. 完成 hands the choice back to the publish screen
 * (result RESULT_PICKED, under the name it reads). UiHelper.startRemindUserPicker opens it.
 */
public class RemindUserPickerActivity extends HTBaseTableActivity implements FriendItemAdapter.SelectionListener {

    public static final String EXTRA_USER_ID = "userid";
    /** The names the publish screen keeps its chosen and reserved users under. */
    public static final String EXTRA_CURRENT_SELECTED = "EXTRA_CURRENT_SELECTED";
    public static final String EXTRA_RESERVED_SELECTED = "EXTRA_RESERVED_SELECTED";
    public static final int RESULT_PICKED = 533;

    private ArrayList<UserBaseInfo> selected;
    private ArrayList<UserBaseInfo> reserved;
    private FriendItemAdapter friendAdapter;
    private FriendshipListRequest request = new FriendshipListRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        setHeaderBackText(getString(R.string.remind_friends));
        // a copy: the caller's list changes only with 完成
        selected = new ArrayList<UserBaseInfo>();
        ArrayList<UserBaseInfo> current = getIntent().getParcelableArrayListExtra(EXTRA_CURRENT_SELECTED);
        if (current != null) {
            selected.addAll(current);
        }
        reserved = getIntent().getParcelableArrayListExtra(EXTRA_RESERVED_SELECTED);
        friendAdapter = new FriendItemAdapter(this, true, this);
        friendAdapter.updateSelection(selected, reserved);
        bindTable(R.id.listViewData, friendAdapter);

        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setText(R.string.done);
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_PICKED, new Intent().putParcelableArrayListExtra(EXTRA_CURRENT_SELECTED, selected));
                finish();
            }
        });

        request.setUserId(getIntent().getLongExtra(EXTRA_USER_ID, 0));
        request.setCallback(this);
        listView.refresh();
    }

    @Override
    public void reload() {
        request.setStart(0);
        request.execute();
    }

    @Override
    public void loadMore() {
        request.execute();
    }

    /** A row's hook (or the row itself) checks and unchecks it. */
    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** A page replaces the rows after a refresh and is added to them after a load-more. */
    @Override
    public void onFinish(HttpResult response) {
        FriendshipList page = (FriendshipList) response.getData();
        if (page == null) {
            onFailure(response);
            return;
        }
        boolean refreshed = listView.getCurrentMode() == PullToRefreshListView.Mode.PULL_FROM_START;
        if (refreshed) {
            listView.onRefreshComplete();
        }
        listView.setHasMore(page.more == 1);
        friendAdapter.setData(page.friendships, refreshed);
    }

    /** Any number of users may be reminded. */
    @Override
    public boolean isCheckLimited() {
        return false;
    }

    @Override
    public void onItemChecked(UserBaseInfo item) {
        selected.add(item);
    }

    @Override
    public void onItemUnchecked(UserBaseInfo item) {
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.get(i).userID == item.userID) {
                selected.remove(i);
            }
        }
    }

    /** A reserved user stays checked. */
    @Override
    public boolean canUncheck(UserBaseInfo item) {
        if (reserved != null) {
            for (UserBaseInfo user : reserved) {
                if (user.userID == item.userID) {
                    return true;
                }
            }
        }
        return false;
    }
}
