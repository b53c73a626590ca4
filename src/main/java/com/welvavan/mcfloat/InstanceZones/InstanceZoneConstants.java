/*
 * Fixed settings for the instance-zone challenges: a player cap, time limits, numeric mode ids,
 * paired data paths and keys, display names, and share-message templates used with String.format.
 */
package com.welvavan.mcfloat.InstanceZones;

public class InstanceZoneConstants {
    public static final int MaxPlayers = 8;
    /**
     * 20 * 60 = 1200 seconds.
     */
    public static final int TimeLimitSeconds = 20 * 60;
    public static final int CountDownSeconds = 20;
    /**
     * Ids 1 to 5 cover Experience through Maze; Trap and Parkour have a path, key and name here
     * but no id.
     */
    public static final int ModeExperience = 1;
    public static final int ModeNewGuide = 2;
    public static final int ModeBreakthrough = 3;
    public static final int ModeUnExhaustible = 4;
    public static final int ModeMaze = 5;

    /**
     * Each DataPath goes with the Key that carries the same mode name.
     */
    public static final String ExperienceDataPath = "data/100012";
    public static final String ExperienceKey = "Experience";
    public static final String NewGuideDataPath = "data/100013";
    public static final String NewGuideKey = "NewGuide";
    public static final String BreakthroughDataPath = "data/100014";
    public static final String BreakthroughKey = "Breakthrough";
    public static final String UnExhaustibleDataPath = "data/100015";
    public static final String UnExhaustibleKey = "UnExhaustible";
    public static final String MazeDataPath = "data/100016";
    public static final String MazeKey = "Maze";

    public static final String TrapDataPath = "data/100017";
    public static final String TrapKey = "Trap";

    public static final String ParkourDataPath = "data/100018";
    public static final String ParkourKey = "Parkour";



    /**
     * Takes a %s string and then a %d integer; a non-integer second argument makes String.format
     * throw IllegalFormatConversionException.
     */
    public static final String ShareScoreMessage = "副本好好玩哦！我在<%s>中获得%d分！你也快来挑战吧！";
    /**
     * Takes two %s arguments in order; the second sits in angle brackets, as the first does in
     * ShareScoreMessage.
     */
    public static final String SharePassMessage = "副本好好玩哦！我用%s通过了<%s>！你也快来挑战吧！";

    public static final String ExperienceModeName = "体验版";
    public static final String NewGuideModeName = "新手训练营";
    public static final int MaxDegrees = 360;
    public static final String BreakthroughModeName = "闯关模式";

    public static final String UnExhaustibleModeName = "无尽模式";
    public static final String MazeModeName = "迷宫逃亡";
    public static final String TrapModeName = "红石陷阱";
    public static final String ParkourModeName = "跑酷";
}
