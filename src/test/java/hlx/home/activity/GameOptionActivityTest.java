/*
 * Walks the game option screen, reached from the home screen's shortcut. The test sets launch
 * options on the shared GameLaunchConfig, changes them on the screen, and reopens the screen to
 * see them kept. It then launches the game to see them applied. Screens opens each activity, and
 * closeAll ends them after the test.
 */
package hlx.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcgame.options.RepairOptions;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;
import hlx.data.localstore.LocalStoreStrings;
import hlx.home.main.HomeActivity;
import hlx.launch.game.GameLaunchConfig;
import hlx.launch.game.GameLaunchHelper;

@RunWith(RobolectricTestRunner.class)
// the home screen is drawn as on a phone (its banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameOptionActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The home screen's game option shortcut. */
    private static GameOptionActivity open(Activity home) {
        // Clicking the shortcut only queues an intent; the intent is taken from the home
        // activity's shadow and opened as the options screen.
        home.findViewById(R.id.homeGameOptionImg).performClick();
        return Screens.open(GameOptionActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** The options picked on the screen are kept, shown again, and handed to the game at its start. */
    @Test
    public void theOptionsChosenAreKeptAndGoToTheGame() throws Exception {
        Screens.startBackend();
        GameLaunchConfig config = GameLaunchConfig.getInstance();
        // Known starting values, so each click below flips a known state: index 5 is shown as
        // V0.14.1, and mode 1 is switched to 0 by the security button.
        config.setGameVersionIndex(5);
        config.setLaunchMode(1);
        config.setOpenFloatWindow(true);
        config.setRepairBlackScreen(false);
        config.setClearSystemMemory(true);
        Activity home;
        synchronized (Backend.class) {
            // opened before the backend's replies come, as the home tests do
            home = Screens.open(HomeActivity.class);
        }

        GameOptionActivity options = open(home);
        assertEquals("V0.14.1", ((TextView) options.findViewById(R.id.tvVersionSelect)).getText().toString());
        // The float window and clear-memory options, set on above, are clicked once each and end
        // off, as the checks after the launch show.
        options.findViewById(R.id.rdobtnGameLaunchModeSecurity).performClick();
        options.findViewById(R.id.chkOpenFloatWindow).performClick();
        options.findViewById(R.id.chkOpenBlackPack).performClick();
        options.findViewById(R.id.chkEnableClearSystemMemory).performClick();
        options.findViewById(R.id.chkOpenHelpFairy).performClick();
        assertEquals(LocalStoreStrings.LAUNCH_MODE_TIPS[0],
                ((TextView) options.findViewById(R.id.tvHomePageGameModeTips)).getText().toString());
        // The radio click writes to GameLaunchConfig at once, before the screen is left.
        assertEquals(0, config.getLaunchMode());

        options.findViewById(R.id.rlyVersionSelect).performClick();
        // The version row only starts the version picker; that screen is not followed here.
        assertEquals("hlx.launch.ui.MCVersionSelect",
                shadowOf(options).getNextStartedActivity().getComponent().getClassName());

        // A second screen, opened the same way, reads the config back into its controls.
        GameOptionActivity again = open(home);
        assertTrue(((RadioButton) again.findViewById(R.id.rdobtnGameLaunchModeSecurity)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.chkOpenFloatWindow)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.chkOpenHelpFairy)).isChecked());

        // The launch hands the options to GameInterface, RepairOptions and GameState, then starts
        // the launcher activity, which is read from home's shadow.
        GameLaunchHelper.launch(home);
        assertFalse(GameInterface.isFloatWindowEnabled());
        assertEquals(1, RepairOptions.getRepairMode());
        assertFalse(GameState.isClearSystemMemoryFlag());
        assertEquals("hlx.launch.game.MCLauncherActivity143",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
