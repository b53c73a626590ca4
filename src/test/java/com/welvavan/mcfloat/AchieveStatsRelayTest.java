package com.welvavan.mcfloat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.data.profile.ProfileInfo;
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
        synchronized (GameWorld.class) {
            zombie = GameWorld.spawn(32, 3, 64, 3, null, 20);
            pig = GameWorld.spawn(12, 3, 64, 4, null, 10);
        }
        GameWorld.playerKills(zombie.id);
        GameWorld.playerKills(pig.id);
        GameWorld.playerSetsBlock(1, 63, 1, 3, 0);
        GameWorld.playerSetsBlock(1, 63, 1, 0, 0);
        assertEquals(kills + 1, stats.getKillMonsterCount());
        assertEquals(digs + 1, stats.getDigBlockCount());

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PlayerArchieveDetailActivity.class)
                .putExtra("detailIndex", 6).putExtra("value", kills + 1).putExtra("ext_info", (android.os.Parcelable) new ProfileInfo());
        PlayerArchieveDetailActivity screen = Robolectric.buildActivity(PlayerArchieveDetailActivity.class, detail).setup().get();
        assertEquals("您已击杀" + (kills + 1) + "只怪物", FloatRunner.text(screen.getWindow().getDecorView(), R.id.tvPlayerArchieve));
    }
}
