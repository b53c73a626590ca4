/*
 * Checks the path from the local resources screen to the online script list and from one of its
 * rows to a detail screen, against the test backend. The intent each screen starts is read from
 * its shadow and used to open the next.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import hlx.ui.localresmgr.GameFolders;
import hlx.ui.localresmgr.LocResListActivity;

@RunWith(RobolectricTestRunner.class)
public class JsListActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void theLocalJsTabOpensTheListWhichOpensADetail() throws Exception {
        GameFolders.load();
        LocResListActivity local = Screens.open(LocResListActivity.class);
        // With the game folders loaded, tapping the no-files tip is what starts the script list.
        local.findViewById(R.id.tvNoFilesTips).performClick();
        Intent next = shadowOf(local).getNextStartedActivity();
        JsListActivity activity = Screens.open(JsListActivity.class, next);
        ListView list = Rows.list(activity.findViewById(R.id.listview));
        // The rows come from the backend, so the list is awaited until it holds four scripts.
        Screens.await(() -> Rows.count(list) == 4);

        // Rows.click shifts the index past the header rows, so 3 is the fourth script.
        Intent detail = Rows.click(list, 3);
        JsDetailActivity shown = Screens.open(JsDetailActivity.class, detail);
        TextView author = (TextView) shown.findViewById(R.id.map_author);
        // The detail fills in after loading; a non-empty author text marks that it is done.
        Screens.await(() -> author.getText().length() > 0);
        assertEquals("Fly", ((TextView) shown.findViewById(R.id.map_name)).getText().toString());
        assertEquals("作者：Ann", author.getText().toString());
    }
}
