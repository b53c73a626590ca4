/*
 * Opens resource detail screens for a script plugin and a skin, each with a MapInfo built by hand.
 * It checks that the download button first installs the file and, on a second tap, starts the game
 * launcher. A third test checks that the header's more-resources link opens the studio's page with
 * that studio's id. setUp starts the backend and sets the game version index to 5 before each
 * test.
 */
package com.welvavan.ui.bbs;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvavan.Screens;
import com.welvavan.bbs.R;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import hlx.launch.game.GameLaunchConfig;
import hlx.ui.personalstudio.PersonalStudioActivity;

/** A shared plugin's and a skin's detail: the button downloads it, then starts the game with it. */
@RunWith(RobolectricTestRunner.class)
public class ResTopicDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        GameLaunchConfig.getInstance().setGameVersionIndex(5);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * installed is the file the download should leave behind. Waiting on it bridges the
     * asynchronous download, and the second tap on the same button then starts the game instead.
     */
    private static void downloadThenStart(Class<? extends ResTopicDetailActivity> screen, long id, String name, String zip, File installed) {
        MapCatalog.MapInfo info = new MapCatalog.MapInfo();
        info.id = id;
        info.name = name;
        // The URL joins the test file host with the zip path, for example "/res/js/10.zip".
        info.url = "http://file.mc.example" + zip;
        info.version = "130,140";
        info.createTime = "1457000000000";
        ResTopicDetailActivity detail = Screens.open(screen, new Intent().putExtra(ResTopicDetailActivity.EXTRA_RES_INFO, info));
        detail.findViewById(R.id.btn_res_download).performClick();
        await(installed::isFile);
        detail.findViewById(R.id.btn_res_download).performClick();
        // The launcher's intent is recorded, not run, and its class name identifies which launcher
        // was chosen.
        Intent game = shadowOf(detail).getNextStartedActivity();
        assertEquals("hlx.launch.game.MCLauncherActivity143", game.getComponent().getClassName());
    }

    @Test
    public void pluginAndSkinAreDownloadedThenStartTheGame() {
        // resources no other test downloads: what a download leaves in the app's stores outlives the test
        downloadThenStart(JsTopicDetailActivity.class, 10, "Time Stop", "/res/js/10.zip", new File(FileUtils.getJsDir(true) + "Time Stop.js"));
        downloadThenStart(SkinTopicDetailActivity.class, 14, "Fox", "/res/skin/14.zip", new File(FileUtils.getSkinDir(true) + "Fox.png"));
    }

    @Test
    public void moreResourcesOfAStudiosResourceOpenTheStudiosPage() {
        MapCatalog.MapInfo info = new MapCatalog.MapInfo();
        info.id = 10;
        info.name = "TimeStop";
        info.createTime = "1457000000000";
        info.studio = new MapCatalog.MapInfo.Studio();
        // This studio id is what the started intent must carry as EXTRA_STUDIO_ID.
        info.studio.id = 1;
        ResTopicDetailActivity detail = Screens.open(JsTopicDetailActivity.class, new Intent().putExtra(ResTopicDetailActivity.EXTRA_RES_INFO, info));
        // the header posts the studio's event; the Application's NotifyController opens the page
        detail.headerTitle.findViewById(R.id.tv_more_resource).performClick();
        // Idling runs the work queued on the main thread, so the studio page's intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent studio = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalStudioActivity.class.getName(), studio.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the assertion instead of passing by
        // accident.
        assertEquals(1, studio.getIntExtra(PersonalStudioActivity.EXTRA_STUDIO_ID, 0));
    }
}
