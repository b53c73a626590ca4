/*
 * Checks the fairy's greeting after a local game of version index 5 starts. The test runs
 * main-looper time, reads the tip text from the newest popup window, then looks for the same
 * sentence without its line break among the game world's chat messages.
 */
package com.welvavan.mcfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class FairyTest {
    private final FloatRunner game = new FloatRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void theFairyGreetsBesideTheLogoAndInTheChat() {
        game.start(5);
        // Runs 1600 ms of main-looper time so that tasks the fairy posts within that span have run
        // before the latest popup is read.
        FloatRunner.idle(1600);
        PopupWindow tip = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("我是小精灵，点悬浮球\n可以打开工具箱哦！", FloatRunner.text(tip.getContentView(), R.id.tvFairyTips));
        // The chat copy is the popup text with its line break removed, so both checks pin the same
        // sentence.
        assertTrue(GameWorld.messages.contains("我是小精灵，点悬浮球可以打开工具箱哦！"));
    }
}
