package com.mojang.minecraftpe;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.DTSDKManager;
import com.welvavan.mcsdk.GameTickDispatcher;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the game's own activity (the game is not rebuilt here): a plain Activity that
 * "loads" a world into the in-memory GameWorld, fills GameState's world name, ids and pending
 * flags as the game does on entering a world, and, while resumed, runs a game thread that calls
 * the app's GameTickDispatcher.onTick() every 10 ms. A server chosen to join (GameState.serverInfo)
 * is entered as a net world.
 */
public class MainActivity extends Activity {

    private static final long TICK_MS = 10;

    private volatile Thread gameThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DTSDKManager.androidContext = getApplicationContext();
        GameInterface.setActivity(this);
        setContentView(new View(this));
        loadWorld();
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
