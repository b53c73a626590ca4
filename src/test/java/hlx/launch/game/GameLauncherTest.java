/*
 * Checks that GameLauncher starts a game only for a resource whose version list fits the chosen
 * version index 5. "130,131" starts nothing, while "130,140" starts the matching launcher
 * activity, sets the game version to 7 and stores 5 as the last version index.
 */
package hlx.launch.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.welvavan.mcinterface.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class GameLauncherTest {

    @Test
    public void aResourceStartsTheLauncherOfTheChosenVersionWhenItFits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameLaunchConfig.getInstance().setGameVersionIndex(5);

        GameLauncher.getInstance().onActivityAction(activity, "130,131", 3);
        // getNextStartedActivity returns null when nothing was started, so this proves the list
        // without a fitting version was turned down.
        assertNull(shadowOf(activity).getNextStartedActivity());

        GameLauncher.getInstance().onActivityAction(activity, "130,140", 3);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("hlx.launch.game.MCLauncherActivity143", intent.getComponent().getClassName());
        assertEquals(7, GameInterface.getGameVersion());
        assertEquals(5, GameLaunchConfig.getInstance().getLastVersionIndex());
    }
}
