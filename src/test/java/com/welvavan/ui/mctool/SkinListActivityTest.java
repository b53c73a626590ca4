/*
 * Opens the skin list from the home icon against the test backend with 25 extra skins added. It
 * must fill twenty rows first and the rest on scrolling to the end. A detail is then opened from
 * the first row, and its name checked.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
public class SkinListActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void listsSkinsPageByPageAndOpensADetail() {
        MoreRows.copies("skin", "Copy", 25);
        SkinListActivity activity = Screens.open(SkinListActivity.class, Rows.fromHome(R.id.homeSkinImg, SkinListActivity.class));
        ListView list = Rows.list(activity.findViewById(R.id.listview));
        Screens.await(() -> Rows.count(list) == 20);
        Rows.scrollToEnd(list);
        // 29 rows in all after the second page; the last, index 28, is Copy 25.
        Screens.await(() -> Rows.count(list) == 29);
        assertEquals("Copy 25", Rows.item(list, 28).name);

        Intent detail = Rows.click(list, 0);
        // The detail intent is checked to target SkinDetailActivity before it is opened.
        assertEquals(SkinDetailActivity.class.getName(), detail.getComponent().getClassName());
        SkinDetailActivity shown = Screens.open(SkinDetailActivity.class, detail);
        TextView author = (TextView) shown.findViewById(R.id.map_author);
        Screens.await(() -> author.getText().length() > 0);
        // The detail shows the same name as the tapped row.
        assertEquals(Rows.item(list, 0).name, ((TextView) shown.findViewById(R.id.map_name)).getText().toString());
    }
}
