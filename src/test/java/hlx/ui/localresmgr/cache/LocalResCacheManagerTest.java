/*
 * Renaming a plugin onto another plugin's name must leave both files, the cached list and both
 * saved states exactly as they were.
 */
package hlx.ui.localresmgr.cache;

import static org.junit.Assert.assertEquals;

import com.welvavan.data.map.MapItem2;
import com.welvavan.utils.ConfigStore;

import hlx.ui.localresmgr.GameFolders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalResCacheManagerTest {

    @Test
    public void renameOntoATakenNameLeavesBothPlugins() throws Exception {
        GameFolders folders = new GameFolders();
        File a = folders.script("a", 10, "1");
        File b = folders.script("b", 20, "0");
        LocalResCacheManager cache = GameFolders.load();
        // Sorted by name, item 0 is "a".
        List<MapItem2> list = cache.getJsList(LocalResCacheManager.SORT_NAME);
        MapItem2 item = list.get(0);

        // The target name "b" is already taken.
        cache.renameJsMap(item, item.path, item.name, "b");

        // The sizes of 10 and 20 bytes tell the files apart, so neither one overwrote the other.
        assertEquals(10, a.length());
        assertEquals(20, b.length());
        assertEquals("a", list.get(0).name);
        assertEquals(a.getPath(), list.get(0).path);
        assertEquals("b", list.get(1).name);
        assertEquals("1", ConfigStore.getResourceValue("js", "a", ConfigStore.state));
        assertEquals("0", ConfigStore.getResourceValue("js", "b", ConfigStore.state));
    }
}
