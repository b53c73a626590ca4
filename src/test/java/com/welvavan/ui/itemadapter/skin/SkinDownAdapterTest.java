/*
 * Checks the featured list of the skin rank screen. A skin whose file already sits in the skin
 * directory is put into use and the game launcher is started, while a skin without a file starts a
 * download that ResourceCtrl tracks. The game version index and the skin file are both set up
 * before the screen opens.
 */
package com.welvavan.ui.itemadapter.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.welvavan.Screens;
import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.mctool.R;
import com.welvavan.ui.mctool.Rows;
import com.welvavan.ui.mctool.subject.SkinRankListActivity;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import hlx.launch.game.GameLaunchConfig;

@RunWith(RobolectricTestRunner.class)
public class SkinDownAdapterTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private static View row(ListView list, int index) {
        // Header views are skipped so that index counts skin rows from zero.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    @Test
    public void aDownloadedSkinIsUsedAndTheGameStartsAnotherIsDownloaded() throws Exception {
        GameLaunchConfig.getInstance().setGameVersionIndex(5);
        // An empty file named after the skin in the skin directory is enough for the first
        // featured skin to count as already on the device.
        File knight = new File(FileUtils.getSkinDir(true) + "Knight.png");
        knight.getParentFile().mkdirs();
        knight.createNewFile();
        SkinRankListActivity activity = Screens.open(SkinRankListActivity.class);
        ListView featured = Rows.list(activity.findViewById(R.id.vp_content));
        Screens.await(() -> Rows.count(featured) == 2);
        assertEquals("Knight Ninja", Rows.names(featured));

        // Tapping the skin that is on disk makes its file the skin in use and starts the launcher
        // activity named below.
        row(featured, 0).findViewById(R.id.rly_container).performClick();
        assertEquals(knight.getPath(), AdCache.getInstance().getUsingSkinPath());
        assertEquals("hlx.launch.game.MCLauncherActivity143",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(featured, 1).findViewById(R.id.rly_container).performClick();
        // The second skin has no file, so tapping it registers a download task, which is looked up
        // by the row's url and the id 1000003 used here.
        assertNotNull(ResourceCtrl.getInstance().getTaskInfo(Rows.item(featured, 1).url, 1000003));
    }
}
