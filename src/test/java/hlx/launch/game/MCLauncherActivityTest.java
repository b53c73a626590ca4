package hlx.launch.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvavan.mcfloat.FloatRunner;
import com.welvavan.mcfloat.FloatWindowManager2;
import com.welvavan.mcgame.SkinController;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcjavascript.ImportItem;
import com.welvavan.mcjavascript.ImportRegistry;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class MCLauncherActivityTest {
    private final FloatRunner game = new FloatRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    private static File file(String dir, String name) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    /** Launch mode 1: the enabled scripts made for the chosen version (0.14: 140), and the skin. */
    @Test
    public void theChosenVersionStartsWithItsScriptsSkinAndFloatTools() throws IOException {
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
        StringBuilder scripts = new StringBuilder();
        for (ImportItem item : ImportRegistry.items) {
            scripts.append(item.getPath()).append(';');
        }
        assertTrue(scripts.toString(), scripts.toString().contains(fly.getPath() + ";"));
        assertTrue(scripts.toString(), !scripts.toString().contains("old.js"));
        assertEquals(skin.getPath(), SkinController.getSkinPath());
        assertNotNull(FloatWindowManager2.getLogoView());
    }
}
