/*
 * Covers two signed-in flows on the profile screens under Robolectric, with native graphics and a
 * backend started per test. The exchange test waits for the credit count and for a pager page
 * whose grid holds two gifts. It exchanges the first gift, then checks the record list and the
 * stored credits. The style test opens the style picker from the own profile and saves the first
 * style from its detail screen. It then checks the stored profile and the colour shown on a newly
 * opened profile. grid searches a view tree depth first for a GridView, and both tests use it to
 * reach grids inside pagers.
 */
package com.welvavan.ui.profile;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.Screens;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.profile.ProfileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Credits exchanged for a gift, and a space style applied and shown, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HTApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeAndSpaceStyleTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void giftIsExchangedAndRecorded() {
        login("ann@mc.example");
        ProfileExchangeCenterActivity center = Screens.open(ProfileExchangeCenterActivity.class);
        TextView credits = (TextView) center.findViewById(R.id.tv_hulu);
        // 120 is the starting count; the exchange later leaves 90, so the first gift costs 30.
        await(() -> "120".equals(credits.getText().toString()));
        android.view.ViewGroup pages = (android.view.ViewGroup) center.findViewById(R.id.vpListView);
        GridView[] found = new GridView[1];
        // Every pager child is searched, and the last grid holding two gifts is kept; the wait
        // ends once one has been found.
        await(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                GridView g = grid(pages.getChildAt(i));
                if (g != null && g.getAdapter().getCount() == 2) {
                    found[0] = g;
                }
            }
            return found[0] != null;
        });
        GridView gifts = found[0];
        gifts.performItemClick(null, 0, 0);
        Intent started = shadowOf(center).getNextStartedActivity();
        ExchangeGiftActivity exchange = Screens.open(ExchangeGiftActivity.class, started);
        ((EditText) exchange.findViewById(R.id.et_contact)).setText("13800000000");
        // The contact set above is what the record row shows later.
        exchange.findViewById(R.id.btn_exchange).performClick();
        await(exchange::isFinishing);

        ExchangeRecordActivity records = Screens.open(ExchangeRecordActivity.class);
        ListView list = (ListView) records.findViewById(R.id.list);
        // Exactly one record, for the one exchange made.
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Gold frame", ((TextView) row.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("13800000000", ((TextView) row.findViewById(R.id.tv_user_info)).getText().toString());
        // Profile 1 is the user signed in above; 120 minus the gift's 30 leaves 90.
        assertEquals(90, Screens.profile(1).getCredits());
    }

    @Test
    public void freeSpaceStyleIsApplied() {
        login("bob@mc.example");
        ProfileActivity own = Screens.open(ProfileActivity.class);
        // Profile 2 is the signed-in user's own, passed to the picker.
        UiHelper.openWallpaperPicker(own, 0, Screens.profile(2), false);
        SpaceStyleActivity picker = Screens.open(SpaceStyleActivity.class, shadowOf(own).getNextStartedActivity());
        GridView[] found = new GridView[1];
        // Assigns inside the condition so found keeps the grid; three children means the cells are
        // laid out, not just counted by the adapter.
        await(() -> (found[0] = grid(picker.findViewById(R.id.pager))) != null && found[0].getChildCount() == 3);
        GridView styles = found[0];
        // The click goes to the cell's image container, which starts the detail screen.
        styles.getChildAt(0).findViewById(R.id.container_img).performClick();
        SpaceStyleDetailActivity detail = Screens.open(SpaceStyleDetailActivity.class,
                shadowOf(picker).getNextStartedActivity());
        View save = detail.findViewById(R.id.save);
        // Save is tapped only once enabled.
        await(save::isEnabled);
        save.performClick();
        await(detail::isFinishing);
        ProfileInfo info = Screens.profile(2);
        // The stored profile now has model 2 and space id 1.
        assertEquals(2, info.model);
        assertEquals(1, info.space.id);
        // A new profile screen is opened so the saved style is shown from the stored profile.
        View sky = Screens.open(ProfileActivity.class).findViewById(R.id.iv_space_background);
        // Reads the background's centre colour, so the wait ends only once the style has been
        // drawn.
        await(() -> sky.getVisibility() == View.VISIBLE && Screens.centreColour(sky) == 0xff81d4fa);
    }

    /** The first GridView under view, or null. */
    private static GridView grid(View view) {
        // A GridView matches before any of its children are searched.
        if (view instanceof GridView) {
            return (GridView) view;
        }
        // A view that is not a group skips the loop and yields null; children are searched in
        // order, depth first.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            GridView g = grid(((android.view.ViewGroup) view).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        return null;
    }
}
