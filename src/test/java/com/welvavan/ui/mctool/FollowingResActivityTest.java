/*
 * Checks two resource list screens against the backend started before each test. One lists the
 * resources of followed makers across pager tabs, the other one user's resources by type. Each
 * test opens a screen and finds the list inside a tab's fragment. It waits until the backend's
 * rows have arrived, then compares what is shown. The first test then taps a download and waits
 * for it to be recorded; the second taps a row and reads the intent it starts. Every screen opened
 * is closed after each test.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.UiHelper;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.map.MapProfileInfo;
import com.welvavan.mctool.R;
import com.welvavan.utils.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import hlx.home.main.HomeActivity;

/** Resources of the makers one follows, and of one user (job R10), a tab for each type. */
@RunWith(RobolectricTestRunner.class)
// the home screen is drawn as on a phone (its banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowingResActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The list of a pager's tab. */
    private static ListView tab(FragmentActivity activity, int pager, int position) {
        // Tab fragments are found by the tag form android:switcher:<pager id>:<position>, the one
        // FragmentPagerAdapter uses, so the tab's fragment must already exist; Rows.list then digs
        // the list out of its view.
        return Rows.list(activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView());
    }

    @Test
    public void theFollowedMakersResourcesAreListedAndDownloaded() {
        // The followed list depends on who is logged in, so the login comes before the screen
        // opens.
        Screens.login("ann@mc.example");
        FollowingResActivity activity = Screens.open(FollowingResActivity.class);
        ListView maps = tab(activity, R.id.locres_view_pager, 0);
        ListView js = tab(activity, R.id.locres_view_pager, 1);
        // Rows arrive from the backend later, so both tabs are awaited together: two maps on tab 0
        // and one script on tab 1.
        Screens.await(() -> Rows.count(maps) == 2 && Rows.count(js) == 1);
        assertEquals("Ice Cave Sky Island", Rows.names(maps));
        assertEquals("Auto Miner", Rows.names(js));

        // Position getHeaderViewsCount() is the first resource row, past any header views.
        View row = maps.getAdapter().getView(maps.getHeaderViewsCount(), null, maps);
        row.findViewById(R.id.rly_container).performClick();
        // The test ends once the config store records a map id for Ice Cave, the first map row.
        Screens.await(() -> ConfigStore.getResourceValue("map", "Ice Cave", ConfigStore.mapId) != null);
    }

    @Test
    public void aUsersResourcesAreListedByType() {
        HomeActivity home = Screens.open(HomeActivity.class);
        UiHelper.startUserResources(home, 4);
        // The screen started from home is not launched by Robolectric, so its intent is read from
        // home's shadow and used to open it.
        ProfileResListActivity activity = Screens.open(ProfileResListActivity.class, shadowOf(home).getNextStartedActivity());
        ListView maps = tab(activity, R.id.view_pager, 0);
        ListView wood = tab(activity, R.id.view_pager, 2);
        // Waits until the first non-header item of tab 0 and of tab 2 is present, rather than
        // counting rows.
        Screens.await(() -> maps.getItemAtPosition(maps.getHeaderViewsCount()) != null && wood.getItemAtPosition(wood.getHeaderViewsCount()) != null);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) maps.getAdapter();
        // The wrapped adapter counts only the data rows, so headers are left out of the count of
        // one.
        assertEquals(1, rows.getWrappedAdapter().getCount());
        View row = rows.getView(maps.getHeaderViewsCount(), null, maps);
        assertEquals("Red Town", ((TextView) row.findViewById(R.id.map_name)).getText().toString());
        assertEquals("简介: A town of red brick", ((TextView) row.findViewById(R.id.map_info)).getText().toString());
        // The wood tab's items are MapProfileItem objects, read by name directly.
        assertEquals("Toy World", ((MapProfileInfo.MapProfileItem) wood.getItemAtPosition(wood.getHeaderViewsCount())).name);

        // a row opens the resource
        row.findViewById(R.id.container).performClick();
        Screens.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent carries the tapped map as a parcelable under map_data.
        MapCatalog.MapInfo shown = shadowOf(activity).getNextStartedActivity().getParcelableExtra("map_data");
        assertEquals("Red Town", shown.name);
    }
}
