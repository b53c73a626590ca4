/*
 * Runs the app's request classes against the test backend through the proxy properties, with await
 * idling the main looper until replies are delivered. Seed lists arrive as
 * ModuleEvent.MAP_SEED_LIST events, caught by a SeedLists handler that is added before each test
 * and removed after it. Other requests report to a Recorder listener. The tests cover paging by
 * the returned start offset, an error reply, a refused connection, and an upload whose returned
 * URL serves back the same bytes.
 */
package com.welvavan.http.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvavan.HTApplication;
import com.welvavan.data.HTUploadInfo;
import com.welvavan.data.SessionManager;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.http.other.AvatarUploadRequest;
import com.welvavan.http.studio.StudioStatusRequest;
import com.welvavan.module.MapSeedRequest;
import com.welvavan.module.ModuleEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import hlx.ui.mapseed.SeedListInfo;

/** Requests of the app against the backend stand-in, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
// McApplication is not in the build yet; HTApplication hands the context to the framework
@Config(application = HTApplication.class)
public class HttpLayerTest {

    /**
     * Collects successful pages, and the codes of failed seed requests, in the order they arrive.
     */
    private final SeedLists seedLists = new SeedLists();

    @Before
    public void pointProxyAtBackend() throws Exception {
        proxy(Backend.start());
        // no user logged in (an earlier test may have left a session in the app's store)
        SessionManager.getInstance().logout();
        // The handler is added per test and removed in tearDown, so a handler from one test does
        // not receive the next test's events.
        EventNotifyCenter.add(ModuleEvent.class, seedLists);
    }

    @After
    public void tearDown() {
        EventNotifyCenter.remove(seedLists);
    }

    @Test
    public void seedListPagesThroughTheBackend() {
        // The second argument is the offset and the third the page size. Offset 0 with size 2
        // gives start 2 and more 1. On failure the first argument comes back as the event's code,
        // as 8 does below.
        MapSeedRequest.requestSeeds(7, 0, 2);
        await(() -> seedLists.pages.size() == 1);
        SeedListInfo first = seedLists.pages.get(0);
        assertEquals(2, first.seedList.size());
        assertEquals(2, first.start);
        assertEquals(1, first.more);

        MapSeedRequest.requestSeeds(7, first.start, 2);
        await(() -> seedLists.pages.size() == 2);
        SeedListInfo second = seedLists.pages.get(1);
        assertFalse(second.seedList.isEmpty());
        // The second page's first seed differs from both seeds on page one, so the returned start
        // moved the window forward.
        assertTrue(second.seedList.get(0).id != first.seedList.get(0).id
                && second.seedList.get(0).id != first.seedList.get(1).id);
    }

    @Test
    public void errorReplyAndFailedConnectionReachTheListener() throws Exception {
        Recorder recorder = new Recorder();
        StudioStatusRequest request = new StudioStatusRequest();
        // Type 4 must come back in the result's getRequestType.
        request.setRequestType(4);
        request.setListener(recorder);
        request.execute();
        // onSuccess is called inside execute, before the looper runs, and onFinish comes with the
        // reply; the recorder logs these as started and finished.
        assertEquals("started", recorder.calls.get(0));
        await(() -> recorder.calls.size() == 2);
        assertEquals("finished", recorder.calls.get(1));
        assertEquals(4, recorder.result.getRequestType());
        assertEquals(0, recorder.result.getStatus());
        assertFalse(request.isSuccess());
        assertFalse(request.getMsg().isEmpty());

        // Binding port 0 takes a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so connections through that proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            proxy(closed.getLocalPort());
        }
        MapSeedRequest.requestSeeds(8, 0, 2);
        await(() -> seedLists.failures.contains(8));
        // The same request object runs again: its third call is started and its fourth is failed,
        // with no finished.
        request.execute();
        await(() -> recorder.calls.size() == 4);
        assertEquals("failed", recorder.calls.get(3));
    }

    @Test
    public void uploadedFileIsServedBack() throws Exception {
        // Four bytes are enough, since the test compares the bytes served back and decodes no
        // image.
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4});
        Recorder recorder = new Recorder();
        AvatarUploadRequest upload = new AvatarUploadRequest();
        upload.setRequestType(1);
        upload.setFilename(file.getAbsolutePath());
        upload.setListener(recorder);
        upload.upload();
        await(() -> recorder.calls.size() == 2);
        assertEquals("finished", recorder.calls.get(1));
        HTUploadInfo info = (HTUploadInfo) recorder.result.getData();
        assertFalse(info.getFid().isEmpty());
        // download fetches the URL the upload returned, and the bytes must match those written to
        // the file.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, HttpUtils.download(info.getUrl(), null));
    }

    private static void proxy(int port) {
        // These properties are system-wide, so they affect every later request in the JVM,
        // including those on the app's worker threads.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    private static void await(BooleanSupplier condition) {
        // The ten-second deadline counts from the first check. Each round runs queued main-looper
        // work, then sleeps 10 ms so background threads can post their replies.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static class SeedLists extends CallbackHandler {
        final List<SeedListInfo> pages = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();

        @EventNotifyCenter.MessageHandler(message = ModuleEvent.MAP_SEED_LIST)
        public void onList(boolean succ, int code, SeedListInfo info) {
            if (succ) {
                pages.add(info);
            } else {
                failures.add(code);
            }
        }
    }

    static class Recorder implements HttpResultListener {
        final List<String> calls = new ArrayList<>();
        HttpResult result;

        @Override
        public void onSuccess(HttpResult response) {
            calls.add("started");
        }

        @Override
        public void onFailure(HttpResult response) {
            calls.add("failed");
            // onFailure and onFinish both keep the latest result. After a refused connection only
            // onFailure runs, so result holds the failed one.
            result = response;
        }

        @Override
        public void onFinish(HttpResult response) {
            calls.add("finished");
            result = response;
        }
    }
}
