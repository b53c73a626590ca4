/*
 * Queues block and entity entries through GameInterface.setBlocks and checks that the game tick
 * places them in GameWorld. One entry sets a block with data, one clears a block that was set just
 * before, and one spawns an entity with a given health.
 */
package com.welvavan.mcgame;

import static org.junit.Assert.assertEquals;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcinterface.BlockEntry;
import com.welvavan.mcinterface.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
// the app's McApplication is not in the build yet; the engine does not use the Application
@Config(application = android.app.Application.class)
public class ItemQueueManagerTest {
    private final GameRunner game = new GameRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void queuedBlocksAndEntitiesArePlacedOnTheTick() {
        game.start(5);
        // A block is set first at (4, 64, 5) so that the id-0 entry has something to clear.
        GameWorld.setTile(4, 64, 5, 1, 0);

        // As the assertions show, a BlockEntry takes id and data, then x, y and z: id 5 with data
        // 2 lands at (5, 64, 5). The seven-argument form ends in 1 and 30, and the test then finds
        // one type-13 entity with max health 30 at x 6.
        GameInterface.setBlocks(Arrays.asList(new BlockEntry(5, 2, 5, 64, 5), new BlockEntry(0, 0, 4, 64, 5),
                new BlockEntry(13, 0, 6, 65, 5, 1, 30)));
        GameRunner.await(() -> GameWorld.getTile(5, 64, 5) == 5);
        assertEquals(2, GameWorld.getData(5, 64, 5));
        assertEquals(0, GameWorld.getTile(4, 64, 5));
        GameRunner.await(() -> GameWorld.entitiesOfType(13).size() == 1);
        GameWorld.Entity sheep = GameWorld.entitiesOfType(13).get(0);
        assertEquals(30, sheep.maxHealth);
        assertEquals(6f, sheep.pos[0], 0f);
    }
}
