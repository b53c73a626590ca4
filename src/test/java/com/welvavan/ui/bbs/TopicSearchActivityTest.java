/*
 * Checks that a topic published through PublishTopicActivityTest.publish can be found by its
 * category's search screen and opens in the detail screen. The flow goes from the category's
 * search button, through a keyword query, to a click on the result, and each screen is opened from
 * the intent the previous one started.
 */
package com.welvavan.ui.bbs;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.TopicItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A topic just published is found by the search of its category and opens from there. */
@RunWith(RobolectricTestRunner.class)
public class TopicSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void publishedTopicIsFoundAndOpened() throws Exception {
        login("bob@mc.example");
        // publish comes from PublishTopicActivityTest; it returns the category screen the new
        // topic was posted in, with this login as author.
        TopicListDrawerActivity category = PublishTopicActivityTest.publish("Wolves at night");

        category.findViewById(R.id.btn_search).performClick();
        Intent started = shadowOf(category).getNextStartedActivity();
        TopicSearchActivity search = Screens.open(TopicSearchActivity.class, started);
        ((EditText) search.findViewById(R.id.edtSearch)).setText("wolves");
        search.findViewById(R.id.imgSearch).performClick();
        ListView list = (ListView) search.findViewById(R.id.listViewData);
        // row is polled because search results arrive asynchronously; the same helper returns null
        // for a title that is not listed.
        await(() -> PublishTopicActivityTest.row(list, "Wolves at night") != null);
        // "How do I tame a wolf?" holds "wolf" but not "wolves"
        assertEquals(null, PublishTopicActivityTest.row(list, "How do I tame a wolf?"));

        // Every TopicItem row is clicked. The detail screen is then opened from the search
        // screen's next started intent, and its title must match the topic that was published.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof TopicItem) {
                shadowOf(list).performItemClick(i);
            }
        }
        TopicDetailActivity detail = Screens.open(TopicDetailActivity.class, shadowOf(search).getNextStartedActivity());
        await(() -> ((android.widget.TextView) detail.findViewById(R.id.title)).getText().toString().equals("Wolves at night"));
    }
}
