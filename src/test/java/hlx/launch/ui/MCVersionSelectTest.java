/*
 * Exercises MCVersionSelect with Robolectric's package manager standing in for the system. setUp
 * registers an activity that accepts file views of APKs, so an install intent has somewhere to
 * resolve. The first test downloads the 0.14.1 APK, installs a matching package, delivers the
 * installer's result and expects index 5. It then removes the package and expects index -1, the
 * APK deleted and the download button back. The other tests unpack a firearms sound pack and check
 * that a game pack with the wrong checksum is refused by both the screen and the game.
 */
package hlx.launch.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.mojang.minecraftpe.GameWorld;
import com.mojang.minecraftpe.MainActivity;
import com.welvavan.HTApplication;
import com.welvavan.Screens;
import com.welvavan.mctool.R;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import hlx.data.localstore.LocalStoreStrings;
import hlx.launch.game.GameLaunchConfig;
import hlx.launch.game.GameLaunchHelper;

/**
 * The version screen against the backend stand-in: game APKs downloaded, handed to the system
 * installer (played here through Robolectric's package manager), picked and removed; firearms
 * sound packs; game packs downloaded and a version switch that restarts the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MCVersionSelectTest {

    /**
     * One package name serves the installed PackageInfo, the expected uninstall URI and the
     * removal broadcast, so all three agree.
     */
    private static final String GAME = "com.mojang.minecraftpe";

    private final GameLaunchConfig config = GameLaunchConfig.getInstance();
    private PackageManager pm;

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        // the CDN host as the home screen learns it
        HTApplication.cdnHost = "http://cdn.mc.example";
        Constants.initUrls();
        LocalStoreStrings.initUrls();
        pm = RuntimeEnvironment.getApplication().getPackageManager();
        // the system installer, which opens APK files
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallActivity");
        // The filter needs both the file scheme and the package-archive MIME type to match the
        // view intent the screen sends for the APK.
        shadowOf(pm).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("file");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(pm).addIntentFilterForActivity(installer, filter);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private MCVersionSelect open() {
        MCVersionSelect screen = Screens.open(MCVersionSelect.class);
        // The screen is ready once either of the 0.14.1 row's buttons is visible; the download
        // button shows when the version is absent, the clear button once it is installed.
        Screens.await(() -> screen.findViewById(R.id.btnDownMoreV0141).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.btnClearMoreV0141).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void confirm() {
        // Clicks OK on the newest dialog, the confirmation that each download or removal asks for.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void gameApkIsDownloadedInstalledPickedAndUninstalled() throws Exception {
        // Both indexes start at -1, so a later value of 5 can only come from handling the install
        // result.
        config.setGameVersionIndex(-1);
        config.setLastVersionIndex(-1);
        MCVersionSelect screen = open();
        screen.findViewById(R.id.btnDownMoreV0141).performClick();
        confirm();
        // The install request appears only after the download finishes, so the test waits for it
        // instead of reading it at once.
        Screens.await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent install = shadowOf(screen).getNextStartedActivityForResult().intent;
        File apk = new File(FileUtils.getRootPath() + "MC_0.14.1_example.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertTrue(apk.length() > 0);

        // the installer installs the game and returns
        PackageInfo game = new PackageInfo();
        game.packageName = GAME;
        game.versionName = "0.14.1";
        // The package is added before the result is delivered, so when the screen handles
        // RESULT_OK it finds the game installed with version name 0.14.1.
        shadowOf(pm).installPackage(game);
        shadowOf(screen).receiveResult(install, Activity.RESULT_OK, null);
        Screens.await(() -> config.getGameVersionIndex() == 5);
        assertTrue(shown(screen, R.id.btnClearMoreV0141));
        assertEquals(View.VISIBLE, ((android.view.ViewGroup) screen.findViewById(R.id.rlyMoreV0141)).getChildAt(0).getVisibility());

        // removing it: the system uninstaller, then the package-removed broadcast
        screen.findViewById(R.id.btnClearMoreV0141).performClick();
        confirm();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + GAME, uninstall.getDataString());
        shadowOf(pm).deletePackage(GAME);
        // The removal broadcast is sent by hand after the package is deleted; the screen's
        // handling of it is what resets the index to -1 and removes the APK.
        screen.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + GAME)));
        Screens.await(() -> config.getGameVersionIndex() == -1);
        assertFalse(apk.exists());
        assertTrue(shown(screen, R.id.btnDownMoreV0141));
    }

    @Test
    public void firearmsSoundPackIsDownloadedAndUnpacked() {
        MCVersionSelect screen = open();
        screen.findViewById(R.id.btnDownMoreFirearms0121).performClick();
        confirm();
        Screens.await(() -> shown(screen, R.id.btnInstallMoreFirearms0121));
        screen.findViewById(R.id.btnInstallMoreFirearms0121).performClick();
        Screens.await(() -> shown(screen, R.id.btnClearMoreFirearms0121));
        assertTrue(new File(FileUtils.getRootPath() + "sound/枪械js音效包/gun.ogg").isFile());
        assertFalse(shown(screen, R.id.btnInstallMoreFirearms0121));
    }

    /**
     * A game pack whose MD5 is not the one its version needs: the screen (which on this system
     * hides the pack rows and keeps any pack it downloads) refuses it after the download, offers
     * the download again and keeps the chosen version; a game started with that version anyway
     * finds the pack fails the check.
     */
    @Test
    public void gamePackWithAnotherMd5IsRefusedAndFailsTheGamesCheck() {
        config.setGameVersionIndex(5);
        config.setLastVersionIndex(5);
        MCVersionSelect screen = open();
        screen.findViewById(R.id.btnDownGameVersion0105).performClick();
        confirm();
        File pack = new File(FileUtils.getRootPath() + "game_pack0105.zip");
        // Waiting for a non-empty file together with the visible download button means the pack
        // was written but the row still offers the download, so it was refused.
        Screens.await(() -> pack.length() > 0 && shown(screen, R.id.btnDownGameVersion0105));
        assertFalse(shown(screen, R.id.btnclearGameVersion0105));
        // The chosen index stays 5 and no activity was started, so the refused pack changed
        // neither the selection nor the running state.
        assertEquals(5, config.getGameVersionIndex());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Index 0 is chosen before launching, so the helper starts the 105 launcher while the
        // refused pack is still on disk.
        config.setGameVersionIndex(0);
        GameLaunchHelper.launch(screen);
        assertEquals("hlx.launch.game.MCLauncherActivity105",
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Creating and destroying MainActivity runs the game's start-up, whose pack check leaves
        // its result in GameWorld.packVerified.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        assertFalse(GameWorld.packVerified);
    }
}
