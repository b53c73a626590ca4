/*
 * Static helpers shared by the resource list tests for finding, reading and driving the lists
 * inside pages. Lists are the refreshable ListView inside a PullToRefreshListView, found by
 * walking the view tree depth first. Rows are addressed by resource index, shifted past header
 * views, and only MapCatalog.MapInfo items count as resources. Taps return the intent the screen
 * recorded, so the caller opens the next screen itself. download and downloadJsFromHome wait
 * through Screens.await until the work they start shows.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.Screens;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.utils.ConfigStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hlx.home.main.HomeActivity;

/** Test support: the rows of the resource lists. */
public final class Rows {

    private Rows() {
    }

    /** The list inside a page. */
    public static ListView list(View page) {
        // Throws NullPointerException if the page holds no PullToRefreshListView, since findList
        // then returns null.
        return findList(page).getRefreshableView();
    }

    /** Pulls the list inside a page down and lets go, as a finger does to refresh it. */
    public static void pull(View page) {
        PullToRefreshListView list = findList(page);
        // All events share one timestamp; the finger goes down at y 10, moves in steps of 40 from
        // 40 to 600, and lifts at 600, a drag of 590 pixels.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * Depth-first search returning the first PullToRefreshListView in child order, the view itself
     * first; null when none is found.
     */
    private static PullToRefreshListView findList(View view) {
        if (view instanceof PullToRefreshListView) {
            return (PullToRefreshListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                PullToRefreshListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The resources listed (header rows left out). */
    public static int count(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            // Positions holding anything other than a MapInfo, such as header rows, are skipped
            // wherever they sit.
            if (list.getItemAtPosition(i) instanceof MapCatalog.MapInfo) {
                n++;
            }
        }
        return n;
    }

    public static MapCatalog.MapInfo item(ListView list, int index) {
        // The index is shifted past the header rows; the cast fails if the item there is not a
        // MapInfo.
        return (MapCatalog.MapInfo) list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    public static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            // Names are joined by single spaces in list order, e.g. three maps give "Castle Sky
            // Island Ice Cave", so names that contain spaces cannot be split back out of the
            // string.
            sb.append(sb.length() == 0 ? "" : " ").append(item(list, i).name);
        }
        return sb.toString();
    }

    /** The name a row shows. */
    public static String name(ListView list, int index) {
        // Unlike item, this reads the text of a freshly built row view, so it checks what the
        // adapter shows, such as a rank before the name.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return ((android.widget.TextView) row.findViewById(com.welvavan.mctool.R.id.res_name)).getText().toString();
    }

    /** Scrolls to the last row, and lets the list lay itself out there. */
    public static void scrollToEnd(ListView list) {
        // At most 100 steps of half a list height each, stopping once the last position is
        // visible; getCount is re-read each step, so rows added by a load mid-scroll extend the
        // scroll.
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            // Idling the main looper 20 ms per step lets layout and any load the scroll starts
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps an icon of the home screen, which starts the screen given; how it is started. */
    public static Intent fromHome(int icon, Class<?> screen) {
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Fails at once if the icon starts some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks a row; the screen it starts. */
    public static Intent click(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(null, position, 0);
        // The started intent is read from the activity that owns the list, so the list's context
        // must be an Activity.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    /** The index of the resource named in a list. */
    public static int index(ListView list, String name) {
        // Linear search over the resource rows by exact name; an unknown name fails with an
        // AssertionError rather than returning -1.
        for (int i = 0; i < count(list); i++) {
            if (item(list, i).name.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Taps the download of a shown row (the view tap) and runs until the row's label says 已下载.
     * Tapped, it says 请稍候; at each progress report of the download, its percent, rising.
     */
    public static void download(ListView list, int index, int tap, int label) {
        int position = list.getHeaderViewsCount() + index;
        List<Integer> percents = new ArrayList<>();
        // The handler asserts inside each report, so a label not ending in % while progress is
        // reported fails the download.
        CallbackHandler progress = new CallbackHandler() {
            @EventNotifyCenter.MessageHandler(message = 258)
            public void onProgress(String url, String path, ProgressInfo info) {
                String said = text(list.getAdapter().getView(position, null, list), label);
                assertTrue(said, said.endsWith("%"));
                // A label of 45% is recorded as 45.
                percents.add(Integer.parseInt(said.substring(0, said.length() - 1)));
            }
        };
        // The handler is registered before the tap so no report is missed, and removed in finally
        // so a failed wait leaves no handler behind for later tests.
        EventNotifyCenter.add(BaseEvent.class, progress);
        try {
            // The tap goes to the row on screen, as a view built by getView is not in the window;
            // the row must be visible.
            shown(list, position).findViewById(tap).performClick();
            // Checked straight after the tap returns.
            assertEquals("请稍候", text(list.getAdapter().getView(position, null, list), label));
            Screens.await(() -> "已下载".equals(text(shown(list, position), label)));
        } finally {
            EventNotifyCenter.remove(progress);
        }
        // At least one report must have arrived, the last must be 100, and none may fall below the
        // one before: 30, 60, 100 passes but 60, 30, 100 does not.
        assertFalse(percents.isEmpty());
        assertEquals(100, (int) percents.get(percents.size() - 1));
        for (int i = 1; i < percents.size(); i++) {
            assertTrue(percents.get(i - 1) <= percents.get(i));
        }
    }

    private static View shown(ListView list, int position) {
        // Child views are numbered from the first visible position, so subtracting it gives the
        // on-screen child; null if the row is scrolled off.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps 下载 on the rows of home's JS tab that show the plugins named; waits until each is recorded. */
    public static void downloadJsFromHome(String... names) {
        HomeActivity home = Screens.open(HomeActivity.class);
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        // Tab 1 of home's pager is the JS tab; passing false switches without a smooth scroll.
        pager.setCurrentItem(1, false);
        List<ListView> js = new ArrayList<>();
        Screens.await(() -> {
            // Which pager child holds that tab is not fixed, so each await pass scans the children
            // for a list naming the first plugin and keeps the first match; at least one name must
            // be given.
            for (int i = 0; i < pager.getChildCount() && js.isEmpty(); i++) {
                ListView list = list(pager.getChildAt(i));
                if (names(list).contains(names[0])) {
                    js.add(list);
                }
            }
            return !js.isEmpty();
        });
        ListView list = js.get(0);
        // Every named plugin must be in that same list, or index fails.
        for (String name : names) {
            list.getAdapter().getView(list.getHeaderViewsCount() + index(list, name), null, list)
                    .findViewById(R.id.rly_container).performClick();
        }
        // Done when every name has a state value in the config store.
        Screens.await(() -> Arrays.stream(names).allMatch(name -> ConfigStore.getResourceValue("js", name, ConfigStore.state) != null));
    }
}
