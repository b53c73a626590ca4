/*
 * Lists the game's world folders from the local resource cache in the tab's sort order. Instead of
 * import, its bottom buttons open the map backup manager and the export screen. Sorting, delete
 * mode and reloads come from LocResTabFragment.
 */
package hlx.ui.localresmgr.fragment;

import android.content.Intent;

import com.welvavan.data.map.MapItem2;
import com.welvavan.mctool.R;
import com.welvavan.ui.mctool.MapPreExportActivity;
import com.welvavan.widget.Constants;

import hlx.ui.localresmgr.backupmanager.MapBackupManagerActivity;
import hlx.ui.localresmgr.cache.LocalResCacheManager;

import java.util.List;

/**
 * The map tab: the game's worlds, with the backup manager and the export beside delete.
 */
public class LocResMapFragment extends LocResTabFragment {

    public static LocResMapFragment newInstance() {
        return new LocResMapFragment();
    }

    @Override
    protected int getResourceType() {
        return Constants.DownFileType.defaultType.Value();
    }

    @Override
    protected List<MapItem2> loadList(int order) {
        return LocalResCacheManager.getInstance().getMapList(order);
    }

    @Override
    protected int[] getBottomButtons() {
        return new int[]{R.id.tvLocalResMgrBackup, R.id.tvLocalResMgrExport};
    }

    /**
     * Only the two ids from getBottomButtons reach this method, and any other id does nothing.
     */
    @Override
    protected void onBottomClick(int id) {
        if (id == R.id.tvLocalResMgrBackup) {
            startActivity(new Intent(mActivity, MapBackupManagerActivity.class));
        } else if (id == R.id.tvLocalResMgrExport) {
            startActivity(new Intent(mActivity, MapPreExportActivity.class));
        }
    }
}
