package com.welvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.profile.ProfileInfoRequest;
import com.welvavan.ui.loginAndRegister.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test support: the backend stand-in, screens opened and closed as on a phone, and logins. */
public final class Screens {

    private static final List<ActivityController<?>> open = new ArrayList<>();

    private Screens() {
    }

    /** Starts the backend stand-in afresh, points the proxy at it and logs out. */
    public static void startBackend() throws Exception {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Backend.start()));
        Backend.reset();
        SessionManager.getInstance().clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        open.add(controller);
        return controller.get();
    }

    /** Closes the last screen opened, as the system does once it has finished. */
    public static void closeLast() {
        open.remove(open.size() - 1).destroy();
    }

    /** Closes every screen and logs out, so no session outlives the test. */
    public static void closeAll() {
        while (!open.isEmpty()) {
            closeLast();
        }
        SessionManager.getInstance().clear();
    }

    /** Fills in and submits the login screen; it is left open. */
    public static LoginActivity submit(String email, String password, int button) {
        LoginActivity activity = open(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_account)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(button).performClick();
        return activity;
    }

    /** Logs in through the login screen (password pass123); the session key. */
    public static String login(String email) {
        LoginActivity activity = submit(email, "pass123", R.id.btn_login);
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        closeLast();
        return SessionManager.getInstance().getToken();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A user's profile as the backend gives it now. */
    public static ProfileInfo profile(long userId) {
        ProfileInfo[] out = new ProfileInfo[1];
        ProfileInfoRequest request = new ProfileInfoRequest();
        request.setUserId(userId);
        request.setListener(new HttpResultListener() {
            public void onSuccess(HttpResult r) {
            }

            public void onFailure(HttpResult r) {
            }

            public void onFinish(HttpResult r) {
                out[0] = (ProfileInfo) r.getData();
            }
        });
        request.execute();
        await(() -> out[0] != null);
        return out[0];
    }

    /** The colour at the middle of a view as it draws itself. */
    public static int centreColour(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
