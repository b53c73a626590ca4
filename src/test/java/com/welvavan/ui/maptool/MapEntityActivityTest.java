/*
 * Edits creatures in a map world through the creature list, the add catalogue and the edit screen,
 * then reads the world's files back to check what was saved. MapWorldControl loads the world the
 * screens work on, and WorldFiles creates the world, waits on pending file work with settle and
 * parses each chunk's creatures. Results are passed between screens by hand: each started intent
 * is built into an activity, and result code 100 is delivered back with receiveResult. Tests that
 * delete pause the creature screen and settle before they read the files.
 */
package com.welvavan.ui.maptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvavan.mcmap.MapWorldControl;
import com.welvavan.mctool.R;
import com.welvavan.mojang.WorldFiles;
import com.welvavan.mojang.entity.EntityItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MapEntityActivityTest {

    /** Taps the cell of the creature type; returns its name and count as shown. */
    private static String tap(ListView list, int type) {
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            // Each list row is a GridView of cells, fetched through MapPackActivityTest.row.
            GridView row = MapPackActivityTest.row(list, r);
            for (int i = 0; i < row.getAdapter().getCount(); i++) {
                EntityItem item = (EntityItem) row.getAdapter().getItem(i);
                if (item.getEntity().getEntityTypeId() == type) {
                    // The cell view is built before the click, so the returned name and count are
                    // those shown before the tap takes effect.
                    View cell = row.getAdapter().getView(i, null, row);
                    row.performItemClick(null, i, i);
                    return ((TextView) cell.findViewById(R.id.map_cell_name)).getText() + " "
                            + ((TextView) cell.findViewById(R.id.map_cell_count)).getText();
                }
            }
        }
        // A type with no cell fails the test here instead of returning null.
        throw new AssertionError("no cell of type " + type);
    }

    /** Loads the world and opens its creature screen, as the map tool does. */
    private static ActivityController<MapEntityActivity> open(String world) throws Exception {
        // The world has to load into MapWorldControl first, because the intent names only the
        // class and carries no extras.
        assertTrue(MapWorldControl.loadMap(world));
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.welvavan.ui.maptool.MapEntityActivity");
        // setup runs the screen through create, start and resume, and settle then waits on the
        // world's file work before the list is read.
        ActivityController<MapEntityActivity> controller = Robolectric.buildActivity(MapEntityActivity.class, open).setup();
        WorldFiles.settle();
        return controller;
    }

    /** W2: chickens set from 3 to 5, made grown (变大) then young (变小), zombies deleted: the world's files hold what was set. */
    @Test
    public void creatureCountsChangedAndDeletedAreSavedInTheWorld() throws Exception {
        String world = WorldFiles.create("creatures");
        ActivityController<MapEntityActivity> controller = open(world);
        MapEntityActivity creatures = controller.get();
        ListView list = (ListView) creatures.findViewById(R.id.listViewData);
        // Type 10 is the chicken cell, which shows three chickens before any edit; tapping it
        // starts the editor.
        assertEquals("鸡 x3", tap(list, 10));

        Intent edit = shadowOf(creatures).getNextStartedActivity();
        MapEntityModifyActivity editor = Robolectric.buildActivity(MapEntityModifyActivity.class, edit).setup().get();
        ((SeekBar) editor.findViewById(R.id.seekbar)).setProgress(5);
        editor.findViewById(R.id.btn_size).performClick();
        // The first size click writes at once: before any save, the first creature in the first
        // chunk already has Age 0.
        assertEquals(0, WorldFiles.creatures(world).get(0).get(0).get("Age"));
        // A second size click switches back, which is why every chicken later carries -24000 and
        // not the 0 written above.
        editor.findViewById(R.id.btn_size).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        // Saving sets result code 100 on the editor. The same code is handed to the creature
        // screen, which then shows five chickens.
        assertEquals(100, shadowOf(editor).getResultCode());
        WorldFiles.settle();
        shadowOf(creatures).receiveResult(edit, 100, null);
        assertEquals("鸡 x5", tap(list, 10));

        // With delete pressed, tapping the zombie cell (type 32) removes them, and the returned
        // label still shows the count from before the tap.
        creatures.findViewById(R.id.btn_del).performClick();
        assertEquals("僵尸 x1", tap(list, 32));
        // The looper is idled and the screen paused before settle, so the deletion has reached the
        // files by the time they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.pause();
        WorldFiles.settle();

        // Chunk 0 holds five chickens with distinct UniqueIDs, so the two that were added got ids
        // of their own. Chunk 1 still starts with a cow, and chunk 2, where the zombie was, has no
        // creature list at all.
        List<List<Map<String, Object>>> chunks = WorldFiles.creatures(world);
        assertEquals(5, chunks.get(0).size());
        Set<Object> ids = new HashSet<Object>();
        for (Map<String, Object> chicken : chunks.get(0)) {
            assertEquals(WorldFiles.CHICKEN, chicken.get("id"));
            assertEquals(-24000, chicken.get("Age"));
            ids.add(chicken.get("UniqueID"));
        }
        assertEquals(5, ids.size());
        assertEquals(WorldFiles.COW, chunks.get(1).get(0).get("id"));
        assertNull(chunks.get(2));
    }

    /** W2: zombies deleted, the screen left and opened again, then two zombies added: the next leave keeps them. */
    @Test
    public void creaturesAddedAfterADeleteStayInTheWorld() throws Exception {
        String world = WorldFiles.create("readded");
        ActivityController<MapEntityActivity> controller = open(world);
        MapEntityActivity creatures = controller.get();
        // Delete is pressed before the tap, so tapping the zombie cell deletes the zombies instead
        // of opening the editor.
        creatures.findViewById(R.id.btn_del).performClick();
        tap((ListView) creatures.findViewById(R.id.listViewData), 32);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.pause();
        WorldFiles.settle();
        // The same screen is resumed for the add, so this covers creatures written after a delete
        // has already been saved.
        controller.resume();

        addTwo(creatures, 32);
        controller.pause();
        WorldFiles.settle();

        int zombies = 0;
        for (List<Map<String, Object>> chunk : WorldFiles.creatures(world)) {
            // A null chunk counts as empty. Only the low eight bits of each id are compared with
            // the type, so an id of 288 matches 32, because 288 & 0xff is 32.
            for (Map<String, Object> creature : chunk == null ? new ArrayList<Map<String, Object>>() : chunk) {
                zombies += ((Integer) creature.get("id") & 0xff) == 32 ? 1 : 0;
            }
        }
        assertEquals(2, zombies);
    }

    /** W2: 添加 → 羊 with a count of 2 puts two sheep into the world, and the list shows them. */
    @Test
    public void sheepAddedFromTheCatalogueAreSavedAndListed() throws Exception {
        String world = WorldFiles.create("added");
        assertTrue(MapWorldControl.loadMap(world));
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.welvavan.ui.maptool.MapEntityActivity");
        MapEntityActivity creatures = Robolectric.buildActivity(MapEntityActivity.class, open).setup().get();
        WorldFiles.settle();
        // In the catalogue the cell shows no count, so the label is the name followed by a
        // trailing space.
        assertEquals("羊 ", addTwo(creatures, 13));
        assertEquals("羊 x2", tap((ListView) creatures.findViewById(R.id.listViewData), 13));

        int sheep = 0;
        // Both added sheep are expected in the first chunk.
        for (Map<String, Object> creature : WorldFiles.creatures(world).get(0)) {
            sheep += ((Integer) creature.get("id") & 0xff) == 13 ? 1 : 0;
        }
        assertEquals(2, sheep);
    }

    /** 添加 → the catalogue's row of the creature id → a count of 2 → 保存; returns the row's label. */
    private static String addTwo(MapEntityActivity creatures, int id) throws InterruptedException {
        // The catalogue opens from the creature screen, a tapped cell opens the editor, and the
        // editor's result travels back in two hops.
        creatures.findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(creatures).getNextStartedActivity();
        MapEntityAddActivity catalogue = Robolectric.buildActivity(MapEntityAddActivity.class, add).setup().get();
        String label = tap((ListView) catalogue.findViewById(R.id.listViewData), id);
        Intent edit = shadowOf(catalogue).getNextStartedActivity();
        MapEntityModifyActivity editor = Robolectric.buildActivity(MapEntityModifyActivity.class, edit).setup().get();
        ((SeekBar) editor.findViewById(R.id.seekbar)).setProgress(2);
        editor.findViewById(R.id.btn_save).performClick();
        // settle waits until the saved creatures reach the world before any result is passed back.
        WorldFiles.settle();
        // The editor's result goes to the catalogue first, and the catalogue then carries code 100
        // as its own result. That code is checked and passed on to the creature screen, after
        // which the sheep test finds the added creatures listed.
        shadowOf(catalogue).receiveResult(edit, 100, null);
        assertEquals(100, shadowOf(catalogue).getResultCode());
        shadowOf(creatures).receiveResult(add, 100, null);
        return label;
    }
}
