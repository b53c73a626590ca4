/*
 * Shows one studio, chosen by the studio_id extra, as a list whose header carries the studio's
 * details and whose rows are its notices. The page listens for studio events and asks for the
 * studio's info and members in parallel. The info reply fills the header and ends the loading
 * state. The members reply works out the current user's role, creates the notices adapter with
 * that role and only then asks for the notices. Later replies are dropped when they belong to
 * another studio or arrive before the adapter exists.
 */
package hlx.ui.personalstudio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.simple.colorful.Colorful;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.UiHelper;
import com.welvavan.data.SessionManager;
import com.welvavan.data.profile.StudioDetail;
import com.welvavan.data.profile.StudioMemberInfo;
import com.welvavan.data.profile.StudioMemberInfo.StudioUserEntry;
import com.welvavan.data.studio.StudioNotices;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.module.StudioModule;
import com.welvavan.studio.adapter.AnnouncementAdapter;
import com.welvavan.ui.base.HTBaseLoadingActivity;

/**
 * A studio's page: its header (cover, name, points, kinds, members) and its notices. Someone who
 * is not a member can ask to join.
 */
public class PersonalStudioActivity extends HTBaseLoadingActivity {

    /**
     * Intent extra key; a missing extra falls back to studio id 0.
     */
    public static final String EXTRA_STUDIO_ID = "studio_id";

    private Context mContext;
    private int studioId;
    private ListView listView;
    private PersonalStudioHeaderLayout header;
    private AnnouncementAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_studio);
        mContext = this;
        studioId = getIntent().getIntExtra(EXTRA_STUDIO_ID, 0);
        // Registered before any request is sent, and removed in onDestroy so replies no longer
        // reach a finished page.
        EventNotifyCenter.add(MapEvent.class, callbackHandler);

        setHeaderBackText("工作室");
        msgTipView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.lv_studio_notices);
        header = new PersonalStudioHeaderLayout(this);
        listView.addHeaderView(header);
        // the header shows from now on; the notices' adapter comes with the members
        listView.setAdapter(null);
        // Hidden until the members reply shows whether the user already belongs to the studio.
        header.getTvApplyStatus().setVisibility(View.GONE);
        header.getTvApplyStatus().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login first, since a join request needs an account.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    UiHelper.startLogin(mContext);
                } else {
                    StudioModule.getInstance().requestJoinStudio(studioId);
                }
            }
        });
        showLoading();
        load();
    }

    /** The members first: whether the user may delete notices depends on his place among them. */
    private void load() {
        // Both requests run at once and their replies may come in either order. Each handler
        // touches only its own part of the page.
        StudioModule.getInstance().requestStudioInfo(studioId);
        StudioModule.getInstance().requestStudioMembers(studioId);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Sends both requests again; a retry follows showError, which only a failed info reply
        // calls.
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callbackHandler);
    }

    private CallbackHandler callbackHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 804)
        public void onRecvStudioInfo(int sid, boolean succ, StudioDetail info) {
            // Every page registered for these events gets every reply, so each handler first drops
            // replies for other studios.
            if (sid != studioId) {
                return;
            }
            // Only the info reply switches between content and error. A failed members reply just
            // returns, leaving no adapter and no notices request.
            if (succ && info != null && info.studioInfo != null) {
                setHeaderBackText(info.studioInfo.name);
                header.setmStudio(info);
                showContent();
            } else {
                showError();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 805)
        public void onRecvMembers(int sid, boolean succ, StudioMemberInfo info) {
            if (sid != studioId || !succ || info == null) {
                return;
            }
            // Stays -1 unless the logged-in user appears in the list; if he appears more than
            // once, his last entry's role is used.
            int role = -1;
            for (StudioUserEntry entry : info.list) {
                if (entry.user != null && entry.user.userID == SessionManager.getInstance().getUserid()) {
                    role = entry.isStudio;
                }
            }
            header.setData(info.list);
            // The join button shows only for a role below zero, that is, for someone not found
            // among the members.
            header.getTvApplyStatus().setVisibility(role < 0 ? View.VISIBLE : View.GONE);
            header.getTvApplyStatus().setText("申请加入");
            // The adapter is rebuilt on each members reply because the role given to it is fixed
            // at construction.
            adapter = new AnnouncementAdapter(mContext, studioId, role);
            listView.setAdapter(adapter);
            // Notices are requested only now, so their reply has an adapter to fill.
            StudioModule.getInstance().requestNoticeList(studioId);
        }

        @EventNotifyCenter.MessageHandler(message = 806)
        public void onRecvNotices(int sid, boolean succ, StudioNotices info) {
            // The adapter check covers a notices reply that arrives before any members reply has
            // built the adapter.
            if (sid == studioId && succ && info != null && info.list != null && adapter != null) {
                adapter.setData(info.list, true);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 808)
        public void onNoticeDeleted(int sid, StudioNotices.StudioNotice notice) {
            if (sid == studioId && adapter != null) {
                // Removes the deleted notice from the rows in place, without a reload.
                adapter.removeItem(notice);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 816)
        public void onRecvJoin(int sid, boolean succ, SeedBaseModel info) {
            if (sid != studioId) {
                return;
            }
            // On success the button turns into a disabled already-applied label, so the same
            // request can't be sent twice. On failure the server's message is shown, or a fixed
            // text when there is no reply body.
            if (succ) {
                TextView apply = header.getTvApplyStatus();
                apply.setText("已申请");
                apply.setEnabled(false);
            } else {
                UiHelper.showErrorTip(mContext, info != null ? info.msg : "申请失败，请重试");
            }
        }
    };

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void configureTheme(Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        header.setupTheme(builder);
        // Until the members reply has built the adapter, only the header takes part in theme
        // changes.
        if (adapter != null) {
            ThemeSetter setter = new ThemeSetter(listView);
            setter.addColorfulView(adapter);
            builder.addSetter(setter);
        }
    }
}
