/*
 * Opens the hero ranking and checks its rows against the backend's ranks. The first test reads the
 * default category, where the top row carries rank, nickname and total score, then switches to the
 * timed category and expects its fastest player first. The second test, alone in running native
 * graphics, waits for the top row's avatar to be drawn with a given color. The helpers skip the
 * list's header and footer views, so row indexes count ranking entries only.
 */
package welvavan.ui.heroslist;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.McApplication;
import com.welvavan.Screens;
import com.welvavan.framework.base.image.PaintViewTest;
import com.welvavan.mctool.R;
import com.welvavan.utils.TimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The hero ranking: the backend's ranks of a category, scores or times. */
@RunWith(RobolectricTestRunner.class)
@Config(application = McApplication.class)
public class HerosListActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void categoriesShowTheirRanks() {
        HerosListActivity ranking = Screens.open(HerosListActivity.class);
        ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.lvHerosRankingList)).getRefreshableView();
        // the breakthrough category first, best score on top
        await(() -> rows(list) == 3);
        View top = row(list, 0);
        // Rank numbers start at 1 for the first entry.
        assertEquals("1", text(top, R.id.tvInsZonesItemRankNo));
        assertEquals("Dan", text(top, R.id.tvInsZonesItemRankNickname));
        assertEquals("总分:1530", text(top, R.id.tvInsZonesItemRankScore));

        // the maze is timed: the fastest first
        ranking.findViewById(R.id.rdobtnRankingListMaze).performClick();
        await(() -> rows(list) == 2);
        assertEquals("Ann", text(row(list, 0), R.id.tvInsZonesItemRankNickname));
        // The expected text is built with TimeFormatter.formatDuration, so it follows that
        // formatter's output for 125 rather than a fixed string.
        assertEquals("耗时:" + TimeFormatter.formatDuration(125), text(row(list, 0), R.id.tvInsZonesItemRankScore));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowsShowTheHeroesPictures() {
        HerosListActivity ranking = Screens.open(HerosListActivity.class);
        ListView list = ((PullToRefreshListView) ranking.findViewById(R.id.lvHerosRankingList)).getRefreshableView();
        // The avatar is looked for only after the rows exist; before the reply the list has no row
        // 0.
        await(() -> rows(list) == 3);
        View avatar = row(list, 0).findViewById(R.id.rivInsZonesRankAvatar);
        // Dan's picture
        await(() -> PaintViewTest.shownColor(avatar) == 0xffffb74d);
    }

    private static int rows(ListView list) {
        // The adapter's count includes header and footer views; with one header, one footer and a
        // count of 5, this gives 3 ranking rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int index) {
        // The index counts entries only, so it is shifted past the headers; with one header, index
        // 0 becomes position 1.
        int position = list.getHeaderViewsCount() + index;
        // With no view to reuse, getView builds a new row bound to that position, so the texts
        // read from it are the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
