/*
 * UI tests of the studio screens against a local backend, driven as a user would drive them. They
 * open the home screen, tap the studio logo, switch tabs and read what the lists hold. The static
 * helpers, also used by StudioMembersActivityTest, open screens, find a tab's list and turn list
 * items into strings or row views. setUp starts the backend and tearDown closes every screen
 * opened through Screens. One test checks studios, rankings and past-month rankings; the other
 * registers a user who creates a studio and then finds it in the all list and on the profile.
 */
package com.welvavan.studio;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.Screens;
import com.welvavan.data.studio.StudioData;
import com.welvavan.data.studio.StudioInfo;
import com.welvavan.data.studio.StudioMapList;
import com.welvavan.data.studio.StudioRankList;
import com.welvavan.mctool.R;
import com.welvavan.studio.utils.MonthItemList;
import com.welvavan.ui.loginAndRegister.LoginActivity;
import com.welvavan.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import backend.Backend;
import hlx.home.main.HomeActivity;
import hlx.ui.personalstudio.PersonalStudioActivity;

/**
 * The studio home lists the backend's studios and rankings, a past month's rankings open, and a
 * user in no studio creates one.
 */
@RunWith(RobolectricTestRunner.class)
// the home screen is drawn as on a phone (its banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudioActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The studio home, opened by the home screen's studio logo. */
    public static StudioActivity openStudioHome() {
        HomeActivity home = openBeforeReplies(HomeActivity.class, null);
        home.findViewById(R.id.iv_studio_logo).performClick();
        // The logo tap only records an intent; the studio home is opened from that intent here.
        return openBeforeReplies(StudioActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Opens a screen while the backend holds its replies, as on a phone, where a screen is up
     * before a reply can come (a banner waits for its window to be shown).
     */
    static <T extends Activity> T openBeforeReplies(Class<T> type, Intent intent) {
        // The lock on Backend.class is held only while the screen opens; once it is released, held
        // replies can be delivered.
        synchronized (Backend.class) {
            return Screens.open(type, intent);
        }
    }

    /** The list of a tab, chosen as a user would. */
    static ListView tab(StudioActivity studio, int tabId) {
        studio.findViewById(tabId).performClick();
        // A one-element array lets the lambda pass the found fragment out of await.
        Fragment[] fragment = new Fragment[1];
        // Each tab's fragment is tagged with the tab's view id as a string; the fragment and its
        // view may appear only after the click, so the lookup is retried.
        await(() -> (fragment[0] = studio.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabId))) != null
                && fragment[0].getView() != null);
        // The pull-to-refresh wrapper holds the actual ListView.
        return ((PullToRefreshListView) fragment[0].getView().findViewById(R.id.lv_list_view)).getRefreshableView();
    }

    /** The rows of a list, each by the label that the test reads from its item. */
    static <T> List<String> rows(ListView list, Class<T> type, Function<T, String> label) {
        List<String> rows = new ArrayList<>();
        // Items of another type, and null items, fail the isInstance check and are skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (type.isInstance(item)) {
                rows.add(label.apply(type.cast(item)));
            }
        }
        return rows;
    }

    /** The view of a row whose item the test picks, as the list shows it. */
    static View row(ListView list, Function<Object, Boolean> pick) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (pick.apply(list.getItemAtPosition(i))) {
                // The adapter builds a new view for the row rather than returning the one on
                // screen.
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails the test when no item matches.
        throw new AssertionError("no such row");
    }

    @Test
    public void studiosAndRankingsListedAndPastMonthOpens() {
        StudioActivity studio = openStudioHome();

        ListView recommended = tab(studio, R.id.rb_studio_recommend);
        // Rows arrive from the backend asynchronously, so the test waits for the first one before
        // comparing the whole list.
        await(() -> !rows(recommended, StudioData.StudioSummary.class, s -> s.name).isEmpty());
        assertEquals("[Blocks Inc, Red Stone]", rows(recommended, StudioData.StudioSummary.class, s -> s.name).toString());

        ListView all = tab(studio, R.id.rb_studio_all);
        await(() -> !rows(all, StudioInfo.StudioItem.class, s -> s.name).isEmpty());
        assertEquals("[Blocks Inc, Red Stone, Quiet Builders]", rows(all, StudioInfo.StudioItem.class, s -> s.name).toString());

        ListView monthRank = tab(studio, R.id.rb_studio_month_rank);
        await(() -> !rows(monthRank, StudioRankList.StudioRank.class, s -> s.name).isEmpty());
        // Each row reads as rank, name and integral, in list order.
        assertEquals("[1 Blocks Inc 880, 2 Red Stone 420, 3 Quiet Builders 35]",
                rows(monthRank, StudioRankList.StudioRank.class, s -> s.rank + " " + s.name + " " + s.integral).toString());

        ListView downloads = tab(studio, R.id.rb_studio_download_rank);
        await(() -> !rows(downloads, StudioMapList.StudioMapRank.class, m -> m.info.name).isEmpty());
        List<String> maps = rows(downloads, StudioMapList.StudioMapRank.class,
                m -> m.rank + " " + m.info.name + " " + (m.info.studio == null ? "-" : m.info.studio.name));
        assertEquals("1 Castle Blocks Inc", maps.get(0));
        assertEquals("6 Red Town -", maps.get(5));

        // the month's button opens the past months, the newest first
        Fragment rankTab = studio.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_studio_download_rank));
        TextView monthButton = (TextView) rankTab.getView().findViewById(R.id.sys_header_right);
        // The month button's label ends with the month character 月.
        assertTrue(monthButton.getText().toString().endsWith("月"));
        monthButton.performClick();
        PastRankActivity past = Screens.open(PastRankActivity.class, shadowOf(studio).getNextStartedActivity());
        ListView months = ((PullToRefreshListView) past.findViewById(R.id.lv_list_view)).getRefreshableView();
        // The first item after the header rows is the newest month.
        MonthItemList.MonthItem newest = (MonthItemList.MonthItem) months.getItemAtPosition(months.getHeaderViewsCount());
        // The list holds exactly the months of a fresh MonthItemList; header and footer rows are
        // left out of the count.
        assertEquals(new MonthItemList().items.size(), months.getAdapter().getCount() - months.getHeaderViewsCount() - months.getFooterViewsCount());
        // Month dates end in -01.
        assertTrue(newest.date.endsWith("-01"));

        row(months, item -> item == newest).performClick();
        Intent pastMonth = shadowOf(past).getNextStartedActivity();
        // The past-month intent carries the past-period flag and the chosen month's date.
        assertTrue(pastMonth.getBooleanExtra(StudioActivity.EXTRA_PAST_PERIOD, false));
        assertEquals(newest.date, pastMonth.getStringExtra(StudioActivity.EXTRA_PAST_TIME));
        StudioActivity pastStudio = openBeforeReplies(StudioActivity.class, pastMonth);
        // A past period's studio home hides the recommend tab.
        assertEquals(View.GONE, pastStudio.findViewById(R.id.rb_studio_recommend).getVisibility());
        Fragment pastRank = pastStudio.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_studio_month_rank));
        ListView pastList = ((PullToRefreshListView) pastRank.getView().findViewById(R.id.lv_list_view)).getRefreshableView();
        await(() -> !rows(pastList, StudioRankList.StudioRank.class, s -> s.name).isEmpty());
        // The header's back text names the month as year, 年, month, 月.
        assertEquals(newest.year + "年" + newest.month + "月",
                ((TextView) pastRank.getView().findViewById(R.id.sys_header_back)).getText().toString());
        // A past month's ranking has no month button.
        assertFalse(pastRank.getView().findViewById(R.id.sys_header_right).isShown());
    }

    @Test
    public void newUserCreatesAStudioListedInTheAllTabAndOnTheProfile() {
        // Registers a new account with the login screen's register button and waits for that
        // screen to finish.
        LoginActivity register = Screens.submit("eve@mc.example", "secret1", R.id.btn_register);
        await(register::isFinishing);
        // Closes the login screen before the studio screens are opened.
        Screens.closeLast();
        StudioActivity studio = openStudioHome();
        tab(studio, R.id.rb_studio_recommend);
        View create = studio.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.rb_studio_recommend))
                .getView().findViewById(R.id.sys_header_right);
        // The create button becomes visible only after the tab has loaded, so the test waits for
        // it.
        await(() -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        Intent[] started = new Intent[1];
        // The start may come after the click returns, so the test polls for the intent.
        await(() -> (started[0] = shadowOf(studio).getNextStartedActivity()) != null);
        CreateStudioActivity form = Screens.open(CreateStudioActivity.class, started[0]);
        ((EditText) form.findViewById(R.id.edt_studio_name)).setText("Eve Works");
        ((EditText) form.findViewById(R.id.edt_studio_description)).setText("Small farms.");
        // The header's right button submits the form, and the form then finishes.
        form.findViewById(R.id.sys_header_right).performClick();
        await(form::isFinishing);

        ListView all = tab(studio, R.id.rb_studio_all);
        // The all list is read again and must now include the new studio.
        await(() -> rows(all, StudioInfo.StudioItem.class, s -> s.name).contains("Eve Works"));

        // the own profile shows it and opens its page
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        View own = profile.findViewById(R.id.studio);
        await(() -> own.getVisibility() == View.VISIBLE);
        own.performClick();
        // peek leaves the intent queued, so the next line can still take it.
        await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(PersonalStudioActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
