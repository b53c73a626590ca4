/*
 * Runs the game launch through FloatRunner and inspects what the game was handed: the scripts in
 * ImportRegistry, the skin path and the floating logo view. One test seeds script files, their
 * enable state and version lists in ConfigStore plus a chosen skin, then starts version index 5.
 * The other downloads two plugins from the home screen and checks that both load under launch
 * modes 1 and 2. After each test the shared runner is stopped and every screen closed, so no game
 * or window carries into the next test.
 */
package hlx.launch.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvavan.McApplication;
import com.welvavan.Screens;
import com.welvavan.mcfloat.FloatRunner;
import com.welvavan.mcfloat.FloatWindowManager2;
import com.welvavan.mcgame.SkinController;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcjavascript.ImportItem;
import com.welvavan.mcjavascript.ImportRegistry;
import com.welvavan.ui.mctool.Rows;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class MCLauncherActivityTest {
    private final FloatRunner game = new FloatRunner();

    @After
    public void tearDown() {
        game.stop();
        Screens.closeAll();
    }

    /**
     * Creates an empty file under dir, making any missing parent folders first; createNewFile
     * leaves an existing file unchanged.
     */
    private static File file(String dir, String name) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    /** The paths of the scripts the game was given, each followed by ';'. */
    private static String scripts() {
        StringBuilder scripts = new StringBuilder();
        for (ImportItem item : ImportRegistry.items) {
            scripts.append(item.getPath()).append(';');
        }
        return scripts.toString();
    }

    /** Launch mode 1: the enabled scripts made for the chosen version (0.14: 140), and the skin. */
    @Test
    public void theChosenVersionStartsWithItsScriptsSkinAndFloatTools() throws IOException {
        // fly lists 130 and 140, so it fits the chosen version; old lists only 105, so although
        // enabled it must be left out.
        File fly = file(FileUtils.getScriptPath(true), "fly.js");
        ConfigStore.putValue("js", "fly", ConfigStore.state, "1");
        ConfigStore.putValue("js", "fly", ConfigStore.version, "130,140");
        file(FileUtils.getScriptPath(true), "old.js");
        ConfigStore.putValue("js", "old", ConfigStore.state, "1");
        ConfigStore.putValue("js", "old", ConfigStore.version, "105");
        File skin = file(FileUtils.getSkinDir(true), "steve.png");
        AdCache.getInstance().setUsingSkinPath(skin.getPath());

        game.start(5);
        assertEquals(7, GameInterface.getGameVersion());
        String scripts = scripts();
        // Matching with the trailing ';' requires the whole path as one entry, so a longer path
        // that merely begins with it does not pass.
        assertTrue(scripts, scripts.contains(fly.getPath() + ";"));
        assertTrue(scripts, !scripts.contains("old.js"));
        assertEquals(skin.getPath(), SkinController.getSkinPath());
        assertNotNull(FloatWindowManager2.getLogoView());
    }

    /** Plugins downloaded from home's JS list: both are loaded in limited and in unlimited mode. */
    @Test
    @Config(application = McApplication.class)
    // the home screen is drawn as on a phone (its banner flips only while its window is shown)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadedPluginsStartWithTheGameInEitherMode() throws Exception {
        Screens.startBackend();
        Rows.downloadJsFromHome("Fly", "Time Stop");
        Screens.closeAll();
        for (int mode = 1; mode <= 2; mode++) {
            GameLaunchConfig.getInstance().setLaunchMode(mode);
            // Clearing the registry before each mode keeps scripts registered by the previous run
            // from satisfying this run's checks.
            ImportRegistry.items.clear();
            FloatRunner run = new FloatRunner().start(5);
            String scripts = scripts();
            // The runner is stopped before the assertions, so a failing mode does not leave its
            // game running.
            run.stop();
            assertTrue(scripts, scripts.contains(FileUtils.getScriptPath(true) + "Fly.js;"));
            assertTrue(scripts, scripts.contains(FileUtils.getScriptPath(true) + "Time Stop.js;"));
        }
    }
}
