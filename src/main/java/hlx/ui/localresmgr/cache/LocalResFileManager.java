package hlx.ui.localresmgr.cache;

import com.welvavan.data.map.MapItem2;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The files behind the local resource lists. A resource goes with its ConfigStore record (the
 * .ini) and its downloaded zip, which are deleted and renamed with it. A rename onto a name that
 * is already taken is refused: the files stay, and the item gets its old name back.
 */
public class LocalResFileManager {

    private static LocalResFileManager instance;

    public static synchronized LocalResFileManager getInstance() {
        if (instance == null) {
            instance = new LocalResFileManager();
        }
        return instance;
    }

    public void deleteMap(MapItem2 item) {
        FileUtils.deleteFile(FileUtils.getMapDir() + item.name);
        FileUtils.deleteFile(FileUtils.getMapZipDir(true) + item.name + ".zip");
        deleteRecord("map", item.name);
    }

    public void deleteJs(MapItem2 item) {
        deleteFile(item.path);
        FileUtils.deleteFile(FileUtils.getJsDir(true) + item.name + ".js");
        FileUtils.deleteFile(FileUtils.getJsZipDir() + item.name + ".zip");
        deleteRecord("js", item.name);
    }

    public void deleteWood(MapItem2 item) {
        deleteFile(item.path);
        FileUtils.deleteFile(FileUtils.getWoodDir() + item.name + ".zip");
        if (item.restartDir != null && item.restartDir.length() > 1) {
            FileUtils.deleteFile(FileUtils.getWoodUnzipDir() + item.restartDir);
            FileUtils.deleteFile(FileUtils.getRestartUnzipDir() + item.restartDir);
        }
        deleteRecord("wood", item.name);
    }

    public void deleteSkin(MapItem2 item) {
        deleteFile(item.path);
        FileUtils.deleteFile(FileUtils.getSkinDir(true) + item.name + ".png");
        FileUtils.deleteFile(FileUtils.getSkinZipDir() + item.name + ".zip");
        deleteRecord("skin", item.name);
    }

    /** Renames the world folder and the world name the game shows (levelname.txt). */
    public void renameMap(MapItem2 item, String src, String dst) {
        File from = new File(src);
        File to = new File(FileUtils.getMapDir() + dst);
        if (!rename(item, from, to, from.getName())) {
            return;
        }
        new File(FileUtils.getMapZipDir(true) + from.getName() + ".zip")
                .renameTo(new File(FileUtils.getMapZipDir(true) + dst + ".zip"));
        File levelName = new File(to, "levelname.txt");
        if (levelName.isFile()) {
            try {
                FileWriter writer = new FileWriter(levelName);
                try {
                    writer.write(dst);
                } finally {
                    writer.close();
                }
            } catch (IOException e) {
                // the game keeps showing the old world name
            }
        }
        renameRecord("map", from.getName(), dst);
    }

    public void renameJs(MapItem2 item, String srcPath, String srcName, String dstName) {
        String dir = FileUtils.getJsDir(true);
        if (rename(item, source(srcPath, dir + srcName + ".js"), new File(dir + dstName + ".js"), srcName)) {
            renameRecord("js", srcName, dstName);
        }
    }

    /** The pack the game uses keeps being used under its new name. */
    public void renameWood(MapItem2 item, String srcPath, String srcName, String dstName) {
        String dir = FileUtils.getWoodDir();
        File from = source(srcPath, dir + srcName + ".zip");
        File to = new File(dir + dstName + ".zip");
        if (rename(item, from, to, srcName)) {
            renameRecord("wood", srcName, dstName);
            if (from.getPath().equals(AdCache.getInstance().getWoodPath())) {
                AdCache.getInstance().putWoodPath(to.getPath());
            }
        }
    }

    /** The skin the game uses keeps being used under its new name. */
    public void renameSkin(MapItem2 item, String srcPath, String srcName, String dstName) {
        String dir = FileUtils.getSkinDir(true);
        File from = source(srcPath, dir + srcName + ".png");
        File to = new File(dir + dstName + ".png");
        if (rename(item, from, to, srcName)) {
            renameRecord("skin", srcName, dstName);
            if (from.getPath().equals(AdCache.getInstance().getUsingSkinPath())) {
                AdCache.getInstance().setUsingSkinPath(to.getPath());
            }
        }
    }

    /** Copies a world into a new folder of the given name, with its record. */
    public void copyMap(MapItem2 item, String dst) {
        String to = FileUtils.getMapDir() + dst;
        if (!FileUtils.isExist(to) && FileUtils.copyDirectory(item.path, to)) {
            copyRecord("map", new File(item.path).getName(), dst);
        }
    }

    public void unzipResource(String zip, String dir) {
        if (!WoodPackExtractor.getInstance().extract(zip, dir)) {
            FileUtils.deleteFile(dir);
        }
    }

    /** The file at path, or, when the item's path no longer names one, the file by its name. */
    private static File source(String path, String byName) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() ? file : new File(byName);
    }

    private static boolean rename(MapItem2 item, File from, File to, String srcName) {
        if (!to.exists() && from.renameTo(to)) {
            return true;
        }
        item.setName(srcName);
        item.setDisplayName(srcName);
        item.setPath(from.getPath());
        return false;
    }

    private static void deleteFile(String path) {
        if (path != null && new File(path).isFile()) {
            FileUtils.deleteFile(path);
        }
    }

    private static void deleteRecord(String type, String name) {
        ConfigStore.iniFile(type, name).delete();
    }

    private static void renameRecord(String type, String src, String dst) {
        ConfigStore.iniFile(type, src).renameTo(ConfigStore.iniFile(type, dst));
    }

    private static void copyRecord(String type, String src, String dst) {
        File from = ConfigStore.iniFile(type, src);
        if (from.isFile()) {
            FileUtils.copyFile(from.getPath(), ConfigStore.iniFile(type, dst).getPath());
        }
    }
}
