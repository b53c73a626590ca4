/*
 * Builds the settings screen. One entry opens the message settings. A logout button, shown only
 * when a session exists at creation, ends that session and closes the screen.
 */
package com.welvavan.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.login.LoginManager;
import com.welvavan.ui.base.HTBaseActivity;

/**
 * The settings: message settings and, while a user is logged in, logout.
 */
public class SettingActivity extends HTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setHeaderBackText(getString(R.string.setting));
        msgTipView.setVisibility(View.GONE);
        findViewById(R.id.tv_msg_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, MsgSettingsActivity.class));
            }
        });
        View logout = findViewById(R.id.btn_logout);
        // Visibility is decided once, in onCreate, so a login made while this screen stays open
        // does not show the button until the screen is created again.
        logout.setVisibility(SessionManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared first, then the login manager logs out with this
                // activity, and only then does the screen close.
                SessionManager.getInstance().logout();
                LoginManager.getInstance().logout(SettingActivity.this);
                finish();
            }
        });
    }
}
