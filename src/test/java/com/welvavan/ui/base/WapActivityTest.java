package com.welvavan.ui.base;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.simple.colorful.ThemeManager;
import com.welvavan.mctool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class WapActivityTest {

    @Test
    public void dayNightSwitchReThemesTheOpenScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WapActivity.class)
                .putExtra(WapActivity.EXTRA_URL, "http://www.example.com/");
        ActivityController<WapActivity> controller = Robolectric.buildActivity(WapActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        View header = controller.get().findViewById(R.id.header);
        int day = controller.get().getResources().getColor(R.color.theme_title_bar);
        assertEquals(day, ((ColorDrawable) header.getBackground()).getColor());

        ThemeManager.switchDayNightMode();
        ShadowLooper.idleMainLooper();
        assertEquals(controller.get().getResources().getColor(R.color.theme_title_bar_night),
                ((ColorDrawable) header.getBackground()).getColor());
    }
}
