/*
 * Checks that a message switch turned off in MsgSettingsActivity is still off when the screen
 * reopens, even after the copy in AdCache has been reset, so the shown value has to come back from
 * the backend. The order of steps matters: wait for the loaded state, toggle, wait for the cache
 * to reflect the change, close the screen, reset the cache, then reopen.
 */
package com.welvavan.ui.discovery;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;

import com.welvavan.HTApplication;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.NotifySettings;
import com.welvavan.utils.AdCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A message switch turned off is kept by the backend and shown so when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HTApplication.class)
public class MsgSettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void switchIsSavedOnTheBackend() {
        login("bob@mc.example");
        MsgSettingsActivity settings = Screens.open(MsgSettingsActivity.class);
        CheckBox sound = (CheckBox) settings.findViewById(R.id.msg_sound);
        // The box shows checked once the settings have loaded. Clicking it unchecks it, and the
        // wait lasts until the cached settings exist and report sound off.
        await(sound::isChecked);
        sound.performClick();
        await(() -> AdCache.getInstance().getMsgRemind() != null && !AdCache.getInstance().getMsgRemind().isSound());
        Screens.closeLast();
        AdCache.getInstance().setMsgRemind(2, new NotifySettings()); // this device forgets: the backend still knows

        // Because the local cache was reset, an unchecked box on reopening must come from settings
        // fetched again from the backend; the antianoy box is expected to be unchecked as well.
        MsgSettingsActivity again = Screens.open(MsgSettingsActivity.class);
        CheckBox soundAgain = (CheckBox) again.findViewById(R.id.msg_sound);
        await(() -> !soundAgain.isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.antianoy)).isChecked());
    }
}
