/*
 * Drives the local-map flow through the world's files. A world saved by WorldFiles is picked in
 * LocalMapDialog, then MapWorldControl loads it, changes its settings and writes them back. The
 * assertions read level.dat, the player record and the game's options file directly. A second load
 * through MapWorldControl must then report the same settings.
 */
package com.welvavan.mcmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.ListView;

import com.welvavan.framework.base.utils.Files;
import com.welvavan.mctool.R;
import com.welvavan.mojang.WorldFiles;
import com.welvavan.ui.maptool.LocalMapDialog;
import com.welvavan.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapWorldControlTest {

    /** W3: a world picked from the local maps gets creative mode, night, flying, third person and invulnerability in its files. */
    @Test
    public void aPickedWorldIsSwitchedInItsFiles() throws Exception {
        WorldFiles.create("survival");
        // A folder with no world files beside the real world; the dialog must leave it out, hence
        // a count of one.
        new File(FileUtils.getMapDir(), "not a world").mkdirs();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<String>();
        new LocalMapDialog(host, new LocalMapDialog.OnMapSelectedListener() {
            @Override
            public void onMapSelected(String name, String time, String size) {
                picked.add(name + " " + size);
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView maps = (ListView) dialog.findViewById(R.id.mapConfigMapListView);
        assertEquals(1, maps.getAdapter().getCount());
        maps.performItemClick(null, 0, 0);
        // The listener gets the world's name and its size text, and the dialog closes itself after
        // the pick.
        assertEquals("[survival 1MB]", picked.toString());
        assertFalse(dialog.isShowing());

        String world = "survival";
        // The fresh world reads as game mode 0 and daytime, matching what WorldFiles.create wrote.
        assertTrue(MapWorldControl.loadMap(world));
        assertEquals(0, MapWorldControl.getGameMode());
        assertTrue(MapWorldControl.isDay2());
        MapWorldControl.setGameMode(1);
        MapWorldControl.setDaytime(false);
        MapWorldControl.setMayFly(true);
        MapWorldControl.setThirdPersonView(true);
        MapWorldControl.setInvulnerable2(true);

        Map<String, Object> level = WorldFiles.level(world);
        assertEquals(1, level.get("GameType"));
        // The saved Time is 30000, which is 24000 + 6000; the expected night value keeps the 24000
        // and puts 13000 after it.
        assertEquals(24000L + 13000L, level.get("Time"));
        // The name is kept while the other fields are rewritten.
        assertEquals("survival", level.get("LevelName"));
        Map<?, ?> abilities = (Map<?, ?>) WorldFiles.player(world).get("abilities");
        assertEquals((byte) 1, abilities.get("mayfly"));
        assertEquals((byte) 1, abilities.get("invulnerable"));
        String options = new String(Files.toByteArray(new File(Environment.getExternalStorageDirectory(),
                "games/com.mojang/minecraftpe/options.txt")), "UTF-8");
        // The third-person choice is stored outside the world, as the only line of the game's
        // shared options file.
        assertEquals("game_thirdperson:1\n", options);

        // Loading again reads the world back from its files, so each setter's value must have been
        // written there.
        assertTrue(MapWorldControl.loadMap(world));
        assertEquals(1, MapWorldControl.getGameMode());
        assertFalse(MapWorldControl.isDay2());
        assertTrue(MapWorldControl.canFly());
        assertTrue(MapWorldControl.isThirdPersonView());
        assertTrue(MapWorldControl.isInvulnerable());
    }
}
