package hlx.ui.localresmgr.cache;

import com.welvavan.data.map.MapItem2;
import com.welvavan.data.skin.SkinItem;
import com.welvavan.utils.FileUtils;

import hlx.ui.localresmgr.module.LocalResLoader;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The wood packs of the restart game versions. Such a pack carries an id (the uuid in the header
 * of its manifest.json or pack_manifest.json); those versions read it unpacked in the restart
 * folder under that id.
 */
public class ResourceManager {

    private static final ResourceManager INSTANCE = new ResourceManager();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /** Runs once the local lists are loaded: unpacks the restart version of the pack in use. */
    public void init() {
        LocalResCacheManager.getInstance().releaseRestartedMaps();
    }

    /** The installed skins by path (state 1: the one the game uses). */
    public Map<String, SkinItem> getSkinItems() {
        Map<String, SkinItem> skins = new ConcurrentHashMap<String, SkinItem>();
        for (MapItem2 item : LocalResLoader.loadSkinList(LocalResCacheManager.SORT_DATE)) {
            skins.put(item.path, new SkinItem(item.name, item.path, item.date, item.state, item.ver,
                    item.mapId, item.postId, item.imgUrl));
        }
        return skins;
    }

    /** Unpacks the wood pack of the given id into the restart folder, unless it is there. */
    public void releaseRestartRes(String dir) {
        String outDir = FileUtils.getRestartUnzipDir() + dir;
        if (FileUtils.isExist(outDir)) {
            return;
        }
        File[] packs = new File(FileUtils.getWoodDir()).listFiles();
        if (packs == null) {
            return;
        }
        for (File pack : packs) {
            try {
                if (pack.isFile() && dir.equals(getWoodPackId(pack.getPath()))) {
                    if (!WoodPackExtractor.getInstance().extract(pack.getPath(), outDir)) {
                        FileUtils.deleteFile(outDir);
                    }
                    return;
                }
            } catch (Exception e) {
                // not a pack
            }
        }
    }

    /** The id of a wood pack, or "" when its manifest names none. */
    public String getWoodPackId(String path) throws Exception {
        ZipInputStream in = new ZipInputStream(new FileInputStream(path));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                String name = new File(entry.getName()).getName();
                if (name.equals("manifest.json") || name.equals("pack_manifest.json")) {
                    JSONObject header = new JSONObject(read(in)).optJSONObject("header");
                    return header == null ? "" : header.optString("uuid", "");
                }
            }
            return "";
        } finally {
            in.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
