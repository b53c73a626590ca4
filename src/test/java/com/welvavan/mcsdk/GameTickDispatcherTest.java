/*
 * Checks two cases where the game tick leaves the world alone. While the float window is set
 * closed, a pending teleport waits and is applied once the window opens again. When GameState
 * names a server, the local tick does not read the player's position. tearDown reopens the float
 * window before stopping, so later tests start with it open.
 */
package com.welvavan.mcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcgame.GameRunner;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcgame.PositionController;
import com.welvavan.mcinterface.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the app's McApplication is not in the build yet; the engine does not use the Application
@Config(application = android.app.Application.class)
public class GameTickDispatcherTest {
    private final GameRunner game = new GameRunner();

    @After
    public void tearDown() {
        GameInterface.setFloatWindowOpen(1);
        game.stop();
    }

    @Test
    public void withTheFloatWindowOffTheTickAppliesNothing() throws InterruptedException {
        game.start(0);
        GameInterface.setFloatWindowOpen(0);

        assertTrue(GameInterface.teleport(30f, 80f, 30f));
        // The pause gives ticks time to run; x must still be 0 because nothing was applied.
        Thread.sleep(300);
        assertEquals(0f, GameWorld.player.pos[0], 0f);

        GameInterface.setFloatWindowOpen(1);
        GameRunner.await(() -> GameWorld.player.pos[0] == 30f);
    }

    @Test
    public void aServersWorldGetsNoLocalWorldTicks() throws InterruptedException {
        GameState.serverInfo = new GameState.ServerInfo();
        GameState.serverInfo.serverAddress = "localhost";
        // Sets a known Y first, so any change seen after the pause would have come from a tick.
        PositionController.setCurY(0f);
        game.start(0);

        // the player's position, read on every local world's 200 ms tick, is not read
        Thread.sleep(300);
        assertEquals(0f, GameInterface.getPlayerY(), 0f);
    }
}
