/*
 * Shows one studio notice and, for permitted roles, lets the user delete it. onCreate reads the
 * studio id, the notice and the user role from the launching intent or, after recreation, from the
 * saved state. It then looks up the views, sets up the header delete icon and fills the text
 * fields. Deleting goes through a one-item menu dialog whose listener asks StudioModule to delete
 * by announceId. The outcome comes back later as event 807 on callbackHandler, which is registered
 * in onCreate and removed in onDestroy.
 */
package com.welvavan.studio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.data.studio.StudioNotices;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.dialog.CommonMenuDialog;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.SeedBaseModel;
import com.welvavan.module.StudioModule;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.widget.textview.EmojiTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AnnounceDetailActivity extends HTBaseLoadingActivity {
    public static final String STUDIO_ID_KEY = "STUDIO_ID";
    /**
     * These keys name both the intent extras and the saved-state bundle entries, so the two
     * sources are read the same way.
     */
    public static String ANNOUNCE_DATA_KEY = "STUDIO_ANNOUNCE_DATA";
    public static String USER_ROLE_KEY = "USER_ROLE";
    // 工作室ID
    private int studioId;
    private Context mContext;
    /**
     * Copied from the notice in bindAnnounce; it stays 0 when no notice was passed and is the tag
     * that delete results are matched against.
     */
    private int announceId;
    private String TAG = "AnnounceDetailActivity";
    private StudioNotices.StudioNotice announce;
    /**
     * This initializer is always overwritten in onCreate, where a missing extra or saved value
     * yields 0, which hides the delete icon.
     */
    private int userRole = 3;

    protected EmojiTextView titleView;
    protected EmojiTextView announcerView;
    protected TextView publishTimeView;
    protected EmojiTextView contentView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_detail);
        mContext = this;

        // Registered before any delete can be requested so the result event is not missed;
        // onDestroy removes it again.
        EventNotifyCenter.add(MapEvent.class, callbackHandler);

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            studioId = intent.getIntExtra(STUDIO_ID_KEY, 0);
            announce = (StudioNotices.StudioNotice) intent.getParcelableExtra(ANNOUNCE_DATA_KEY);
            userRole = intent.getIntExtra(USER_ROLE_KEY, 0);
        } else {
            studioId = savedInstanceState.getInt(STUDIO_ID_KEY, 0);
            announce = (StudioNotices.StudioNotice) savedInstanceState.getParcelable(ANNOUNCE_DATA_KEY);
            userRole = savedInstanceState.getInt(USER_ROLE_KEY);
        }
        // Must run before bindAnnounce, which writes into the views looked up here.
        initView();
        // 设置删除公告的权限
        setupDeleteAction();
        // 加载公告
        bindAnnounce();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity restores the same notice and role without reading the
        // intent again.
        outState.putInt(STUDIO_ID_KEY, studioId);
        outState.putParcelable(ANNOUNCE_DATA_KEY, announce);
        outState.putInt(USER_ROLE_KEY, userRole);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callbackHandler);
    }

    // 初始化，获取资源
    private void initView() {
        titleView = (EmojiTextView) findViewById(R.id.tv_announce_title);
        announcerView = (EmojiTextView) findViewById(R.id.tv_announcer);
        publishTimeView = (TextView) findViewById(R.id.tv_publish_time);
        contentView = (EmojiTextView) findViewById(R.id.tv_announce_content);
    }

    private void setupDeleteAction() {
        // 设置header
        setHeaderBackText("公告详情");
        msgTipView.setVisibility(View.GONE);

        // 头部右侧删除按钮集成
        if (userRole == 1 || userRole == 2) {
            headerRightImage.setVisibility(View.VISIBLE);
        } else {
            headerRightImage.setVisibility(View.GONE);
        }
        // The icon is resolved from the current theme attribute; onThemeApplied repeats this after
        // a theme switch.
        headerRightImage.setImageResource(com.simple.colorful.ThemeManager.getResourceId(mContext, R.attr.ic_announce_delete));
        // 转到删除ActionSheet， 点击删除公告
        headerRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Object> mSortArrayList = new ArrayList<>();
                mSortArrayList.add(new CommonMenuDialog.CommonMenuDialogAdapter.
                        ResMenuItem("删除", DELETE_MENU_ID, R.color.studio_me_in_member_list));
                // A new dialog is built on every tap and kept in menuDialog so the menu listener
                // can dismiss it.
                menuDialog = new CommonMenuDialog(mContext, menuListener, com.simple.colorful.ThemeManager.getDialogTheme(), 1);
                menuDialog.setMenuItems(mSortArrayList);
                menuDialog.showMenu(null, null);
            }
        });
    }

    private void bindAnnounce() {
        if (announce != null) {
            announceId = announce.id;
            titleView.setText(announce.title);
            announcerView.setText(announce.announcer);
            // Date(long) treats createTime as epoch milliseconds; the pattern gives zero-padded
            // month and day plus 24-hour time, with no year.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");// 格式化时间
            publishTimeView.setText(sdf.format(new Date(announce.createTime)));
            contentView.setText(announce.content);
        }
    }
    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        builder.background(android.R.id.content, R.attr.backgroundDefault)
                .textColor(R.id.tv_announce_title, R.attr.room_number)
                .textColor(R.id.tv_announcer, android.R.attr.textColorTertiary)
                .textColor(R.id.tv_publish_time, android.R.attr.textColorTertiary)
                .background(R.id.split, R.attr.splitColor)
                .textColor(R.id.tv_announce_content, android.R.attr.textColorSecondary);
    }

    @Override
    protected void onThemeApplied(int currentThemeID) {
        super.onThemeApplied(currentThemeID);
        // Re-resolves the delete icon so it follows the newly applied theme.
        headerRightImage.setImageResource(com.simple.colorful.ThemeManager.getResourceId(mContext, R.attr.ic_announce_delete));
    }

    private CommonMenuDialog menuDialog = null;

    // 删除公告菜单项的ID
    private final int DELETE_MENU_ID = 0x0101;

    // 删除公告的菜单ActionSheet
    private CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener menuListener =
            new CommonMenuDialog.CommonMenuDialogAdapter.CommonMenuDialogListener() {
                @Override
                public void pressMenuById(int inIndex, Object inObject) {
                    // The dialog is dismissed before the switch, so any choice closes it.
                    menuDialog.dismissDialog();
                    switch (inIndex) {
                        case DELETE_MENU_ID:
                            // announceId is only set when a notice was bound, so this check keeps
                            // a request with id 0 from being sent.
                            if (announce != null) {
                                // 点击删除,请求删除公告
                                StudioModule.getInstance().deleteAnnounce(announceId);
                            }
                            break;
                    }
                }
            };
    // 删除公告的监听器
    private CallbackHandler callbackHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 807)
        public void delAnnounceDetail(int tag, boolean succ, SeedBaseModel info) {
            // Results for other notices arrive on the same event, so only the one whose tag equals
            // this notice's id is handled.
            if (tag == announceId) {
                // A success flag with null info still falls through to the error tip with the
                // generic message.
                if (succ && info != null) {
                    UiHelper.showSuccessTip(mContext, "删除成功");
                    // 通知公告列表删除该公告
                    EventNotifyCenter.notifyEventUiThread(MapEvent.class,
                            808, studioId, announce);
                    finish();
                } else {
                    UiHelper.showErrorTip(mContext, info != null ? info.msg : "删除失败，请重试");
                }
            }
        }
    };
}
