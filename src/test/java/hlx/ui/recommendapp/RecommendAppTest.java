/*
 * Drives the recommended-apps screens against the backend started in setUp. The first test follows
 * the home icon to the app list, installs a package and an activity under UcBrowser's package name
 * that answers uclink links, taps a row's download button and checks that the APK lands in
 * Downloads. The second test offers the APK through DownloadDialog twice with different MD5
 * strings. An installer intent must start only for the MD5 computed from the fetched bytes. offer
 * shows and confirms the dialog, then waits on ResourceCtrl's task state, so each check runs after
 * a finished download.
 */
package hlx.ui.recommendapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.UCMobile.UcBrowser;
import com.welvavan.DownloadDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.ImagePainter;
import com.welvavan.Screens;
import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.framework.base.utils.UtilsMD5;
import com.welvavan.mctool.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import hlx.home.main.HomeActivity;

/**
 * The recommended apps (job R6): listed from the home's icon, an app's APK downloaded; an app a
 * banner offers installed only when its APK has the offered MD5.
 */
@RunWith(RobolectricTestRunner.class)
// the home's banner flips only while its window is shown
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendAppTest {

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        ImagePainter.getInstance().trimMemory();
    }

    @Test
    public void anAppIsDownloaded() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class);
        home.findViewById(R.id.homeRecommendImg).performClick();
        // The click only records the started intent on the shadow; nothing opens until
        // Screens.open below is given that intent.
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommendAppActivity.class.getName(), list.getComponent().getClassName());

        RecommendAppActivity apps = Screens.open(RecommendAppActivity.class, list);
        ListView rows = ((PullToRefreshListView) apps.findViewById(R.id.lv_tap_strip)).getRefreshableView();
        // The list's adapter wraps the app adapter with header and footer views; unwrapping it
        // makes the count and position 0 refer to app items only.
        final ListAdapter shown = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // The list starts empty and fills when the backend's reply arrives, so the count is polled
        // rather than read once.
        Screens.await(() -> shown.getCount() == 1);
        assertEquals("Block Painter", ((RecommendAppInfo.AppItem) shown.getItem(0)).apptitle);

        // the APK goes to the UC browser, which downloads it
        PackageInfo uc = new PackageInfo();
        uc.packageName = UcBrowser.PACKAGE;
        uc.setLongVersionCode(800);
        // The package manager now reports this package as installed, as the download button
        // expects of the browser.
        shadowOf(apps.getPackageManager()).installPackage(uc);
        // the browser opens uclink:// links
        ComponentName browser = new ComponentName(UcBrowser.PACKAGE, UcBrowser.PACKAGE + ".Browser");
        shadowOf(apps.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("uclink");
        // Without this filter no activity resolves a uclink VIEW intent, so the link could not be
        // started.
        shadowOf(apps.getPackageManager()).addIntentFilterForActivity(browser, links);
        // getView with no view to reuse builds a new row bound to item 0; its button's click is
        // what the user's tap would do.
        shown.getView(0, null, rows).findViewById(R.id.app_download).performClick();
        // The link is read from the application's shadow, because that is where the test expects
        // the download button to start it.
        Intent link = shadowOf(apps.getApplication()).getNextStartedActivity();
        assertEquals(UcBrowser.PACKAGE, link.getPackage());
        // join blocks until the download that open starts has finished, so the file check below
        // does not race it.
        UcBrowser.open(apps.getApplication(), link).join();
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "1.apk").isFile());
    }

    @Test
    public void anAppOfferedWithItsMd5IsInstalledOnlyWhenTheApkHasIt() throws Exception {
        HomeActivity home = Screens.open(HomeActivity.class);
        String url = "http://file.mc.example/apps/1.apk";
        byte[] apk;
        // Fetches the same APK the dialog will download, so its MD5 can be computed here.
        try (InputStream in = new URL(url).openStream()) {
            apk = in.readAllBytes();
        }
        offer(home, url, "00000000000000000000000000000000");
        // A null here means no activity, and so no installer, was started for the first offer.
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());

        offer(home, url, UtilsMD5.getMD5String(apk));
        Intent install = shadowOf(home.getApplication()).getNextStartedActivity();
        // The intent's type is the APK MIME type the package installer opens.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Offers the app as a banner does, downloads it and waits until it is handled. */
    private static void offer(HomeActivity home, String url, String md5) {
        // getInstance hands back the same dialog object to both offers in the second test, so each
        // offer sets its info again.
        DownloadDialog dialog = DownloadDialog.getInstance();
        dialog.setDownloadInfo(url, 3, "Block Painter", md5, "com.example.blockpainter");
        dialog.show(home.getSupportFragmentManager(), null);
        // Idling lets the dialog be created and shown before getDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button only starts the download; the task for url is polled until its state
        // is the SUCC ordinal.
        Screens.await(() -> ResourceCtrl.getInstance().getTaskInfo(url, 0).state == ResTaskInfo.State.SUCC.ordinal());
        // This idle runs what the finished task posts to the main thread, so any install intent
        // has been started before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
