/*
 * UI tests of a studio's own page, reached from the studio home's all list through
 * StudioActivityTest's helpers. With the leader logged in, the member list is opened from the
 * member count and the menu's third entry shows the remove buttons. Dan's removal is then checked
 * both on screen and in a list read again. A second test checks that a plain member sees a notice
 * without its delete button, while a leader deletes it.
 */
package com.welvavan.studio;

import static com.welvavan.Screens.await;
import static com.welvavan.studio.StudioActivityTest.row;
import static com.welvavan.studio.StudioActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.data.profile.StudioMemberInfo.StudioUserEntry;
import com.welvavan.data.studio.StudioInfo;
import com.welvavan.data.studio.StudioNotices;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import hlx.ui.personalstudio.PersonalStudioActivity;

/** A studio's page shows its members, and its leader removes one of them. */
@RunWith(RobolectricTestRunner.class)
// the home screen is drawn as on a phone (its banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudioMembersActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static String members(ListView list) {
        // Each member reads as nick and isStudio value, in list order.
        return rows(list, StudioUserEntry.class, m -> m.user.nick + " " + m.isStudio).toString();
    }

    /** Blocks Inc's page, opened from the studio home's list of all studios. */
    private static PersonalStudioActivity openBlocksInc() {
        StudioActivity studio = StudioActivityTest.openStudioHome();
        ListView all = StudioActivityTest.tab(studio, R.id.rb_studio_all);
        await(() -> !rows(all, StudioInfo.StudioItem.class, s -> s.name).isEmpty());
        // The instanceof check skips items of other types before the name is compared.
        row(all, item -> item instanceof StudioInfo.StudioItem && ((StudioInfo.StudioItem) item).name.equals("Blocks Inc")).performClick();
        // The row click only records an intent; the page is opened from that intent here.
        return Screens.open(PersonalStudioActivity.class, shadowOf(studio).getNextStartedActivity());
    }

    @Test
    public void leaderRemovesAMember() {
        Screens.login("ann@mc.example");
        PersonalStudioActivity page = openBlocksInc();
        TextView title = (TextView) page.findViewById(R.id.tv_title);
        GridView grid = (GridView) page.findViewById(R.id.gv_member_list);
        ListView notices = (ListView) page.findViewById(R.id.lv_studio_notices);
        // The title, the three-member grid and the notices load separately, so the test waits for
        // all three.
        await(() -> title.getText().toString().equals("Blocks Inc") && grid.getAdapter().getCount() == 3
                && !rows(notices, StudioNotices.StudioNotice.class, n -> n.title).isEmpty());
        assertEquals("[Welcome]", rows(notices, StudioNotices.StudioNotice.class, n -> n.title).toString());

        page.findViewById(R.id.tv_studio_member_count).performClick();
        StudioMembersActivity members = Screens.open(StudioMembersActivity.class, shadowOf(page).getNextStartedActivity());
        ListView list = (ListView) members.findViewById(R.id.lv_members);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("[Ann 1, Bob 2, Dan 0]", members(list));

        members.findViewById(R.id.sys_header_right).performClick();
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.lvComPopDlgItemList);
        // After position 2 of the header menu is chosen, each row shows a remove button.
        menu.performItemClick(null, 2, 2);
        // The row view is built by the adapter after the mode change, so it shows the remove
        // button.
        View dan = row(list, item -> ((StudioUserEntry) item).user.nick.equals("Dan"));
        View remove = dan.findViewById(R.id.remove);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // The row count drops to 2 once the removal completes.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("[Ann 1, Bob 2]", members(list));

        // the backend has him out: the list read again lacks him
        Screens.closeLast();
        page.findViewById(R.id.tv_studio_member_count).performClick();
        StudioMembersActivity again = Screens.open(StudioMembersActivity.class, shadowOf(page).getNextStartedActivity());
        ListView reread = (ListView) again.findViewById(R.id.lv_members);
        await(() -> reread.getAdapter().getCount() == 2);
        assertEquals("[Ann 1, Bob 2]", members(reread));
    }

    @Test
    public void onlyLeadersDeleteANotice() {
        Screens.login("dan@mc.example");
        PersonalStudioActivity page = openBlocksInc();
        ListView notices = (ListView) page.findViewById(R.id.lv_studio_notices);
        await(() -> !rows(notices, StudioNotices.StudioNotice.class, n -> n.title).isEmpty());
        // Tapping the notice row's click view starts the notice's detail screen.
        row(notices, item -> item instanceof StudioNotices.StudioNotice).findViewById(R.id.click_view).performClick();
        AnnounceDetailActivity notice = Screens.open(AnnounceDetailActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("Welcome", ((TextView) notice.findViewById(R.id.tv_announce_title)).getText().toString());
        // a member may read it, not delete it
        assertEquals(View.GONE, notice.findViewById(R.id.sys_header_right_img).getVisibility());
        // Closes every screen before logging in as the leader, so the page is opened again from
        // scratch.
        Screens.closeAll();

        Screens.login("ann@mc.example");
        PersonalStudioActivity leaders = openBlocksInc();
        ListView list = (ListView) leaders.findViewById(R.id.lv_studio_notices);
        await(() -> !rows(list, StudioNotices.StudioNotice.class, n -> n.title).isEmpty());
        row(list, item -> item instanceof StudioNotices.StudioNotice).findViewById(R.id.click_view).performClick();
        AnnounceDetailActivity detail = Screens.open(AnnounceDetailActivity.class, shadowOf(leaders).getNextStartedActivity());
        detail.findViewById(R.id.sys_header_right_img).performClick();
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.lvComPopDlgItemList);
        // Menu entry 0 deletes the notice, and the detail screen then finishes.
        menu.performItemClick(null, 0, 0);
        await(detail::isFinishing);
        // The page's list is checked right after the detail finishes, with no wait, so it must
        // already have dropped the notice.
        assertEquals("[]", rows(list, StudioNotices.StudioNotice.class, n -> n.title).toString());
    }
}
