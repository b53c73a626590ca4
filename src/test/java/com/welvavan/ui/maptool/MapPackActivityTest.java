/*
 * Drives the inventory screen of a freshly created world under Robolectric and checks both the
 * grid it shows and the player data written back to the world's files. The world is loaded through
 * MapWorldControl, and MapPackActivity is opened on it. In delete mode one item is removed. The
 * add button then leads into MapPackAddActivity, where the catalogue is searched and one item is
 * picked and handed back to the first screen. WorldFiles.settle is called between the steps that
 * may write and the reads that follow them.
 */
package com.welvavan.ui.maptool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvavan.mcmap.MapWorldControl;
import com.welvavan.mctool.R;
import com.welvavan.mojang.WorldFiles;
import com.welvavan.mojang.converter.InventorySlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MapPackActivityTest {

    /**
     * Builds the view of one list row fresh from the adapter, so each call reflects the adapter's
     * current data rather than a view kept from an earlier call; each row is cast to a GridView of
     * slots.
     */
    static GridView row(ListView list, int row) {
        return (GridView) list.getAdapter().getView(row, null, list);
    }

    /** Slot ids and item ids of the inventory in the world's files. */
    @SuppressWarnings("unchecked")
    private static List<String> savedInventory(String world) throws Exception {
        List<String> slots = new ArrayList<String>();
        for (Map<String, Object> item : (List<Map<String, Object>>) WorldFiles.player(world).get("Inventory")) {
            // Each entry reads as slot:id x count in the order the file lists them, e.g. slot 0
            // holding 64 of item id 1 becomes "0:1x64", so a whole inventory compares as one
            // string.
            slots.add(item.get("Slot") + ":" + item.get("id") + "x" + item.get("Count"));
        }
        return slots;
    }

    /** W1: an item deleted in delete mode and one picked from the searched catalogue are in the world's files. */
    @Test
    public void itemsDeletedAndAddedAreSavedInTheWorld() throws Exception {
        String world = WorldFiles.create("pack");
        assertTrue(MapWorldControl.loadMap(world));
        Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.welvavan.ui.maptool.MapPackActivity");
        MapPackActivity pack = Robolectric.buildActivity(MapPackActivity.class, open).setup().get();
        WorldFiles.settle();
        ListView slots = (ListView) pack.findViewById(R.id.listViewData);
        GridView row = row(slots, 0);
        // The new world's first row holds two slots; the one at index 1 is the item deleted below.
        assertEquals(2, row.getAdapter().getCount());
        assertEquals("铁剑", ((InventorySlot) row.getAdapter().getItem(1)).getContents().getItemName());

        // Delete mode is switched on first, and the row is rebuilt after it before its slot at
        // position 1 is tapped.
        pack.findViewById(R.id.btn_del).performClick();
        row = row(slots, 0);
        row.performItemClick(null, 1, 1);
        WorldFiles.settle();
        // After the delete, one slot is left both in the grid and in the saved inventory.
        assertEquals(1, row(slots, 0).getAdapter().getCount());
        assertEquals("[0:1x64]", savedInventory(world).toString());

        pack.findViewById(R.id.btn_add).performClick();
        // Robolectric does not launch the started screen, so the add intent is taken from the
        // shadow and used to build the catalogue screen by hand.
        Intent add = shadowOf(pack).getNextStartedActivity();
        MapPackAddActivity catalogue = Robolectric.buildActivity(MapPackAddActivity.class, add).setup().get();
        ((EditText) catalogue.findViewById(R.id.edtSearch)).setText("钻石剑");
        catalogue.findViewById(R.id.imgSearch).performClick();
        ListView items = (ListView) catalogue.findViewById(R.id.listViewData);
        // The search narrows the catalogue to one row, whose first cell is then picked.
        assertEquals(1, items.getAdapter().getCount());
        row(items, 0).performItemClick(null, 0, 0);
        WorldFiles.settle();
        catalogue.findViewById(R.id.btn_add).performClick();
        assertTrue(catalogue.isFinishing());
        // The catalogue finishes with result code 100, and that code is then delivered back to the
        // inventory screen against the add intent.
        assertEquals(100, shadowOf(catalogue).getResultCode());
        WorldFiles.settle();
        shadowOf(pack).receiveResult(add, 100, null);

        // The picked item is saved in slot 1 with a count of one, and the rebuilt grid shows it at
        // index 1.
        assertEquals("[0:1x64, 1:276x1]", savedInventory(world).toString());
        assertEquals("钻石剑", ((InventorySlot) row(slots, 0).getAdapter().getItem(1)).getContents().getItemName());
    }
}
