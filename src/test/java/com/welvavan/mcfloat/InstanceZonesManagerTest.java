/*
 * Runs zone rounds from the float menu's zone panel and checks both the world and the panel.
 * startRound starts version index 5, pauses the fairy, opens the panel, starts a round and asserts
 * that the info text reports one in progress. The three tests then finish a round, quit it from
 * the HUD popup, or leave the arena. Each reads the outcome from the panel's info text and, where
 * it matters, from the clear count in GameStatsStore.
 */
package com.welvavan.mcfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcgame.GameRunner;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.GameStatsStore;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Zone rounds started from the zone panel; experience mode (data/100012): a 20x20 arena, 3 s wait, 60 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class InstanceZonesManagerTest {
    private final FloatRunner game = new FloatRunner();
    private ViewGroup menu;

    @After
    public void tearDown() {
        game.stop();
    }

    private void startRound() {
        game.start(5);
        // The fairy is paused before the round starts; the tests later take the newest popup
        // window as the round's HUD.
        game.fairy.setPaused(true);
        menu = game.openMenu();
        FloatRunner.click(menu, R.id.floatBtnMenuInsZones);
        FloatRunner.click(menu, R.id.floatInsZonesBtnStart);
        assertTrue(FloatRunner.text(menu, R.id.floatInsZonesTextInfo).contains("挑战进行中"));
    }

    @Test
    public void aRoundBuildsTheArenaScoresKillsAndEnds() {
        // The clear count is read before the round, so the final check is relative: one finished
        // round adds exactly 1.
        int clears = GameStatsStore.getInstance().getInsideZoneCount();
        startRound();
        // Tile 159 at (0, 64, 10) shows the arena was built, and item 267 in inventory row 9 shows
        // the round's item was given. Both are awaited because the game thread places them.
        GameRunner.await(() -> GameWorld.getTile(0, 64, 10) == 159);
        GameRunner.await(() -> GameWorld.inventory[9][0] == 267);

        // 4000 ms of looper time covers the 3 s wait, after which two entities of type 32 are
        // expected.
        FloatRunner.idle(4000);
        GameRunner.await(() -> GameWorld.entitiesOfType(32).size() == 2);
        // A single kill must show score 5 and kill count 1 in the HUD after a second of looper
        // time.
        GameWorld.playerKills(GameWorld.entitiesOfType(32).get(0).id);
        FloatRunner.idle(1000);
        PopupWindow hud = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("5", FloatRunner.text(hud.getContentView(), R.id.tvFloatChalengeScore));
        assertEquals("1", FloatRunner.text(hud.getContentView(), R.id.tvFloatChalengeKillMonster));

        // Idling past the 60 s length ends the round. The reopened panel must then report a best
        // score and a final score of 15, and the arena tile at (0, 64, 10) must go back to 0.
        FloatRunner.idle(60000);
        FloatRunner.click(menu, R.id.floatBtnMenuInsZones);
        String info = FloatRunner.text(menu, R.id.floatInsZonesTextInfo);
        assertTrue(info, info.contains("最高分 15") && info.contains("挑战成功，得分15"));
        assertEquals(clears + 1, GameStatsStore.getInstance().getInsideZoneCount());
        GameRunner.await(() -> GameWorld.getTile(0, 64, 10) == 0);
    }

    @Test
    public void aQuitRoundIsNoClear() {
        int clears = GameStatsStore.getInstance().getInsideZoneCount();
        startRound();
        PopupWindow hud = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Quitting from the HUD must leave the clear count unchanged, unlike a finished round.
        FloatRunner.click(hud.getContentView(), R.id.tvFloatChalengeQuit);
        FloatRunner.click(menu, R.id.floatBtnMenuInsZones);
        assertTrue(FloatRunner.text(menu, R.id.floatInsZonesTextInfo).contains("已退出"));
        assertEquals(clears, GameStatsStore.getInstance().getInsideZoneCount());
    }

    @Test
    public void leavingTheArenaLosesTheRound() {
        startRound();
        FloatRunner.idle(4000);
        // After the 3 s wait, a teleport to (50, 64, 50) puts the player outside the 20x20 arena.
        // One more second of looper time passes before the panel is reopened to read the loss.
        GameInterface.teleport(50, 64, 50);
        GameRunner.await(() -> GameInterface.getPlayerX() > 40);
        FloatRunner.idle(1000);
        FloatRunner.click(menu, R.id.floatBtnMenuInsZones);
        assertTrue(FloatRunner.text(menu, R.id.floatInsZonesTextInfo).contains("离开了挑战区域"));
    }
}
