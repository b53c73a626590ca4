/*
 * Exercises the signed-in profile screen under Robolectric, with native graphics and a backend
 * started before each test. Most tests open a profile and wait for it through loaded. They then
 * tap a cell in one of its list's children and open the activity read from the profile's shadow.
 * Finally they wait for rows or read a detail screen's texts; firstRow, achievement and
 * collectFirstRows wrap these steps. Other tests cover read history, login days on a set clock, a
 * downloaded plugin, another user's medals, and an avatar passed from chooser through crop to
 * upload. The avatar test reuses picture and DeviceMedia from the picture chooser tests.
 */
package com.welvavan.ui.profile;

import static com.welvavan.Screens.await;
import static com.welvavan.Screens.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.GridView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.McApplication;
import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.data.topic.SimpleTopicItem;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.mctool.GameStatsStore;
import com.welvavan.mctool.PlayerArchieveActivity;
import com.welvavan.mctool.PlayerArchieveDetailActivity;
import com.welvavan.ui.bbs.TopicDetailActivity;
import com.welvavan.ui.mctool.Rows;
import com.welvavan.ui.picture.PictureChooserActivity;
import com.welvavan.ui.picture.PictureChooserActivityTest;
import com.welvavan.utils.ReadHistoryManager;
import com.welvavan.widget.cropimage.CropImageActivity;
import com.welvavan.widget.picviewer.PictureViewerActivity;
import com.welvavan.module.news.NewsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

