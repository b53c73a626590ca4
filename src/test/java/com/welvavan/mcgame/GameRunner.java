package com.welvavan.mcgame;

import static org.junit.Assert.assertTrue;

import com.mojang.minecraftpe.MainActivity;
import com.welvavan.mcinterface.GameInterface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Launches the game activity on the stand-in world the way the launcher does, and waits on it. */
public class GameRunner {
    private ActivityController<MainActivity> controller;

    public GameRunner start(int version, String... scripts) {
        GameInterface.setGameVersion(version);
        GameInterface.setFloatWindowOpen(1);
        GameInterface.initGame();
        for (String script : scripts) {
            GameInterface.addJsScript(script);
        }
        boolean local = GameState.serverInfo == null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        await(GameInterface::isInGame);
        // in a local world the game reads the player's position on its 200 ms tick; requests
        // made before use it
        await(() -> !local || GameInterface.getPlayerY() != 0);
        return this;
    }

    public void stop() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Waits up to five seconds for the game thread to bring the condition about. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
