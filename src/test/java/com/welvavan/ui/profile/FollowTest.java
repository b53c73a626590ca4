/*
 * Checks following on other users' profiles under Robolectric, with a backend started per test.
 * followButton opens a profile and waits for its nick before reading the button, and tap clicks
 * the button and waits for its checked state to flip. list opens the follow or fan list from a
 * profile's third list child and waits for its rows. The test signs in as user 2, follows,
 * unfollows and follows user 1 again, then follows user 3. It checks both lists by their nicks
 * joined with commas and opens a profile from a fan row. follow sends a follow request directly
 * and waits for its result.
 */
package com.welvavan.ui.profile;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckedTextView;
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

/** 关注 on other users' profiles, and the follow and fan lists the profile opens (job P2). */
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
    public void followButtonFollowsAndTheListsShowIt() {
        // Bob is user 2, as the intent checked at the end shows.
        login("bob@mc.example");
        CheckedTextView ann = followButton(1);
        // User 1 already follows Bob, so following back shows 互相关注 and unfollowing shows 关注 again.
        tap(ann, "互相关注");
        tap(ann, "关注");
        tap(ann, "互相关注");
        // User 3 does not follow Bob, so following shows 已关注 instead.
        tap(followButton(3), "已关注");

        ProfileActivity own = Screens.open(ProfileActivity.class);
        // Bob's follows: Ann and Cai, in this order.
        assertEquals("Ann,Cai", nicks(list(own, R.id.item_container_1)));
        // User 1's fans: Cai, then Bob.
        ListView fans = list(Screens.open(ProfileActivity.class, profileOf(1)), R.id.item_container_2);
        assertEquals("Cai,Bob", nicks(fans));
        // The header count plus 1 is the second data row, Bob's; clicking its container opens his
        // profile.
        fans.getAdapter().getView(fans.getHeaderViewsCount() + 1, null, fans).findViewById(R.id.item_container).performClick();
        // The row belongs to the list screen, so that screen's shadow holds the started intent.
        Intent bob = shadowOf((Activity) fans.getContext()).getNextStartedActivity();
        assertEquals(2L, bob.getLongExtra(ProfileActivity.EXTRA_USER_ID, 0));
    }

    private static Intent profileOf(long userId) {
        return new Intent().putExtra(ProfileActivity.EXTRA_USER_ID, userId);
    }

    /** The signed-in user follows another, as the backend records it. */
    public static void follow(long userId) {
        FollowUserRequest request = new FollowUserRequest();
        request.setUserId(userId);
        request.setFollowing(true);
        boolean[] done = new boolean[1];
        // Only onFinish matters here; done becomes true when the status is 1.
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
        // Returns only after onFinish has reported status 1.
        await(() -> done[0]);
    }

    /** The follow button of a user's profile once it shows the friendship (not following yet). */
    private static CheckedTextView followButton(long userId) {
        ProfileActivity profile = Screens.open(ProfileActivity.class, profileOf(userId));
        CheckedTextView button = (CheckedTextView) profile.findViewById(R.id.tv_follow);
        TextView nick = (TextView) profile.findViewById(R.id.profile_nick);
        // The nick filling in shows the profile has loaded, so the button text reflects the real
        // state.
        await(() -> nick.getText().length() > 0);
        // The button must read 关注 here, so this helper only suits users the signed-in one does not
        // follow yet.
        assertEquals("关注", button.getText().toString());
        return button;
    }

    private static void tap(CheckedTextView button, String shows) {
        // Waiting for the checked state to change, rather than for a label, lets one wait serve
        // all three labels.
        boolean was = button.isChecked();
        button.performClick();
        await(() -> button.isChecked() != was);
        assertEquals(shows, button.getText().toString());
    }

    /** Taps a cell of the profile's second row (关注, 粉丝) once the profile has loaded; the list it opens. */
    private static ListView list(ProfileActivity profile, int cell) {
        ListView rows = (ListView) profile.findViewById(R.id.list);
        TextView count = (TextView) rows.getChildAt(2).findViewById(R.id.item_count_1);
        // The count in the third child fills once the profile has loaded, so the cell is tapped
        // only after that.
        await(() -> count.getText().length() > 0);
        rows.getChildAt(2).findViewById(cell).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        ProfileFriendListActivity screen = Screens.open(ProfileFriendListActivity.class, started);
        ListView list = (ListView) screen.findViewById(R.id.listViewData);
        // Counts data rows only, leaving out headers and footers.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
        return list;
    }

    private static String nicks(ListView list) {
        StringBuilder out = new StringBuilder();
        // Walks only the positions between headers and footers and joins the nicks with commas and
        // no space.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.append(out.length() > 0 ? "," : "").append(((Friendship) list.getItemAtPosition(i)).user.getNick());
        }
        return out.toString();
    }
}
