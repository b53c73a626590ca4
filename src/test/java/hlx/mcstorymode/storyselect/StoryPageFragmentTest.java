package hlx.mcstorymode.storyselect;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvavan.Screens;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import hlx.home.main.HomeActivity;
import hlx.home.main.MCStartActivity;
import hlx.launch.game.GameLaunchConfig;
import hlx.mcstorymode.StoryModeConstants;
import hlx.mcstorymode.StoryModeHelper;

/** The story chapters (ST1): reached from home, a chapter downloaded from the backend and checked. */
@RunWith(RobolectricTestRunner.class)
// as on a phone: home's banner flips only while its window is shown
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryPageFragmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        GameLaunchConfig.getInstance().setGameVersionIndex(7);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void aDownloadedChapterIsCheckedAgainstItsChecksum() {
        // the start makes the story folders and goes home, where the story tab shows the chapters
        MCStartActivity start = Screens.open(MCStartActivity.class, new Intent().putExtra("restart", 1));
        HomeActivity home = Screens.open(HomeActivity.class, shadowOf(start).getNextStartedActivity());
        home.findViewById(R.id.tab_story).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.home_tab_content);
        assertTrue(tab instanceof StoryPageFragment && tab.isVisible());

        // the news header's story tile opens them on a screen of their own
        home.findViewById(R.id.tab_news).performClick();
        await(() -> home.findViewById(R.id.flipper1) != null
                && ((ViewFlipper) home.findViewById(R.id.flipper1)).getCurrentView().getTag() != null);
        home.findViewById(R.id.flipper1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(StorySelectActivity.class.getName(), opened.getComponent().getClassName());
        StorySelectActivity page = Screens.open(StorySelectActivity.class, opened);
        // the chapters' addresses are on the host that home asked the backend for
        await(() -> String.valueOf(StoryModeConstants.chapterZipPath01).startsWith("http://cdn.mc.example/"));

        // seven chapters under three categories; the last row is the trial chapter
        ListView list = (ListView) page.findViewById(R.id.lvStoryChapterSelected);
        assertEquals(10, list.getCount());
        View row = list.getAdapter().getView(9, null, list);
        assertEquals("MC故事模式  体验章节", ((TextView) row.findViewById(R.id.tvStoryChapterName)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvStoryChapterNoRes).getVisibility());

        // the download's end runs the check again
        AtomicInteger checks = new AtomicInteger();
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                checks.incrementAndGet();
            }
        });
        list.performItemClick(row, 9, 9);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing() && checks.get() > 0);
        assertTrue(new File(StoryModeHelper.getZipPath(1)).length() > 0);

        // the stand-in's chapter is not the real one: its MD5 differs, so the row still offers the
        // download
        assertFalse(StoryModeHelper.checkStoryZip(1));
        row = list.getAdapter().getView(9, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvStoryChapterNoRes).getVisibility());
    }
}
