/*
 * Creates a world and a stray folder in the map directory and opens the map manager on them. Only
 * the world may be listed. Tapping it must load it. The rename dialog shown afterwards must write
 * the new name into the world's level data.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvavan.mctool.R;
import com.welvavan.mojang.Mojang;
import com.welvavan.mojang.WorldFiles;
import com.welvavan.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MapMgrActivityTest {

    /** A world tapped in the map manager is loaded and the name entered for it is saved in its level.dat. */
    @Test
    public void aTappedWorldIsLoadedAndRenamedInItsFiles() throws Exception {
        String world = WorldFiles.create("survival");
        // A folder that is not a world sits beside it and must be left out, giving a count of one.
        new File(FileUtils.getMapDir(), "not a world").mkdirs();
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.welvavan.ui.mctool.MapMgrActivity");
        MapMgrActivity screen = Robolectric.buildActivity(MapMgrActivity.class, open).setup().get();
        ListView maps = (ListView) screen.findViewById(R.id.listViewData);
        assertEquals(1, maps.getAdapter().getCount());

        // The row view itself is clicked, built fresh from the adapter.
        maps.getAdapter().getView(0, null, maps).performClick();
        assertEquals("survival", Mojang.instance().getLevel().getLevelName());
        // The load has finished by the time the click returns: the level is set and the progress
        // dialog is closed.
        assertFalse(screen.progressDialog.isShowing());
        // The rename dialog is the latest one shown; its text field starts with the world's
        // current name.
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(R.id.tv_msg);
        assertEquals("survival", name.getText().toString());
        name.setText("my castle");
        rename.findViewById(R.id.tv_confirm).performClick();

        // WorldFiles.level reads the level data back, so the new name is checked in the written
        // file.
        assertEquals("my castle", WorldFiles.level(world).get("LevelName"));
        assertFalse(rename.isShowing());
    }
}
