/*
 * Lets Robolectric create the Application named in the manifest and checks what its start-up left
 * behind. Each game folder FileUtils names must exist as a directory. The launcher and map
 * downloader singletons must be the very instances ListenerRegistry holds. Exactly one
 * DownloadStatusReceiver must be registered for the UC download action.
 */
package com.welvavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.welvavan.controller.ucdownloader.DownloadStatusReceiver;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.MapDownloader;

import hlx.launch.game.GameLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** S1: the manifest's Application makes the game folders and joins the launcher, downloader and UC receiver. */
@RunWith(RobolectricTestRunner.class)
public class McApplicationTest {

    @Test
    public void startUpMakesTheFoldersAndRegistersTheAppsParts() {
        // No @Config application is given here, so the app comes from the manifest; the instanceof
        // check proves it is McApplication.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof McApplication);
        for (String dir : new String[]{FileUtils.getMapDir(), FileUtils.getJsDir(true), FileUtils.getSkinDir(true),
                FileUtils.getWoodDir(), FileUtils.getMapBackupFolder(true)}) {
            // Each path is passed as the assertion message, so a failure names the missing folder.
            assertTrue(dir, new File(dir).isDirectory());
        }
        // assertSame demands the same instances, not merely equal ones.
        assertSame(GameLauncher.getInstance(), ListenerRegistry.getInstance().getLauncher());
        assertSame(MapDownloader.getInstance(), ListenerRegistry.getInstance().getMapDownloader());
        // The size check fails if the receiver was registered twice.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.ucmobile.download.listener")).size());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.ucmobile.download.listener")).get(0)
                instanceof DownloadStatusReceiver);
    }
}