/** The own profile and its lists, filled from the backend stand-in; read history, achievements, medals, avatar (P2, P5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = HTApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // Waits for the nick so the list's children exist before their cells are tapped.
        await(() -> "Bob".equals(nick.getText().toString()));

        // Container 1 of the second child opens the topic list; at least two rows must arrive
        // before the first is read.
        TopicItem topic = (TopicItem) firstRow(profile, R.id.item_container_1, ProfileTopicListActivity.class, 2);
        assertEquals("Bob", topic.getUserInfo().getNick());
        CommentItem comment = (CommentItem) firstRow(profile, R.id.item_container_2, ProfileCommentListActivity.class, 2);
        assertEquals("Nice windows.", comment.getText());
        // A comment row carries the topic it was made on.
        assertEquals("My first house", comment.getTopicItem().getTitle());
        ListView list = (ListView) profile.findViewById(R.id.list);
        // Container 3 of the same child opens the favourites screen.
        list.getChildAt(1).findViewById(R.id.item_container_3).performClick();
        Activity favourites = Screens.open(ProfileFavorActivity.class, shadowOf(profile).getNextStartedActivity());
        // Slot 0 takes the first topic found and slot 1 the first news article.
        Object[] firsts = new Object[2];
        await(() -> {
            // Rescans the whole window on each poll, since no list id is used here.
            collectFirstRows(favourites.getWindow().getDecorView(), firsts);
            return firsts[0] != null && firsts[1] != null;
        });
        assertEquals("Castle map", ((TopicItem) firsts[0]).getTitle());
        assertEquals("Ten tips for new players", ((NewsItem) firsts[1]).title);
    }

    @Test
    public void readTopicsAreListedNewestFirst() {
        login("bob@mc.example");
        // Read in the order 104, then 101, so 101 is the newest.
        for (long postId : new long[]{104, 101}) {
            Screens.open(TopicDetailActivity.class, new Intent().putExtra(TopicDetailActivity.EXTRA_POST_ID, postId));
            // Each wait ends when the post just opened heads history 0, so the second read is
            // recorded after the first.
            await(() -> !ReadHistoryManager.loadHistory(0).isEmpty() && ReadHistoryManager.loadHistory(0).get(0).postID == postId);
        }
        ProfileActivity profile = loaded(Screens.open(ProfileActivity.class));
        ((ListView) profile.findViewById(R.id.list)).getChildAt(2).findViewById(R.id.item_container_3).performClick();
        Activity history = Screens.open(ProfileReadTopicListActivity.class, shadowOf(profile).getNextStartedActivity());
        ListView rows = (ListView) history.findViewById(R.id.list);
        // Two rows for the two posts read.
        assertEquals(2, rows.getCount());
        // Post 101, read last, comes first.
        assertEquals("Castle map", ((SimpleTopicItem) rows.getItemAtPosition(0)).title);
        assertEquals("My first house", ((SimpleTopicItem) rows.getItemAtPosition(1)).title);
    }

    @Test
    public void achievementOpensTheGameTimeDetail() {
        login("bob@mc.example");
        // 2 × 3600 + 65 = 7265 seconds, shown below as 2:01:05 (2 hours, 1 minute and 5 seconds).
        GameStatsStore.getInstance().addGameTime(2 * 3600 + 65);
        // Row 1 of the achievement list is the game time one.
        Activity detail = achievement(1);
        assertEquals("您已经玩了2:01:05我的世界", ((TextView) detail.findViewById(R.id.tvPlayerArchieve)).getText().toString());
        assertEquals("20", ((TextView) detail.findViewById(R.id.tvArchieveValue)).getText().toString());
    }

    /** The clock is set (the class that reads it instrumented): a login the next day adds a day, the same day none, after a gap 1. */
    @Test
    @Config(instrumentedPackages = "com.welvavan.mctool.PlayerArchieveManager")
    public void loginDaysCountTheDaysInARow() {
        // 2024-01-15 12:00 UTC: a day later is the next day in any time zone, no summer time change between
        SystemClock.setCurrentTimeMillis(1705320000000L);
        // The first login starts the count, with the clock as set above.
        login("bob@mc.example");
        // One day later counts as the next day in a row.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        login("bob@mc.example");
        // A second login on the same day adds nothing, so the count stays at 2.
        login("bob@mc.example");
        assertEquals("您已经连续登陆了2天", ((TextView) achievement(0).findViewById(R.id.tvPlayerArchieve)).getText().toString());
        // Two more days leave a day out, so the run starts again at 1.
        ShadowSystemClock.advanceBy(Duration.ofDays(2));
        login("bob@mc.example");
        assertEquals("您已经连续登陆了1天", ((TextView) achievement(0).findViewById(R.id.tvPlayerArchieve)).getText().toString());
    }

    /** A plugin downloaded from home's JS tab shows on the achievement screen, counted once. */
    @Test
    @Config(application = McApplication.class)
    public void aDownloadedPluginCountsOnce() {
        login("bob@mc.example");
        Rows.downloadJsFromHome("Fly");
        Activity detail = achievement(9);
        // The single download gives 1 both in the text and in the value field.
        assertEquals("您已经下载了1个插件", ((TextView) detail.findViewById(R.id.tvPlayerArchieve)).getText().toString());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvArchieveValue)).getText().toString());
    }

    @Test
    public void medalsOfAUserShow() {
        // Another user's profile, opened by id 1 without calling login.
        ProfileActivity ann = loaded(Screens.open(ProfileActivity.class, new Intent().putExtra(ProfileActivity.EXTRA_USER_ID, 1L)));
        View medal = ann.findViewById(R.id.iv_medal2);
        // The second medal slot is shown, so user 1 has at least two medals.
        assertEquals(View.VISIBLE, medal.getVisibility());
        medal.performClick();
        Intent medals = shadowOf(ann).getNextStartedActivity();
        assertEquals(PictureViewerActivity.class.getName(), medals.getComponent().getClassName());
        // Both medal images reach the viewer in order as urlArray.
        assertEquals("[http://pic.mc.example/pic/ffd54f.png, http://pic.mc.example/pic/ba68c8.png]",
                Arrays.toString(medals.getStringArrayExtra("urlArray")));
    }

    @Test
    public void newAvatarIsUploadedAndShown() throws Exception {
        // An 80 by 80 picture in picture's solid colour, which is checked on the shown avatar at
        // the end.
        File picture = PictureChooserActivityTest.picture("Pictures/me.png", 80, 80);
        PictureChooserActivityTest.DeviceMedia.pictures = new String[]{picture.getPath()};
        Robolectric.setupContentProvider(PictureChooserActivityTest.DeviceMedia.class, MediaStore.AUTHORITY);
        login("bob@mc.example");
        ProfileActivity profile = loaded(Screens.open(ProfileActivity.class));
        profile.findViewById(R.id.avatar).performClick();
        // The avatar opens a dialog menu; item 1 starts the picture chooser, as the next intent
        // shows.
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.lvComPopDlgItemList);
        menu.performItemClick(null, 1, 1);

        Intent choose = shadowOf(profile).getNextStartedActivity();
        PictureChooserActivity chooser = Screens.open(PictureChooserActivity.class, choose);
        GridView grid = (GridView) chooser.findViewById(R.id.grid);
        // Two cells for one picture, one more than the provider's rows, as in the chooser test.
        await(() -> grid.getAdapter().getCount() == 2);
        // Position 1 is the picture itself.
        grid.performItemClick(null, 1, 0);
        chooser.findViewById(R.id.btn_done).performClick();
        // Under Robolectric started activities do not return results on their own, so the
        // chooser's result is fed to the profile here; the profile then starts the crop screen.
        shadowOf(profile).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        Intent crop = shadowOf(profile).getNextStartedActivity();
        CropImageActivity cropper = Screens.open(CropImageActivity.class, crop);
        cropper.findViewById(R.id.sys_header_right).performClick();
        await(cropper::isFinishing);
        // The crop result is fed back the same way; the profile then shows a confirm dialog.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // The stored avatar URL moves to an uploads path once the upload is done.
        await(() -> Screens.profile(2).getAvatar().contains("/uploads/"));
        // The uploaded picture is read back from its URL; it is 600 wide although the source was
        // 80.
        Bitmap held = BitmapFactory.decodeStream(new URL(Screens.profile(2).getAvatar()).openStream());
        assertEquals(600, held.getWidth());
        View shown = profile.findViewById(R.id.avatar);
        // The shown avatar's centre must match the picture's red 30 and blue 229 within 8, which
        // allows for small shifts from scaling and compression.
        await(() -> Math.abs(Color.blue(Screens.centreColour(shown)) - 229) < 8 && Math.abs(Color.red(Screens.centreColour(shown)) - 30) < 8);
    }

    /** Opens profile → 成就 and the achievement's row; its detail screen. */
    private static Activity achievement(int index) {
        // Container 2 of the fourth list child opens the achievement list; index is passed as both
        // the position and the id of the clicked item.
        ProfileActivity profile = loaded(Screens.open(ProfileActivity.class));
        ((ListView) profile.findViewById(R.id.list)).getChildAt(3).findViewById(R.id.item_container_2).performClick();
        Activity achievements = Screens.open(PlayerArchieveActivity.class, shadowOf(profile).getNextStartedActivity());
        ((ListView) achievements.findViewById(R.id.list)).performItemClick(null, index, index);
        return Screens.open(PlayerArchieveDetailActivity.class, shadowOf(achievements).getNextStartedActivity());
    }

    /** A profile screen once its profile has come. */
    private static ProfileActivity loaded(ProfileActivity profile) {
        TextView nick = (TextView) profile.findViewById(R.id.profile_nick);
        // Besides the nick, the list must show more than two children before the profile is
        // returned.
        await(() -> nick.getText().length() > 0 && ((ListView) profile.findViewById(R.id.list)).getChildCount() > 2);
        return profile;
    }

    /** The first topic and the first news article shown in the lists under view. */
    private static void collectFirstRows(View view, Object[] firsts) {
        // Lists without an adapter are skipped; each item of the others is scanned, and only the
        // first of each kind is kept across all lists.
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
        // Recurses into every child, so lists at any depth are seen and firsts keeps the first
        // found in tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectFirstRows(((ViewGroup) view).getChildAt(i), firsts);
        }
    }

    /** Taps a profile row, opens the list it starts and waits for its rows; the first row. */
    private static Object firstRow(Activity profile, int cell, Class<? extends Activity> screen, int rows) {
        ListView list = (ListView) profile.findViewById(R.id.list);
        list.getChildAt(1).findViewById(cell).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        // Checks that the tapped cell started the expected screen before opening it.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity opened = Screens.open(screen, started);
        ListView rowsView = (ListView) opened.findViewById(R.id.listViewData);
        // Waits for at least rows data rows, not counting headers and footers.
        await(() -> rowsView.getAdapter().getCount() - rowsView.getHeaderViewsCount() - rowsView.getFooterViewsCount() >= rows);
        // The first data row sits right after the headers.
        return rowsView.getItemAtPosition(rowsView.getHeaderViewsCount());
    }
}
