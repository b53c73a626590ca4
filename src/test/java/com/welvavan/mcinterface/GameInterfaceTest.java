/*
 * Checks how GameInterface behaves while no world is running. Teleport and readBagItems report
 * false and the creature list is null, yet adding items and creatures returns true without
 * blocking. Those queued changes take effect once the game loop starts. Each test gets a new
 * GameRunner, and tearDown stops it so the next test again begins with no world.
 */
package com.welvavan.mcinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcgame.GameRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// the app's McApplication is not in the build yet; the engine does not use the Application
@Config(application = android.app.Application.class)
public class GameInterfaceTest {
    private final GameRunner game = new GameRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void requestsWithoutAWorldDoNotBlockAndWaitForTheNextWorld() {
        assertFalse(GameInterface.isInGame());
        List<ItemStack2> bag = new ArrayList<ItemStack2>();
        // readBagItems gets 36 empty stacks to fill; with no world it returns false.
        for (int i = 0; i < 36; i++) {
            bag.add(new ItemStack2());
        }

        assertFalse(GameInterface.teleport(10f, 70f, 10f));
        assertFalse(GameInterface.readBagItems(bag));
        assertNull(GameInterface.getCreatureList());
        long start = System.currentTimeMillis();
        assertTrue(GameInterface.addItemsToBag(Collections.singletonList(new ItemStack2(0, 264, 2, 0, 0))));
        assertTrue(GameInterface.addCreature(11, 2));
        // Both queued calls must finish well within one second, which shows they do not wait for a
        // world to appear.
        assertTrue(System.currentTimeMillis() - start < 1000);

        game.start(5);
        // The queued item appears in inventory slot 9 only after the loop has started; the refused
        // teleport leaves x at 0.
        GameRunner.await(() -> GameWorld.inventory[9][0] == 264);
        GameRunner.await(() -> GameWorld.entitiesOfType(11).size() == 2);
        assertEquals(0f, GameWorld.player.pos[0], 0f);
    }
}
