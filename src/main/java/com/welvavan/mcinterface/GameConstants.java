/*
 * Shared values for the program: the game package name and version strings, integer codes, native
 * library file names, hash strings, a log file name and a brand name. All but two are static final
 * compile-time constants, so callers compile in copies of their values and must be recompiled if
 * one changes. GAME_CONST_06 and BRAND_NAME are the exceptions. The numbers in the names follow
 * neither declaration order nor the values.
 */
package com.welvavan.mcinterface;

/**
 * 常量
 */
public class GameConstants {
    /**
     * 游戏基础包名,版本
     */
    public static final String PACKAGE_NAME = "com.mojang.minecraftpe";
    public static final String VERSION_STRING_0_14_1 = "0.14.1";
    public static final String VERSION_STRING_0_15_4_0 = "0.15.4.0";
    public static final String VERSION_STRING_0_16_1_0 = "0.16.1.0";
    public static final String VERSION_STRING_1_0_0_7 = "1.0.0.7";
    public static final int GAME_CONST_16 = 10;
    public static final boolean enabled = true;
    /**
     * The only field here that is not final, so any class can reassign it at run time. Readers see
     * its current value, which starts at 0, not a compiled-in copy.
     */
    public static int GAME_CONST_06 = 0;
    /**
     * 整形常量
     */
    public static final int GAME_CONST_01 = 16;
    public static final boolean GAME_CONST_02 = false;
    public static final int GAME_CONST_03 = 36;
    public static final int GAME_CONST_04 = 4;
    public static final int GAME_CONST_05 = 100;
    public static final int GAME_CONST_07 = 105;
    public static final int GAME_CONST_08 = 111;
    public static final int GAME_CONST_09 = 121;
    public static final int GAME_CONST_10 = 130;
    public static final int GAME_CONST_11 = 140;
    public static final int GAME_CONST_12 = 143;
    public static final int GAME_CONST_13 = 150;
    public static final int GAME_CONST_14 = 161;
    public static final int GAME_CONST_15 = 100;

    public static final int GAME_CONST_22 = 0;
    public static final int GAME_CONST_23 = 1;
    public static final int GAME_CONST_24 = 2;
    public static final int GAME_CONST_25 = 10;
    public static final int GAME_CONST_26 = 11;

