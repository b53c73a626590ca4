package com.welvavan.ui.profile;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.module.news.NewsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The own profile and its lists, filled from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HTApplication.class)
public class ProfileActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void profileAndItsListsComeFromTheBackend() {
        login("bob@mc.example");
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        TextView nick = (TextView) profile.findViewById(R.id.profile_nick);
        await(() -> "Bob".equals(nick.getText().toString()));

        TopicItem topic = (TopicItem) firstRow(profile, R.id.item_container_1, ProfileTopicListActivity.class, 2);
        assertEquals("Bob", topic.getUserInfo().getNick());
        CommentItem comment = (CommentItem) firstRow(profile, R.id.item_container_2, ProfileCommentListActivity.class, 2);
        assertEquals("Nice windows.", comment.getText());
        assertEquals("My first house", comment.getTopicItem().getTitle());
        ListView list = (ListView) profile.findViewById(R.id.list);
        list.getChildAt(1).findViewById(R.id.item_container_3).performClick();
        Activity favourites = Screens.open(ProfileFavorActivity.class, shadowOf(profile).getNextStartedActivity());
        Object[] firsts = new Object[2];
        await(() -> {
            collectFirstRows(favourites.getWindow().getDecorView(), firsts);
            return firsts[0] != null && firsts[1] != null;
        });
        assertEquals("Castle map", ((TopicItem) firsts[0]).getTitle());
        assertEquals("Ten tips for new players", ((NewsItem) firsts[1]).title);
    }

    /** The first topic and the first news article shown in the lists under view. */
    private static void collectFirstRows(View view, Object[] firsts) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView rows = (ListView) view;
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof TopicItem && firsts[0] == null) {
                    firsts[0] = item;
                } else if (item instanceof NewsItem && firsts[1] == null) {
                    firsts[1] = item;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectFirstRows(((ViewGroup) view).getChildAt(i), firsts);
        }
    }

    /** Taps a profile row, opens the list it starts and waits for its rows; the first row. */
    private static Object firstRow(Activity profile, int cell, Class<? extends Activity> screen, int rows) {
        ListView list = (ListView) profile.findViewById(R.id.list);
        list.getChildAt(1).findViewById(cell).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity opened = Screens.open(screen, started);
        ListView rowsView = (ListView) opened.findViewById(R.id.listViewData);
        await(() -> rowsView.getAdapter().getCount() - rowsView.getHeaderViewsCount() - rowsView.getFooterViewsCount() >= rows);
        return rowsView.getItemAtPosition(rowsView.getHeaderViewsCount());
    }
}
