/*
 * Checks that a teleport made through GameInterface reaches the player through the running game
 * loop. The call only returns true; the new coordinates show up on a later tick, so the test polls
 * for them and then reads the other two axes two different ways.
 */
package com.welvavan.mcgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcinterface.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the app's McApplication is not in the build yet; the engine does not use the Application
@Config(application = android.app.Application.class)
public class PositionControllerTest {
    private final GameRunner game = new GameRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void teleportMovesThePlayerOnTheTick() {
        game.start(5);

        assertTrue(GameInterface.teleport(100f, 70f, -20f));
        // Teleport does not move the player itself, so reading x at once could still see the old
        // position.
        GameRunner.await(() -> GameInterface.getPlayerX() == 100f);
        assertEquals(70f, GameWorld.player.pos[1], 0f);
        assertEquals(-20f, GameInterface.getPlayerZ(), 0f);
    }
}
