/*
 * Lists the skins from the local resource cache and imports .png files through
 * LocResImportFragment, drawing the rows with its own SkinResMgrItemAdapter. This class keeps that
 * adapter itself and never sets the base resAdapter. So every adapter call the base class makes
 * (delete, delete mode, select all) is overridden here to reach it.
 */
package hlx.ui.localresmgr.fragment;

import android.widget.BaseAdapter;

import com.welvavan.data.map.MapItem2;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import hlx.ui.localresmgr.adapter.SkinResMgrItemAdapter;
import hlx.ui.localresmgr.cache.LocalResCacheManager;

import java.util.List;

/**
 * The skin tab: the skins, the one the game uses switched on; a skin (.png) can be imported.
 */
public class LocResSkinFragment extends LocResImportFragment {

    private SkinResMgrItemAdapter adapter;

    public static LocResSkinFragment newInstance() {
        return new LocResSkinFragment();
    }

    @Override
    protected int getResourceType() {
        return Constants.DownFileType.Skin.Value();
    }

    @Override
    protected List<MapItem2> loadList(int order) {
        return LocalResCacheManager.getInstance().getSkinList(order);
    }

    /** A deleted skin is no longer used, as the row menu's delete does. */
    @Override
    protected void deleteItem(MapItem2 item) {
        adapter.deleteItem(item);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built from the base onCreateView, so adapter is null before the view exists. It is given
        // the base items and checkedItems lists, so reloads and confirm-delete work on the same
        // lists the rows show.
        adapter = new SkinResMgrItemAdapter(mActivity, items);
        adapter.setCheckedList(checkedItems);
        return adapter;
    }

    @Override
    protected void setDeleteMode(boolean deleteMode) {
        adapter.setDeleteMode(deleteMode);
    }

    @Override
    protected void toggleSelectAll() {
        adapter.toggleSelectAll();
    }

    @Override
    protected int getFileType() {
        return 3;
    }

    @Override
    protected String getImportDir() {
        return FileUtils.getSkinDir(true);
    }

    @Override
    protected int getImportMessage() {
        return 3332;
    }
}
