/*
 * Shows four message-notification switches: notifications on or off, do-not-disturb, sound, and
 * vibration. Sound and vibration rows are visible only while notifications are on. Initial states
 * come from the cached settings on first creation, or from the saved bundle after recreation. When
 * logged in, fresh values are then requested from the server. Each user toggle goes through
 * onCheckedChanged to a toggle method. That method either sends the change to AccountModule with a
 * type id, or, when logged out, reverts the box and opens login. Server replies arrive through
 * messageCallback, which is registered in onCreate and removed in onDestroy. Message 641 carries
 * the fetched settings, and message 642 the result of a change. A failed change reverts its box,
 * and a successful one writes all four states back to the cache.
 */
package com.welvavan.ui.discovery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.welvavan.bbs.R;
import com.welvavan.data.NotifySettings;
import com.welvavan.data.SessionManager;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.MapEvent;
import com.welvavan.module.account.AccountModule;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.AdCache;

public class MsgSettingsActivity extends HTBaseActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Reference to this activity, used as the context for toasts and login from inside the
     * anonymous callback handler.
     */
    private MsgSettingsActivity activity;

    private CheckBox notificationCheck;// 接受消息通知
    private CheckBox antiAnnoyCheck;// 防打扰
    private CheckBox soundCheck;// 声音提醒
    private CheckBox vibrationCheck;// 振动提醒
    private View soundLayout;
    private View vibrationLayout;

    /**
     * Bundle keys under which onSaveInstanceState stores the four checkbox states for restoring
     * after recreation.
     */
    private static final String notificationExtra = "EXTRA_NOTIFICATION";
    private static final String soundExtra = "EXTRA_SOUND";
    private static final String vibrationExtra = "EXTRA_VIBRATION";
    private static final String antiAnnoyExtra = "EXTRA_ANTIANOY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_settings);
        activity = this;
        msgTipView.setVisibility(View.GONE);
        setHeaderBackText("消息设置");
        // Registers the handlers for messages 641 and 642; onDestroy removes the same object.
        EventNotifyCenter.add(MapEvent.class, messageCallback);

        soundLayout = findViewById(R.id.ly_sound);
        vibrationLayout = findViewById(R.id.ly_vibration);
        notificationCheck = (CheckBox) findViewById(R.id.msg_notification);
        soundCheck = (CheckBox) findViewById(R.id.msg_sound);
        vibrationCheck = (CheckBox) findViewById(R.id.vibration);
        antiAnnoyCheck = (CheckBox) findViewById(R.id.antianoy);

        // On first creation the cache is read only when logged in; if it returns null, the boxes
        // keep their layout defaults.
        if (savedInstanceState == null) {
            // 读取缓存中的消息设置
            if (SessionManager.getInstance().isLoggedIn()) {
                NotifySettings msgRemind = AdCache.getInstance().getMsgRemind();
                if (msgRemind != null) {
                    notificationCheck.setChecked(msgRemind.getNotification());
                    soundCheck.setChecked(msgRemind.isSound());
                    vibrationCheck.setChecked(msgRemind.isVibration());
                    antiAnnoyCheck.setChecked(msgRemind.getAntiNory());
                }
            }
        } else {
            // 根据存储的设置来进行界面调整
            notificationCheck.setChecked(savedInstanceState.getBoolean(notificationExtra));
            soundCheck.setChecked(savedInstanceState.getBoolean(soundExtra));
            vibrationCheck.setChecked(savedInstanceState.getBoolean(vibrationExtra));
            antiAnnoyCheck.setChecked(savedInstanceState.getBoolean(antiAnnoyExtra));
        }

        // The sound and vibration rows follow the notification box; the 641 and 642 handlers
        // repeat the same rule.
        if (!notificationCheck.isChecked()) {
            soundLayout.setVisibility(View.GONE);
            vibrationLayout.setVisibility(View.GONE);
        } else {
            soundLayout.setVisibility(View.VISIBLE);
            vibrationLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are attached only after the initial setChecked calls, so restoring state does
        // not fire toggles or send server requests.
        notificationCheck.setOnCheckedChangeListener(this);
        soundCheck.setOnCheckedChangeListener(this);
        vibrationCheck.setOnCheckedChangeListener(this);
        antiAnnoyCheck.setOnCheckedChangeListener(this);

        if (SessionManager.getInstance().isLoggedIn()) {
            // 获取服务器端消息通知设置
            AccountModule.getInstance().checkMsgNotification();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(notificationExtra, notificationCheck.isChecked());
        outState.putBoolean(soundExtra, soundCheck.isChecked());
        outState.putBoolean(vibrationExtra, vibrationCheck.isChecked());
        outState.putBoolean(antiAnnoyExtra, antiAnnoyCheck.isChecked());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(messageCallback);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.msg_notification) {
            toggleNotification(isChecked);
        } else if (id == R.id.msg_sound) {
            toggleSound(isChecked);
        } else if (id == R.id.vibration) {
            toggleVibration(isChecked);
        } else if (id == R.id.antianoy) {
            toggleAntiAnnoy(isChecked);
        }
    }


    /**
     * 设置接受消息通知
     */
    private void toggleNotification(boolean isChecked) {
        // Type id 0 marks the master switch; onSetMsgNotication treats 0 specially and reverts
        // this box for any id outside 1 to 3.
        if(SessionManager.getInstance().isLoggedIn()){
            AccountModule.getInstance().setMsgNotification(isChecked, 0);
        }else{
            if(notificationCheck != null){
                // The listener is detached while reverting, otherwise setChecked would call back
                // into this method and loop into login again.
                notificationCheck.setOnCheckedChangeListener(null);
                // Puts the box back to its state before the tap, which is the opposite of
                // isChecked.
                notificationCheck.setChecked(!isChecked ? true : false);
                notificationCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
            }
            UiHelper.startLogin(activity);
        }
    }

    /**
     * 设置屏蔽消息免打扰
     */
    private void toggleAntiAnnoy(boolean isChecked) {
        if(SessionManager.getInstance().isLoggedIn()){
            // Type id 1 is do-not-disturb, matching the first branch of onSetMsgNotication.
            AccountModule.getInstance().setMsgNotification(isChecked, 1);
        }else{
            if(antiAnnoyCheck != null){
                antiAnnoyCheck.setOnCheckedChangeListener(null);
                antiAnnoyCheck.setChecked(isChecked ? false : true);
                antiAnnoyCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
            }
            UiHelper.startLogin(activity);
        }
    }

    /**
     * 设置消息声音
     */
    private void toggleSound(boolean isChecked) {
        if(SessionManager.getInstance().isLoggedIn()){
            // Type id 2 is sound.
            AccountModule.getInstance().setMsgNotification(isChecked, 2);
        }else{
            if(soundCheck != null){
                soundCheck.setOnCheckedChangeListener(null);
                soundCheck.setChecked(!isChecked);
                soundCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
            }
            UiHelper.startLogin(activity);
        }
    }

    /**
     * 设置消息振动
     */
    private void toggleVibration(boolean isChecked) {
        if(SessionManager.getInstance().isLoggedIn()){
            // Type id 3 is vibration.
            AccountModule.getInstance().setMsgNotification(isChecked, 3);
        }else{
            if(vibrationCheck != null){
                vibrationCheck.setOnCheckedChangeListener(null);
                vibrationCheck.setChecked(!isChecked);
                vibrationCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
            }
            UiHelper.startLogin(activity);
        }
    }

    private CallbackHandler messageCallback = new CallbackHandler() {
        // Applies the server's settings to every box with that box's listener detached, so the
        // update is not sent back to the server as a user change. Row visibility is then set from
        // the notify flag. A failed or empty reply changes nothing.
        @EventNotifyCenter.MessageHandler(message = 641)
        public void onCheckMsgNotification(boolean succ, AccountModule.NotifySettingsInfo data) {
            if (succ && (data != null)) {
                // 服务器获取消息通知设置
                notificationCheck.setOnCheckedChangeListener(null);
                notificationCheck.setChecked(data.isNotify());
                notificationCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);

                antiAnnoyCheck.setOnCheckedChangeListener(null); // 防止打扰
                antiAnnoyCheck.setChecked(data.isHarry());
                antiAnnoyCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);

                soundCheck.setOnCheckedChangeListener(null);// 声音提醒
                soundCheck.setChecked(data.isSound());
                soundCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);

                vibrationCheck.setOnCheckedChangeListener(null);// 振动提醒
                vibrationCheck.setChecked(data.isVibration());
                vibrationCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
                boolean isNotity = data.isNotify();
                if (isNotity) {
                    soundLayout.setVisibility(View.VISIBLE);
                    vibrationLayout.setVisibility(View.VISIBLE);
                } else {
                    soundLayout.setVisibility(View.GONE);
                    vibrationLayout.setVisibility(View.GONE);
                }
            }
        }

        // Here t is the value that was requested and type_id says which box it was for. On failure
        // the box is set back to !t. For example, if turning sound off (t false, id 2) fails,
        // soundCheck becomes checked again. On success with id 0, the rows are shown or hidden to
        // match t.
        @EventNotifyCenter.MessageHandler(message = 642)
        public void onSetMsgNotication(boolean succ, boolean t, int type_id) {
            if (!succ) {
                UiHelper.showToast(activity,"设置失败, 网络问题");
                if (type_id == 1) { // 防打扰
                    antiAnnoyCheck.setOnCheckedChangeListener(null);
                    // Same as !t; the listener is detached so the revert is not sent to the server
                    // again.
                    antiAnnoyCheck.setChecked(!t ? true : false);
                    antiAnnoyCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
                } else if (type_id == 2) { // 提示声音开关
                    soundCheck.setOnCheckedChangeListener(null);
                    soundCheck.setChecked(!t ? true : false);
                    soundCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
                } else if (type_id == 3) { // 提示震动开关
                    vibrationCheck.setOnCheckedChangeListener(null);
                    vibrationCheck.setChecked(!t ? true : false);
                    vibrationCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
                } else {
                    notificationCheck.setOnCheckedChangeListener(null);
                    notificationCheck.setChecked(!t ? true : false);
                    notificationCheck.setOnCheckedChangeListener(MsgSettingsActivity.this);
                }
            } else {
                if (type_id == 0) {
                    if (t) {
                        soundLayout.setVisibility(View.VISIBLE);
                        vibrationLayout.setVisibility(View.VISIBLE);
                    } else {
                        soundLayout.setVisibility(View.GONE);
                        vibrationLayout.setVisibility(View.GONE);
                    }
                }
                // The current state of all four boxes, not just the changed one, is stored under
                // the user id. onCreate reads this cache on the next fresh start.
                if (SessionManager.getInstance().isLoggedIn()) {
                    NotifySettings msgRemind = new NotifySettings();
                    msgRemind.setNotification(notificationCheck.isChecked());
                    msgRemind.setSoundEnabled(soundCheck.isChecked());
                    msgRemind.setVibration(vibrationCheck.isChecked());
                    msgRemind.setAntiNory(antiAnnoyCheck.isChecked());
                    AdCache.getInstance().setMsgRemind(SessionManager.getInstance().getUserid(), msgRemind);
                }
            }
        }
    };

    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);

        // The ThemeSetter is scoped to the content view and recolors split and divider views from
        // theme attributes. It is then added to the builder, which sets each row's background,
        // text colors and checkbox drawables.
        final com.simple.colorful.setter.ThemeSetter setter = new com.simple.colorful.setter.ThemeSetter((ViewGroup) findViewById(android.R.id.content));
        setter.background(R.id.split, R.attr.splitColor)
                .background(R.id.split_block, R.attr.splitColorDim)
                .background(R.id.block_split_top, R.attr.splitColor)
                .background(R.id.block_split_bottom, R.attr.splitColor)
                .background(R.id.view_divider, R.attr.splitColorDim);

        builder.addSetter(setter).background(R.id.root_view, R.attr.splitColorDim)
                .background(R.id.ly_child, R.attr.backgroundDefault)
                .background(R.id.tv_message, R.attr.splitColorDim)
                .textColor(R.id.tv_message, R.attr.textColorGreen)
                .textColor(R.id.tv_notification, android.R.attr.textColorPrimary)
                .buttonDrawable(R.id.msg_notification, R.attr.drawableCompoundButtonSetting)
                .textColor(R.id.tv_sound, android.R.attr.textColorPrimary)
                .buttonDrawable(R.id.msg_sound, R.attr.drawableCompoundButtonSetting)
                .textColor(R.id.tv_vibration, android.R.attr.textColorPrimary)
                .buttonDrawable(R.id.vibration, R.attr.drawableCompoundButtonSetting)
                .textColor(R.id.tv_antianoy, android.R.attr.textColorPrimary)
                .buttonDrawable(R.id.antianoy, R.attr.drawableCompoundButtonSetting)
                .textColor(R.id.tv_antianoy_tip, android.R.attr.textColorTertiary);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
    }

}
