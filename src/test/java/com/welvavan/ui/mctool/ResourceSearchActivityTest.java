/*
 * Drives the search screen opened from the map list's header button against the test backend, with
 * 25 extra maps added first. A one-character key must be refused with a toast. A two-character
 * search must fill the list twenty rows at a time, with the rest loaded on scrolling to the end.
 * Switching the type in the popup must narrow the results, and tapping a row returns it to the
 * caller.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvavan.Screens;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.MoreRows;

@RunWith(RobolectricTestRunner.class)
public class ResourceSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void searchesTwoCharactersOrMoreByTypeInPagesAndHandsThePickBack() {
        // The 25 copies named Cave copy push the results for ca past one page: 20 rows first, 28
        // after the next load.
        MoreRows.copies("map", "Cave copy", 25);
        MapListActivity caller = Screens.open(MapListActivity.class);
        caller.findViewById(R.id.sys_header_right_img).performClick();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ResourceSearchActivity search = Screens.open(ResourceSearchActivity.class, intent);
        EditText key = (EditText) search.findViewById(R.id.edtSearch);
        ListView list = Rows.list(search.findViewById(R.id.lv_list_view));

        key.setText("c");
        search.findViewById(R.id.imgSearch).performClick();
        // The toast text is compared exactly as the screen shows it.
        assertEquals("搜索条件必须大于两个字符", ShadowToast.getTextOfLatestToast());

        key.setText("ca");
        search.findViewById(R.id.imgSearch).performClick();
        Screens.await(() -> Rows.count(list) == 20);
        // Scrolling to the last row is what brings in the next page.
        Rows.scrollToEnd(list);
        Screens.await(() -> Rows.count(list) == 28);

        search.findViewById(R.id.ll_resource_select).performClick();
        // The type menu is a popup whose content is a LinearLayout of options; child 1 is chosen.
        LinearLayout types = (LinearLayout) shadowOf(search.getApplication()).getLatestPopupWindow().getContentView();
        types.getChildAt(1).performClick();
        Screens.await(() -> Rows.count(list) == 1);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.root_view).performClick();
        // The pick comes back with result code 535, the item under search_item and the chosen
        // type, 2, under search_type.
        assertEquals(535, shadowOf(search).getResultCode());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("Laser Gun", ((MapCatalog.MapInfo) picked.getParcelableExtra("search_item")).name);
        assertEquals(2, picked.getIntExtra("search_type", 0));
    }
}
