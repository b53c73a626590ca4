/*
 * Builds one BackupMapItem per slot from the layout, then waits for onMapChanged to name the world
 * and give each slot its backup and snapshot names. A tap toggles its slot: when no backup exists
 * it copies the world folder and captures a snapshot, otherwise it deletes the backup, and then
 * every slot is redrawn. setActive and onReset redraw only once a world is known.
 */
package com.welvavan.mcfloat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.mcfloat.map.BackupMapItem;
import com.welvavan.mcgame.ScreenshotHelper;
import com.welvavan.mctool.R;
import com.welvavan.utils.FileUtils;

import java.io.File;

/**
 * Three backup slots for the world being played. A slot's button copies the world folder into
 * the backup folder (with a snapshot of the game screen), or deletes that copy.
 */
public class BackupPanel implements FloatMenuController.FloatPanel {

    /**
     * The order here fixes each item's index, and index 0 becomes backup1.
     */
    private static final int[] SLOT_IDS = {R.id.floatLayoutBackup1, R.id.floatLayoutBackup2, R.id.floatLayoutBackup3};

    private final View rootView;
    private final Activity activity;
    private final BackupMapItem[] items = new BackupMapItem[SLOT_IDS.length];
    private final String rootPath = FileUtils.getMapBackupFolder(true);
    private String mapLocation;

    public BackupPanel(View view, Activity activity) {
        rootView = view;
        this.activity = activity;
        rootView.setVisibility(View.GONE);
        for (int n = 0; n < SLOT_IDS.length; n++) {
            final View slot = view.findViewById(SLOT_IDS[n]);
            final int index = n;
            // Only the index and the three views are set here; the names come later, from
            // onMapChanged.
            items[n] = new BackupMapItem(n, null, null, null, null, null,
                    (TextView) slot.findViewById(R.id.floatBackupTime),
                    (ImageView) slot.findViewById(R.id.floatBackupShot),
                    (TextView) slot.findViewById(R.id.floatBackupAction));
            items[n].getActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSlotAction(index);
                }
            });
        }
    }

    private void onSlotAction(int index) {
        BackupMapItem item = items[index];
        if (mapLocation == null) {
            // No world yet means no names to act on, so taps before onMapChanged do nothing.
            return;
        }
        if (FileUtils.isExist(rootPath + item.getBackupMapName())) {
            item.deleteBackupFiles(rootPath);
        } else if (FileUtils.copyDirectory(mapLocation, rootPath + item.getBackupMapName())) {
            // The snapshot and toast follow only a successful copy. A failed copy leaves the slot
            // as it was, but the slots are still redrawn.
            ScreenshotHelper.captureScreenshot(rootPath + item.getMapSnapshotName(), 0);
            ToastUtil.show(activity, "地图已备份");
        }
        refresh();
    }

    private void refresh() {
        for (BackupMapItem item : items) {
            item.refreshView(rootView, rootPath);
        }
    }

    @Override
    public void setActive(boolean isActive) {
        rootView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive && mapLocation != null) {
            refresh();
        }
    }

    /** The slots of this world: backup folder/world name/backupN (and backupN.png). */
    @Override
    public void onMapChanged(String mapLocation) {
        this.mapLocation = mapLocation;
        // For example, a world at a path ending in MyWorld gives slot 0 the name MyWorld/backup1
        // and the snapshot MyWorld/backup1.png, both appended directly to rootPath.
        String name = new File(mapLocation).getName();
        FileUtils.mkdir(rootPath + name);
        for (BackupMapItem item : items) {
            String backupName = name + File.separator + "backup" + (item.getItemIndex() + 1);
            item.setBackupMapName(backupName);
            item.setMapSnapshotName(backupName + ".png");
        }
        refresh();
    }

    @Override
    public void onReset() {
        if (mapLocation != null) {
            refresh();
        }
    }

    @Override
    public void onRefresh() {
    }
}
