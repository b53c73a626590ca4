/*
 * Drives the local resource manager screen under Robolectric against files laid down by
 * GameFolders. It checks that each of the four tabs lists its files newest first, that the row
 * menu renames, that delete mode removes a file with its config record, that the JS switch writes
 * a plugin's saved state, and that the menu's first entry opens the topic screen of a plugin or
 * skin. Every test writes its files before calling openManager, because GameFolders.load scans the
 * folders into the cache that the screen reads.
 */
package hlx.ui.localresmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.Screens;
import com.welvavan.data.map.MapItem2;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.mcfloat.FloatRunner;
import com.welvavan.mctool.R;
import com.welvavan.ui.bbs.JsTopicDetailActivity;
import com.welvavan.ui.bbs.SkinTopicDetailActivity;
import com.welvavan.ui.mctool.Rows;
import com.welvavan.utils.ConfigStore;

import hlx.launch.game.GameLaunchConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocResListActivityTest {

    /**
     * Set by openManager; the topic tests read from it the intents the screen started.
     */
    private LocResListActivity activity;

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The tabs' lists: map, JS, wood, skin, once the JS tab's background load has landed. */
    private List<ListView> openManager() throws Exception {
        // The scan runs first so the activity finds a filled cache; load itself polls only for the
        // map list, up to 500 times at 10 ms each.
        GameFolders.load();
        activity = Robolectric.buildActivity(LocResListActivity.class).setup().get();
        List<ListView> lists = new ArrayList<ListView>();
        // Polls up to 200 times, 10 ms apart, idling the main looper so posted results reach the
        // views, until all four lists exist and the JS list has a row. A test that writes no
        // script waits the full two seconds and gets whatever is there.
        for (int i = 0; i < 200 && (lists.size() < 4 || lists.get(1).getCount() == 0); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            // The lists are searched again on each pass, since the four of them need not all be in
            // the view tree right after setup.
            lists = GameFolders.tabLists(activity);
        }
        return lists;
    }

    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // Every row is read as a MapItem2, and the names are joined by single spaces so a
            // whole tab's order compares as one string.
            sb.append(((MapItem2) list.getItemAtPosition(i)).name).append(' ');
        }
        return sb.toString().trim();
    }

    private static View row(ListView list, int position) {
        // A null recycled view makes the adapter build a fresh row bound to the item at that
        // position, and the test clicks that row.
        return list.getAdapter().getView(position, null, list);
    }

    private static View tab(ListView list, int id) {
        // The delete and confirm buttons are looked up from the list's parent, so they must sit in
        // the same container as the list.
        return ((View) list.getParent()).findViewById(id);
    }

    @Test
    public void listsEachTabNewestFirst() throws Exception {
        // The constructor clears the cache singleton so the screen scans the files written below.
        GameFolders folders = new GameFolders();
        folders.world("Alps", 30);
        folders.script("fly", 10, "0");
        folders.wood("faithful", 10);
        folders.skin("steve", 10);
        // Each file is aged one minute after the one before: Alps gets clock+1 min, and then Beach
        // +5, Boom +6, pixel +7, alex +8. Alps is the larger file and the earlier name, so "Beach
        // Alps" can only come from a date sort.
        folders.world("Beach", 10);
        folders.script("Boom", 20, "1");
        folders.wood("pixel", 20);
        folders.skin("alex", 20);

        List<ListView> lists = openManager();

        assertEquals("Beach Alps", names(lists.get(0)));
        // The file was written as Boom.js, but the tab expects the lowercase name.
        assertEquals("boom fly", names(lists.get(1)));
        assertEquals("pixel faithful", names(lists.get(2)));
        assertEquals("alex steve", names(lists.get(3)));
    }

    @Test
    public void renameFromTheMenuAndDeleteModeChangeTheFiles() throws Exception {
        GameFolders folders = new GameFolders();
        File skin = folders.skin("steve", 10);
        File script = folders.script("fly", 10, "0");
        List<ListView> lists = openManager();

        // A click on a row opens the popup menu, and grid position 1 is the entry that brings up
        // the rename dialog.
        row(lists.get(3), 0).performClick();
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.lvComPopDlgItemList);
        menu.performItemClick(null, 1, 1);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.tv_msg)).setText("alex");
        rename.findViewById(R.id.tv_confirm).performClick();
        // The old file must be gone and alex.png must be in the same folder, and the open list
        // must show the new name without reopening the screen.
        assertFalse(skin.exists());
        assertTrue(new File(skin.getParent(), "alex.png").isFile());
        assertEquals("alex", names(lists.get(3)));

        ListView js = lists.get(1);
        // Delete mode, then a row pick, then confirm; the script's record under the lowercase key
        // "fly" must be removed with the file.
        tab(js, R.id.tvLocalResMgrDel).performClick();
        row(js, 0).performClick();
        tab(js, R.id.tvConfirmDel).performClick();
        assertFalse(script.exists());
        assertFalse(ConfigStore.iniFile("js", "fly").exists());
    }

    @Test
    public void jsPluginSwitchesOnAndOff() throws Exception {
        new GameFolders().script("fly", 10, "0");
        ListView js = openManager().get(1);

        CheckBox on = (CheckBox) row(js, 0).findViewById(R.id.JsChkSwitch);
        // script saved state "0", so the first click must store "1" and the second click "0"
        // again.
        on.performClick();
        assertEquals("1", ConfigStore.getResourceValue("js", "fly", ConfigStore.state));
        on.performClick();
        assertEquals("0", ConfigStore.getResourceValue("js", "fly", ConfigStore.state));
    }

    /** G5: a plugin switched off in the JS tab between two games does not run in the second. */
    @Test
    public void aPluginSwitchedOffBetweenTwoGamesDoesNotRunInTheSecond() throws Exception {
        GameLaunchConfig.getInstance().setLaunchMode(2);
        // write replaces the empty script with the plugin body; the state "1" saved by script
        // switches it on for the first game.
        GameFolders.write(new GameFolders().script("sword", 0, "1"), FloatRunner.SWORD_PLUGIN.getBytes("UTF-8"));
        FloatRunner game = new FloatRunner().start(5);
        assertTrue(FloatRunner.swordPluginRan());
        game.stop();

        ((CheckBox) row(openManager().get(1), 0).findViewById(R.id.JsChkSwitch)).performClick();
        assertEquals("0", ConfigStore.getResourceValue("js", "sword", ConfigStore.state));
        game = new FloatRunner().start(5);
        assertFalse(FloatRunner.swordPluginRan());
        game.stop();
    }

    @Test
    public void menuDetailOpensTheTopicOfAPluginOrSkinWithItsRecord() throws Exception {
        Screens.startBackend();
        GameFolders folders = new GameFolders();
        folders.script("fly", 10, "0");
        // The plugin gets both a map id and a post id, while the skin below gets only a map id.
        ConfigStore.saveValue("js", "fly", ConfigStore.mapId, "7");
        ConfigStore.saveValue("js", "fly", ConfigStore.postId, "107");
        folders.skin("Knight", 10);
        ConfigStore.saveValue("skin", "Knight", ConfigStore.mapId, "11");
        List<ListView> lists = openManager();
        ListView js = lists.get(1);

        row(js, 0).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.lvComPopDlgItemList)).performItemClick(null, 0, 0);
        // The start is awaited because it can come later. getNextStartedActivity then takes the
        // intent off the queue, so the skin's check further down sees only its own start.
        Screens.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent shown = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(JsTopicDetailActivity.class.getName(), shown.getComponent().getClassName());
        JsTopicDetailActivity topic = Screens.open(JsTopicDetailActivity.class, shown);
        assertEquals("Fly", ((TextView) topic.findViewById(R.id.map_name)).getText().toString());
        ListView list = (ListView) topic.findViewById(R.id.list);
        // Header rows are skipped, and the first item after them must be the post titled "Fly
        // plugin".
        Screens.await(() -> list.getCount() > list.getHeaderViewsCount()
                && "Fly plugin".equals(((TopicItem) list.getItemAtPosition(list.getHeaderViewsCount())).getTitle()));

        // a skin's menu opens the skin's topic screen
        row(lists.get(3), 0).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.lvComPopDlgItemList)).performItemClick(null, 0, 0);
        Screens.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        shown = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SkinTopicDetailActivity.class.getName(), shown.getComponent().getClassName());
        SkinTopicDetailActivity skin = Screens.open(SkinTopicDetailActivity.class, shown);
        assertEquals("Knight", ((TextView) skin.findViewById(R.id.map_name)).getText().toString());
    }

    @Test
    // home is drawn as on a phone (its banner flips only while its window is shown)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pluginsDownloadedFromHomeAreListedSwitchedOnAndOpenTheirTopics() throws Exception {
        Screens.startBackend();
        Rows.downloadJsFromHome("Fly", "Time Stop");
        // Made after the download only to clear the cache, so the scan picks up the downloaded
        // plugins.
        new GameFolders();
        ListView js = openManager().get(1);
        assertEquals(2, js.getCount());
        for (int i = 0; i < 2; i++) {
            String name = ((MapItem2) js.getItemAtPosition(i)).name;
            // Both downloaded plugins must show as switched on, and the item's name is used as the
            // failure message.
            assertTrue(name, ((CheckBox) row(js, i).findViewById(R.id.JsChkSwitch)).isChecked());
            row(js, i).performClick();
            ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.lvComPopDlgItemList)).performItemClick(null, 0, 0);
            Screens.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
            JsTopicDetailActivity topic = Screens.open(JsTopicDetailActivity.class, Shadows.shadowOf(activity).getNextStartedActivity());
            // The title is lowercased before it is compared, since the listed name can differ from
            // it in case.
            assertEquals(name, ((TextView) topic.findViewById(R.id.map_name)).getText().toString().toLowerCase());
        }
    }
}
