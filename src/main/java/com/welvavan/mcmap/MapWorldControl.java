/*
 * Loads a map save and reads or changes player settings (game mode, day or night, flight,
 * third-person view, invulnerability) through static calls on the shared Mojang.instance() object.
 * Each method catches its errors and prints the stack trace. Getters then fall back to false or 0,
 * and setters just return. Loading succeeds only when the save's level database path exists and
 * init does not throw.
 */
package com.welvavan.mcmap;

import com.welvavan.mojang.Mojang;
import com.welvavan.utils.FileUtils;

import java.io.IOException;

/**
 * 地图世界控制，人物存档
 */
public class MapWorldControl {

    /** 加载地图存档，地图数据存在且初始化成功时返回true */
    public static boolean loadMap(String nbtName) {
        boolean isLoaded = false;
        // Checking the database path first means a missing save returns false without calling init
        // at all.
        String levedb = FileUtils.getLevelDbPath(nbtName);
        if (FileUtils.isExist(levedb)) {
            try {
                // isLoaded is set only after init returns, so an exception here leaves the result
                // false.
                Mojang.instance().init(nbtName, 0, null);
                isLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return isLoaded;
    }


    /** 设置游戏模式 */
    public static void setGameMode(int mode) {
        try {
            // Only IOException is caught here, so unchecked exceptions from setGameMode reach the
            // caller, unlike in the getters, which catch Exception.
            Mojang.instance().setGameMode(mode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 获取游戏模式，非0时返回1 */
    public static int getGameMode() {
        int gameMode = 0;
        try {
            // Any non-zero mode maps to 1; for example, a stored 2 returns 1. A failure also
            // returns 0, which cannot be told apart from mode 0.
            gameMode = Mojang.instance().getGameMode() == 0 ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameMode;
    }

    /** 设置白天或黑夜 */
    public static void setDaytime(boolean flag) {
        try {
            // True selects setDay and false selects setNight.
            if (flag)
                Mojang.instance().setDay();
            else
                Mojang.instance().setNight();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 是否白天*/
    public static boolean isDay2()
    {
        boolean isDay = false;
        try {
            // On failure this reports false, the same as night.
            isDay =  Mojang.instance().isDay();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDay;
    }

    /** 是否可以飞行 */
    public static boolean canFly() {
        boolean isCanFly = false;
        try {
            isCanFly = Mojang.instance().mayFly();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCanFly;
    }

    /** 设置飞行*/
    public static void setMayFly(boolean flag) {
        try {
            // As in setGameMode, only IOException is swallowed here.
            Mojang.instance().setMayFlying(flag);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 是否第三人称视角 */
    public static boolean isThirdPersonView() {
        boolean isAngle = false;
        try {
            isAngle = Mojang.instance().isGameThirdPersionAngle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAngle;
    }

    /** 设置第三人称视角 */
    public static void setThirdPersonView(boolean isOpen) {
        try {
            // Every Exception is caught, so a failed switch gives the caller no sign.
            Mojang.instance().setGameThirdPersionAngle(isOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 无敌状态 */
    public static boolean isInvulnerable()
    {
        boolean isInvulnerable = false;
        try {
            // The false default means an error reads as not invulnerable.
            isInvulnerable = Mojang.instance().invulnerable();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isInvulnerable;
    }
    /** 设置无敌状态 */
    public static void setInvulnerable2(boolean flag)
    {
        try {
            Mojang.instance().setInvulnerable(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
