/*
 * Drives a game start from the home screen, with version index 5, launch mode 1, a skin file and
 * an enabled script for 140 in place. It opens HomeActivity, turns the pager to page 3, waits for
 * the skin list, clicks the first row and builds the activity named by the resulting intent. It
 * then checks the requested launcher, the game's skin and that the script becomes selected. The
 * controller is kept in a field so tearDown can pause, stop and destroy it.
 */
package hlx.launch.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mojang.minecraftpe.MainActivity;
import com.welvavan.Screens;
import com.welvavan.mcgame.GameRunner;
import com.welvavan.mcgame.SkinController;
import com.welvavan.mcjavascript.ImportItem;
import com.welvavan.mcjavascript.ImportRegistry;
import com.welvavan.mctool.R;
import com.welvavan.ui.mctool.Rows;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import backend.Backend;
import hlx.home.main.HomeActivity;

/** G3 from the home screen: a downloaded skin's row starts the chosen version's game with it and the enabled scripts. */
@RunWith(RobolectricTestRunner.class)
// the home screen is drawn as on a phone (its banner flips only while its window is shown)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartFromHomeTest {

    private ActivityController<MainActivity> game;

    @After
    public void tearDown() {
        // game stays null when the test fails before the launch intent is built, so only a game
        // that was actually created is torn down.
        if (game != null) {
            game.pause().stop().destroy();
        }
        Screens.closeAll();
    }

    /** The list of the page the pager shows. */
    private static ListView shownList(ViewPager pager) {
        // The pager also keeps neighbouring pages as children, so the shown page is the child
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return ((PullToRefreshListView) page.findViewById(R.id.lv_tap_strip)).getRefreshableView();
            }
        }
        return null;
    }

    /**
     * True only when a registered import has exactly this path and is marked selected; a matching
     * but unselected item does not count.
     */
    private static boolean selected(String script) {
        for (ImportItem item : ImportRegistry.items) {
            if (script.equals(item.getPath()) && item.isSelected()) {
                return true;
            }
        }
        return false;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSkinTabsRowStartsTheGameWithTheSkinAndTheScripts() throws Exception {
        Screens.startBackend();
        GameLaunchConfig.getInstance().setGameVersionIndex(5);
        GameLaunchConfig.getInstance().setLaunchMode(1);
        File knight = new File(FileUtils.getSkinDir(true) + "Knight.png");
        knight.getParentFile().mkdirs();
        knight.createNewFile();
        File fly = new File(FileUtils.getScriptPath(true), "fly.js");
        fly.getParentFile().mkdirs();
        fly.createNewFile();
        ConfigStore.putValue("js", "fly", ConfigStore.state, "1");
        ConfigStore.putValue("js", "fly", ConfigStore.version, "140");
        HomeActivity home;
        synchronized (Backend.class) {
            home = Screens.open(HomeActivity.class);
        }

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        pager.setCurrentItem(3, false);
        // A one-element array lets the lambda below hand back the list it found, since a lambda
        // can only capture effectively final locals.
        ListView[] shown = new ListView[1];
        Screens.await(() -> (shown[0] = shownList(pager)) != null && Rows.count(shown[0]) > 0);
        ListView skins = shown[0];
        assertEquals("Knight", Rows.item(skins, 0).name);
        // The adapter of a list with headers counts the headers first, so position
        // getHeaderViewsCount() is the first data row, the Knight skin; its container is clicked
        // as a user would.
        skins.getAdapter().getView(skins.getHeaderViewsCount(), null, skins).findViewById(R.id.rly_container).performClick();

        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals("hlx.launch.game.MCLauncherActivity143", start.getComponent().getClassName());
        // The started class is loaded by name and cast to a MainActivity class, which is why the
        // unchecked warning is suppressed on the test.
        game = Robolectric.buildActivity((Class<MainActivity>) Class.forName(start.getComponent().getClassName()), start).setup();
        assertEquals(knight.getPath(), SkinController.getSkinPath());
        // the enabled script is switched on once the game has entered its world
        GameRunner.await(() -> selected(fly.getPath()));
    }
}
