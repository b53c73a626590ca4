package com.welvavan.mcfloat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mojang.minecraftpe.GameWorld;
import com.mojang.minecraftpe.MainActivity;
import com.welvavan.mcfloat.InstanceZones.InstanceZonesManager;
import com.welvavan.mcgame.GameRunner;
import com.welvavan.mcgame.GameState;
import com.welvavan.mcinterface.GameInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import hlx.launch.game.GameLaunchConfig;
import hlx.launch.game.GameLaunchHelper;
import hlx.mcfairy.FairyController;

/**
 * The game started as the app starts it, its launcher activity on the stand-in world with the
 * float tools it makes, and the player's taps on them.
 */
public class FloatRunner {
    private ActivityController<MainActivity> controller;
    public Activity activity;
    public FairyController fairy;

    /** A JS plugin whose newLevel puts a diamond sword (276) in the player's hand. */
    public static final String SWORD_PLUGIN = "function newLevel(remote) { ScriptBridge.setHandEquipped(276, true); }";

    /** Starts a local game as the app does: the chosen version's launcher through GameLaunchHelper. */
    @SuppressWarnings("unchecked")
    public FloatRunner start(int versionIndex) {
        Application app = RuntimeEnvironment.getApplication();
        GameLaunchConfig.getInstance().setGameVersionIndex(versionIndex);
        GameLaunchHelper.launchGame(app);
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        try {
            controller = Robolectric.buildActivity((Class<MainActivity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        controller.setup();
        activity = controller.get();
        GameRunner.await(GameInterface::isInGame);
        GameRunner.await(() -> GameInterface.getPlayerY() != 0);
        fairy = FairyController.getInstance();
        idle(200);
        return this;
    }

    /** Whether a script's newLevel ran in the game started last: waits until the game has handed its level to the scripts. */
    public static boolean swordPluginRan() throws InterruptedException {
        GameRunner.await(() -> !GameState.isNextTickCallsSetLevel());
        // the hook runs on the game thread just after the flag is cleared
        Thread.sleep(100);
        return GameWorld.handItem == 276;
    }

    public void stop() {
        if (controller != null) {
            InstanceZonesManager.getInstance().stop();
            controller.pause().stop().destroy();
        }
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Taps the float logo (a touch down and up on the spot) and returns the menu's root, if shown. */
    public ViewGroup openMenu() {
        View logo = FloatWindowManager2.getLogoView();
        long t = android.os.SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(10);
        return menu();
    }

    /** The menu window, while it is added. */
    public static ViewGroup menu() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View v : views) {
            if (v.getId() == com.welvavan.mctool.R.id.float_mainview) {
                return (ViewGroup) v;
            }
        }
        return null;
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(10);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
