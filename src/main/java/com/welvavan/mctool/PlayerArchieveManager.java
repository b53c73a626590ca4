package com.welvavan.mctool;

import com.welvavan.mctool.structure.ArchieveData;

/**
 * The player's achievement counts, as GameStatsStore keeps them for the user logged in.
 */
public class PlayerArchieveManager {

    private static PlayerArchieveManager instance;

    public static synchronized PlayerArchieveManager getInstance() {
        if (instance == null) {
            instance = new PlayerArchieveManager();
        }
        return instance;
    }

    private GameStatsStore stats() {
        return GameStatsStore.getInstance();
    }

    public ArchieveData getLoginData() {
        return stats().loadClogData();
    }

    public int getGameTime() {
        return stats().getGameTime();
    }

    public int getInsZoneCount() {
        return stats().getInsideZoneCount();
    }

    public int getStoryTime() {
        return stats().getStoryGameTime();
    }

    public int getDigBlockCount() {
        return stats().getDigBlockCount();
    }

    /** The enchant panel counts each enchanted item as a put block. */
    public int getEnchantCount() {
        return stats().getPutBlockCount();
    }

    public int getKillMonsterCount() {
        return stats().getKillMonsterCount();
    }

    public int getDieCount() {
        return stats().getPlayerDieCount();
    }

    public int getMapDownloadCount() {
        return stats().getDownloadMapCount();
    }

    public int getJsDownloadCount() {
        return stats().getDownloadJsCount();
    }

    public int getSkinDownloadCount() {
        return stats().getDownloadSkinCount();
    }

    public int getWoodDownloadCount() {
        return stats().getDownloadWoodCount();
    }
}
