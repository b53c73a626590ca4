/*
 * Takes e-mail and password input and drives the steps of a login. A button click either registers
 * or logs in through LoginManager; the result arrives as a LoginEvent on loginCallback. A
 * successful login starts a UserInfoRequest whose reply comes back to onFinish. The loading
 * indicator stays on from the click until refused hides it or onFinish closes the screen.
 * loginCallback is registered in onCreate and removed in onDestroy, so events reach only a live
 * screen.
 */
package com.welvavan.ui.loginAndRegister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.LoginResult;
import com.welvavan.data.SessionManager;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.notification.EventNotifyCenter.MessageHandler;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.utils.UtilsMD5;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.loginAndRegister.UserInfoRequest;
import com.welvavan.login.LoginError;
import com.welvavan.login.LoginEvent;
import com.welvavan.login.LoginManager;
import com.welvavan.login.LoginSession;
import com.welvavan.mctool.PlayerArchieveManager;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.discovery.MessageCenterActivity;

/**
 * Login and register with an e-mail account. Both go through the login service
 * (LoginManager); a new account is logged in at once. After a login the session is checked
 * with the backend (UserInfoRequest) and handed to SessionManager, the login is recorded for the
 * achievements' login days, the unread message counts are fetched, and the screen closes with
 * the result code its caller asked for (EXTRA_RESULT_CODE, else RESULT_OK).
 */
public class LoginActivity extends HTBaseActivity {

    /**
     * Optional int extra from the caller; onFinish uses it as the result code.
     */
    public static final String EXTRA_RESULT_CODE = "result_code";

    private EditText accountEdit;
    private EditText passwordEdit;

    /**
     * Each annotated method runs when LoginManager posts the LoginEvent it names.
     */
    private final CallbackHandler loginCallback = new CallbackHandler() {
        @MessageHandler(message = LoginEvent.EVENT_REGISTER)
        public void onRegister(boolean succ, String email, int code, String msg, LoginError.LoginErrCode err) {
            if (succ) {
                // A new account logs in with the account and password fields read again, still
                // holding what was just registered.
                login();
            } else {
                refused(msg);
            }
        }

        @MessageHandler(message = LoginEvent.EVENT_LOGIN)
        public void onLogin(boolean succ, String clientid, String email, String encryptPwd, String openid,
                            int code, String msg, LoginError.LoginErrCode err) {
            LoginSession session = LoginManager.getInstance().getSessionInfo();
            // Success without a stored session counts as a failure too.
            if (!succ || session == null) {
                refused(msg);
                return;
            }
            UserInfoRequest request = new UserInfoRequest();
            // The session key from the login service is sent to the backend to get the user info.
            request.setSession(session.key);
            // The reply comes back to this activity's onFinish.
            request.setCallback(LoginActivity.this);
            request.execute();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setHeaderBackText(getString(R.string.login));
        msgTipView.setVisibility(View.GONE);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(clickListener);
        findViewById(R.id.btn_register).setOnClickListener(clickListener);
        findViewById(R.id.tv_policy_link).setOnClickListener(clickListener);
        EventNotifyCenter.add(LoginEvent.class, loginCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(loginCallback);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The policy link is checked first, so it opens even when the fields are empty.
            if (id == R.id.tv_policy_link) {
                startActivity(new Intent(LoginActivity.this, PolicyActivity.class));
            } else if (UtilsFunction.empty(account()) || UtilsFunction.empty(passwordEdit.getText().toString())) {
                UiHelper.showToast(LoginActivity.this, getString(R.string.login_input_empty));
            } else if (id == R.id.btn_register) {
                setLoadingVisible(true);
                // Only account and hashed password are given; all other register arguments are
                // null or 0.
                LoginManager.getInstance().register(LoginActivity.this, account(), password(), null, 0, 0, null, null, null);
            } else {
                login();
            }
        }
    };

    private String account() {
        return accountEdit.getText().toString().trim();
    }

    private String password() {
        // Both register and login send this MD5 hash of the raw password, spaces included, never
        // the plain text.
        return UtilsMD5.MD5Code(passwordEdit.getText().toString());
    }

    private void login() {
        setLoadingVisible(true);
        LoginManager.getInstance().login(this, account(), password(), null);
    }

    private void refused(String msg) {
        setLoadingVisible(false);
        // An empty error message from the server is shown as the generic network error text.
        UiHelper.showToast(this, UtilsFunction.empty(msg) ? getString(R.string.login_network_error) : msg);
    }

    @Override
    public void onFinish(HttpResult response) {
        super.onFinish(response);
        // Only status 1 with LoginResult data counts as success; any other reply is shown through
        // refused.
        if (response.getStatus() != 1 || !(response.getData() instanceof LoginResult)) {
            refused(response.getErrorMsg());
            return;
        }
        // The session is stored before the login is recorded and before the message counts are
        // requested.
        SessionManager.getInstance().setSessionInfo(((LoginResult) response.getData()).getSessionInfo());
        PlayerArchieveManager.getInstance().recordLogin();
        MessageCenterActivity.requestMsgCounts();
        // With no EXTRA_RESULT_CODE, the caller gets RESULT_OK.
        setResult(getIntent().getIntExtra(EXTRA_RESULT_CODE, RESULT_OK));
        finish();
    }
}
