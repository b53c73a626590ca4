package com.welvavan.ui.maptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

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

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MapEntityActivityTest {

    /** Taps the cell of the creature type; returns its count as shown. */
    private static int tap(ListView list, int type) {
        for (int r = 0; r < list.getAdapter().getCount(); r++) {
            GridView row = MapPackActivityTest.row(list, r);
            for (int i = 0; i < row.getAdapter().getCount(); i++) {
                EntityItem item = (EntityItem) row.getAdapter().getItem(i);
                if (item.getEntity().getEntityTypeId() == type) {
                    row.performItemClick(null, i, i);
                    return item.getNum();
                }
            }
        }
        throw new AssertionError("no cell of type " + type);
    }

    /** W2: chickens set from 3 to 5 and made young, zombies deleted: the world's files hold what was set. */
    @Test
    public void creatureCountsChangedAndDeletedAreSavedInTheWorld() throws Exception {
        String world = WorldFiles.create("creatures");
        assertTrue(MapWorldControl.loadMap(world));
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.welvavan.ui.maptool.MapEntityActivity");
        ActivityController<MapEntityActivity> controller = Robolectric.buildActivity(MapEntityActivity.class, open).setup();
        MapEntityActivity creatures = controller.get();
        WorldFiles.settle();
        ListView list = (ListView) creatures.findViewById(R.id.listViewData);
        assertEquals(3, tap(list, 10));

        Intent edit = shadowOf(creatures).getNextStartedActivity();
        MapEntityModifyActivity editor = Robolectric.buildActivity(MapEntityModifyActivity.class, edit).setup().get();
        ((SeekBar) editor.findViewById(R.id.seekbar)).setProgress(5);
        editor.findViewById(R.id.btn_size).performClick();
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals(100, shadowOf(editor).getResultCode());
        WorldFiles.settle();
        shadowOf(creatures).receiveResult(edit, 100, null);
        assertEquals(5, tap(list, 10));

        creatures.findViewById(R.id.btn_del).performClick();
        assertEquals(1, tap(list, 32));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        controller.pause();
        WorldFiles.settle();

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
}
