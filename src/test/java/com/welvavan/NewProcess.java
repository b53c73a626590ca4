package com.welvavan;

import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.framework.DownloadMemCache;
import com.welvavan.framework.base.http.io.Request;
import com.welvavan.mcfloat.InstanceZones.InstanceZonesManager;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mconline.gameloc.udp.player.UdpGamePlayer;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.MapDownloader;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import hlx.launch.game.GameLaunchConfig;
import io.netty.channel.Channel;

/**
 * Test support: each test starts as in a new process of the app. Robolectric runs the suite in one
 * JVM and installs the app anew for each test (a new Application, empty data and files), but the
 * app's static state would outlive the test: singletons made on an earlier test's data (AdCache's
 * preferences, GameLaunchConfig read from them), download tasks whose replies went with that
 * test's main looper (ResourceCtrl, and MapDownloader, which the application makes at start to
 * register its handlers there), the game's online mode and listeners (GameState, GameInterface),
 * and the joining player's socket on the game's fixed port 19132. A ShadowProvider that provides
 * no shadows (listed in META-INF/services): Robolectric calls reset after each test.
 */
public class NewProcess implements ShadowProvider {

    private static final Class<?>[] SINGLETONS = {AdCache.class, GameLaunchConfig.class, ResourceCtrl.class,
            MapDownloader.class, InstanceZonesManager.class};

    @Override
    public void reset(ClassTracker loaded) {
        // what the process held open ends with it
        if (loaded.isClassLoaded(UdpGamePlayer.class.getName())) {
            Channel channel = ReflectionHelpers.getField(UdpGamePlayer.getInstance(), "channel");
            if (channel != null) {
                channel.close().syncUninterruptibly();
            }
        }
        // its downloads end with it: none is delivered into the next test
        if (loaded.isClassLoaded(ResourceCtrl.class.getName())) {
            Object ctrl = ReflectionHelpers.getStaticField(ResourceCtrl.class, "instance");
            for (Object task : ctrl == null ? Collections.emptyList() : (List<?>) ReflectionHelpers.getField(ctrl, "tasks")) {
                Request<?> request = ReflectionHelpers.getField(task, "request");
                if (request != null) {
                    request.cancel();
                }
            }
        }
        // no singleton is made yet: none keeps an earlier test's data or tasks
        for (Class<?> type : SINGLETONS) {
            ReflectionHelpers.setStaticField(type, "instance", null);
        }
        // nor the records of its downloads, whose files were in that test's folders
        ((List<?>) ReflectionHelpers.getField(DownloadMemCache.getInstance(), "memcache")).clear();
        // a new process is offline, has no server to join, and the game has no listeners
        GameState.setOnlineMode(false);
        GameState.serverInfo = null;
        GameState.setGameOnlineMode(GameState.GAME_TYPE_NONE);
        for (String list : new String[]{"commandListeners", "tileEventListeners", "lifecycleListeners", "effectListeners"}) {
            ((List<?>) ReflectionHelpers.getField(GameInterface.getInstance(), list)).clear();
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
