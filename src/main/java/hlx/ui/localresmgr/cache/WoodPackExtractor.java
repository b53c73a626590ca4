package hlx.ui.localresmgr.cache;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.utils.ZipUtils;

import java.io.IOException;

/**
 * Unpacks a wood (texture) pack into a folder, where the game versions that read packs as
 * folders find it.
 */
public class WoodPackExtractor {

    private static final WoodPackExtractor INSTANCE = new WoodPackExtractor();

    public static WoodPackExtractor getInstance() {
        return INSTANCE;
    }

    public boolean extract(String pack, String outDir) {
        try {
            ZipUtils.unzip(pack, outDir);
            return true;
        } catch (IOException e) {
            HLog.error("WoodPackExtractor", "cannot unpack %s: %s", pack, e);
            return false;
        }
    }
}
