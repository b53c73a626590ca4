package com.welvavan.ui.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.ui.itemadapter.profile.FriendItemAdapter;
import com.welvavan.ui.profile.ProfileFriendListActivity;

import java.util.ArrayList;

/**
 * Picks the users a topic reminds among those the user follows (the following list with check
 * hooks); the reserved ones stay checked. 完成 hands the choice back to the publish screen
 * (result RESULT_PICKED, under the name it reads). UiHelper.startRemindUserPicker opens it.
 */
public class RemindUserPickerActivity extends ProfileFriendListActivity implements FriendItemAdapter.SelectionListener {

    /** The names the publish screen keeps its chosen and reserved users under. */
    public static final String EXTRA_CURRENT_SELECTED = "EXTRA_CURRENT_SELECTED";
    public static final String EXTRA_RESERVED_SELECTED = "EXTRA_RESERVED_SELECTED";
    public static final int RESULT_PICKED = 533;

    /** A copy: the caller's list changes only with 完成. */
    private ArrayList<UserBaseInfo> selected = new ArrayList<UserBaseInfo>();
    private ArrayList<UserBaseInfo> reserved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderBackText(getString(R.string.remind_friends));
        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setText(R.string.done);
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_PICKED, new Intent().putParcelableArrayListExtra(EXTRA_CURRENT_SELECTED, selected));
                finish();
            }
        });
    }

    @Override
    protected FriendItemAdapter createAdapter() {
        ArrayList<UserBaseInfo> current = getIntent().getParcelableArrayListExtra(EXTRA_CURRENT_SELECTED);
        if (current != null) {
            selected.addAll(current);
        }
        reserved = getIntent().getParcelableArrayListExtra(EXTRA_RESERVED_SELECTED);
        FriendItemAdapter adapter = new FriendItemAdapter(this, true, this);
        adapter.updateSelection(selected, reserved);
        return adapter;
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
