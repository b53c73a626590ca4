package com.welvavan.ui.profile;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.profile.FollowUserRequest;
import com.welvavan.module.profile.Friendship;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Following users, and the follow and fan lists the profile opens (job P2). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HTApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void followedUsersAndFansAreListed() {
        login("bob@mc.example");
        follow(1);
        follow(3);

        ProfileActivity own = Screens.open(ProfileActivity.class);
        assertEquals("Ann,Cai", nicks(list(own, R.id.item_container_1)));
        ProfileActivity ann = Screens.open(ProfileActivity.class,
                new Intent().putExtra(ProfileActivity.EXTRA_USER_ID, 1L));
        ListView fans = list(ann, R.id.item_container_2);
        assertEquals("Cai,Bob", nicks(fans));
        fans.getAdapter().getView(fans.getHeaderViewsCount() + 1, null, fans).findViewById(R.id.item_container).performClick();
        Intent bob = shadowOf((Activity) fans.getContext()).getNextStartedActivity();
        assertEquals(2L, bob.getLongExtra(ProfileActivity.EXTRA_USER_ID, 0));
    }

    /** The signed-in user follows another, as the backend records it. */
    public static void follow(long userId) {
        FollowUserRequest request = new FollowUserRequest();
        request.setUserId(userId);
        request.setFollowing(true);
        boolean[] done = new boolean[1];
        request.setListener(new HttpResultListener() {
            public void onSuccess(HttpResult r) {
            }

            public void onFailure(HttpResult r) {
            }

            public void onFinish(HttpResult r) {
                done[0] = r.getStatus() == 1;
            }
        });
        request.execute();
        await(() -> done[0]);
    }

    /** Taps a cell of the profile's second row (关注, 粉丝) once the profile has loaded; the list it opens. */
    private static ListView list(ProfileActivity profile, int cell) {
        ListView rows = (ListView) profile.findViewById(R.id.list);
        TextView count = (TextView) rows.getChildAt(2).findViewById(R.id.item_count_1);
        await(() -> count.getText().length() > 0);
        rows.getChildAt(2).findViewById(cell).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        ProfileFriendListActivity screen = Screens.open(ProfileFriendListActivity.class, started);
        ListView list = (ListView) screen.findViewById(R.id.listViewData);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        return list;
    }

    private static String nicks(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.append(out.length() > 0 ? "," : "").append(((Friendship) list.getItemAtPosition(i)).user.getNick());
        }
        return out.toString();
    }
}
