/*
 * Exercises login, registration, logout and the forced logout through LoginManager, SessionManager
 * and the screens, with the backend started fresh for each test. Screens.submit fills in and
 * submits the login screen, while Screens.login signs in directly and returns the session key. The
 * logout test uses sessionCheck to confirm that the backend refuses the old key, and it polls
 * because that result arrives asynchronously.
 */
package com.welvavan.ui.loginAndRegister;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static com.welvavan.Screens.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.framework.base.utils.UtilsMD5;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.loginAndRegister.UserInfoRequest;
import com.welvavan.login.LoginManager;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.discovery.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Login, register, logout and the kick, through the login service against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HTApplication.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void registerThenLogin() {
        LoginActivity activity = submit("eve@mc.example", "secret1", R.id.btn_register);
        // Registration ends by closing the login screen, and only after that is the session
        // checked.
        await(activity::isFinishing);
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals("eve", SessionManager.getInstance().getNick());
        // The nick is expected to be the part of the address before the @, and the new user id to
        // be above 4.
        assertTrue(SessionManager.getInstance().getUserid() > 4);
    }

    @Test
    public void loginPostedRightAfterBindIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        LoginManager manager = LoginManager.getInstance();
        // The login service is stopped and bound again, and the login is sent as soon as bind
        // returns, without waiting. The password goes out as its MD5 hash.
        manager.stop();
        manager.bind(app);
        manager.login(app, "bob@mc.example", UtilsMD5.MD5Code("pass123"), null);
        await(manager::isLoggedIn);
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() {
        LoginActivity activity = submit("ann@mc.example", "pass124", R.id.btn_login);
        // A refused login shows the backend's message as a toast, keeps the screen open and leaves
        // no session.
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void logoutEndsTheSessionOnTheBackend() {
        String key = login("bob@mc.example");
        SettingActivity settings = Screens.open(SettingActivity.class);
        settings.findViewById(R.id.btn_logout).performClick();
        // These checks run right after the click with no wait, so the local session must be
        // cleared at once, before any answer from the backend.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertNull(LoginManager.getInstance().getSessionInfo());

        HttpResult[] check = new HttpResult[1];
        await(() -> {
            // A new check is sent while none has answered yet or the last one returned status 1.
            // The wait ends only when the old key gets status 0 with error code 103.
            if (check[0] == null || check[0].getStatus() == 1) {
                check[0] = sessionCheck(key);
            }
            return check[0] != null && check[0].getStatus() == 0 && check[0].getErrorCode() == 103;
        });
    }

    @Test
    public void kickedReceiverLogsTheUserOut() {
        login("cai@mc.example");
        SettingActivity screen = Screens.open(SettingActivity.class);
        // The forced logout arrives as a local broadcast that carries an id and the message text
        // to show.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(ReceiverRegistry.ACTION_KICKED)
                .putExtra("id", 3L).putExtra("content", "logged in elsewhere"));
        // Idling the main looper delivers the broadcast before the session and the dialog are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionManager.getInstance().isLoggedIn());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("logged in elsewhere", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
    }

    /** One session check of key; null until it has answered. */
    private static HttpResult sessionCheck(String key) {
        HttpResult[] out = new HttpResult[1];
        UserInfoRequest request = new UserInfoRequest();
        request.setSession(key);
        // Both the failure callback and the finish callback store the result, so the wait below
        // ends on whichever of the two fires.
        request.setCallback(new HttpResultListener() {
            public void onSuccess(HttpResult r) {
            }

            public void onFailure(HttpResult r) {
                out[0] = r;
            }

            public void onFinish(HttpResult r) {
                out[0] = r;
            }
        });
        request.execute();
        await(() -> out[0] != null);
        return out[0];
    }
}
