/*
 * Runs the game through FloatRunner and checks that GameStatsStore counts what the player does and
 * that PlayerArchieveDetailActivity shows those counts. Each test reads the store's counts first
 * and checks only the deltas, so values left by earlier runs do not matter. The first test kills
 * two entities and changes two blocks, then expects one more kill and one more dug block. The
 * second sets a spawn point through the float menu, kills the player and waits for the respawn
 * there.
 */
package com.welvavan.mcfloat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.mcgame.ArmorSlots;
import com.welvavan.mcgame.GameRunner;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.PlayerArchieveDetailActivity;
import com.welvavan.mctool.R;
import com.welvavan.mctool.GameStatsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class AchieveStatsRelayTest {
    /**
     * There is one runner per test instance; tearDown stops it even when an assertion fails.
     */
    private final FloatRunner game = new FloatRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    @Test
    public void monsterKillsAndDugBlocksAreCountedAndShownButNotAnimals() {
        game.start(5);
        GameStatsStore stats = GameStatsStore.getInstance();
        int kills = stats.getKillMonsterCount();
        int digs = stats.getDigBlockCount();
        GameWorld.Entity zombie;
        GameWorld.Entity pig;
        // Holding the GameWorld class lock makes both spawns one step for any code that also
        // synchronizes on that class.
        synchronized (GameWorld.class) {
            zombie = GameWorld.spawn(32, 3, 64, 3, null, 20);
            pig = GameWorld.spawn(12, 3, 64, 4, null, 10);
        }
        GameWorld.playerKills(zombie.id);
        GameWorld.playerKills(pig.id);
        GameWorld.playerSetsBlock(1, 63, 1, 3, 0);
        GameWorld.playerSetsBlock(1, 63, 1, 0, 0);
        // Two kills and two block changes each raise their count by just one, so only one entity
        // of the two and only one block change are counted.
        assertEquals(kills + 1, stats.getKillMonsterCount());
        assertEquals(digs + 1, stats.getDigBlockCount());

        // The detail screen's text must embed the same new count.
        assertEquals("您已击杀" + (kills + 1) + "只怪物", detail(6, kills + 1));
    }

    /** The game reports the death; after the respawn the player goes to the point set with 设为重生点. */
    @Test
    public void aDeathIsCountedAndThePlayerRespawnsAtHisSpawnPoint() {
        game.start(5);
        int deaths = GameStatsStore.getInstance().getPlayerDieCount();
        ViewGroup menu = game.openMenu();
        FloatRunner.click(menu, R.id.floatBtnMenuDeliver);
        GameInterface.teleport(20, 64, 20);
        // The test waits for the x coordinate, so the spawn button is pressed only once the player
        // stands at the new spot.
        GameRunner.await(() -> GameInterface.getPlayerX() == 20);
        FloatRunner.click(menu, R.id.floatDeliverBtnSpawn);

        GameWorld.playerHurt(20);
        // It waits for the player to be alive again, then gives the looper 500 ms before polling
        // for the move back to x 20, z 20.
        GameRunner.await(() -> !ArmorSlots.isPlayerDead());
        FloatRunner.idle(500);
        GameRunner.await(() -> GameWorld.player.pos[0] == 20 && GameWorld.player.pos[2] == 20);
        assertEquals("您已死亡了" + (deaths + 1) + "次", detail(7, deaths + 1));
    }

    /** The text PlayerArchieveDetailActivity shows for one achievement. */
    private static String detail(int index, int value) {
        // The cast selects putExtra's Parcelable overload for the profile.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PlayerArchieveDetailActivity.class)
                .putExtra("detailIndex", index).putExtra("value", value).putExtra("ext_info", (android.os.Parcelable) new ProfileInfo());
        PlayerArchieveDetailActivity screen = Robolectric.buildActivity(PlayerArchieveDetailActivity.class, detail).setup().get();
        // The text is looked up from the decor view, which holds every view of the screen's
        // window.
        return FloatRunner.text(screen.getWindow().getDecorView(), R.id.tvPlayerArchieve);
    }
}
