/*
 * Drives the category topic screen and its active-member list through Robolectric, against the
 * backend that Screens starts before each test and closes after it. A category screen is reached
 * the way the app reaches it: a host activity calls UiHelper.openCategory, and the intent it
 * starts is then opened. The first test walks one session in order, first logged out and then
 * logged in, through sort, tag filter, daily sign-in and the follow toggle. The second test checks
 * the ranking of the member list and that a row opens a profile. Lists fill asynchronously, so
 * every check on them goes through await.
 */
package com.welvavan.ui.bbs;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.UiHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.bbs.R;
import com.welvavan.data.category.Daren;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.ui.loginAndRegister.LoginActivity;
import com.welvavan.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A category's topics from the backend stand-in: sort, tags, sign-in and subscribe; its active members. */
@RunWith(RobolectricTestRunner.class)
public class TopicListDrawerActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The category screen that UiHelper.openCategory starts, for a category as lists give it. */
    static TopicListDrawerActivity openCategory(long id, String title, int subscribed) {
        TopicCategory category = new TopicCategory();
        category.categoryID = id;
        category.title = title;
        category.isSubscribe = subscribed;
        // A bare Activity serves as host so that UiHelper.openCategory builds the real launch
        // intent, and that intent is opened instead of one built here. The extras the screen reads
        // therefore match what the app passes.
        Activity host = Screens.open(Activity.class);
        UiHelper.openCategory(host, category);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Screens.open(TopicListDrawerActivity.class, started);
    }

    static List<String> titles(ListView list) {
        // Only TopicItem rows are collected, so any header, footer or other non-topic row the
        // adapter holds is not counted. Callers poll this through await because topics arrive
        // asynchronously.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof TopicItem) {
                titles.add(((TopicItem) item).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void listsSortsFiltersSignsInAndSubscribes() {
        TopicListDrawerActivity screen = openCategory(2, "Chat", 0);
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Category 2 shows four topics while logged out, and await polls until all four are
        // present.
        await(() -> titles(list).size() == 4);
        assertTrue(titles(list).contains("How do I tame a wolf?"));
        assertEquals("Chat", ((TextView) screen.findViewById(R.id.topic_title)).getText().toString());

        // logged out: sign-in opens the login screen, subscribing is not offered
        screen.findViewById(R.id.btn_signin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ic_add_class).getVisibility());
        // the drawer's subscribe asks to log in first
        screen.findViewById(R.id.tv_subscribe).performClick();
        // The follow prompt is a dialog, and its OK button leads to the login screen, as the next
        // started activity shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        login("bob@mc.example");
        // The screen is reopened after login with isSubscribe set to 1, so it starts in the
        // followed state that is checked further down.
        screen = openCategory(2, "Chat", 1);
        ListView list2 = (ListView) screen.findViewById(android.R.id.list);
        await(() -> titles(list2).size() == 4);

        // sort: the digest topics only
        screen.findViewById(R.id.filter_ll).performClick();
        // The sort menu is a popup window, so it is reached through the application's shadow
        // rather than through the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_filter_marrow).performClick();
        // With the digest option chosen, the list shrinks from four topics to one and the sort
        // label shows the chosen option.
        await(() -> titles(list2).size() == 1);
        assertEquals("My first house", titles(list2).get(0));
        assertEquals("精华", ((TextView) screen.findViewById(R.id.filter_tv)).getText().toString());

        // the drawer's tags filter the list
        screen.findViewById(R.id.btn_sidebar).performClick();
        ListView tags = (ListView) screen.findViewById(R.id.list_tags);
        assertEquals("Question", tags.getItemAtPosition(0));
        // Tapping the first tag narrows the list further, and with the digest sort still in force
        // no topic remains.
        shadowOf(tags).performItemClick(0);
        await(() -> titles(list2).isEmpty());

        // sign in once a day
        TextView signIn = (TextView) screen.findViewById(R.id.tv_signin);
        // The sign-in label starts with one text and switches to the other once the click on the
        // sign-in button has been answered.
        await(() -> "签到".equals(signIn.getText().toString()));
        screen.findViewById(R.id.btn_signin).performClick();
        await(() -> "已签到".equals(signIn.getText().toString()));

        // bob follows Chat: the drawer ends it, the header offers it again and takes it
        TextView follow = (TextView) screen.findViewById(R.id.tv_subscribe);
        View add = screen.findViewById(R.id.ic_add_class);
        assertEquals("已关注", follow.getText().toString());
        assertEquals(View.INVISIBLE, add.getVisibility());
        // Tapping the drawer's follow label unfollows: the header's add icon appears and the label
        // goes back to the plain follow text.
        follow.performClick();
        await(() -> add.getVisibility() == View.VISIBLE);
        assertEquals("关注", follow.getText().toString());
        add.performClick();
        // Tapping the add icon follows again; the wait needs the icon to be both hidden and
        // clickable before the label is checked.
        await(() -> add.getVisibility() == View.INVISIBLE && add.isClickable());
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void activeMembersRankedByWhatTheyPostedThere() {
        TopicListDrawerActivity screen = openCategory(2, "Chat", 0);
        screen.findViewById(R.id.btn_daren).performClick();
        // The members button starts DarenListActivity, which is opened here from that started
        // intent; its list is the PullToRefreshListView's inner ListView.
        DarenListActivity daren = Screens.open(DarenListActivity.class, shadowOf(screen).getNextStartedActivity());
        ListView list = ((PullToRefreshListView) daren.findViewById(R.id.list)).getRefreshableView();
        List<String> rows = new ArrayList<>();
        await(() -> {
            // rows is cleared on every poll, so a list that is only partly loaded leaves no
            // duplicates behind once all four members arrive.
            rows.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof Daren) {
                    Daren d = (Daren) list.getItemAtPosition(i);
                    rows.add(d.getDaren().getNick() + " " + d.getWeektotal());
                }
            }
            return rows.size() == 4;
        });
        // Bob's topic and his two replies, then Ann's topic and reply
        assertEquals("[Bob 3, Ann 2, Cai 1, Dan 1]", rows.toString());

        // a row opens the member's profile
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent profile = shadowOf(daren).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2L, profile.getLongExtra(ProfileActivity.EXTRA_USER_ID, 0));
    }
}
