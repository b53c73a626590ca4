/*
 * Submits the game feedback form and the app feedback form under Robolectric, with a backend
 * started before each test. Each test fills the fields and taps submit, reading the latest toast.
 * It does this first for input the form refuses, then for input it accepts, after which the screen
 * finishes. The game test also reads the first stored feedback row to check the text and extra
 * field that were sent.
 */
package com.welvavan.ui.other;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.ui.mctool.FeedbackMcActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Feedback: a game's one-tap report and the app's own; what is too short is refused, the rest sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackGameActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void bugReportIsSent() {
        // Only the game form is opened signed in; the app test does not call login.
        login("dan@mc.example");
        FeedbackGameActivity feedback = Screens.open(FeedbackGameActivity.class,
                new Intent().putExtra("id", "7").putExtra("name", "Castle"));
        View submit = feedback.findViewById(R.id.sys_header_right);
        // The fields are filled only after submit is enabled, so the clicks below reach a ready
        // form.
        await(submit::isEnabled);
        ((EditText) feedback.findViewById(R.id.tv_patch)).setText("ab");
        ((EditText) feedback.findViewById(R.id.contact_Text)).setText("123");
        submit.performClick();
        // Contact, content and problem types are all unfilled here, yet the contact message comes
        // first, so contact length is checked first; three characters are short of the 5 to 50 the
        // message asks for.
        assertEquals("联系方式为5到50个字符。准确填写可以方便我们更好地为您解决问题。", ShadowToast.getTextOfLatestToast());

        // no text and no problem type is refused; a ticked type is enough
        ((EditText) feedback.findViewById(R.id.contact_Text)).setText("13800000000");
        submit.performClick();
        // With an 11-digit contact the next rule applies, and "ab" in tv_patch does not satisfy
        // it.
        assertEquals("至少选择一种问题类型或者填写内容。", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((CheckBox) feedback.findViewById(R.id.cb_old_version)).setChecked(true);
        submit.performClick();
        // The send completes before the screen finishes, so the toast and the stored row are read
        // only after this wait.
        await(feedback::isFinishing);
        assertEquals("thank you for the feedback", ShadowToast.getTextOfLatestToast());
        JsonObject sent = Backend.rows("feedback").get(0);
        // With no text typed, the sent row carries this placeholder rather than an empty string.
        assertEquals("内容未填写", sent.get("text").getAsString());
        // The extra field ends with the game id and name joined by an underscore, then the ticked
        // type followed by a plus.
        assertTrue(sent.get("ext").getAsString().endsWith(",7_Castle,版本太旧+"));
    }

    @Test
    public void appFeedbackIsSent() {
        FeedbackMcActivity feedback = Screens.open(FeedbackMcActivity.class);
        View submit = feedback.findViewById(R.id.btn_submit);
        await(submit::isEnabled);
        ((EditText) feedback.findViewById(R.id.contact_Text)).setText("13800000000");
        ((EditText) feedback.findViewById(R.id.tv_patch)).setText("ab");
        ((EditText) feedback.findViewById(R.id.content_text)).setText("Bad");
        submit.performClick();
        // Here the contact passes and the content is checked: "Bad" has three characters, under
        // the limit of five.
        assertEquals("内容不能少于5个字符", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.content_text)).setText("The app closes when a map opens.");
        submit.performClick();
        await(feedback::isFinishing);
        assertEquals("thank you for the feedback", ShadowToast.getTextOfLatestToast());
    }
}
