package com.mojang.minecraftpe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.welvavan.mcgame.AssetManifest;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcgame.SkinController;
import com.welvavan.mcgame.TextureOverrideProvider;
import com.welvavan.mcgame.ZipResourceProvider;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.DTSDKManager;
import com.welvavan.mcsdk.GameTickDispatcher;
import com.welvavan.mcsdk.dtlib.SystemOperations;

import net.zhuoweizhang.mcpelauncher.h;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hlx.launch.game.GameLaunchConfig;

/**
 * Stand-in for the game's own activity (the game is not rebuilt here): a plain Activity that
 * "loads" a world into the in-memory GameWorld, fills GameState's world name, ids and pending
 * flags as the game does on entering a world, and, while resumed, runs a game thread that calls
 * the app's GameTickDispatcher.onTick() every 10 ms. A server chosen to join (GameState.serverInfo)
 * is entered as a net world. At its start the game reads its files as the app has set them up
 * (see loadGameFiles).
 */
public class MainActivity extends Activity {

    private static final long TICK_MS = 10;

    /** The resource files the game reads at its start: the terrain and item atlases, the skin. */
    private static final String[] RESOURCES = {"images/terrain-atlas.tga", "images/items-opaque.png",
            "images/mob/char.png"};

    private volatile Thread gameThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DTSDKManager.androidContext = getApplicationContext();
        GameInterface.setActivity(this);
        setContentView(new View(this));
        loadWorld();
        loadGameFiles();
    }

    /**
     * The game library's start: a game pack version (load modes 0 to 3) checks the pack the app
     * downloaded against the app's checksums of that version, and the files of the pack folder;
     * the resource files come through the app's providers (the texture overrides, then the chosen
     * texture pack, then the skin), and a custom skin through SkinController.
     */
    private void loadGameFiles() {
        String pack = GameInterface.getGamePackPath();
        GameWorld.packVerified = GameWorld.gameFilesVerified = false;
        if (pack != null && SystemOperations.getInstance().getLoadResMode() <= 3) {
            AssetManifest.getInstance().init(pack, GameInterface.getSoPath());
            GameWorld.packVerified = AssetManifest.checkSoFileMd5(GameLaunchConfig.getInstance().getGamePackPath());
            GameWorld.gameFilesVerified = AssetManifest.getInstance().verifyGameFiles(pack);
        }
        List<h> providers = new ArrayList<h>();
        providers.add(new TextureOverrideProvider(this));
        String wood = ZipResourceProvider.getTexturePath();
        try {
            if (wood != null) {
                providers.add(new ZipResourceProvider(new File(wood)));
            }
        } catch (IOException e) {
            // an unreadable texture pack is left out
        }
        providers.add(new SkinController());
        GameWorld.textures.clear();
        for (String name : RESOURCES) {
            for (h provider : providers) {
                byte[] data = read(provider, name);
                if (data != null) {
                    GameWorld.textures.put(name, data);
                    break;
                }
            }
        }
        for (h provider : providers) {
            try {
                provider.close();
            } catch (IOException e) {
                // nothing more is read from it
            }
        }
        GameWorld.skin = SkinController.loadSkinPixels(
                new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png").getPath());
    }

    private static byte[] read(h provider, String name) {
        try (InputStream in = provider.cU(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The first world in the game's worlds folder, or a new one named "world". */
    private void loadWorld() {
        File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");
        String[] names = worlds.list();
        String dir = "world";
        if (names != null && names.length > 0) {
            Arrays.sort(names);
            dir = names[0];
        }
        boolean remote = GameState.serverInfo != null && GameState.serverInfo.serverAddress != null;
        // The join request is taken once: the next start opens a local world again.
        GameState.serverInfo = null;
        GameWorld.load(dir, GameState.getUserName());
        GameWorld.remote = remote;
        DTSDKManager.isRemote = remote;
        GameState.setWorldDir(new File(worlds, dir).getAbsolutePath());
        GameState.setWorldName(dir);
        GameState.setLeaveGameFlag(0);
        GameState.setStartGameFlag(1);
        GameState.setPendingState(0);
        GameState.setPendingValue(remote ? 0 : 1);
        GameState.setNextTickCallsSetLevel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameState.setMainActivitySuspended(false);
        Thread thread = new Thread("game") {
            @Override
            public void run() {
                while (gameThread == this) {
                    GameTickDispatcher.onTick();
                    try {
                        Thread.sleep(TICK_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        gameThread = thread;
        thread.start();
    }

    @Override
    public void onPause() {
        GameState.setMainActivitySuspended(true);
        Thread thread = gameThread;
        gameThread = null;
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        super.onPause();
    }

    /** Leaving the game leaves no world loaded. */
    @Override
    public void onDestroy() {
        GameState.setLeaveGameFlag(1);
        GameState.setStartGameFlag(0);
        GameState.setPendingState(0);
        GameState.setPendingValue(0);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
