package com.welvavan.widget;

import com.welvavan.HTApplication;

/**
 * Codes shared across the app: restart flags (also the version marks that resource "ver"
 * strings carry), download and file types, map states, board categories and the game-pack
 * download URLs.
 */
public class Constants {

    /** Restart flags, passed as the "restart" extra; the version codes also mark resource versions. */
    public enum ReStartSoftFlag {
        MC_RESTART_NORMAL(0), MC_RESTART_BLACK(1),
        MC_RESTART_V0105(105), MC_RESTART_V0111(111), MC_RESTART_V0121(121), MC_RESTART_V0130(130),
        MC_RESTART_V0131(131), MC_RESTART_V0140(140), MC_RESTART_V0150(150), MC_RESTART_V0161(161),
        MC_RESTART_V1000(1000);

        private final int value;

        ReStartSoftFlag(int value) {
            this.value = value;
        }

        public int Value() {
            return value;
        }
    }

    /** Resource types of a download; the value is the ordinal. */
    public enum DownFileType {
        defaultType, Js, Wood, Skin;

        public int Value() {
            return ordinal();
        }
    }

    /** Kinds of rows in the file picker. */
    public enum FileType {
        UNKNOWN, SUBDIR, PARENTDIR, ZIP, PNG, JS;

        public int Value() {
            return ordinal();
        }
    }

    /** States of a downloadable map row. */
    public enum MapState {
        ORI, DOWNLOADING, DOWNLOADOK, UNZIPPING;

        public int Value() {
            return ordinal();
        }
    }

    public enum FeedBackType {
        GAMEBUG(1);

        private final int value;

        FeedBackType(int value) {
            this.value = value;
        }

        public int Value() {
            return value;
        }
    }

    /** Xiaomi system versions; nomi is any other system. */
    public enum MiVer {
        nomi
    }

    /** Board category of resource posts, and the one that takes plain text only. */
    public static final long RESOURCE_CAT_ID = 1;
    public static final long PLAIN_TEXT_CAT_ID = 3;

    public static String URL_GAME_PACK_0105;
    public static String URL_GAME_PACK_0110;
    public static String URL_GAME_PACK_0121;
    public static String URL_GAME_PACK_0121_OLD;
    public static String URL_GAME_PACK_0130;
    public static String URL_GAME_PACK_0130_OLD;
    public static String URL_GAME_PACK_0131;
    public static String URL_GAME_PACK_0131_OLD;

    static {
        initUrls();
    }

    /** Rebuilds the game-pack URLs from the current CDN host. */
    public static void initUrls() {
        String base = HTApplication.cdnHost + "/file/mc/gamepack/";
        URL_GAME_PACK_0105 = base + "game_pack0105.zip";
        URL_GAME_PACK_0110 = base + "game_pack0110.zip";
        URL_GAME_PACK_0121 = base + "game_pack0121.zip";
        URL_GAME_PACK_0121_OLD = base + "game_pack0121_old.zip";
        URL_GAME_PACK_0130 = base + "game_pack0130.zip";
        URL_GAME_PACK_0130_OLD = base + "game_pack0130_old.zip";
        URL_GAME_PACK_0131 = base + "game_pack0131.zip";
        URL_GAME_PACK_0131_OLD = base + "game_pack0131_old.zip";
    }
}
