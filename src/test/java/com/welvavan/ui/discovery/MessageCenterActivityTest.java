/*
 * Checks the message flow from end to end. One account follows user id 2 through
 * FollowUserRequest, and after the next login the profile badge shows one unread message. Opening
 * MessageCenterActivity shows that message, hides the badge and sets HTApplication's overall
 * message count to zero. The follow has to finish before the second login, so the test first waits
 * on its listener.
 */
package com.welvavan.ui.discovery;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.http.profile.FollowUserRequest;
import com.welvavan.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A new follower's message shows on the badge, is read in the message center and clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HTApplication.class)
public class MessageCenterActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void messagesAreReadAndCleared() {
        login("dan@mc.example");
        FollowUserRequest follow = new FollowUserRequest();
        follow.setUserId(2);
        follow.setFollowing(true);
        // A one-slot array lets the anonymous listener set a flag that the await lambda reads,
        // since a local captured by either must be effectively final.
        boolean[] done = new boolean[1];
        follow.setListener(new com.welvavan.http.base.HttpResultListener() {
            public void onSuccess(com.welvavan.http.base.HttpResult r) {
            }

            public void onFailure(com.welvavan.http.base.HttpResult r) {
            }

            public void onFinish(com.welvavan.http.base.HttpResult r) {
                // Only a finished request with status 1 counts as done; any other status leaves
                // the flag false, so the await keeps waiting.
                done[0] = r.getStatus() == 1;
            }
        });
        follow.execute();
        await(() -> done[0]);

        login("bob@mc.example");
        ProfileActivity profile = Screens.open(ProfileActivity.class);
        TextView badge = (TextView) profile.findViewById(R.id.tv_msg);
        await(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

        profile.findViewById(R.id.img_msg).performClick();
        MessageCenterActivity center = Screens.open(MessageCenterActivity.class);
        ListView list = (ListView) center.findViewById(R.id.list);
        await(() -> list.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter, so its texts can be read without the
        // list laying it out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("followed you", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("Dan", ((TextView) row.findViewById(R.id.nick)).getText().toString());
        // The badge belongs to the profile screen, which is still open, so this checks that
        // reading the messages updated a screen other than the message center.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, HTApplication.getMsgCounts().getAll());
    }
}
