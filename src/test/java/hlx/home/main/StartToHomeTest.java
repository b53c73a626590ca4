/*
 * Follows the app from MCStartActivity through the version guide, the user guide and the startup
 * ad to HomeActivity. Each test checks which activity a step starts and what the home screen shows
 * from the backend's data. Each test starts the backend with no game version chosen and no stored
 * ads. Started activities are read off the shadows with next, and the local await advances the
 * main looper's clock so that delays and fades can end.
 */
package hlx.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.ImagePainter;
import com.welvavan.Screens;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.WapActivity;
import com.welvavan.ui.mctool.JsDetailActivity;
import com.welvavan.ui.mctool.MapDetailActivity;
import com.welvavan.ui.mctool.SkinDetailActivity;
import com.welvavan.ui.mctool.WoodDetailActivity;
import com.welvavan.ui.startup.Advertisement;
import com.welvavan.ui.startup.StartupAdHelper;
import com.welvavan.utils.AdCache;
import com.welvavan.widget.banner.BannerGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import hlx.launch.game.GameLaunchConfig;
import hlx.launch.ui.MCVersionSelectGuide;
import hlx.ui.news.NewsPageFragment;
import hlx.ui.userguide.UserGuideActivity;

/** From the launcher to the home screen (jobs S2-S5), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
// the screens are drawn as on a phone (the banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartToHomeTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        // -1 means no version is chosen, so a plain start leads to the version guide.
        GameLaunchConfig.getInstance().setGameVersionIndex(-1);
        AdCache.getInstance().clearAds();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        // the pictures shown here stay out of other tests' memory cache
        ImagePainter.getInstance().trimMemory();
    }

    @Test
    public void firstStartShowsTheSplashThenTheGuide() {
        MCStartActivity start = Screens.open(MCStartActivity.class);
        // The splash delays its next screen, so right after opening nothing has started yet.
        assertNull(shadowOf(start).peekNextStartedActivity());
        // 800 ms of looper time is enough for the splash's delay to run out; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MCVersionSelectGuide.class.getName(), next(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        ActivityController<MCStartActivity> start = Robolectric.buildActivity(MCStartActivity.class).setup();
        start.get().onBackPressed();
        // The activity is torn down before the delay would end, so the delayed start must not fire
        // after back.
        start.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(start.get()).peekNextStartedActivity());
    }

    @Test
    public void restartGoesOnWithoutTheSplash() {
        GameLaunchConfig.getInstance().setGameVersionIndex(7);
        // The restart extra skips the splash: with 1 and a version chosen, home is started without
        // any looper time passing.
        MCStartActivity black = Screens.open(MCStartActivity.class, new Intent().putExtra("restart", 1));
        assertEquals(HomeActivity.class.getName(), next(black).getComponent().getClassName());
        GameLaunchConfig.getInstance().setGameVersionIndex(-1);
        // a version restart goes home even with no version chosen
        MCStartActivity version = Screens.open(MCStartActivity.class, new Intent().putExtra("restart", 105));
        assertEquals(HomeActivity.class.getName(), next(version).getComponent().getClassName());
    }

    @Test
    public void guideSkipChoosesAVersionAndGoesHome() {
        MCVersionSelectGuide guide = Screens.open(MCVersionSelectGuide.class);
        guide.findViewById(R.id.tvGameVersionGuideSkip).performClick();
        // Skipping stores version index 7, the same index the guide picks for the installed game
        // in a later test.
        assertEquals(7, GameLaunchConfig.getInstance().getGameVersionIndex());
        assertEquals(HomeActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void newUserGuideShowsTheBackendsPagesThenHome() {
        ActivityController<MCVersionSelectGuide> guide = Robolectric.buildActivity(MCVersionSelectGuide.class).setup();
        guide.get().findViewById(R.id.btnNewUserGuide).performClick();
        Intent shown = next(guide.get());
        assertEquals(UserGuideActivity.class.getName(), shown.getComponent().getClassName());
        UserGuideActivity pages = Screens.open(UserGuideActivity.class, shown);
        ListView list = (ListView) pages.findViewById(R.id.lv_user_guide);
        // The user guide fills its list from the backend after opening, and three rows are
        // expected from it.
        await(() -> list.getAdapter().getCount() == 3);
        pages.findViewById(R.id.btn_user_guide_done).performClick();
        assertTrue(pages.isFinishing());
        // The pause and resume play the return from the user guide, after which home is started.
        guide.pause().resume();
        assertEquals(HomeActivity.class.getName(), next(guide.get()).getComponent().getClassName());
        guide.destroy();
    }

    @Test
    public void newUserGuideChoosesTheInstalledGameVersion() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        game.versionName = "0.15.4.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
        ActivityController<MCVersionSelectGuide> guide = Robolectric.buildActivity(MCVersionSelectGuide.class).setup();
        guide.get().findViewById(R.id.btnNewUserGuide).performClick();
        guide.pause().resume();
        assertEquals(7, GameLaunchConfig.getInstance().getGameVersionIndex());
        guide.destroy();
    }

    @Test
    public void homeShowsTheBannerTheCountsAndTheFirstPageOfEachTab() {
        // Opened while replies are held, so the banner's window is shown before its data comes.
        HomeActivity home = openBeforeReplies(HomeActivity.class, null);
        BannerGallery banner = (BannerGallery) home.findViewById(R.id.iv_mainpage_banner);
        await(() -> banner.getVisibility() == View.VISIBLE);
        // Five banner entries and a map count of 6 are the values the backend is expected to give.
        assertEquals(5, banner.getGallery().getData().size());
        TextView mapBadge = (TextView) home.findViewById(R.id.tvhomeMapCount);
        await(() -> mapBadge.getVisibility() == View.VISIBLE);
        assertEquals("6", mapBadge.getText().toString());

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        // One expected first row per pager page, indexes 0 to 5; each page loads its list once
        // shown, so each is awaited after setCurrentItem.
        String[] firsts = {"Castle", "Fly", "Real Wood", "Knight", "Island chain", "Block Painter"};
        for (int i = 0; i < firsts.length; i++) {
            pager.setCurrentItem(i, false);
            String first = firsts[i];
            await(() -> first.equals(firstRowText(pager)));
        }

        // the title bar's "more" opens the side menu
        home.findViewById(R.id.sys_header_left_img).performClick();
        // isShown holds only if the menu list and every parent are visible, so this proves the
        // side menu is open.
        assertTrue(home.findViewById(R.id.home_menu_list).isShown());
        home.onBackPressed();

        // the bottom tabs show the news and the online rooms in place of home
        home.findViewById(R.id.tab_news).performClick();
        // The tab's fragment transaction runs on the main looper, so the looper is idled before
        // the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment news = home.getSupportFragmentManager().findFragmentById(R.id.home_tab_content);
        assertTrue(news instanceof NewsPageFragment && news.isVisible());
        assertTrue(!pager.isShown());
    }

    @Test
    public void bannerOpensTheDetailOfAResourceKnownByItsId() {
        HomeActivity home = openBeforeReplies(HomeActivity.class, null);
        BannerGallery banner = (BannerGallery) home.findViewById(R.id.iv_mainpage_banner);
        await(() -> banner.getVisibility() == View.VISIBLE);
        // the banners of the map Castle (id 1), the JS plugin Fly (7), the wood pack Real Wood (15)
        // and the skin Knight (11), all by Ann
        Class<?>[] screens = {MapDetailActivity.class, JsDetailActivity.class, WoodDetailActivity.class, SkinDetailActivity.class};
        String[] names = {"Castle", "Fly", "Real Wood", "Knight"};
        for (int i = 0; i < screens.length; i++) {
            // Positions 0 to 3 are clicked in turn; the i-th banner must start screens[i] with
            // names[i] as its title.
            banner.getGallery().performItemClick(null, i, i);
            await(() -> shadowOf(home).peekNextStartedActivity() != null);
            Intent intent = next(home);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            Activity detail = Screens.open(screens[i].asSubclass(Activity.class), intent);
            assertEquals(names[i], ((TextView) detail.findViewById(R.id.map_name)).getText().toString());
            TextView author = (TextView) detail.findViewById(R.id.map_author);
            // The author field fills after the detail reply, so it is awaited rather than read
            // once.
            await(() -> "作者：Ann".equals(author.getText().toString()));
        }
        // a row of the JS tab opens its plugin's detail too
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        pager.setCurrentItem(1, false);
        await(() -> "Fly".equals(firstRowText(pager)));
        ((View) firstRowName(pager).getParent().getParent()).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(JsDetailActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void storedStartupAdShowsOnTheNextStartAndOpensItsPage() {
        // A chosen version makes the start go on without the guide; opening home here fetches the
        // ads and stores their pictures.
        GameLaunchConfig.getInstance().setGameVersionIndex(7);
        openBeforeReplies(HomeActivity.class, null);
        // Waits until the ads are stored and the first ad's picture file is on disk before the
        // next start is opened.
        await(() -> AdCache.getInstance().getAds() != null
                && new File(StartupAdHelper.getPicPath(AdCache.getInstance().getAds().list.get(0))).exists());
        // the home screen's pictures have faded in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        MCStartActivity start = Screens.open(MCStartActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Intent shown = next(start);
        assertEquals(StartupAdActivity.class.getName(), shown.getComponent().getClassName());
        // The ad comes as a parcelable extra named "ad", the same key the timing test uses to open
        // the ad screen directly.
        Advertisement ad = shown.getParcelableExtra("ad");
        StartupAdActivity adScreen = Screens.open(StartupAdActivity.class, shown);
        ImageView picture = (ImageView) adScreen.findViewById(R.id.ivAd);
        assertNotNull(picture.getDrawable());

        picture.performClick();
        // Clicking the picture goes home first; home, opened with that intent, then starts
        // WapActivity with the ad's relateUrl.
        Intent page = next(adScreen);
        assertEquals(HomeActivity.class.getName(), page.getComponent().getClassName());
        HomeActivity home = openBeforeReplies(HomeActivity.class, page);
        Intent web = next(home);
        assertEquals(WapActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ad.relateUrl, web.getStringExtra(WapActivity.EXTRA_URL));
    }

    @Test
    public void startupAdGoesHomeWhenSkippedOrWhenItsTimeIsUpButNotAfterBack() {
        Advertisement ad = Advertisement.getTestData(9);
        // With 2 display seconds, the ad must still be shown after 1900 ms and go home once 100
        // more ms make 2000.
        ad.displaySeconds = 2;
        Intent intent = new Intent().putExtra("ad", ad);
        // The same intent opens three ad screens in turn, and each takes a different way out.
        StartupAdActivity skipped = Screens.open(StartupAdActivity.class, intent);
        skipped.findViewById(R.id.tvSkip).performClick();
        assertEquals(HomeActivity.class.getName(), next(skipped).getComponent().getClassName());

        StartupAdActivity waited = Screens.open(StartupAdActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(waited).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), next(waited).getComponent().getClassName());

        StartupAdActivity left = Screens.open(StartupAdActivity.class, intent);
        // After back, two full seconds pass and the timer must start nothing.
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(left).peekNextStartedActivity());
    }

    /**
     * Runs the main looper, its clock going on, until the condition holds (pictures fade in, and
     * a fade only ends as time passes); fails after ten seconds.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper's clock 10 ms per round, matching the 10 ms sleep, so a
            // ten-second wait covers about a thousand rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens a screen while the backend holds its replies, as on a phone, where a screen is up
     * before a reply can come (the banner waits for its window to be shown).
     */
    private static <T extends Activity> T openBeforeReplies(Class<T> type, Intent intent) {
        // The open runs under the Backend class monitor, which is released as soon as Screens.open
        // returns.
        synchronized (Backend.class) {
            return Screens.open(type, intent);
        }
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity also removes the intent from the queue, unlike
        // peekNextStartedActivity, so each started screen is checked only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The name on the first row of the page the pager shows, or null before it has loaded. */
    private static String firstRowText(ViewPager pager) {
        TextView name = firstRowName(pager);
        return name == null ? null : name.getText().toString();
    }

    private static TextView firstRowName(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the page whose left edge equals the pager's scroll offset is in view; the
            // others are off-screen neighbours.
            if (page.getLeft() != pager.getScrollX()) {
                continue;
            }
            ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_tap_strip)).getRefreshableView();
            for (int row = 0; row < list.getChildCount(); row++) {
                // The row layouts differ by tab, so three name ids are tried, and the first
                // TextView found in the earliest row wins.
                for (int id : new int[]{R.id.map_name, R.id.seed_name, R.id.app_title}) {
                    View name = list.getChildAt(row).findViewById(id);
                    if (name instanceof TextView) {
                        return (TextView) name;
                    }
                }
            }
        }
        // Null when no page in view has a row with a name yet.
        return null;
    }
}
