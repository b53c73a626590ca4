package com.welvavan.ui.profile;

import android.os.Bundle;
import android.widget.ListView;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.profile.ProfileInfoRequest;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.bbs.ProfileHeaderLayout;
import com.welvavan.ui.discovery.MessageCenterActivity;
import com.welvavan.ui.itemadapter.profile.ProfileSpaceAdapter;

/**
 * A user's profile (extra EXTRA_USER_ID; 0 or the logged-in user's id is the own profile): the
 * header with avatar, level and wallpaper, and the rows to the user's topics, comments,
 * favourites and more. The own profile asks for login while logged out and refreshes the message
 * counts.
 */
public class ProfileActivity extends HTBaseActivity {

    public static final String EXTRA_USER_ID = "userid";
    public static final String EXTRA_USER = "user";

    private long userId;
    private boolean isOther;
    private ProfileHeaderLayout header;
    private ProfileSpaceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        isOther = userId != 0 && userId != SessionManager.getInstance().getUserid();
        ListView list = (ListView) findViewById(R.id.list);
        header = new ProfileHeaderLayout(this, isOther, false);
        list.addHeaderView(header);
        adapter = new ProfileSpaceAdapter(this, isOther);
        list.setAdapter(adapter);
        UserBaseInfo user = (UserBaseInfo) getIntent().getParcelableExtra(EXTRA_USER);
        if (user != null) {
            header.setUserBaseInfo(user);
            setHeaderBackText(user.getNick());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        header.updateLoginState();
        if (!isOther && !SessionManager.getInstance().isLoggedIn()) {
            header.logout();
            adapter.setProfileInfo(null);
            return;
        }
        ProfileInfoRequest request = new ProfileInfoRequest();
        request.setUserId(isOther ? userId : SessionManager.getInstance().getUserid());
        request.setCallback(this);
        request.execute();
        if (!isOther) {
            MessageCenterActivity.requestMsgCounts();
        }
        header.startAnimation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        header.stopAnimation();
    }

    @Override
    public void onFinish(HttpResult response) {
        super.onFinish(response);
        ProfileInfo info = (ProfileInfo) response.getData();
        if (info == null) {
            return;
        }
        header.setProfileInfo(info);
        adapter.setProfileInfo(info);
        setHeaderBackText(info.getNick());
    }
}
