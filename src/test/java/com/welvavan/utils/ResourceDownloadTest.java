/*
 * Drives the map downloader held by ListenerRegistry through a local backend, which is reached as
 * an HTTP proxy. The tests check where each resource type lands on disk, what ConfigStore and
 * AdCache record, and which download events arrive. Each test calls openMapDetail, or
 * startDownload for the browser path, and then polls with await, which runs the main looper
 * between checks. A Downloads handler registered with EventNotifyCenter for each test collects the
 * urls that the events carry.
 */
package com.welvavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.welvavan.ListenerRegistry;
import com.welvavan.MapDownloadCallback;
import com.welvavan.data.map.MapItem;
import com.welvavan.data.map.MapItem2;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ApiEndpoints;
import com.welvavan.widget.Constants.DownFileType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.UCMobile.UcBrowser;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import hlx.ui.localresmgr.cache.LocalResCacheManager;

/**
 * A resource row's download action (the MapDownloader that the app registers at start-up) against
 * the backend stand-in: the zip comes from its file host, lands in the game's folder and is
 * recorded; or it goes through the UC browser stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadTest {

    /**
     * Host part of every item's download url; item appends a path such as /res/map/2.zip to it.
     */
    private static final String FILES = "http://file.mc.example";

    private final Downloads downloads = new Downloads();
    private Activity activity;
    private MapDownloadCallback downloader;

    @Before
    public void setUp() throws Exception {
        // java.net honours these properties, so plain HTTP requests, including downCount's, go
        // through the port that Backend.start returns.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(Backend.start()));
        downloader = ListenerRegistry.getInstance().getMapDownloader();
        activity = Robolectric.setupActivity(Activity.class);
        // Registered per test and removed in tearDown, so events that come after a test ends don't
        // land in a stale handler.
        EventNotifyCenter.add(BaseEvent.class, downloads);
    }

    @After
    public void tearDown() {
        EventNotifyCenter.remove(downloads);
    }

    @Test
    public void mapUnzipsIntoTheWorldsFolderAndIsCounted() {
        // Read before the download so the check below needs no fixed starting count: a count of 41
        // must read 42 afterwards.
        long count = downCount(2);
        // a name with a space: the world's folder bears the map's name, as the local list loads it
        MapItem item = download(2, "Sky Island", "/res/map/2.zip", DownFileType.defaultType);
        await(() -> downCount(2) == count + 1);
        // Only a progress report whose progress equals its total adds the url, so this proves the
        // last report was sent.
        assertTrue(downloads.progressed.contains(item.url));
        assertTrue(new File(FileUtils.getMapDir() + "Sky Island/levelname.txt").isFile());
        assertEquals("2", ConfigStore.getResourceValue("map", "Sky Island", ConfigStore.mapId));
        assertEquals(item.creatTime, AdCache.getInstance().getString("date:" + FileUtils.getMapDir() + "Sky Island", null));
    }

    @Test
    public void jsPluginUnzipsIntoTheScriptFolder() {
        // A plugin is recorded by a state value of "1" under "js", where the other types are
        // checked by their id.
        download(7, "Fly", "/res/js/7.zip", DownFileType.Js);
        assertTrue(new File(FileUtils.getJsDir(true) + "Fly.js").isFile());
        assertEquals("1", ConfigStore.getResourceValue("js", "Fly", ConfigStore.state));
    }

    @Test
    public void woodPackStaysAZipInTheWoodFolder() {
        // A wood pack is not unpacked: the zip itself, named after the pack, is kept and becomes
        // AdCache's wood path, which maps back to its url.
        MapItem item = download(15, "Real Wood", "/res/wood/15.zip", DownFileType.Wood);
        String zip = FileUtils.getWoodDir() + "Real Wood.zip";
        assertTrue(new File(zip).isFile());
        assertEquals("15", ConfigStore.getResourceValue("wood", "Real Wood", ConfigStore.mapId));
        assertEquals(zip, AdCache.getInstance().getWoodPath());
        assertEquals(item.url, AdCache.getInstance().getUrlByPath(zip));
    }

    @Test
    public void skinUnzipsIntoTheSkinFolder() {
        download(11, "Knight", "/res/skin/11.zip", DownFileType.Skin);
        String png = FileUtils.getSkinDir(true) + "Knight.png";
        assertTrue(new File(png).isFile());
        assertEquals("11", ConfigStore.getResourceValue("skin", "Knight", ConfigStore.mapId));
        assertEquals(png, AdCache.getInstance().getSkinPath());
    }

    @Test
    public void cancelledDownloadLeavesNoFileAndStartsAgain() {
        MapItem item = item(2, "Sky Island", "/res/map/2.zip");
        // Calls openMapDetail directly instead of download(), since download() waits for a record
        // that a cancelled run never makes.
        downloader.openMapDetail(activity, item, DownFileType.defaultType.Value());
        // a second tap while it downloads stops it
        downloader.openMapDetail(activity, item, DownFileType.defaultType.Value());
        // Runs the looper for about 300 ms, roughly thirty rounds of idle plus a 10 ms sleep, so
        // the cancel can take effect; unlike await, it has no condition.
        idle(300);
        assertEquals(item.url, downloads.cancelled.get(0));
        assertTrue(downloads.done.isEmpty());
        // Neither the finished zip, nor its .tmp partial file, nor the unzipped folder may stay
        // behind after a cancel.
        assertFalse(new File(FileUtils.getMapZipDir(true) + "Sky Island.zip").exists());
        assertFalse(new File(FileUtils.getMapZipDir(true) + "Sky Island.zip.tmp").exists());
        assertFalse(new File(FileUtils.getMapDir() + "Sky Island").exists());
        assertNull(ConfigStore.getResourceValue("map", "Sky Island", ConfigStore.mapId));

        downloader.openMapDetail(activity, item, DownFileType.defaultType.Value());
        await(() -> ConfigStore.getResourceValue("map", "Sky Island", ConfigStore.mapId) != null);
        assertTrue(new File(FileUtils.getMapDir() + "Sky Island/levelname.txt").isFile());
    }

    @Test
    public void badZipIsReportedNotInstalled() {
        // The url serves a text file rather than a zip archive, which drives the failure path.
        MapItem item = item(3, "Maze Run", "/video_number.txt");
        downloader.openMapDetail(activity, item, DownFileType.defaultType.Value());
        await(() -> !downloads.failed.isEmpty());
        assertEquals(item.url, downloads.failed.get(0));
        assertTrue(downloads.done.isEmpty());
        assertFalse(new File(FileUtils.getMapZipDir(true) + "Maze Run.zip").exists());
        assertFalse(new File(FileUtils.getMapDir() + "Maze Run").exists());
        assertNull(ConfigStore.getResourceValue("map", "Maze Run", ConfigStore.mapId));
    }

    @Test
    public void skinGoesThroughTheUcBrowser() throws Exception {
        // This AdCache flag turns on the browser path for the row's action.
        AdCache.getInstance().putBoolean("uc_map_enabled", true);
        PackageInfo uc = new PackageInfo();
        uc.packageName = UcBrowser.PACKAGE;
        uc.setLongVersionCode(800);
        shadowOf(activity.getPackageManager()).installPackage(uc);
        // the browser opens uclink:// links
        ComponentName browser = new ComponentName(UcBrowser.PACKAGE, UcBrowser.PACKAGE + ".Browser");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("uclink");
        // Without this activity and filter, a VIEW intent with a uclink data uri would resolve to
        // nothing in the shadow package manager.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
        MapItem item = item(12, "Panda", "/res/skin/12.zip");
        // the skin row's action while the UC browser is to be used
        assertTrue(downloader.isSupported());
        assertFalse(downloader.isMapInstalled(activity));
        // Starting returns true and, instead of downloading in-app, starts an activity intent
        // aimed at the browser package.
        assertTrue(downloader.startDownload(activity, item, DownFileType.Skin));

        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(UcBrowser.PACKAGE, link.getPackage());
        // join blocks until the work that open starts has finished, so only the unzip on its own
        // thread is left to wait for.
        UcBrowser.open(activity.getApplication(), link).join();
        // the skin is recorded, then chosen, on the unzip's thread
        await(() -> (FileUtils.getSkinDir(true) + "Panda.png").equals(AdCache.getInstance().getSkinPath()));
        assertTrue(new File(FileUtils.getSkinDir(true) + "Panda.png").isFile());
        assertTrue(ConfigStore.getResourceValue("skin", "Panda", ConfigStore.mapId) != null);
    }

    /** Downloads through the row's action; the item is recorded and the local lists show it. */
    private MapItem download(long id, String name, String path, DownFileType type) {
        // The local lists are loaded first, so the check of the shown list below reads a loaded
        // list rather than null.
        MapItem item = item(id, name, path);
        LocalResCacheManager local = LocalResCacheManager.getInstance();
        await(() -> local.getMapList(0) != null);
        downloader.openMapDetail(activity, item, type.Value());
        // The ConfigStore section is "map" for the default type and the lower-case enum name
        // otherwise; for example, Skin gives "skin" and Wood gives "wood".
        await(() -> ConfigStore.getResourceValue(type == DownFileType.defaultType ? "map" : type.name().toLowerCase(),
                name, ConfigStore.mapId) != null);
        // done.get(0) is the first finish event; each test downloads only once through this
        // helper, so the event belongs to this item.
        assertEquals(item.url, downloads.done.get(0));
        List<MapItem2> shown = type == DownFileType.Js ? local.getJsList(0) : type == DownFileType.Wood ? local.getWoodList(0)
                : type == DownFileType.Skin ? local.getSkinList(0) : local.getMapList(0);
        assertTrue(shown.stream().anyMatch(i -> i.name.equalsIgnoreCase(name)));
        return item;
    }

    /** The download count of a resource that the backend gives in its detail. */
    private static long downCount(long id) {
        // The map_id parameter carries the id, for example ?map_id=2 for the map in the first
        // test, and the request goes through the proxy set in setUp.
        try (InputStream in = new URL(ApiEndpoints.mapDetailUrl + "?map_id=" + id).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("mapDetailInfo").get("downCount").getAsLong();
        } catch (IOException e) {
            // Rethrown unchecked so a failed read fails the test without the helpers having to
            // declare IOException.
            throw new AssertionError(e);
        }
    }

    private static MapItem item(long id, String name, String path) {
        return new MapItem(id, name, FILES + path, "http://pic.mc.example/pic/5d4037.png", "2016-03-03", null, "0.14",
                "0", 0);
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    private static void await(BooleanSupplier condition) {
        // Ten seconds of wall time; each round runs the main looper once and sleeps 10 ms, so
        // there are at most about a thousand checks.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each handler method, picked by the message id on its annotation, appends the event's url to
     * one list; the tests read the lists after the looper has run.
     */
    public static class Downloads extends CallbackHandler {
        final List<String> done = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        final List<String> cancelled = new ArrayList<>();
        final List<String> progressed = new ArrayList<>();

        @EventNotifyCenter.MessageHandler(message = 258)
        public void onProgress(String url, String path, ProgressInfo progress) {
            // Intermediate reports are ignored: progress 512 of total 1024 adds nothing, while
            // 1024 of 1024 adds the url.
            if (progress.progress == progress.total) {
                progressed.add(url);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 256)
        public void onDone(String url, String path) {
            done.add(url);
        }

        @EventNotifyCenter.MessageHandler(message = 257)
        public void onError(String url, String path, Object error) {
            failed.add(url);
        }

        @EventNotifyCenter.MessageHandler(message = 259)
        public void onCancel(String url, String path) {
            cancelled.add(url);
        }
    }
}
