/*
 * Drives the rank list screen and the subject list screens under Robolectric, with a backend
 * started before each test and the screens closed after it. Each test opens a screen through
 * Screens and reaches a tab's list through tab. It then waits until each list holds its expected
 * row count before checking names, the next started activity or a file on disk. The rank screen
 * also serves as the host for ClassLauncher, so the subject screen is opened from the intent read
 * back from the host's shadow.
 */
package com.welvavan.ui.mctool.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.welvavan.Screens;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.ui.mctool.ClassLauncher;
import com.welvavan.ui.mctool.ResourceSearchActivity;
import com.welvavan.ui.mctool.Rows;
import com.welvavan.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CommonListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test here loads rows from this backend, so it must be running before any screen
        // opens.
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Takes the fragment the pager adapter holds at position and finds its ListView through
     * Rows.list, so it only works once the screen is open and the fragment's view exists.
     */
    private static ListView tab(CommonListActivity activity, int position) {
        return Rows.list(activity.pagerAdapter.getItem(position).getView());
    }

    @Test
    public void rankTabsListFeaturedLatestAndTheWeeksRankAndSearchOpensTheSearch() {
        MapRankListActivity activity = Screens.open(MapRankListActivity.class);
        assertEquals("精选", activity.pagerAdapter.getPageTitle(0));
        ListView featured = tab(activity, 0);
        ListView latest = tab(activity, 1);
        ListView week = tab(activity, 2);
        // All three lists are fetched before the wait, and the wait passes only once each holds
        // its own count: 3, 6 and 6.
        Screens.await(() -> Rows.count(featured) == 3 && Rows.count(latest) == 6 && Rows.count(week) == 6);
        // Checks all three featured names, in their order, as one string.
        assertEquals("Castle Sky Island Ice Cave", Rows.names(featured));
        // The first rows of the latest tab and the week's tab differ, which shows the two tabs are
        // ordered differently.
        assertEquals("Ice Cave", Rows.item(latest, 0).name);
        assertEquals("Sky Island", Rows.item(week, 0).name);

        // The header's right image is checked only by the activity its click starts.
        activity.findViewById(R.id.sys_header_right_img).performClick();
        assertEquals(ResourceSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStudioBannerOpensItsSubjectShownOnceItsListIsIn() {
        MapRankListActivity host = Screens.open(MapRankListActivity.class);
        // Called on the rank screen only to build the intent; whatever the launcher puts in it,
        // including the title, reaches the subject screen opened below.
        ClassLauncher.startSubjectList(host, "wood_subject", 4, "Old style");
        Intent intent = shadowOf(host).getNextStartedActivity();
        WoodSubjectListActivity subject = Screens.open(WoodSubjectListActivity.class, intent);
        // The title passed to the launcher becomes the first tab's title.
        assertEquals("Old style", subject.pagerAdapter.getPageTitle(0));
        ListView list = tab(subject, 0);
        // Waits for both the content page and the two rows, so the names are read only after the
        // list is shown.
        Screens.await(() -> subject.getCurrentPage() == HTBaseLoadingActivity.PAGE_CONTENT && Rows.count(list) == 2);
        assertEquals("Real Wood Old Days", Rows.names(list));
    }

    @Test
    public void aSubjectRowShowsItsDownloadRisingThenDone() {
        MapRankListActivity host = Screens.open(MapRankListActivity.class);
        ClassLauncher.startSubjectList(host, "map_subject", 1, "Castles");
        MapSubjectListActivity subject = Screens.open(MapSubjectListActivity.class, shadowOf(host).getNextStartedActivity());
        ListView list = tab(subject, 0);
        Screens.await(() -> Rows.count(list) == 2);
        // Rows.download gets the row's index plus the ids of its container and progress text; the
        // file check below runs only after it returns.
        Rows.download(list, Rows.index(list, "Castle"), R.id.rly_container, R.id.text_progress);
        // The download has finished once this file exists under a folder named after the map in
        // the map directory.
        assertTrue(new File(FileUtils.getMapDir() + "Castle/levelname.txt").isFile());
    }
}
