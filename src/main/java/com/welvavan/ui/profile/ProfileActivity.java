package com.welvavan.ui.profile;

import android.os.Bundle;
import android.widget.ListView;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.profile.ProfileInfoRequest;
import com.welvavan.module.MapEvent;
import com.welvavan.module.SeedInfo;
import com.welvavan.module.StudioModule;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.bbs.ProfileHeaderLayout;
import com.welvavan.ui.discovery.MessageCenterActivity;
import com.welvavan.ui.itemadapter.profile.ProfileSpaceAdapter;

/**
 * A user's profile (extra EXTRA_USER_ID; 0 or the logged-in user's id is the own profile): the
 * header with avatar, level, wallpaper and studio, and the rows to the user's topics, comments,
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
        EventNotifyCenter.add(MapEvent.class, studioCallback);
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
        StudioModule.getInstance().requestStudioId(request.getUserId(), this);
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
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(studioCallback);
    }

    /** The user's studio, which the header's studio entry opens (none: hidden). */
    private CallbackHandler studioCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 776)
        public void onRecvStudioId(boolean succ, SeedInfo info, long uid, Object data) {
            if (data == ProfileActivity.this) {
                header.setStudioId(succ && info != null ? info.getSid() : 0);
            }
        }
    };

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
