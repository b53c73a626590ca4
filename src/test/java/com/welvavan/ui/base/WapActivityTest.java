/*
 * Exercises the web page screen. Its header must follow the day/night theme switch, and its back
 * key must walk the web view's history before closing the screen. openNews starts the screen the
 * way the app does: it calls UiHelper.startWebView from a host activity and builds WapActivity
 * from the recorded intent. Both back-key tests load NEWS first and then follow LINKED.
 */
package com.welvavan.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.simple.colorful.ThemeManager;
import com.welvavan.UiHelper;
import com.welvavan.mctool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class WapActivityTest {

    /**
     * NEWS is the first page loaded, and LINKED is followed from it. Going back from LINKED is
     * therefore expected to show NEWS again.
     */
    private static final String NEWS = "http://wap.mc.example/wap/mc/info/24.html";
    private static final String LINKED = "http://wap.mc.example/wap/mc/info/25.html?wap=1";

    @Test
    public void dayNightSwitchReThemesTheOpenScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapActivity.class)
                .putExtra(WapActivity.EXTRA_URL, "http://www.example.com/");
        ActivityController<WapActivity> controller = Robolectric.buildActivity(WapActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        View header = controller.get().findViewById(R.id.header);
        int day = controller.get().getResources().getColor(R.color.theme_title_bar);
        // The header background is read as a ColorDrawable and compared with the day title-bar
        // colour from the screen's own resources.
        assertEquals(day, ((ColorDrawable) header.getBackground()).getColor());

        // The switch must recolour a screen that is already open. Idling the main looper runs
        // whatever the switch posted before the colour is read again.
        ThemeManager.switchDayNightMode();
        ShadowLooper.idleMainLooper();
        assertEquals(controller.get().getResources().getColor(R.color.theme_title_bar_night),
                ((ColorDrawable) header.getBackground()).getColor());
    }

    @Test
    public void aFollowedWapLinkGoesBackToThePageBefore() {
        WapActivity page = openNews().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
        assertEquals(NEWS, web.getLastLoadedUrl());

        // a tapped link is loaded by the web view itself and kept in the screen's history
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading((WebView) page.findViewById(R.id.webview), LINKED));
        // The first back press returns to NEWS and keeps the screen open. Only the second press,
        // with no history left, finishes it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(NEWS, web.getLastLoadedUrl());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backAfterLeavingAndReturningClosesThePage() {
        ActivityController<WapActivity> controller = openNews();
        WapActivity page = controller.get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The return value is not checked here; the call only puts LINKED into the page's history
        // before the lifecycle cycle.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, LINKED);

        // another screen covers the page (its web view is released), then the user comes back
        controller.pause().stop().restart().start().resume();
        // After that cycle, one back press finishes the page at once, even though LINKED had been
        // followed before it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    /** A news page opened from a screen, as the app opens one. */
    private static ActivityController<WapActivity> openNews() {
        // Any started activity can call startWebView. Building WapActivity from its recorded
        // intent means the extras are exactly the ones the app sets.
        android.app.Activity home = Robolectric.buildActivity(HTBaseThemeActivity.class).setup().get();
        UiHelper.startWebView(home, NEWS);
        return Robolectric.buildActivity(WapActivity.class, shadowOf(home).getNextStartedActivity()).setup();
    }
}
