/*
 * Shows a user's profile as a ListView whose header is a ProfileHeaderLayout and whose rows come
 * from ProfileSpaceAdapter. onCreate decides whose profile it is and shows any UserBaseInfo passed
 * in at once. Each onResume reloads the profile and asks StudioModule for the studio id, which
 * arrives on studioCallback. onFinish handles both the profile reply and the avatar upload,
 * telling them apart by request type. A new avatar goes from onActivityResult to a confirm dialog,
 * the upload, setAvatar, and a fresh loadProfile.
 */
package com.welvavan.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.HTUploadInfo;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.http.other.AvatarUploadRequest;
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
import com.welvavan.module.ApiUrl;
import com.welvavan.ui.itemadapter.profile.ProfileSpaceAdapter;
import com.welvavan.utils.AvatarPicker;
import com.welvavan.widget.dialog.AvatarDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's profile (extra EXTRA_USER_ID; 0 or the logged-in user's id is the own profile): the
 * header with avatar, level, wallpaper and studio, and the rows to the user's topics, comments,
 * favourites and more. The own profile asks for login while logged out and refreshes the message
 * counts. An applied space style (model 2) shows its picture behind the translucent header; a new
 * avatar, picked and cropped (the activity results), is uploaded and set once confirmed.
 */
public class ProfileActivity extends HTBaseActivity {

    public static final String EXTRA_USER_ID = "userid";
    public static final String EXTRA_USER = "user";

    /**
     * 0 when the extra is missing, which counts as the own profile.
     */
    private long userId;
    /**
     * Decides the header and row mode and which id loadProfile asks for.
     */
    private boolean isOther;
    private ProfileHeaderLayout header;
    private ProfileSpaceAdapter adapter;
    private PaintView spaceBackground;
    /**
     * Marks the avatar upload so onFinish can tell its result from the profile reply.
     */
    private static final int REQUEST_AVATAR_UPLOAD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        // With logged-in id 42, extras 0 and 42 both give the own profile, while 57 gives another
        // user's.
        isOther = userId != 0 && userId != SessionManager.getInstance().getUserid();
        ListView list = (ListView) findViewById(R.id.list);
        spaceBackground = (PaintView) findViewById(R.id.iv_space_background);
        header = new ProfileHeaderLayout(this, isOther, false);
        // Registered before any request is made, and removed in onDestroy.
        EventNotifyCenter.add(MapEvent.class, studioCallback);
        list.addHeaderView(header);
        adapter = new ProfileSpaceAdapter(this, isOther);
        list.setAdapter(adapter);
        // Data from the caller fills the header and title before the profile arrives, and onFinish
        // later overwrites both.
        UserBaseInfo user = (UserBaseInfo) getIntent().getParcelableExtra(EXTRA_USER);
        if (user != null) {
            header.setUserBaseInfo(user);
            setHeaderBackText(user.getNick());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so logging in or out elsewhere shows up on return.
        header.updateLoginState();
        // The own profile while logged out is cleared instead of loaded, and no animation or
        // request starts.
        if (!isOther && !SessionManager.getInstance().isLoggedIn()) {
            header.logout();
            adapter.setProfileInfo(null);
            return;
        }
        loadProfile();
        if (!isOther) {
            // Message counts are refreshed only for the own profile.
            MessageCenterActivity.requestMsgCounts();
        }
        // Paired with stopAnimation in onPause.
        header.startAnimation();
    }

    private void loadProfile() {
        ProfileInfoRequest request = new ProfileInfoRequest();
        // For the own profile the session id is used, since userId may be 0.
        request.setUserId(isOther ? userId : SessionManager.getInstance().getUserid());
        // The activity is the callback, so the reply arrives in onFinish.
        request.setCallback(this);
        request.execute();
        // Passes the activity as the tag that studioCallback compares, so studio replies tagged
        // with anything else are skipped.
        StudioModule.getInstance().requestStudioId(request.getUserId(), this);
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
            // An identity comparison with the tag given in loadProfile.
            if (data == ProfileActivity.this) {
                // A failed or empty reply passes 0 to the header.
                header.setStudioId(succ && info != null ? info.getSid() : 0);
            }
        }
    };

    @Override
    public void onFinish(HttpResult response) {
        super.onFinish(response);
        // Upload results are handled here and return early; every other result is treated as the
        // profile reply.
        if (response.getRequestType() == REQUEST_AVATAR_UPLOAD) {
            if (response.getData() != null) {
                // The upload only stores the file; setAvatar then makes its URL the avatar.
                setAvatar(((HTUploadInfo) response.getData()).getUrl());
            } else {
                UiHelper.showToast(this, response.getErrorMsg());
            }
            return;
        }
        // A failed profile request gives no data and leaves the screen as it was.
        ProfileInfo info = (ProfileInfo) response.getData();
        if (info == null) {
            return;
        }
        header.setProfileInfo(info);
        adapter.setProfileInfo(info);
        setHeaderBackText(info.getNick());
        // The background needs both model 2 and a space object. Otherwise it is hidden, so a style
        // removed since the last load disappears on the next one.
        boolean space = info.model == 2 && info.space != null;
        spaceBackground.setVisibility(space ? View.VISIBLE : View.GONE);
        if (space) {
            UiHelper.loadImage(spaceBackground, info.space.imgurl, 0);
        }
    }

    /** A picture taken or chosen, then cropped: shown with the nick, and uploaded once confirmed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AvatarPicker decides from the request and result codes whether the result holds a
        // finished picture path. Anything else gives null and is ignored.
        final String path = AvatarPicker.onPickResult(resultCode, requestCode, data, this);
        if (path == null) {
            return;
        }
        // The dialog previews the local file, as a file URI, next to the user's nick before
        // anything is uploaded.
        new AvatarDialog(this).showAvatarDialog(getString(R.string.modify_avatar), getString(R.string.avatar_confirm),
                getString(R.string.btn_confirm), getString(R.string.cancel), true, Uri.fromFile(new File(path)).toString(),
                SessionManager.getInstance().getNick(), new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        AvatarUploadRequest upload = new AvatarUploadRequest();
                        // Tagged so that onFinish routes its result to setAvatar.
                        upload.setRequestType(REQUEST_AVATAR_UPLOAD);
                        upload.setFilename(path);
                        upload.setListener(ProfileActivity.this);
                        upload.upload();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /** Makes an uploaded picture the user's avatar; the profile then shows it. */
    private void setAvatar(String url) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("avatar", url);
        // Any response triggers a reload without inspecting the reply body, so the header shows
        // whatever avatar the server now holds.
        HttpMgr.getInstance().performPostStringRequest(ApiUrl.USER_INFO_UPDATE_URL, null, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadProfile();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the avatar stays as it was and the user is told to retry.
                UiHelper.showToast(ProfileActivity.this, getString(R.string.load_failed_please_retry));
            }
        }, true, false);
    }
}
