/*
 * Checks that a day-night switch through ThemeManager re-colours a network error page that is
 * already shown. The fragment is added to a themed activity and switched to night and back, and
 * after each switch the main looper runs before the container's background and the error text's
 * colour are read.
 */
package com.welvavan.ui.status.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.simple.colorful.ThemeManager;
import com.welvavan.mctool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class McNetworkErrorFragmentTest {

    @Test
    public void dayNightSwitchReThemesTheOpenPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.HtAppTheme);
        McNetworkErrorFragment page = McNetworkErrorFragment.createDefault();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Runs the pending commit so the fragment's view exists before it is searched.
        ShadowLooper.idleMainLooper();
        View container = page.getView().findViewById(R.id.clickable_container);
        TextView text = (TextView) page.getView().findViewById(R.id.error_text);

        ThemeManager.switchDayNightMode();
        // Runs any work the switch queued on the main looper before the colours are read.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getResources().getColor(R.color.theme_bg_night), ((ColorDrawable) container.getBackground()).getColor());
        int nightText = text.getCurrentTextColor();

        ThemeManager.switchDayNightMode();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getResources().getColor(R.color.theme_bg), ((ColorDrawable) container.getBackground()).getColor());
        // The text is only checked to differ from its night colour, so no exact day value is
        // fixed.
        assertNotEquals(nightText, text.getCurrentTextColor());
    }
}
