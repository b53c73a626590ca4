/*
 * Holds pairs of constants for level attributes: a String giving the exact, case-sensitive key
 * name of an attribute, and an int default value for it. The class has no methods or state, so
 * other code reads these fields directly. Where a key constant carries a suffix naming its stored
 * tag type (Byte, Int or Compound), the matching default constant drops that suffix and ends in
 * _DefaultVal instead.
 */
package com.welvavan.mojang.converter;

/**
 * Each field is a static final String or int set from a literal, so Java inlines it into calling
 * classes; an edit here takes effect in those callers only after they are recompiled too.
 */
public class LevelAttr {

    /**
     * NetworkVersion
     */
    public static final String ATTR_NetworkVersion = "NetworkVersion";
    public static final int ATTR_NetworkVersion_DefaultVal = 82;

    public static final String ATTR_Generator = "Generator";
    public static final int ATTR_Generator_DefaultVal = 0;

    public static final String ATTR_RandomSeed = "RandomSeed";
    public static final int ATTR_RandomSeed_DefaultVal = 0;

    public static final String ATTR_SpawnX = "SpawnX";
    public static final int ATTR_SpawnX_DefaultVal = 0;

    public static final String ATTR_SpawnY = "SpawnY";
    public static final int ATTR_SpawnY_DefaultVal = 0;

    public static final String ATTR_SpawnZ = "SpawnZ";
    public static final int ATTR_SpawnZ_DefaultVal = 0;

    public static final String ATTR_LevelName = "LevelName";
    /**
     * Like every default here, this one is an int; none of the shown constants holds a String
     * default, so code needing another type must convert it.
     */
    public static final int ATTR_LevelName_DefaultVal = 0;

    /**
     * world start counter
     */
    public static final String ATTR_worldStartCount = "worldStartCount";
    /**
     * -1 is one of two negative defaults, the other being the day-cycle stop time, so code that
     * treats defaults as counts must allow values below zero.
     */
    public static final int ATTR_worldStartCount_DefaultVal = -1;

    /**
     * Game type
     */
    public static final String ATTR_GameType = "GameType";
    public static final int ATTR_GameType_DefaultVal = 0;

    public static final String ATTR_Time = "Time";
    public static final int ATTR_Time_DefaultVal = 0;

    /**
     * Platform
     */
    public static final String ATTR_Platform = "Platform";
    public static final int ATTR_Platform_DefaultVal = 0;

    public static final String ATTR_LimitedWorldOriginX = "LimitedWorldOriginX";
    public static final int ATTR_LimitedWorldOriginX_DefaultVal = 0;

    public static final String ATTR_LimitedWorldOriginY = "LimitedWorldOriginY";
    /**
     * The three origin defaults differ (0, 128 and 12), so each coordinate must be read from its
     * own constant rather than from one shared value.
     */
    public static final int ATTR_LimitedWorldOriginY_DefaultVal = 128;

    public static final String ATTR_LimitedWorldOriginZ = "LimitedWorldOriginZ";
    public static final int ATTR_LimitedWorldOriginZ_DefaultVal = 12;

    public static final String ATTR_LastPlayed = "LastPlayed";
    public static final int ATTR_LastPlayed_DefaultVal = 0;

    public static final String ATTR_StorageVersion = "StorageVersion";
    public static final int ATTR_StorageVersion_DefaultVal = 0;

    public static final String ATTR_DayCycleStopTime = "DayCycleStopTime";
    /**
     * Unlike the other pairs, this default's name is not the key constant's name plus _DefaultVal:
     * the key constant uses DayCycle, while the default uses dayCycle.
     */
    public static final int ATTR_dayCycleStopTime_DefaultVal = -1;

    public static final String ATTR_ForceGameType = "ForceGameType";
    public static final int ATTR_ForceGameType_DefaultVal = 0;

