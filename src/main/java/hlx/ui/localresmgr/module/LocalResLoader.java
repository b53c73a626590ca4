package hlx.ui.localresmgr.module;

import com.welvavan.data.map.MapItem;
import com.welvavan.data.map.MapItem2;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;

import hlx.ui.localresmgr.cache.LocalResCacheManager;
import hlx.ui.localresmgr.cache.ResourceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Reads the installed resources from the game's folders: maps (world folders holding level.dat),
 * JS plugins (.js), wood packs (.zip) and skins (.png), each joined with its ConfigStore record.
 * A JS plugin's name is its file name in lower case, the key its settings are kept under.
 */
public class LocalResLoader {

    public static List<MapItem2> loadMapList(int order) {
        List<MapItem2> list = new ArrayList<MapItem2>();
        for (File file : listFiles(FileUtils.getMapDir())) {
            MapItem2 item = loadMapItem(file.getPath(), null);
            if (item != null) {
                list.add(item);
            }
        }
        return sort(list, order);
    }

    public static List<MapItem2> loadJsList(int order) {
        List<MapItem2> list = new ArrayList<MapItem2>();
        for (File file : listFiles(FileUtils.getJsDir(true))) {
            MapItem2 item = loadJsItem(file.getPath(), null);
            if (item != null) {
                list.add(item);
            }
        }
        return sort(list, order);
    }

    public static List<MapItem2> loadWoodList(int order) {
        List<MapItem2> list = new ArrayList<MapItem2>();
        for (File file : listFiles(FileUtils.getWoodDir())) {
            MapItem2 item = loadWoodItem(file.getPath(), null);
            if (item != null) {
                list.add(item);
            }
        }
        return sort(list, order);
    }

    public static List<MapItem2> loadSkinList(int order) {
        List<MapItem2> list = new ArrayList<MapItem2>();
        for (File file : listFiles(FileUtils.getSkinDir(true))) {
            MapItem2 item = loadSkinItem(file.getPath(), null);
            if (item != null) {
                list.add(item);
            }
        }
        return sort(list, order);
    }

    /** A world folder, or null when it holds no level.dat. */
    public static MapItem2 loadMapItem(String file, String zip) {
        File dir = new File(file);
        if (!new File(dir, "level.dat").isFile()) {
            return null;
        }
        return loadItem(dir, dir.getName(), "map", dir.getName(), -1);
    }

    public static MapItem2 loadJsItem(String file, MapItem info) {
        return loadFile(file, ".js", "js", -1);
    }

    /** A wood pack; it is on when it is the pack the game uses. */
    public static MapItem2 loadWoodItem(String file, MapItem info) {
        MapItem2 item = loadFile(file, ".zip", "wood", file.equals(AdCache.getInstance().getWoodPath()) ? 1 : 0);
        if (item != null) {
            try {
                item.restartDir = ResourceManager.getInstance().getWoodPackId(file);
            } catch (Exception e) {
                item.restartDir = "";
            }
        }
        return item;
    }

    /** A skin; it is on when it is the skin the game uses. */
    public static MapItem2 loadSkinItem(String file, MapItem info) {
        return loadFile(file, ".png", "skin", file.equals(AdCache.getInstance().getUsingSkinPath()) ? 1 : 0);
    }

    private static MapItem2 loadFile(String path, String suffix, String type, int state) {
        File file = new File(path);
        String fileName = file.getName();
        if (!file.isFile() || !fileName.toLowerCase().endsWith(suffix)) {
            return null;
        }
        String name = fileName.substring(0, fileName.length() - suffix.length());
        if ("js".equals(type)) {
            name = name.toLowerCase();
        }
        return loadItem(file, name, type, name, state);
    }

    /**
     * An item for a file or folder, with the ConfigStore record of the given type and name; the
     * record's state is used where the caller does not tell it (-1 when none is kept).
     */
    public static MapItem2 loadItem(File file, String name, String type, String record, int state) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()));
        if (state == -1) {
            state = (int) ConfigStore.getResourceNumber(type, record, ConfigStore.state);
        }
        String ver = ConfigStore.getResourceValue(type, record, ConfigStore.version);
        String imgUrl = ConfigStore.getResourceValue(type, record, ConfigStore.imgUrl);
        MapItem2 item = new MapItem2(file.getPath(), name, date, FileUtils.getFileSize(file), state,
                ver == null ? "" : ver, ConfigStore.getResourceNumber(type, record, ConfigStore.mapId),
                ConfigStore.getResourceNumber(type, record, ConfigStore.postId), imgUrl == null ? "" : imgUrl);
        item.setLastModified(file.lastModified());
        item.formatSize();
        item.extractDate();
        return item;
    }

    private static File[] listFiles(String dir) {
        File[] files = new File(dir).listFiles();
        return files == null ? new File[0] : files;
    }

    /** The order codes of LocalResCacheManager. */
    private static List<MapItem2> sort(List<MapItem2> list, int order) {
        if (order == LocalResCacheManager.SORT_SIZE) {
            Collections.sort(list, new MapItem2.SizeDescComparator());
        } else if (order == LocalResCacheManager.SORT_DATE) {
            Collections.sort(list, new MapItem2.DateDescComparator());
        } else if (order == LocalResCacheManager.SORT_MODIFIED) {
            Collections.sort(list, new MapItem2.ModifiedTimeDescComparator());
        } else {
            Collections.sort(list, new MapItem2.NameCollatorComparator());
        }
        return list;
    }
}
