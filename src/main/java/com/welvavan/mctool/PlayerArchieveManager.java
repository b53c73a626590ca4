package com.welvavan.mctool;

import android.text.format.DateUtils;

import com.welvavan.data.SessionManager;
import com.welvavan.mctool.structure.ArchieveData;

import java.util.TimeZone;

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

    /**
     * A login of the user now logged in: the day's first login after one on the day before adds a
     * day, another on the same day changes nothing, one after a gap starts again at 1.
     */
    public void recordLogin() {
        long now = System.currentTimeMillis();
        long today = (now + TimeZone.getDefault().getOffset(now)) / DateUtils.DAY_IN_MILLIS;
        ArchieveData last = getLoginData();
        if (last != null && last.loginDay == today) {
            return;
        }
        ArchieveData data = new ArchieveData();
        data.userId = SessionManager.getInstance().getUserid();
        data.loginDay = today;
        data.continuousLoginDays = last != null && last.loginDay == today - 1 ? last.continuousLoginDays + 1 : 1;
        stats().saveClogData(data);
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