    /**
     * The _Int suffix appears only on the key constant; the paired default is named
     * ATTR_Difficulty_DefaultVal without it.
     */
    public static final String ATTR_Difficulty_Int = "Difficulty";
    public static final int ATTR_Difficulty_DefaultVal = 0;

    /**
     * commands enabled: byte value
     */
    public static final String ATTR_commandsEnabled_Byte = "commandsEnabled";
    /**
     * Defaults for keys marked byte are still declared as int, so storing one as a byte needs a
     * narrowing cast; each byte-marked default shown is 0, which fits unchanged.
     */
    public static final int ATTR_commandsEnabled_DefaultVal = 0;

    /**
     * pvp: byte
     */
    public static final String ATTR_pvp_Byte = "pvp";
    public static final int ATTR_pvp_DefaultVal = 0;

    /**
     * falldamage: byte
     */
    public static final String ATTR_falldamage_Byte = "falldamage";
    public static final int ATTR_falldamage_DefaultVal = 0;

    public static final String ATTR_spawnMobs = "spawnMobs";
    public static final int ATTR_spawnMobs_DefaultVal = 0;

    /**
     * firedamage: byte
     */
    public static final String ATTR_firedamage_Byte = "firedamage";
    public static final int ATTR_firedamage_DefaultVal = 0;

    /**
     * drowningdamage: byte
     */
    public static final String ATTR_drowningdamage_Byte = "drowningdamage";
    public static final int ATTR_drowningdamage_DefaultVal = 0;

    public static final String ATTR_globalPermissions = "globalPermissions";
    /**
     * One of the few nonzero defaults; nothing in this class checks it, or any other default,
     * against a range.
     */
    public static final int ATTR_globalPermissions_DefaultVal = 2;

    public static final String ATTR_hasBeenLoadedInCreative = "hasBeenLoadedInCreative";
    public static final int ATTR_hasBeenLoadedInCreative_DefaultVal = 0;

    /**
     * texturePacksRequired: byte
     */
    public static final String ATTR_texturePacksRequired_Byte = "texturePacksRequired";
    public static final int ATTR_texturePacksRequired_DefaultVal = 0;

    /**
     * immutableWorld: byte
     */
    public static final String ATTR_immutableWorld_Byte = "immutableWorld";
    public static final int ATTR_immutableWorld_DefaultVal = 0;

    public static final String ATTR_rainTime = "rainTime";
    public static final int ATTR_rainTime_DefaultVal = 47839;

    public static final String ATTR_rainLevel = "rainLevel";
    public static final int ATTR_rainLevel_DefaultVal = 0;

    public static final String ATTR_lightningTime = "lightningTime";
    public static final int ATTR_lightningTime_DefaultVal = 95839;

    public static final String ATTR_lightningLevel = "lightningLevel";
    public static final int ATTR_lightningLevel_DefaultVal = 0;

    public static final String ATTR_currentTick = "currentTick";
    public static final int ATTR_currentTick_DefaultVal = 161;

    public static final String ATTR_eduLevel = "eduLevel";
    public static final int ATTR_eduLevel_DefaultVal = 0;

    /**
     * LAN broadcast: byte
     */
    public static final String ATTR_LANBroadcast_Byte = "LANBroadcast";
    public static final int ATTR_LANBroadcast_DefaultVal = 0;

    /**
     * multiplayer game: byte
     */
    public static final String ATTR_MultiplayerGame_Byte = "MultiplayerGame";
    public static final int ATTR_MultiplayerGame_DefaultVal = 0;

    /**
     * XBL broadcast: byte
     */
    public static final String ATTR_XBLBroadcast_Byte = "XBLBroadcast";
    public static final int ATTR_XBLBroadcast_DefaultVal = 0;

    /**
     * The key is marked Compound, yet its default is the int 0 like the rest, so a caller that
     * needs a compound value cannot take one from this constant alone.
     */
    public static final String ATTR_fixedInventory_Compound = "fixedInventory";
    public static final int ATTR_fixedInventory_DefaultVal = 0;
}
