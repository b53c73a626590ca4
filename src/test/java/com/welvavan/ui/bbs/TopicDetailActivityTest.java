/*
 * Drives the topic screen against the test backend: comments, praise, favourite, reply, share, a
 * titled user's badge, pictures, and credits given and listed. Its static helpers are shared.
 * openFromList taps a topic in a category screen and opens the screen it starts. comments counts
 * comment rows. row returns a fresh view for the topic or one comment. givers reads the credit
 * list screen, total reads a row's credit sum, and give answers the two dialogs of a credit grant.
 */
package com.welvavan.ui.bbs;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.data.topic.ScoreItem;
import com.welvavan.data.topic.TopicItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A topic opened from its category: comments, praise, favourite, share, a new comment and its credits. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** Taps the topic's row in the category screen; the detail screen it starts. */
    static TopicDetailActivity openFromList(TopicListDrawerActivity category, String title) {
        ListView list = (ListView) category.findViewById(android.R.id.list);
        // Waits until the title is listed before scanning, because the category list loads from
        // the backend.
        await(() -> PublishTopicActivityTest.row(list, title) != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares by identity with the object row returns, so only the first topic with that
            // title is tapped.
            if (list.getItemAtPosition(i) == PublishTopicActivityTest.row(list, title)) {
                shadowOf(list).performItemClick(i);
            }
        }
        // The click only records the intent; the assertion checks that the click started the
        // detail screen before it is opened.
        Intent started = shadowOf(category).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        return Screens.open(TopicDetailActivity.class, started);
    }

    static int comments(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Counts CommentItem entries only, skipping the topic row and any header or footer.
            if (list.getItemAtPosition(i) instanceof CommentItem) {
                n++;
            }
        }
        return n;
    }

    /** The row of the comment of that id, or of the topic (0). */
    static View row(ListView list, long commentId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // A commentId of 0 selects the topic row; any other value must match a comment's id.
            // For example, row(list, 501) returns comment 501's view.
            if (commentId == 0 ? item instanceof TopicItem : item instanceof CommentItem && ((CommentItem) item).getCommentID() == commentId) {
                // Each call builds a new view from the current item, so callers call row again
                // after a change to see the new state.
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    /** Taps the row's credits; who gave them (name, credits, reason), the newest first, once n are listed. */
    static String givers(TopicDetailActivity detail, View row, int n) {
        row.findViewById(R.id.iv_total).performClick();
        ScoreListActivity scores = Screens.open(ScoreListActivity.class, shadowOf(detail).getNextStartedActivity());
        ListView rows = (ListView) scores.findViewById(R.id.listViewData);
        List<String> givers = new ArrayList<>();
        await(() -> {
            // The list is rebuilt on every poll, so a partial load never leaves duplicates behind.
            givers.clear();
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (rows.getItemAtPosition(i) instanceof ScoreItem) {
                    ScoreItem item = (ScoreItem) rows.getItemAtPosition(i);
                    givers.add(item.getUsername() + " " + item.getScore() + " " + item.getScoreTxt());
                }
            }
            // The wait ends only at exactly n entries, not at n or more.
            return givers.size() == n;
        });
        // Closes the score screen so the next step works on the detail screen again.
        Screens.closeLast();
        // List.toString gives the "[a, b]" form, for example "[Bob 3 Nice house]".
        return givers.toString();
    }

    static String total(View row) {
        return ((TextView) row.findViewById(R.id.tv_total)).getText().toString();
    }

    /** Taps 葫芦 and answers how many and why. */
    static void give(TopicDetailActivity detail, String score, String reason) {
        detail.findViewById(R.id.tv_credit).performClick();
        // The first dialog takes the amount and the second takes the reason. Each confirm is
        // followed by the next dialog, so the latest dialog is the one to fill in.
        for (String answer : new String[]{score, reason}) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.tv_msg)).setText(answer);
            dialog.findViewById(R.id.tv_confirm).performClick();
        }
    }

    @Test
    public void commentsPraiseAndFavourite() {
        login("cai@mc.example");
        TopicDetailActivity detail = openFromList(TopicListDrawerActivityTest.openCategory(2, "Chat", 0), "How do I tame a wolf?");
        ListView list = (ListView) detail.findViewById(R.id.list);
        await(() -> comments(list) == 2);
        TextView praise = (TextView) detail.findViewById(R.id.tv_praise);
        TextView favor = (TextView) detail.findViewById(R.id.tv_favor);
        assertEquals("收藏", favor.getText().toString());

        praise.performClick();
        await(() -> "已赞".equals(praise.getText().toString()));
        // Stripping every non-digit compares only the count, so the result is "1" whatever words
        // surround it.
        assertEquals("1", ((TextView) detail.findViewById(R.id.favor_num)).getText().toString().replaceAll("\\D", ""));
        favor.performClick();
        await(() -> "已收藏".equals(favor.getText().toString()));

        // a reply to the second comment shows as the third
        list.getAdapter().getView(3, null, list).findViewById(R.id.topic_other).performClick();
        // The hint names the author being replied to, which shows that the tap chose that comment
        // as the reply target.
        assertEquals("回复 Bob", ((EditText) detail.findViewById(R.id.et_comment)).getHint().toString());
        ((EditText) detail.findViewById(R.id.et_comment)).setText("Try fish for cats.");
        detail.findViewById(R.id.btn_send).performClick();
        await(() -> comments(list) == 3);
        // The new reply is expected at the last adapter position.
        CommentItem reply = (CommentItem) list.getItemAtPosition(list.getAdapter().getCount() - 1);
        assertEquals("Try fish for cats.", reply.getText());
        // getRefComment is the comment the reply quotes, the one tapped above.
        assertEquals("It worked, thanks!", reply.getRefComment().getText());

        detail.findViewById(R.id.tv_share).performClick();
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        // The share tap starts a chooser, and the actual share intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("post_id=103"));

        // the backend kept the praise and the favourite
        Screens.closeLast();
        // Reopening by id fetches the topic from the backend again, so the labels reflect what the
        // backend stored.
        TopicDetailActivity again = Screens.open(TopicDetailActivity.class,
                new Intent().putExtra(TopicDetailActivity.EXTRA_POST_ID, 103L));
        await(() -> "已收藏".equals(((TextView) again.findViewById(R.id.tv_favor)).getText().toString())
                && "已赞".equals(((TextView) again.findViewById(R.id.tv_praise)).getText().toString()));
    }

    @Test
    public void aTitledUserShowsHerTitleInHerColour() {
        TopicDetailActivity detail = Screens.open(TopicDetailActivity.class,
                new Intent().putExtra(TopicDetailActivity.EXTRA_POST_ID, 103L));
        ListView list = (ListView) detail.findViewById(R.id.list);
        await(() -> comments(list) == 2);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CommentItem && "Ann".equals(((CommentItem) item).getUserInfo().nick)) {
                // Stops at Ann's comment and checks the text and colour of her title badge.
                TextView honor = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_honor);
                assertEquals("Moderator", honor.getText().toString());
                // The badge colour is read as the default colour of the GradientDrawable's colour
                // list.
                assertEquals(0xffe57373, ((GradientDrawable) honor.getBackground()).getColor().getDefaultColor());
                return;
            }
        }
        // Reached only when no comment by Ann was listed.
        throw new AssertionError("no comment of Ann");
    }

    @Test
    public void aTopicWithPicturesShowsThem() {
        TopicDetailActivity house = Screens.open(TopicDetailActivity.class,
                new Intent().putExtra(TopicDetailActivity.EXTRA_POST_ID, 104L));
        ListView list = (ListView) house.findViewById(R.id.list);
        await(() -> comments(list) == 1);
        // Row 0 is the topic itself, whose photo wall must be visible for a topic with pictures.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.photoWall).getVisibility());
    }

    @Test
    public void creditCountListsWhoGaveThem() {
        TopicDetailActivity detail = openFromList(TopicListDrawerActivityTest.openCategory(2, "Chat", 0), "How do I tame a wolf?");
        ListView list = (ListView) detail.findViewById(R.id.list);
        await(() -> comments(list) == 2);
        // The total adds up the two gifts listed below, Ann's 5 and Cai's 2: 5 + 2 = 7.
        assertEquals("+7", total(row(list, 0)));
        // the newest first
        assertEquals("[Cai 2 Same here, Ann 5 Good question]", givers(detail, row(list, 0), 2));
    }

    @Test
    public void creditsGivenToTheTopicAndAComment() {
        login("bob@mc.example");
        TopicDetailActivity house = openFromList(TopicListDrawerActivityTest.openCategory(2, "Chat", 0), "My first house");
        ListView list = (ListView) house.findViewById(R.id.list);
        await(() -> comments(list) == 1);
        give(house, "3", "Nice house");
        // The score block appears once the topic has credits, so its visibility signals that the
        // grant has landed.
        await(() -> row(list, 0).findViewById(R.id.ly_score).getVisibility() == View.VISIBLE);
        assertEquals("+3", total(row(list, 0)));
        assertEquals("[Bob 3 Nice house]", givers(house, row(list, 0), 1));

        // a tapped comment is given them (Ann's; bob's own on the house is his)
        TopicDetailActivity wolf = Screens.open(TopicDetailActivity.class,
                new Intent().putExtra(TopicDetailActivity.EXTRA_POST_ID, 103L));
        ListView list2 = (ListView) wolf.findViewById(R.id.list);
        await(() -> comments(list2) == 2);
        row(list2, 501).findViewById(R.id.topic_other).performClick();
        give(wolf, "2", "Good tip");
        await(() -> row(list2, 501).findViewById(R.id.ly_score).getVisibility() == View.VISIBLE);
        assertEquals("+2", total(row(list2, 501)));
        assertEquals("[Bob 2 Good tip]", givers(wolf, row(list2, 501), 1));
        // The balance read for user 2 is 35 after these two grants.
        assertEquals(35, Screens.profile(2).getCredits());

        // more than he has left is refused with the backend's message
        give(wolf, "36", "All of it");
        await(() -> "not enough credits".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, both the comment's total and the balance are unchanged.
        assertEquals("+2", total(row(list2, 501)));
        assertEquals(35, Screens.profile(2).getCredits());
    }
}