    /**
     * Runs starting at 0 recur (22, 27, 29, 31, 33, 52, 58, 61, 64, 98, 112), so a bare 0 or 1
     * read at run time cannot tell these names apart.
     */
    public static final int GAME_CONST_27 = 0;
    public static final int GAME_CONST_28 = 1;
    public static final int GAME_CONST_29 = 0;
    public static final int GAME_CONST_30 = 1;
    public static final int GAME_CONST_31 = 0;
    public static final int GAME_CONST_32 = 1;
    public static final int GAME_CONST_33 = 0;
    public static final int GAME_CONST_34 = 1;
    public static final int GAME_CONST_35 = 2;
    public static final int GAME_CONST_36 = 3;
    public static final int GAME_CONST_37 = 4;
    public static final int GAME_CONST_38 = 5;
    public static final int GAME_CONST_39 = 6;
    public static final int GAME_CONST_40 = 7;
    public static final int GAME_CONST_41 = 24;
    public static final int GAME_CONST_42 = 25;
    public static final int GAME_CONST_43 = 26;
    public static final int GAME_CONST_44 = 27;
    public static final int GAME_CONST_45 = 47;
    public static final int GAME_CONST_46 = 48;
    public static final int GAME_CONST_47 = 34;
    public static final int GAME_CONST_48 = 34;
    public static final int GAME_CONST_49 = 34;
    public static final int GAME_CONST_50 = 27;
    public static final int GAME_CONST_51 = 45;
    public static final int GAME_CONST_52 = 0;
    public static final int GAME_CONST_53 = 1;
    public static final int GAME_CONST_54 = 2;
    public static final int GAME_CONST_55 = 3;
    public static final int GAME_CONST_56 = 4;
    public static final String BUILD_TAG = "M76";
    public static final int GAME_CONST_58 = 0;
    public static final int GAME_CONST_59 = 1;
    public static final int GAME_CONST_60 = 2;
    public static final int GAME_CONST_61 = 0;
    public static final int GAME_CONST_62 = 1;
    public static final int GAME_CONST_63 = 2;
    public static final int GAME_CONST_64 = 0;
    public static final int GAME_CONST_65 = 1;
    public static final int GAME_CONST_66 = 2;
    public static final int GAME_CONST_67 = 12;
    public static final int GAME_CONST_68 = 13;
    public static final int GAME_CONST_69 = 14;
    public static final int GAME_CONST_70 = 15;
    public static final int GAME_CONST_71 = 16;
    public static final int GAME_CONST_72 = 32;
    public static final int GAME_CONST_73 = 33;
    public static final int GAME_CONST_74 = 34;
    public static final int GAME_CONST_75 = 35;
    public static final int GAME_CONST_76 = 36;
    public static final int GAME_CONST_77 = 37;
    public static final int GAME_CONST_78 = 38;
    public static final int GAME_CONST_79 = 39;
    public static final int GAME_CONST_80 = 41;
    public static final int GAME_CONST_81 = 26;
    public static final int GAME_CONST_82 = 17;
    public static final int GAME_CONST_83 = 19;
    public static final int GAME_CONST_84 = 20;
    public static final int GAME_CONST_85 = 21;
    public static final int GAME_CONST_86 = 22;
    public static final int GAME_CONST_87 = 40;
    public static final int GAME_CONST_88 = 42;
    public static final int GAME_CONST_89 = 43;
    public static final int GAME_CONST_90 = 44;
    public static final int GAME_CONST_91 = 18;
    public static final int GAME_CONST_92 = 23;
    public static final int GAME_CONST_93 = 3;
    public static final int GAME_CONST_94 = 5;
    public static final int GAME_CONST_95 = 7;
    public static final int GAME_CONST_96 = 8;
    public static final int GAME_CONST_97 = 9;
    public static final int GAME_CONST_98 = 0;
    public static final int GAME_CONST_99 = 1;
    /**
     * Names 1 and 5 hold the same string, as do 3 and 4, so comparing a file name against them
     * cannot distinguish those pairs.
     */
    public static final String LIBRARY_FILE_NAME_1 = "libminecraftpe.so";
    public static final String LIBRARY_FILE_NAME_2 = "libminecroftpe.so";
    public static final String LIBRARY_FILE_NAME_3 = "libminecraftpo.so";
    public static final String LIBRARY_FILE_NAME_4 = "libminecraftpo.so";
    public static final String LIBRARY_FILE_NAME_5 = "libminecraftpe.so";
    /**
     * Each is 32 uppercase hex digits, so a value compared with equals must have the same length
     * and letter case.
     */
    public static final String HASH_CONST_1 = "2F5A6A458442925FFE7D78715F4262C3";
    public static final String HASH_CONST_2 = "69176E104F77F2E40A20A8B09A98B6FF";
    public static final String HASH_CONST_3 = "C00D29E562DF03FFE7D2AC47BFA04CE9";
    public static final String HASH_CONST_4 = "F79DDE7F69F2E17FA90126EAFAF5DFC1";
    public static final String HASH_CONST_5 = "F10667DAE47B568948ADDBA8B95A5375";
    public static final String HASH_CONST_6 = "1144BD2012AB5A3A3DD8C14EF1373368";
    public static final String HASH_CONST_7 = "A60E8DFBC86A809CB1027DAF9B54D27D";
    public static final int GAME_CONST_112 = 0;
    public static final int GAME_CONST_113 = 1;
    public static final int GAME_CONST_114 = 5;
    /**
     * A bare file name with no directory; the caller decides where it is resolved.
     */
    public static final String LOG_FILE = "mclauncher.txt";
    /**
     * Declared as Object, so it is not a compile-time constant, and callers need a cast or
     * toString to use it as a String.
     */
    public static final Object BRAND_NAME = "welvavan";
}
