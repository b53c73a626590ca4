/*
 * Checks that UtilsDownloadFile, run as an AsyncTask against a url the backend does not serve,
 * reports only its start state to the listener, with no later state once the task has finished.
 */
package com.welvavan.utils;

import static com.welvavan.Screens.await;
import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import com.welvavan.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsDownloadFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFailedDownloadIsNotReportedFinished() throws Exception {
        Screens.startBackend();
        final List<Integer> states = new ArrayList<>();
        File file = new File(folder.getRoot(), "chapter.zip");
        UtilsDownloadFile download = new UtilsDownloadFile(file.getPath(), new UtilsDownloadFile.DownloadFileListener() {
            @Override
            public void onStateChanged(int state, String filePath) {
                states.add(state);
            }

            @Override
            public void onProgress(int progress, int max) {
            }
        });
        download.execute("http://cdn.mc.example/no-such-chapter.zip");
        // Waits on the task's own status, since a failed run gives the listener no final state to
        // wait for.
        await(() -> download.getStatus() == AsyncTask.Status.FINISHED);

        // A list that holds STATE_START alone means no finish or other state followed.
        assertEquals(Arrays.asList(UtilsDownloadFile.STATE_START), states);
    }
}
