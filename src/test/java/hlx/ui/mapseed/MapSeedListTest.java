/*
 * Opens the seed list from the home screen icon and waits for the backend's four seeds and three
 * filter entries. It then picks the third category, opens the first seed's topic page and presses
 * generate. Generating must store the seed value and spawn point in AdCache and start the launcher
 * activity the test names. setUp starts the backend and sets game version index 5 before any
 * screen opens.
 */
package hlx.ui.mapseed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.ImagePainter;
import com.welvavan.Screens;
import com.welvavan.mctool.R;
import com.welvavan.utils.AdCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import hlx.home.main.HomeActivity;
import hlx.launch.game.GameLaunchConfig;

/** The seeds (job R5): listed from the home's icon, filtered by category, a seed generated in the game. */
@RunWith(RobolectricTestRunner.class)
// the home's banner flips only while its window is shown
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapSeedListTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        GameLaunchConfig.getInstance().setGameVersionIndex(5);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        ImagePainter.getInstance().trimMemory();
    }

    @Test
    public void aSeedOfACategoryIsGenerated() {
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(R.id.homeMapSeedImg).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(MapSeedListActivity.class.getName(), list.getComponent().getClassName());

        MapSeedListActivity seeds = Screens.open(MapSeedListActivity.class, list);
        ListView rows = ((PullToRefreshListView) seeds.findViewById(R.id.seed_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter with headers, so the inner adapter is used
        // and its count includes seeds only.
        final ListAdapter shown = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        Screens.await(() -> shown.getCount() == 4);
        final ListView filter = (ListView) seeds.findViewById(R.id.seed_filter);
        Screens.await(() -> filter.getAdapter().getCount() == 3);
        assertEquals("Islands", filter.getAdapter().getItem(2));
        // Position 2 is the "Islands" entry checked just above.
        filter.performItemClick(null, 2, 0);
        // The filter leaves two of the four seeds, with "Island chain" first.
        Screens.await(() -> shown.getCount() == 2);
        assertEquals("Island chain", ((MapSeedList.SeedInfo) shown.getItem(0)).name);

        shown.getView(0, null, rows).findViewById(R.id.root_view).performClick();
        Intent page = shadowOf(seeds).getNextStartedActivity();
        SeedTopicDetailActivity detail = Screens.open(SeedTopicDetailActivity.class, page);
        final TextView value = (TextView) detail.findViewById(R.id.seed_value);
        // The value loads later, so the test waits for any text before it compares the whole
        // label.
        Screens.await(() -> value.getText().length() > 0);
        assertEquals("种子：777", value.getText().toString());

        detail.findViewById(R.id.seed_generate).performClick();
        assertEquals("777", AdCache.getInstance().getString("map_seed_value", null));
        // The spawn is stored as one comma-separated string of three coordinates.
        assertEquals("100,65,12", AdCache.getInstance().getString("map_seed_spawn", null));
        assertEquals("hlx.launch.game.MCLauncherActivity143",
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
