package com.welvavan.ui.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.login.LoginManager;
import com.welvavan.service.ReceiverRegistry;

/**
 * Base activity that counts resumed instances and registers message-tip, clear, kick and no-op
 * receivers for its lifetime.
 */
public class BaseActivity extends HTActivity {

    /**
     * Shared by all instances. It rises in onResume and falls in onPause, so it is above zero
     * while any instance sits between the two.
     */
    private static int resumedCount = 0;

    private boolean resumed = false;
    private BroadcastReceiver kickedReceiver;
    private BroadcastReceiver clearMsgReceiver;
    private BroadcastReceiver msgTipReceiver;
    private BroadcastReceiver noopReceiver;
    protected TextView msgCountView;
    protected View msgTipView;
    private boolean showMsgTipTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Field names differ from the receiver types: kickedReceiver holds the message-tip
        // receiver and msgTipReceiver the kick receiver. Each is registered for the broadcast its
        // class handles.
        kickedReceiver = new MsgTipReceiver();
        clearMsgReceiver = new ClearMsgReceiver();
        msgTipReceiver = new KickedReceiver();
        noopReceiver = new NoopReceiver();
        ReceiverRegistry.registerMsgTipReceiver(kickedReceiver);
        ReceiverRegistry.registerClearMsgReceiver(clearMsgReceiver);
        ReceiverRegistry.registerKickedReceiver(msgTipReceiver);
        ReceiverRegistry.registerNoopReceiver(noopReceiver);
        // This does nothing while msgCountView is null. Subclasses can call updateMsgTip again
        // after setting it.
        updateMsgTip();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Fields are nulled after unregistering so a second pass skips them.
        if (kickedReceiver != null) {
            ReceiverRegistry.unregisterReceiver(kickedReceiver);
            kickedReceiver = null;
        }
        if (clearMsgReceiver != null) {
            ReceiverRegistry.unregisterReceiver(clearMsgReceiver);
            clearMsgReceiver = null;
        }
        if (msgTipReceiver != null) {
            ReceiverRegistry.unregisterReceiver(msgTipReceiver);
            msgTipReceiver = null;
        }
        if (noopReceiver != null) {
            ReceiverRegistry.unregisterReceiver(noopReceiver);
            noopReceiver = null;
        }
    }

    /**
     * When set, msgTipView follows the broadcasts: visible on a new tip, invisible on clear.
     */
    public void setShowMsgTipTemp(boolean bShowMsgTipTemp) {
        this.showMsgTipTemp = bShowMsgTipTemp;
    }

    /**
     * The dialog cannot be cancelled and closes only through its confirm button.
     */
    private void showKickDialog(String szMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setInverseBackgroundForced(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.include_dialog_one, null);
        final TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);
        tv_msg.setText(szMessage);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.setView(layout, 0, 0, 0, 0);
        // Skips showing while the activity is finishing.
        if(!isFinishing()){
            dialog.show();
        }
        TextView tv_confirm = (TextView) layout.findViewById(R.id.tv_confirm);
        tv_confirm.setText("确认");
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Registered like the others but ignores every broadcast.
     */
    private class NoopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    private class KickedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 marks a missing id. Both id and content are required.
            long kickedUserId = intent.getLongExtra("id", -1);
            String kickContent = intent.getStringExtra("content");
            if (kickedUserId != -1 && kickContent != null) {
                // Logs out only when the kicked id matches the logged-in user. Kicks for other ids
                // are ignored.
                if (SessionManager.getInstance().isLoggedIn()
                        && SessionManager.getInstance().getUserid() == kickedUserId) {
                    SessionManager.getInstance().logout();
                    LoginManager.getInstance().logout(BaseActivity.this);
                    showKickDialog(kickContent);
                }
            }
        }
    }

    private class ClearMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            hideMsgTip();
            if (showMsgTipTemp && msgTipView != null) {
                msgTipView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private class MsgTipReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateMsgTip();
            if (showMsgTipTemp && msgTipView != null) {
                msgTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideMsgTip() {
        if (msgCountView != null) {
            msgCountView.setVisibility(View.GONE);
        }
    }

    /**
     * This applies the same rule as the fragment: null counts as zero, and above 99 shows "99+".
     */
    protected void updateMsgTip() {
        if (msgCountView != null) {
            MsgCounts msgCounts = HTApplication.getMsgCounts();
            long countAll = msgCounts == null ? 0 : msgCounts.getAll();
            if (countAll > 0) {
                msgCountView.setVisibility(View.VISIBLE);
                if (countAll > 99) {
                    msgCountView.setText("99+");
                } else {
                    msgCountView.setText(String.valueOf(msgCounts.getAll()));
                }
            } else {
                msgCountView.setVisibility(View.GONE);
            }
        }
    }

    protected View.OnClickListener msgClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiHelper.openMessages(BaseActivity.this, HTApplication.getMsgCounts());
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        resumedCount++;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        resumedCount--;
    }

    public boolean isActivityResumed() {
        return resumed;
    }

    public static boolean isAnyResumed() {
        return resumedCount > 0;
    }
}
