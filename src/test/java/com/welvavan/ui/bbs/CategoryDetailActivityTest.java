/*
 * Covers two category screens against the test backend. The first test opens Chat (id 2) through
 * TopicListDrawerActivityTest.openCategory, taps the list header, and checks the detail page's
 * rules, description and first moderator. The second test logs a user in and opens the vote screen
 * with three categories. It checks that a repeated vote on the same category is refused and leaves
 * the count unchanged.
 */
package com.welvavan.ui.bbs;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.category.TopicCategory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A category's own page from its list's header, and the vote for categories. */
@RunWith(RobolectricTestRunner.class)
public class CategoryDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void categoryPageShowsItsDescriptionModeratorsAndRules() {
        TopicListDrawerActivity list = TopicListDrawerActivityTest.openCategory(2, "Chat", 0);
        list.findViewById(R.id.rly_header).performClick();
        // The header click only records the intent for CategoryDetailActivity, so the test opens
        // that screen with it.
        Intent started = shadowOf(list).getNextStartedActivity();
        CategoryDetailActivity detail = Screens.open(CategoryDetailActivity.class, started);
        TextView rules = (TextView) detail.findViewById(R.id.rules);
        // The rules arrive with the backend's reply, so the test waits on them. The description
        // and moderators are then read without waiting.
        await(() -> "Be kind".equals(rules.getText().toString()));
        assertEquals("Talk about the game", ((TextView) detail.findViewById(R.id.description)).getText().toString());
        GridView moderators = (GridView) detail.findViewById(R.id.moderator_grid);
        assertEquals("Ann", ((UserBaseInfo) moderators.getAdapter().getItem(0)).getNick());
    }

    @Test
    public void aUserVotesOnceForACategory() {
        login("dan@mc.example");
        CategoryVoteActivity vote = Screens.open(CategoryVoteActivity.class);
        ListView list = (ListView) vote.findViewById(R.id.listViewData);
        // Counts data rows only: the adapter count minus header and footer views must reach the
        // three categories.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        int row = list.getHeaderViewsCount();
        TopicCategory first = (TopicCategory) list.getItemAtPosition(row);
        // The count is noted before the tap, and the wait compares against it plus one. A category
        // at 4 votes, for example, must reach 5.
        long votes = first.voteCount;
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_vote).performClick();
        // The screen is expected to update this same item object in place, which is why the test
        // can poll its voteCount field.
        await(() -> first.voteCount == votes + 1);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_vote).performClick();
        // The second tap should surface the backend's refusal as a toast, with the count still one
        // above what it was before voting.
        await(() -> "already voted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(votes + 1, first.voteCount);
    }
}
