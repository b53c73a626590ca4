package com.welvavan.mctool;

/**
 * 保存archieveData用的key标签
 */
public class StatKeys {
    /*key clog data*/
    public static final String KEY_CLOG_DATA = "ps_clogD";
    /*key 游戏时长*/
    public static final String KEY_GAME_TIME = "ps_gameT";
    /* key 进入区域次数*/
    public static final String KEY_INSIDE_ZONE_COUNT = "ps_inszoneBSCC";
    /* key 剧情游戏时长*/
    public static final String KEY_STORY_GAME_TIME = "ps_storyGT";
    /* key 杀怪数*/
    public static final String KEY_KILL_MONSTER_COUNT = "ps_killMC";
    /* key 角色死亡数*/
    public static final String KEY_PLAYER_DIE_COUNT = "ps_playerDC";
    /* key 敲方块数*/
    public static final String KEY_DIG_BLOCK_COUNT = "ps_digBC";
    /* key 盖方块数*/
    public static final String KEY_PUT_BLOCK_COUNT = "ps_enchatC";
    /* key 下载地图数*/
    public static final String KEY_DOWN_MAP = "ps_DownMC";
    /* key 下载JS模组数*/
    public static final String KEY_DOWN_JS = "ps_DownJC";
    /* key 下载皮肤数*/
    public static final String KEY_DOWN_SKIN = "ps_DownSC";
    /* key 下载wood数*/
    public static final String KEY_DOWN_WOOD = "ps_DownWC";
}
