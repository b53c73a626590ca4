/*
 * Opens the wood pack list from the home icon against the test backend and waits for its first
 * rows. Two packs are then added to the backend, and the list is pulled to refresh until they
 * appear. A detail is opened from the first row, and its name and header text are checked.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.MoreRows;

@RunWith(RobolectricTestRunner.class)
// the home screen is drawn as on a phone (its banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WoodListActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void listsWoodPacksRefreshesOnAPullAndOpensADetail() {
        WoodListActivity activity = Screens.open(WoodListActivity.class, Rows.fromHome(R.id.homeWoodImg, WoodListActivity.class));
        // The page view is kept because pull needs the PullToRefreshListView around the list, not
        // the list itself.
        View page = activity.findViewById(R.id.listview);
        ListView list = Rows.list(page);
        Screens.await(() -> Rows.count(list) == 4);

        // The copies are added after the first load, so they show only if the pull reloads the
        // list: four rows become six, with Pack 2 last at index 5.
        MoreRows.copies("wood", "Pack", 2);
        Rows.pull(page);
        Screens.await(() -> Rows.count(list) == 6);
        assertEquals("Pack 2", Rows.item(list, 5).name);

        Intent detail = Rows.click(list, 0);
        WoodDetailActivity shown = Screens.open(WoodDetailActivity.class, detail);
        TextView author = (TextView) shown.findViewById(R.id.map_author);
        Screens.await(() -> author.getText().length() > 0);
        // The detail shows the same name as the tapped row, and its back header carries the text
        // checked next.
        assertEquals(Rows.item(list, 0).name, ((TextView) shown.findViewById(R.id.map_name)).getText().toString());
        assertEquals("材质详情", ((TextView) shown.findViewById(R.id.sys_header_back)).getText().toString());
    }
}
