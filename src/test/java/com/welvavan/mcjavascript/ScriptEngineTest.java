/*
 * Writes a small JavaScript file into a temporary folder, starts the game with it and checks that
 * its hooks run on game events. The newLevel hook sets the held item when the world starts. The
 * modTick hook counts ticks in a script variable and spawns one named pig on the third tick.
 */
package com.welvavan.mcjavascript;

import static org.junit.Assert.assertEquals;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcgame.GameRunner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
// the app's McApplication is not in the build yet; the engine does not use the Application
@Config(application = android.app.Application.class)
public class ScriptEngineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final GameRunner game = new GameRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void enabledScriptHooksRunOnGameEvents() throws Exception {
        File script = folder.newFile("pigs.js");
        Files.write(script.toPath(), ("function newLevel(remote) { ScriptBridge.setHandEquipped(276, true); }\n"
                + "var ticks = 0;\n"
                + "function modTick() { if (++ticks == 3) NativeBridge.createNativeObject(1, 65, 2, EntityType.PIG, 'tick pig'); }\n").getBytes(StandardCharsets.UTF_8));

        // The script's path is passed to start, which turns the script on for this run.
        game.start(5, script.getPath());

        GameRunner.await(() -> GameWorld.handItem == 276);
        // Only the third tick spawns, so exactly one pig is expected however many ticks follow.
        GameRunner.await(() -> GameWorld.entitiesOfType(EntityType.PIG).size() == 1);
        assertEquals("tick pig", GameWorld.entitiesOfType(EntityType.PIG).get(0).name);
    }
}
