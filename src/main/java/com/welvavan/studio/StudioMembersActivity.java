/*
 * Lists a studio's members and runs member operations for a leader or vice leader. onCreate shows
 * a loading state and requests the members of the studio id from the intent. The reply arrives as
 * message 805: the handler works out the signed-in user's role from the list, shows the header's
 * button only to a leader or vice leader, and fills the adapter. The button opens a menu of
 * operations, and choosing one puts the adapter in edit mode for it. Answers to operations arrive
 * as message 809; both handlers are registered in onCreate and removed in onDestroy.
 */
package com.welvavan.studio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.welvavan.UiHelper;
import com.welvavan.data.SessionManager;
import com.welvavan.data.profile.StudioMemberInfo;
import com.welvavan.data.profile.StudioMemberInfo.StudioUserEntry;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.module.StudioModule;
import com.welvavan.studio.adapter.StudioMembersAdapter;
import com.welvavan.ui.base.HTBaseLoadingActivity;

import java.util.ArrayList;

/**
 * A studio's members. Its leader can make members vice leaders (or members again), hand the studio
 * to one of them or remove them; a vice leader can remove members. The header's button opens
 * these operations and then ends them.
 */
public class StudioMembersActivity extends HTBaseLoadingActivity {

    public static final String EXTRA_STUDIO_ID = "studio_id";

    private Context mContext;
    private int studioId;
    /** the signed-in user's place: 1 leader, 2 vice leader, 0 member or none */
    private int myRole;
    private boolean editing;
    private ListView listView;
    private StudioMembersAdapter adapter;
    private CommonMenuDialog menuDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_members);
        mContext = this;
        // Without the extra the id is 0, and member replies are matched against that value.
        studioId = getIntent().getIntExtra(EXTRA_STUDIO_ID, 0);
        EventNotifyCenter.add(MapEvent.class, callbackHandler);

        setHeaderBackText("成员");
        msgTipView.setVisibility(View.GONE);
        // The button stays hidden until the member list shows the user to be a leader or vice
        // leader.
        headerRightButton.setVisibility(View.GONE);
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While editing, the button ends the operation; otherwise it opens the menu.
                if (editing) {
                    setEditing(false, 0);
                } else {
                    showOperations();
                }
            }
        });
        listView = (ListView) findViewById(R.id.lv_members);
        adapter = new StudioMembersAdapter(this);
        listView.setAdapter(adapter);
        showLoading();
        StudioModule.getInstance().requestStudioMembers(studioId);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry after an error sends the same members request again.
        StudioModule.getInstance().requestStudioMembers(studioId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callbackHandler);
    }

    private void showOperations() {
        ArrayList<Object> items = new ArrayList<>();
        // A leader sees all three operations; a vice leader, the only other role shown the button,
        // sees only removal.
        if (myRole == 1) {
            items.add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem("设置副室长", StudioModule.OP_VICE_LEADER, 0));
            items.add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem("转让工作室", StudioModule.OP_TRANSFER, 0));
        }
        items.add(new CommonMenuDialog.CommonMenuDialogAdapter.ResMenuItem("踢人", StudioModule.OP_REMOVE, 0));
        menuDialog = new CommonMenuDialog(mContext, new CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener() {
            @Override
            public void pressMenuById(int id, Object data) {
                // The chosen item's id is the StudioModule operation, which the adapter receives
                // as its edit mode.
                menuDialog.dismissDialog();
                setEditing(true, id);
            }
        }, ThemeManager.getDialogTheme(), 1);
        menuDialog.setMenuItems(items);
        menuDialog.showMenu(null, null);
    }

    private void setEditing(boolean editing, int operation) {
        this.editing = editing;
        // The button reads "done" while editing and "manage" otherwise.
        headerRightButton.setText(editing ? "完成" : "管理");
        adapter.setEditMode(editing, operation);
    }

    private CallbackHandler callbackHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 805)
        public void onRecvMembers(int sid, boolean succ, StudioMemberInfo info) {
            // Replies for another studio are ignored.
            if (sid != studioId) {
                return;
            }
            if (succ && info != null) {
                // The role is reset first, so a user absent from the list ends as 0; the loop has
                // no break, so if the user appeared twice, the last entry's role would count.
                myRole = 0;
                for (StudioUserEntry entry : info.list) {
                    if (entry.user != null && entry.user.userID == SessionManager.getInstance().getUserid()) {
                        myRole = entry.isStudio;
                    }
                }
                headerRightButton.setVisibility(myRole == 1 || myRole == 2 ? View.VISIBLE : View.GONE);
                // A fresh list ends any edit mode, so after a transfer the new roles apply with no
                // operation pending.
                setEditing(false, 0);
                adapter.setData(info.list, true);
                showContent();
            } else {
                showError();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 809)
        public void onRecvMemberOperation(int operation, boolean succ, StudioUserEntry entry, SeedBaseModel info) {
            if (!succ) {
                // Without a reply model, a fixed retry message is shown.
                UiHelper.showErrorTip(mContext, info != null ? info.msg : "操作失败，请重试");
            } else if (operation == StudioModule.OP_REMOVE) {
                adapter.removeUser(entry);
            } else if (operation == StudioModule.OP_VICE_LEADER) {
                // This toggles the vice-leader mark: 2 becomes 0, and any other value, such as 0,
                // becomes 2.
                entry.isStudio = entry.isStudio == 2 ? 0 : 2;
                adapter.notifyDataSetChanged();
            } else {
                // the leader is now someone else: the list and this user's place are read again
                StudioModule.getInstance().requestStudioMembers(studioId);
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
        // The adapter is added as a colorful view on the list view's setter, so the builder themes
        // its rows together with the list.
        ThemeSetter setter = new ThemeSetter(listView);
        setter.addColorfulView(adapter);
        builder.addSetter(setter);
    }
}
