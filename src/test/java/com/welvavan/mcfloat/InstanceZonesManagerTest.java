package com.welvavan.mcfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcfloat.InstanceZones.InstanceZonesManager;
import com.welvavan.mcgame.GameRunner;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class InstanceZonesManagerTest {
    private final GameRunner game = new GameRunner();

    @After
    public void tearDown() {
        game.stop();
    }

    private static void seconds(int n) {
        ShadowLooper.idleMainLooper(n, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Experience mode (data/100012): a 20x20 arena, a 3 s wait, zombies at 0 s, 60 s to hold out. */
    @Test
    public void aRoundBuildsTheArenaScoresKillsAndEnds() {
        game.start(5);
        Activity activity = GameInterface.getActivity().get();
        InstanceZonesManager zones = InstanceZonesManager.getInstance();

        assertTrue(zones.start(activity, 1));
        GameRunner.await(() -> GameWorld.getTile(0, 64, 10) == 159);
        GameRunner.await(() -> GameWorld.inventory[9][0] == 267);

        seconds(4);
        GameRunner.await(() -> GameWorld.entitiesOfType(32).size() == 2);
        GameWorld.playerKills(GameWorld.entitiesOfType(32).get(0).id);
        seconds(1);
        PopupWindow hud = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("5", ((TextView) hud.getContentView().findViewById(R.id.tvFloatChalengeScore)).getText().toString());
        assertEquals("1", ((TextView) hud.getContentView().findViewById(R.id.tvFloatChalengeKillMonster)).getText().toString());

        seconds(60);
        assertFalse(zones.isRunning());
        assertTrue(zones.getResult(), zones.getResult().contains("挑战成功，得分15"));
        assertEquals(15, zones.getBestScore(1));
        GameRunner.await(() -> GameWorld.getTile(0, 64, 10) == 0);
    }

    @Test
    public void leavingTheArenaLosesTheRound() {
        game.start(5);
        InstanceZonesManager zones = InstanceZonesManager.getInstance();
        assertTrue(zones.start(GameInterface.getActivity().get(), 1));
        seconds(4);

        GameInterface.teleport(50, 64, 50);
        GameRunner.await(() -> GameInterface.getPlayerX() > 40);
        seconds(1);
        assertFalse(zones.isRunning());
        assertTrue(zones.getResult(), zones.getResult().contains("离开了挑战区域"));
    }
}
