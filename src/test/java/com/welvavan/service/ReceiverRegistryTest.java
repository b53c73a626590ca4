/*
 * Checks how ReceiverRegistry routes broadcasts. A resource-change notice reaches a receiver added
 * with register, not one registered for clear messages, and it stops reaching a receiver once that
 * receiver is unregistered. A finished unzip from the zip worker is reported to a registered
 * receiver. Each receiver writes its name and the intent's taskid, success and type extras into
 * heard, using null for a missing string and -1 for a missing int.
 */
package com.welvavan.service;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welvavan.widget.ZipTaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.welvavan.HTApplication.class)
public class ReceiverRegistryTest {

    /**
     * Shared by every receiver in the running test; JUnit makes a new instance per test, so each
     * test starts with it empty.
     */
    private final List<String> heard = new ArrayList<String>();

    private BroadcastReceiver receiver(final String name) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(name + " " + intent.getStringExtra("taskid") + " " + intent.getIntExtra("success", -1)
                        + " " + intent.getIntExtra("type", -1));
            }
        };
    }

    @Test
    public void deliversAppBroadcastsToGeneralReceiversOnly() {
        BroadcastReceiver general = receiver("general");
        BroadcastReceiver clearMsg = receiver("clear");
        ReceiverRegistry.register(general);
        ReceiverRegistry.registerClearMsgReceiver(clearMsg);

        ReceiverRegistry.notifyResourceChanged(1);
        // Delivery goes through the main looper, which must be idled before anything is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // No taskid, no success, and type 1 from notifyResourceChanged(1); the clear-message
        // receiver heard nothing.
        assertEquals("[general null -1 1]", heard.toString());

        ReceiverRegistry.unregisterReceiver(general);
        ReceiverRegistry.notifyResourceChanged(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Still one entry, because no general receiver was left for the second notice.
        assertEquals(1, heard.size());
        ReceiverRegistry.unregisterReceiver(clearMsg);
    }

    @Test
    public void unzipResultOfTheZipWorkerArrives() throws Exception {
        File zip = new File(com.welvavan.HTApplication.getAppContext().getCacheDir(), "pack.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("a/b.txt"));
        out.write("hi".getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        File dir = new File(zip.getParentFile(), "unpacked");
        BroadcastReceiver r = receiver("zip");
        ReceiverRegistry.registerReceiver(r);

        ZipTaskManager.getInstance().addZipTask("t1", zip.getPath(), dir.getPath());
        // The unzip runs off the main thread, so this polls up to 100 times at 20 ms, about two
        // seconds in all, idling the looper each time so the result can be delivered.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Task t1, success 1, and no type extra.
        assertEquals("[zip t1 1 -1]", heard.toString());
        assertEquals(true, new File(dir, "a/b.txt").isFile());
        ReceiverRegistry.unregisterReceiver(r);
    }
}
