/*
 * Shows a sideways list of six text items in a 100x40 screen and records the scroll states its
 * listener reports. Two scrollTo calls in a row report a single change to state 1. The return to 0
 * appears only after the main looper's clock is moved a second forward with no further moves.
 */
package com.welvavan.framework.base.widget.hlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sideways list (the photo wall's) tells it moves while it scrolls, and is idle once it stops. */
@RunWith(RobolectricTestRunner.class)
public class HListViewTest {

    @Test
    public void aScrollIsMovingUntilItsStepsStop() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HListView list = new HListView(screen);
        list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1,
                Arrays.asList("Castle", "Fly", "Real Wood", "Knight", "Tower", "Bridge")));
        screen.setContentView(list, new ViewGroup.LayoutParams(100, 40));
        // Idling lets the list lay out its children before any scroll.
        shadowOf(Looper.getMainLooper()).idle();
        final List<Integer> states = new ArrayList<Integer>();
        // The listener is set after layout, so only the states caused by the scroll are recorded.
        list.setOnScrollListener(new AbsHListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsHListView view, int scrollState) {
                states.add(scrollState);
            }

            @Override
            public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        list.scrollTo(3, 0);
        list.scrollTo(6, 0);
        // scrollTo sets a position rather than adding an offset, so 3 then 6 leaves getScrollX at
        // 6.
        assertEquals(6, list.getScrollX());
        assertEquals(Arrays.asList(1), states);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(1, 0), states);
    }
}
