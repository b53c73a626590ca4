/*
 * Checks the map backup screens against folders under the backup directory. The manager lists one
 * row per world folder, a row opens the list of that world's backups, and delete mode removes one
 * backup or a whole world's folder. A second test exports a world and expects the archive to show
 * in the manager.
 */
package hlx.ui.localresmgr.backupmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.ui.mctool.MapPreExportActivity;
import com.welvavan.utils.FileUtils;

import hlx.ui.localresmgr.GameFolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MapBackupManagerActivityTest {

    /**
     * A backup is a folder named after it, inside a folder named after the world, holding an
     * 8-byte level.dat; the backup folder is returned.
     */
    private static File backup(String world, String name) throws Exception {
        return GameFolders.write(new File(FileUtils.getMapBackupFolder(true) + world + "/" + name + "/level.dat"),
                new byte[8]).getParentFile();
    }

    @Test
    public void backupsListedPerWorldAndDeleted() throws Exception {
        new GameFolders().world("Alps", 8);
        File first = backup("Alps", "backup1");
        File second = backup("Alps", "backup2");
        backup("Beach", "backup1");
        ActivityController<MapBackupManagerActivity> controller =
                Robolectric.buildActivity(MapBackupManagerActivity.class).setup();
        MapBackupManagerActivity manager = controller.get();
        ListView worlds = (ListView) manager.findViewById(R.id.lvLocalResMapBackupManager);
        // Beach is listed although no world of that name was made, so the rows follow the backup
        // folders: Alps with two backups and Beach with one.
        assertEquals(2, worlds.getCount());

        TextView title = (TextView) worlds.getAdapter().getView(0, null, worlds)
                .findViewById(R.id.tvLocalResMgrMapItemTitle);
        // No row order is assumed; the first row's title decides which position holds Alps.
        int alps = "Alps".equals(title.getText().toString()) ? 0 : 1;
        worlds.performItemClick(null, alps, alps);
        // The click only queues an intent, and the backup list is built from that intent.
        Intent open = shadowOf(manager).getNextStartedActivity();
        MapBackupListActivity list = Robolectric.buildActivity(MapBackupListActivity.class, open).setup().get();
        ListView backups = (ListView) list.findViewById(R.id.lvLocalResMapBackupManager);
        assertEquals(2, backups.getCount());
        list.findViewById(R.id.tvMapBackupMgrDel).performClick();
        backups.performItemClick(null, 0, 0);
        list.findViewById(R.id.tvConfirmDel).performClick();
        assertEquals(1, backups.getCount());
        // Exactly one of the two backups is gone; which one depends on the list's order.
        assertTrue(first.exists() != second.exists());

        manager.findViewById(R.id.tvMapBackupMgrDel).performClick();
        // 1 - alps is the other row, Beach, whose whole folder must go.
        worlds.performItemClick(null, 1 - alps, 1 - alps);
        manager.findViewById(R.id.tvConfirmDel).performClick();
        assertFalse(new File(FileUtils.getMapBackupFolder(true) + "Beach").exists());
        assertEquals(1, worlds.getCount());
    }

    @Test
    public void exportedWorldIsListedAmongTheBackups() throws Exception {
        new GameFolders().world("Alps", 8);
        MapPreExportActivity export = Robolectric.buildActivity(MapPreExportActivity.class).setup().get();
        ListView worlds = (ListView) export.findViewById(R.id.listViewData);
        worlds.performItemClick(null, 0, 0);
        String done = export.getString(R.string.map_exported, FileUtils.getMapBackupFolder(true) + "Alps.zip");
        // The export finishes off the main thread, so the test polls up to 200 times at 10 ms
        // until the toast names the Alps.zip path.
        for (int i = 0; i < 200 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());

        MapBackupManagerActivity manager = Robolectric.buildActivity(MapBackupManagerActivity.class).setup().get();
        // The exported archive makes one row in a manager that had no backups before.
        assertEquals(1, ((ListView) manager.findViewById(R.id.lvLocalResMapBackupManager)).getCount());
    }
}
