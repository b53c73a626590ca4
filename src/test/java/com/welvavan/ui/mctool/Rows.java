package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.Screens;
import com.welvavan.data.map.MapCatalog;

import java.time.Duration;

import hlx.home.main.HomeActivity;

/** Test support: the rows of the resource lists. */
public final class Rows {

    private Rows() {
    }

    /** The list inside a page. */
    public static ListView list(View page) {
        return findList(page).getRefreshableView();
    }

    /** Pulls the list inside a page down and lets go, as a finger does to refresh it. */
    public static void pull(View page) {
        PullToRefreshListView list = findList(page);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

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
            if (list.getItemAtPosition(i) instanceof MapCatalog.MapInfo) {
                n++;
            }
        }
        return n;
    }

    public static MapCatalog.MapInfo item(ListView list, int index) {
        return (MapCatalog.MapInfo) list.getItemAtPosition(list.getHeaderViewsCount() + index);
    }

    public static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            sb.append(sb.length() == 0 ? "" : " ").append(item(list, i).name);
        }
        return sb.toString();
    }

    /** The name a row shows. */
    public static String name(ListView list, int index) {
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
        return ((android.widget.TextView) row.findViewById(com.welvavan.mctool.R.id.res_name)).getText().toString();
    }

    /** Scrolls to the last row, and lets the list lay itself out there. */
    public static void scrollToEnd(ListView list) {
        for (int i = 0; i < 100 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps an icon of the home screen, which starts the screen given; how it is started. */
    public static Intent fromHome(int icon, Class<?> screen) {
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(icon).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Clicks a row; the screen it starts. */
    public static Intent click(ListView list, int index) {
        int position = list.getHeaderViewsCount() + index;
        list.performItemClick(null, position, 0);
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }
}
