package hlx.ui.localresmgr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvavan.mctool.R;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;

import hlx.ui.localresmgr.cache.LocalResCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Game folders for the tests: worlds, scripts, wood packs and skins of given sizes and ages. */
public class GameFolders {

    private long clock = 1500000000000L;

    public GameFolders() throws Exception {
        // the cache loads once per process: start each test from a fresh one
        Field instance = LocalResCacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public File world(String name, int size) throws IOException {
        File dir = new File(FileUtils.getMapDir() + name);
        write(new File(dir, "levelname.txt"), name.getBytes("UTF-8"));
        return age(write(new File(dir, "level.dat"), new byte[size]).getParentFile());
    }

    public File script(String name, int size, String state) throws IOException {
        ConfigStore.saveValue("js", name.toLowerCase(), ConfigStore.state, state);
        return age(write(new File(FileUtils.getJsDir(true) + name + ".js"), new byte[size]));
    }

    public File wood(String name, int size) throws IOException {
        File file = new File(FileUtils.getWoodDir() + name + ".zip");
        file.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry("terrain.png"));
        zip.write(new byte[size]);
        zip.close();
        return age(file);
    }

    public File skin(String name, int size) throws IOException {
        return age(write(new File(FileUtils.getSkinDir(true) + name + ".png"), new byte[size]));
    }

    /** Each file made is a minute newer than the one before. */
    private File age(File file) {
        clock += 60000;
        file.setLastModified(clock);
        return file;
    }

    public static File write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file;
    }

    /** Starts the local scan as the application does and waits for it. */
    public static LocalResCacheManager load() throws InterruptedException {
        LocalResCacheManager cache = LocalResCacheManager.getInstance();
        cache.init();
        for (int i = 0; i < 500 && cache.getMapList(LocalResCacheManager.SORT_DATE) == null; i++) {
            Thread.sleep(10);
        }
        return cache;
    }

    /** The lists of the local resource manager's tabs, in tab order: map, JS, wood, skin. */
    public static List<ListView> tabLists(Activity activity) {
        List<ListView> lists = new ArrayList<ListView>();
        find(activity.getWindow().getDecorView(), lists);
        return lists;
    }

    private static void find(View view, List<ListView> lists) {
        if (view.getId() == R.id.lvLocalResMgr) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }
}
