/*
 * Hosts a NewsPageFragment in a plain themed activity and waits for the backend's first twenty
 * news items. It then scrolls to the end and expects five more, and clicks the header's hero tile
 * to reach the hero list. rows and first skip the adapter's items that are not NewsItem entries.
 */
package hlx.ui.news;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welvavan.ui.base.HTBaseThemeActivity;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.McApplication;
import com.welvavan.Screens;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hlx.module.news.NewsListInfo;
import welvavan.ui.heroslist.HerosListActivity;

/** The news tab: the backend's news page by page, and the header's hero tile. */
@RunWith(RobolectricTestRunner.class)
@Config(application = McApplication.class)
public class NewsPageFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void newsArePagedAndTheHeroTileOpensTheRanking() {
        HTBaseThemeActivity home = Screens.open(HTBaseThemeActivity.class);
        NewsPageFragment news = new NewsPageFragment();
        // The commit is run at once through executePendingTransactions, so the fragment's list can
        // be found on the next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitAllowingStateLoss();
        home.getSupportFragmentManager().executePendingTransactions();
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.list)).getRefreshableView();
        // The first page yields twenty news items.
        await(() -> rows(list) == 20);
        assertEquals("Redstone basics", first(list).title);

        // scrolled to its end, the list asks for the next page
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Scrolls one list height at a time until the last row shows, which makes the list ask
            // for the next page.
            list.scrollListBy(list.getHeight());
        }
        // The second page adds five items, for 25 in all.
        await(() -> rows(list) == 25);

        ViewFlipper heroTile = (ViewFlipper) home.findViewById(R.id.flipper2);
        // The click waits until the flipper's shown child carries a tag.
        await(() -> heroTile.getCurrentView().getTag() != null);
        heroTile.performClick();
        assertEquals(HerosListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static int rows(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only NewsItem entries count, so other items in the adapter are left out.
            if (list.getAdapter().getItem(i) instanceof NewsListInfo.NewsItem) n++;
        }
        return n;
    }

    private static NewsListInfo.NewsItem first(ListView list) {
        // Called only after twenty rows exist, so a news item is always found.
        for (int i = 0; ; i++) {
            if (list.getAdapter().getItem(i) instanceof NewsListInfo.NewsItem) return (NewsListInfo.NewsItem) list.getAdapter().getItem(i);
        }
    }
}
