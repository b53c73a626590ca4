/*
 * Checks that the news fragment loads its rows from the test backend when it is attached to a
 * plain themed host activity. Tapping the first data row must start the article screen, whose web
 * view then loads that item's newsurl. setUp starts the backend before each test, and tearDown
 * closes the screens opened through Screens afterwards.
 */
package com.welvavan.ui.area.news;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.McApplication;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.module.news.NewsItem;
import com.welvavan.ui.base.HTBaseThemeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older news list: the backend's news, a row opening the article's page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = McApplication.class)
public class ResourceNewsFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void aNewsRowOpensItsArticle() {
        HTBaseThemeActivity host = Screens.open(HTBaseThemeActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ResourceNewsFragment()).commitAllowingStateLoss();
        // Without this call the add is only queued, so R.id.game_listview would not be found on
        // the next line.
        host.getSupportFragmentManager().executePendingTransactions();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.game_listview)).getRefreshableView();
        // The adapter count includes header and footer views, so this waits for at least one real
        // news row beyond them.
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row comes right after the header views. With one header, for example, the
        // item is at position 1.
        int first = list.getHeaderViewsCount();
        NewsItem news = (NewsItem) list.getAdapter().getItem(first);
        assertEquals("Redstone basics", news.title);

        // A null convertView makes the adapter build a fresh row bound to the item, so its click
        // listener can be driven directly.
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Redstone basics", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.findViewById(R.id.root_container).performClick();
        // Robolectric records the started activity instead of launching it, so the intent is taken
        // from the host's shadow and opened by hand.
        Intent detail = shadowOf(host).getNextStartedActivity();
        NewsDetailActivity article = Screens.open(NewsDetailActivity.class, detail);
        WebView page = findWebView(article.getWindow().getDecorView());
        assertEquals(news.newsurl, shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Searches the view tree depth-first and returns the first WebView it meets, or null if there
     * is none. The article's web view is found this way, without an id.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
