/*
 * Follows a script import through three screens: the local resource manager's JS tab, the file
 * picker it starts for a result, and the confirmation screen that the picker's result leads to. A
 * script file is written into an inbox folder first. The picker is then walked into that folder,
 * the file is selected and confirmed. The file must end up in the scripts folder, with a state in
 * the config store and a place in the cache's script list.
 */
package com.welvavan.ui.mctool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welvavan.data.map.MapItem2;
import com.welvavan.data.map.MapPathItem;
import com.welvavan.mctool.R;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.FileUtils;

import hlx.ui.localresmgr.GameFolders;
import hlx.ui.localresmgr.LocResListActivity;
import hlx.ui.localresmgr.cache.LocalResCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportScriptActivityTest {

    /** The JS tab's import: pick the .js in the file picker, confirm it on the import screen. */
    @Test
    public void importedScriptLandsInTheScriptsFolder() throws Exception {
        new GameFolders();
        GameFolders.write(new File(FileUtils.getRootPath() + "inbox/Jump.js"), "print('hi');".getBytes("UTF-8"));
        // The cache returned here is read at the end for the script list.
        LocalResCacheManager cache = GameFolders.load();
        LocResListActivity manager = Robolectric.buildActivity(LocResListActivity.class).setup().get();
        // Tab 1 of the manager's lists is the JS tab; its parent view holds the import button.
        View jsTab = (View) GameFolders.tabLists(manager).get(1).getParent();
        jsTab.findViewById(R.id.tvLocalResMgrImport).performClick();

        // The import starts the picker for a result; Robolectric records the request, and its
        // intent builds the picker.
        ShadowActivity.IntentForResult pick = shadowOf(manager).getNextStartedActivityForResult();
        FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, pick.intent).setup().get();
        ListView files = (ListView) picker.findViewById(R.id.listViewData);
        // files.getCount() is re-read each pass, so after the click on inbox the loop goes on over
        // the rows of the folder just entered.
        for (int i = 0; i < files.getCount(); i++) {
            if ("inbox".equals(((MapPathItem) files.getItemAtPosition(i)).name)) {
                files.performItemClick(null, i, i);
            }
        }
        // row 0 goes up a folder, row 1 is the script
        ((RadioButton) files.getAdapter().getView(1, null, files).findViewById(R.id.rbtn)).performClick();
        picker.findViewById(R.id.btn_export).performClick();
        ShadowActivity picked = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());

        // The picker's result code and intent are passed back to the manager by hand, and the
        // manager then starts the confirmation screen.
        shadowOf(manager).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        Intent confirm = shadowOf(manager).getNextStartedActivity();
        ImportScriptActivity importer = Robolectric.buildActivity(ImportScriptActivity.class, confirm).setup().get();
        importer.findViewById(R.id.ok_button).performClick();

        File script = new File(FileUtils.getScriptDir(true) + "Jump.js");
        assertTrue(script.isFile());
        // Jump.js is recorded under the key jump, with state "1", and the cache sorted by name
        // lists it first.
        assertEquals("1", ConfigStore.getResourceValue("js", "jump", ConfigStore.state));
        List<MapItem2> list = cache.getJsList(LocalResCacheManager.SORT_NAME);
        assertEquals("jump", list.get(0).name);
        // Confirming also finishes the import screen.
        assertTrue(importer.isFinishing());
    }
}
