/*
 * Adds creatures through GameInterface and checks that they appear in the world and in the
 * creature count list. countOf scans getCreatureList for the tracker with the given id and returns
 * -1 when none matches. The last await therefore keeps polling until a tracker for type 12 exists
 * and shows 3.
 */
package com.welvavan.mcgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcinterface.CountTracker;
import com.welvavan.mcinterface.GameInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
// the app's McApplication is not in the build yet; the engine does not use the Application
@Config(application = android.app.Application.class)
public class BiontManagerTest {
    private final GameRunner game = new GameRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void creaturesSpawnAtThePlayerAndAreCounted() {
        game.start(5);
        GameInterface.setFloatShown(true);

        assertTrue(GameInterface.addCreature(12, 3));
        // The spawn is applied on the game thread, so the count of type-12 entities is polled
        // rather than read once.
        GameRunner.await(() -> GameWorld.entitiesOfType(12).size() == 3);
        List<GameWorld.Entity> pigs = GameWorld.entitiesOfType(12);
        // The first spawned entity must sit at y 64, the height this test's world has given the
        // player.
        assertEquals(64f, pigs.get(0).pos[1], 0f);

        GameRunner.await(() -> countOf(12) == 3);
    }

    private static int countOf(int type) {
        List<CountTracker> list = GameInterface.getCreatureList();
        for (CountTracker tracker : list) {
            if (tracker.getId() == type) {
                return tracker.getCount();
            }
        }
        return -1;
    }
}
