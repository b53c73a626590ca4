package hlx.ui.localresmgr.fragment;

import com.welvavan.data.map.MapItem2;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import hlx.ui.localresmgr.cache.LocalResCacheManager;

import java.util.List;

/**
 * The wood tab: the wood packs, the one the game uses switched on; a pack (.zip) can be imported.
 */
public class LocResWoodFragment extends LocResImportFragment {

    public static LocResWoodFragment newInstance() {
        return new LocResWoodFragment();
    }

    @Override
    protected int getResourceType() {
        return Constants.DownFileType.Wood.Value();
    }

    @Override
    protected List<MapItem2> loadList(int order) {
        return LocalResCacheManager.getInstance().getWoodList(order);
    }

    @Override
    protected int getFileType() {
        return 4;
    }

    @Override
    protected String getImportDir() {
        return FileUtils.getWoodDir();
    }

    @Override
    protected int getImportMessage() {
        return 3331;
    }
}
