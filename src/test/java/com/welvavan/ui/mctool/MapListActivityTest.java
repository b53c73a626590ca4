/*
 * Covers the map list screen against the test backend: its pager of recommended, ranked and
 * category pages, the category screen, a map's detail and its header button, and the recommended
 * header's shortcuts to the ranking and category screens. The first test opens the screen through
 * the home icon, the second directly. Each list is awaited until the backend's rows are in before
 * anything is asserted. Every started screen is opened from the intent its caller recorded.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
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

@RunWith(RobolectricTestRunner.class)
// the home screen is drawn as on a phone (its banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapListActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void listsRecommendedRankedAndCategorisedMapsAndOpensADetail() {
        MapListActivity activity = Screens.open(MapListActivity.class, Rows.fromHome(R.id.homeMapImg, MapListActivity.class));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpListView);
        // Pages are taken by child index; the first two are the recommended and ranked lists.
        final ListView recommended = Rows.list(pager.getChildAt(0));
        final ListView ranked = Rows.list(pager.getChildAt(1));
        Screens.await(() -> Rows.count(recommended) == 3 && Rows.count(ranked) == 6);
        assertEquals("Castle Sky Island Ice Cave", Rows.names(recommended));
        // Ranked rows show their rank before the name, as in 1. Castle, so the rendered row text
        // is read rather than the item.
        assertEquals("1. Castle", Rows.name(ranked, 0));
        // Here the tapped view and the label read for progress are the same view, res_download.
        Rows.download(recommended, 0, R.id.res_download, R.id.res_download);

        pager.setCurrentItem(2);
        // The categories list is read with getCount, not Rows.count, which counts only MapInfo
        // rows.
        final ListView categories = (ListView) pager.getChildAt(2).findViewById(R.id.listview);
        Screens.await(() -> categories.getCount() == 3);
        categories.performItemClick(null, 0, 0);
        Intent category = shadowOf(activity).getNextStartedActivity();
        // The first category is Survival; its title travels to the category screen as param_title.
        assertEquals("Survival", category.getStringExtra("param_title"));
        MapCategoryActivity maps = Screens.open(MapCategoryActivity.class, category);
        ListView inCategory = Rows.list(maps.findViewById(R.id.childPage));
        Screens.await(() -> Rows.count(inCategory) == 3);
        assertEquals("Ice Cave Desert Temple Sky Island", Rows.names(inCategory));

        // Index 1 of the recommended list is Sky Island, per the order checked above.
        Intent detail = Rows.click(recommended, 1);
        MapDetailActivity shown = Screens.open(MapDetailActivity.class, detail);
        TextView author = (TextView) shown.findViewById(R.id.map_author);
        Screens.await(() -> author.getText().length() > 0);
        assertEquals("Sky Island", ((TextView) shown.findViewById(R.id.map_name)).getText().toString());
        assertEquals("作者：Bob", author.getText().toString());
        shown.findViewById(R.id.sys_header_right_img).performClick();
        // The header's right image starts a chooser intent.
        assertTrue(shadowOf(shown).getNextStartedActivity().getAction().equals(Intent.ACTION_CHOOSER));
    }

    @Test
    public void theRecommendedMapsHeaderOpensTheRankingAndTheCategories() {
        MapListActivity activity = Screens.open(MapListActivity.class);
        // The header is built directly on the list activity, so the screens it starts are recorded
        // on that activity's shadow.
        ResourceMapRecommendLayout header = new ResourceMapRecommendLayout(activity);

        // item2 opens the ranking, with the same six ranked maps.
        header.findViewById(R.id.item2).performClick();
        MapRankActivity rank = Screens.open(MapRankActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView ranked = Rows.list(rank.findViewById(R.id.vpListView));
        Screens.await(() -> Rows.count(ranked) == 6);

        // item1 opens the categories, with the same three rows.
        header.findViewById(R.id.item1).performClick();
        MapCateActivity cate = Screens.open(MapCateActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView categories = (ListView) cate.findViewById(R.id.listview);
        Screens.await(() -> categories.getCount() == 3);
    }
}
