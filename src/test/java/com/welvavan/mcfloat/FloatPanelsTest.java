/*
 * Exercises each float-menu panel through its own controls and checks the effect on the GameWorld
 * model. Each test starts a game through the shared FloatRunner, taps the logo, then a menu
 * button, and keeps the menu root in a field that the helpers search. tearDown stops the game so
 * the next test starts fresh. Checks on world state go through GameRunner.await because the game
 * applies requests on its own thread, while UI steps advance the main looper with
 * FloatRunner.idle.
 */
package com.welvavan.mcfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mojang.minecraftpe.GameWorld;
import com.welvavan.mcgame.GameRunner;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.welvavan.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Each panel of the float menu, through its own controls, on the stand-in world (version 5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class FloatPanelsTest {
    private final FloatRunner game = new FloatRunner();
    /**
     * Set by open and read by shown and pick; it is null until open has run.
     */
    private ViewGroup menu;

    @After
    public void tearDown() {
        game.stop();
    }

    private void open(int menuButton) {
        open(5, menuButton);
    }

    /**
     * Order matters: openMenu needs a game that is already in game to find the logo, and the
     * button click needs the root that openMenu returns.
     */
    private void open(int versionIndex, int menuButton) {
        game.start(versionIndex);
        menu = game.openMenu();
        FloatRunner.click(menu, menuButton);
    }

    /** The shown one of the views with this id (the item layout is there twice). */
    private View shown(int id) {
        return find(menu, id);
    }

    /**
     * Depth-first search that returns the first view with the id that is actually on screen, so
     * the hidden copy of a duplicated layout is passed over. It returns null when no shown view
     * matches, and callers then fail with a NullPointerException.
     */
    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) {
                View found = find(((ViewGroup) v).getChildAt(n), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void pick(int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) shown(gridId);
        // performItemClick with a null view calls the grid's item-click listener directly for that
        // position, passing the position again as the row id. The 10 ms idle lets posted UI
        // updates run.
        grid.performItemClick(null, position, position);
        FloatRunner.idle(10);
    }

    @Test
    public void rolePanelSwitchesToCreativeLetsFlyAndKeepsTheBag() {
        open(R.id.floatBtnMenuRole);
        FloatRunner.click(menu, R.id.floatRoleBtnCreative);
        FloatRunner.click(menu, R.id.floatRoleChkFly);
        FloatRunner.click(menu, R.id.floatRoleChkKeepBag);
        // The three switches take effect on the game thread, so the test polls until all three
        // flags hold at once.
        GameRunner.await(() -> GameWorld.gameType == 1 && GameWorld.canFly && GameWorld.keepInventory);
    }

    /** Version index 5 is 0.15 (load mode 7): the game locks the health. */
    @Test
    public void invincibleKeepsTheHealthOn015() {
        open(R.id.floatBtnMenuRole);
        FloatRunner.click(menu, R.id.floatRoleChkInvincible);
        // The hurt goes through the world model, and afterwards the health must read 20 again, so
        // the 5 points are either restored or never taken.
        GameWorld.playerHurt(5);
        GameRunner.await(() -> GameWorld.player.health == 20);
    }

    /** On 0.10.5 (load mode 0) the app writes the health back; a new world starts without it. */
    @Test
    public void invincibleKeepsTheHealthOn0105UntilANewWorld() throws InterruptedException {
        open(0, R.id.floatBtnMenuRole);
        FloatRunner.click(menu, R.id.floatRoleChkInvincible);
        GameWorld.playerHurt(5);
        // A fixed wait is used here, not a poll, and the same wait below checks that 20 minus 5 =
        // 15 stays. A condition poll could pass there before any write-back had had a chance to
        // run.
        Thread.sleep(500);
        assertEquals(20, GameWorld.player.health);

        // Stopping and starting again on version index 0 starts a new world. The earlier
        // invincible choice is expected not to carry over, so the same 5-point hurt leaves 15.
        game.stop();
        game.start(0);
        GameWorld.playerHurt(5);
        Thread.sleep(500);
        assertEquals(15, GameWorld.player.health);
    }

    @Test
    public void funcPanelMakesItNight() {
        open(R.id.floatBtnMenuFunc);
        FloatRunner.click(menu, R.id.floatFuncBtnNight);
        GameRunner.await(() -> GameWorld.time == 14000);
    }

    @Test
    public void packPanelPutsTheChosenItemIntoTheBagAndCollectsIt() {
        open(R.id.floatBtnMenuPack);
        // Picks the first item of the grid. With the seek bar at 10, the add button then makes row
        // 9 of GameWorld.inventory hold 1 in its first field and 10 in its second.
        pick(R.id.floatGridItemList, 0);
        ((SeekBar) shown(R.id.floatSeekbarItemCount)).setProgress(10);
        FloatRunner.click(menu, R.id.floatSeekButton1);
        GameRunner.await(() -> GameWorld.inventory[9][0] == 1 && GameWorld.inventory[9][1] == 10);

        // The second seek button is pressed before switching to the collection tab, and that tab
        // then lists exactly one item, so this press is what puts the picked item in the
        // collection.
        FloatRunner.click(menu, R.id.floatSeekButton2);
        FloatRunner.click(menu, R.id.floatItemTypeCollect);
        assertEquals(1, ((AdapterView<?>) shown(R.id.floatGridItemList)).getCount());
        FloatRunner.click(menu, R.id.floatItemTypeBag);
        assertTrue(((AdapterView<?>) shown(R.id.floatGridItemList)).getAdapter().getItem(0).toString() != null);
    }

    @Test
    public void animalPanelAddsAndRemovesCreaturesAndStrengthensOne() {
        open(R.id.floatBtnMenuAnimal);
        // A full second of looper time lets the panel fill its creature grid before an item is
        // picked.
        FloatRunner.idle(1000);
        pick(R.id.floatGridItemList, 2);
        ((SeekBar) shown(R.id.floatSeekbarItemCount)).setProgress(3);
        shown(R.id.floatSeekButton1).performClick();
        GameRunner.await(() -> GameWorld.entitiesOfType(12).size() == 3);
        // the panel shows the game's counts on its 700 ms refresh
        GameRunner.await(() -> GameInterface.getCreatureList().get(2).getCount() == 3);
        // The removal is only sent after the count reaches 3 on the interface side and one full
        // refresh period of main-looper time has passed.
        FloatRunner.idle(700);
        shown(R.id.floatSeekButton2).performClick();
        GameRunner.await(() -> GameWorld.entitiesOfType(12).isEmpty());

        // The grid is picked at positions 2 and 7 before select-all. Only the end result is
        // checked: an entity of type 32 carrying the typed name.
        pick(R.id.floatGridItemList, 2);
        pick(R.id.floatGridItemList, 7);
        shown(R.id.floatButtonSelectAll).performClick();
        ((TextView) shown(R.id.etStrengthenAnimalName)).setText("Boss");
        shown(R.id.tvAnimalStrengthenAdd).performClick();
        GameRunner.await(() -> GameWorld.entitiesOfType(32).stream().anyMatch(e -> "Boss".equals(e.name)));
    }

    @Test
    public void deliverPanelTakesThePlayerBackToARecordedPoint() {
        open(R.id.floatBtnMenuDeliver);
        // Save records the player's current position as the list's first point. After the teleport
        // to (20, 64, 20) is confirmed, picking row 0 must bring x and z back to 0, where the game
        // placed the player.
        FloatRunner.click(menu, R.id.floatDeliverBtnSave);
        GameInterface.teleport(20, 64, 20);
        // Without this wait the pick could run before the teleport lands, and the test would pass
        // without any move having happened.
        GameRunner.await(() -> GameInterface.getPlayerX() == 20);
        pick(R.id.floatDeliverList, 0);
        GameRunner.await(() -> GameWorld.player.pos[0] == 0 && GameWorld.player.pos[2] == 0);
    }

    @Test
    public void netPlayerPanelListsARoomMemberAndTracesHim() {
        GameWorld.Entity bob;
        open(R.id.floatBtnMenuRole);
        // The spawn is done while holding the GameWorld class monitor, so it cannot interleave
        // with code that synchronizes on GameWorld.class.
        synchronized (GameWorld.class) {
            bob = GameWorld.spawn(GameWorld.PLAYER_TYPE, 30, 64, 30, "bob", 20);
        }
        // The panel is opened after bob exists, so its count reads 2 of 5 (the player and bob),
        // bob fills the second row and the third row is hidden.
        FloatRunner.click(menu, R.id.floatBtnMenuNetPlayer);
        assertEquals("房间成员(2/5)", FloatRunner.text(menu, R.id.floatTextNetPlayerCnt));
        assertEquals("bob", FloatRunner.text(menu, R.id.floatTextNetPlayer02));
        assertEquals(View.GONE, menu.findViewById(R.id.floatRelativeLayoutNetPlayer03).getVisibility());
        FloatRunner.click(menu, R.id.floatBtnTrace02);
        // Tracing row 2 moves the player onto bob; only x is compared.
        GameRunner.await(() -> GameWorld.player.pos[0] == bob.pos[0]);
    }

    @Test
    public void buildPanelJoinsTwoPlacedBlocksWithALineAndUndoesIt() {
        open(R.id.floatBtnMenuBuilder);
        // With the line option on, two blocks placed 5 apart on x at y 70 are joined: the tiles at
        // x 1 and x 4 between them become block 1, and undo returns both to 0.
        FloatRunner.click(menu, R.id.floatBuildChkLineSet);
        GameWorld.playerSetsBlock(0, 70, 0, 1, 0);
        GameWorld.playerSetsBlock(5, 70, 0, 1, 0);
        GameRunner.await(() -> GameWorld.getTile(1, 70, 0) == 1 && GameWorld.getTile(4, 70, 0) == 1);
        FloatRunner.click(menu, R.id.floatBtnBuildUndo);
        GameRunner.await(() -> GameWorld.getTile(1, 70, 0) == 0 && GameWorld.getTile(4, 70, 0) == 0);
    }

    @Test
    public void capturePanelSavesAScreenshotInThePicturesFolder() {
        open(R.id.floatBtnMenuCapshot);
        FloatRunner.click(menu, R.id.floatBtnCapshotStart);
        // 400 ms of looper time for the capture. The Pictures/mctool folder must then hold exactly
        // one file, and that file must be non-empty.
        FloatRunner.idle(400);
        File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mctool").listFiles();
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
    }

    @Test
    public void backupPanelCopiesTheWorldAndDeletesTheCopy() throws IOException {
        // A world folder with an empty level.dat is created before the panel opens, so the first
        // backup slot has something to copy.
        File world = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds/world");
        world.mkdirs();
        new FileOutputStream(new File(world, "level.dat")).close();
        open(R.id.floatBtnMenuBackup);
        View slot = menu.findViewById(R.id.floatLayoutBackup1);
        // The first press on slot 1's action button copies the world into backup1 with a .png
        // beside it and changes the label to the text asserted next. A second press on the same
        // button deletes the copy.
        FloatRunner.click(slot, R.id.floatBackupAction);
        File copy = new File(FileUtils.getMapBackupFolder(true) + "world/backup1");
        assertTrue(new File(copy, "level.dat").exists());
        assertTrue(new File(copy.getPath() + ".png").exists());
        assertEquals("删除", FloatRunner.text(slot, R.id.floatBackupAction));
        FloatRunner.click(slot, R.id.floatBackupAction);
        assertTrue(!copy.exists());
    }

    @Test
    public void enchantPanelPutsAnEnchantedItemIntoTheBag() {
        open(R.id.floatBtnMenuEnchant);
        // The best preset, then create, puts item 276 in inventory row 9 and stores an enchantment
        // under key 9.
        FloatRunner.click(menu, R.id.value_button_best);
        FloatRunner.click(menu, R.id.value_button_create);
        GameRunner.await(() -> GameWorld.inventory[9][0] == 276 && GameWorld.enchants.containsKey(9));
    }

    @Test
    public void enchantPanelStopsRaisingALevelAtTheTopLevel() {
        open(R.id.floatBtnMenuEnchant);
        FloatRunner.click(menu, R.id.value_button_top_level);
        // The row is built straight from the adapter, so the check does not depend on the ListView
        // having laid out its children.
        ListView attrs = (ListView) shown(R.id.floatListExchantAttrList);
        View row = attrs.getAdapter().getView(0, null, attrs);
        assertFalse(row.findViewById(R.id.btn_attr_lv_up).isEnabled());
    }

    @Test
    public void potionPanelGivesThePlayerTheChosenEffects() {
        open(R.id.floatBtnMenuPotion);
        // All effects are chosen and then applied, but only effect key 5 is awaited.
        FloatRunner.click(menu, R.id.value_button_all_potion);
        FloatRunner.click(menu, R.id.value_button_eat_potion);
        GameRunner.await(() -> GameWorld.player.effects.containsKey(5));
    }
}
