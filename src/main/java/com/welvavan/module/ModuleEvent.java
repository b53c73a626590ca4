/*
 * Holds the integer event codes that request classes pass to EventNotifyCenter and that listeners
 * switch on. MapSeedRequest uses MAP_SEED_LIST, MAP_SEED_DETAIL and MAP_SEED_CATEGORIES, and
 * SkinRequester uses the four SKIN_ codes. The codes are grouped in blocks of 0x100, such as
 * 0x100, 0x200, 0x600 and 0x900, and each EVENT_CODE_n name gives the decimal value of its
 * literal. Uniqueness matters, because a listener keyed on a value receives every event that
 * shares it; the only shared values are the three _2 aliases.
 */
package com.welvavan.module;

public class ModuleEvent {

    /** 资源下载成功 */
    public static final int EVENT_DOWNLOAD_SUCC = 1024;
    /** 错误 */
    public static final int EVENT_DOWNLOAD_ERROR = 1025;
    /** 进度 */
    public static final int EVENT_DOWNLOAD_PROGESS = 1026;
    /** 取消下载内部回调 */
    public static final int EVENT_CANCEL_LISTENER = 1027;

    /**
     * Written in hex; 0x0209 is 521, matching the name.
     */
    public static final int EVENT_CODE_521 = 0x0209;

    /**
     * 0x0907 is 2311, which places it in the 0x900 block further down.
     */
    public static final int EVENT_CODE_2311 = 0x0907;

    /**
     * Each code in this block is its name in hex, for example 0x213 is 531. There is a gap at
     * 0x207, which is unused, and 0x209 is declared above.
     */
    public static final int EVENT_CODE_512 = 0x200;
    public static final int EVENT_CODE_513 = 0x0201;
    public static final int EVENT_CODE_514 = 0x0202;
    public static final int EVENT_CODE_515 = 0x203;
    public static final int EVENT_CODE_516 = 0x204;
    public static final int EVENT_CODE_517 = 0x205;
    public static final int EVENT_CODE_518 = 0x206;
    public static final int EVENT_CODE_520 = 0x208;
    public static final int EVENT_CODE_528 = 0x210;
    public static final int EVENT_CODE_529 = 0x211;
    public static final int EVENT_CODE_530 = 0x212;
    public static final int EVENT_CODE_531 = 0x213;

    /**
     * 0x300 is 768 and 0x500 is 1280. The 0x400 range is taken by the download codes 1024 to 1027
     * declared above.
     */
    public static final int EVENT_CODE_768 = 0x300;
    public static final int EVENT_CODE_769 = 0x301;
    public static final int EVENT_CODE_770 = 0x302;
    public static final int EVENT_CODE_1280 = 0x500;
    public static final int EVENT_CODE_1281 = 0x501;

    public static final int EVENT_CODE_1282 = 0x502;
    public static final int EVENT_CODE_1283 = 0x503;

    public static final int EVENT_CODE_1284 = 0x504;

    /** 新皮肤 */
    public static final int SKIN_NEW = 0x600;
    /** 新皮肤下载次数 */
    public static final int SKIN_DOWN_COUNT = 0x601;

    /** 皮肤详情 */
    public static final int SKIN_DETAIL = 1538;
    /**
     * 1539 is 0x603. It sits between two skin codes and must not be reused for them.
     */
    public static final int EVENT_CODE_1539 = 1539;
    /** 皮肤搜索 */
    public static final int SKIN_SEARCH = 1540;

    /**
     * This 0x700 block runs from 1792 to 1796.
     */
    public static final int EVENT_CODE_1792 = 0x700;
    public static final int EVENT_CODE_1793 = 0x701;
    public static final int EVENT_CODE_1794 = 0x702;
    public static final int EVENT_CODE_1795 = 0x703;
    public static final int EVENT_CODE_1796 = 0x704;

    /**
     * This 0x100 block runs from 257 to 260, then continues at 0x110 and 0x120.
     */
    public static final int EVENT_CODE_257 = 0x101;
    public static final int EVENT_CODE_258 = 0x102;
    public static final int EVENT_CODE_259 = 0x103;
    public static final int EVENT_CODE_260 = 0x104;

    /** 与 EVENT_CODE_259 同值 */
    public static final int EVENT_CODE_259_2 = EVENT_CODE_259;

    public static final int EVENT_CODE_272 = 0x110;
    public static final int EVENT_CODE_273 = 0x111;
    public static final int EVENT_CODE_288 = 0x120;
    public static final int EVENT_CODE_289 = 0x121;
    public static final int EVENT_CODE_290 = 0x122;
    public static final int EVENT_CODE_291 = 0x123;
    public static final int EVENT_CODE_292 = 0x124;
    public static final int EVENT_CODE_293 = 0x125;
    public static final int EVENT_CODE_294 = 0x126;
    public static final int EVENT_CODE_295 = 0x127;

    public static final int EVENT_CODE_296 = 0x128;
    public static final int EVENT_CODE_297 = 0x129;
    /**
     * 0x12a is 298 and 0x12b is 299. Seed events fill the gaps among the numbered codes in this
     * run.
     */
    public static final int MAP_SEED_LIST = 0x12a;
    public static final int MAP_SEED_DETAIL = 0x12b;
    public static final int EVENT_CODE_300 = 0x12c;
    /**
     * 0x12d is 301, used by MapSeedRequest.requestCategories.
     */
    public static final int MAP_SEED_CATEGORIES = 0x12d;
    public static final int EVENT_CODE_302 = 0x12e;
    public static final int EVENT_CODE_303 = 0x12f;
    /**
     * 0x901 is unused here; 0x907 is declared earlier as EVENT_CODE_2311.
     */
    public static final int EVENT_CODE_2304 = 0x900;
    public static final int EVENT_CODE_2306 = 0x902;
    public static final int EVENT_CODE_2307 = 0x903;

    public static final int EVENT_CODE_2308 = 0x0904;
    public static final int EVENT_CODE_2309 = 0x0905;
    public static final int EVENT_CODE_2310 = 0x0906;
    public static final int EVENT_CODE_2312 = 0x908;
    public static final int EVENT_CODE_2313 = 0x909;
    /**
     * 0x910 is 2320, so the codes between 0x909 and 0x910 are unused.
     */
    public static final int EVENT_CODE_2320 = 0x910;
    public static final int EVENT_CODE_2321 = 0x911;
    public static final int EVENT_CODE_2322 = 0x912;
    public static final int EVENT_CODE_2323 = 0x913;
    public static final int EVENT_CODE_2324 = 0x914;
    public static final int EVENT_CODE_2325 = 0x915;
    public static final int EVENT_CODE_2560 = 0xa00;
    public static final int EVENT_CODE_2561 = 0xa01;
    public static final int EVENT_CODE_2562 = 0xa02;
    public static final int EVENT_CODE_2563 = 0xa03;
    public static final int EVENT_CODE_2564 = 0xa04;
    public static final int EVENT_CODE_2565 = 0xa05;
    public static final int EVENT_CODE_2566 = 0xa06;
    public static final int EVENT_CODE_2816 = 0xb00;
    public static final int EVENT_CODE_2817 = 0xb01;
    public static final int EVENT_CODE_2818 = 0xb02;
    /**
     * 0xb03 and 0xb04, which are 2819 and 2820, are not declared.
     */
    public static final int EVENT_CODE_2821 = 0xb05;
    public static final int EVENT_CODE_2822 = 0xb06;
    public static final int EVENT_CODE_2823 = 0xb07;
    public static final int EVENT_CODE_2824 = 0xb08;
    public static final int EVENT_CODE_2825 = 0xb09;
    public static final int EVENT_CODE_3072 = 0xc00;
    public static final int EVENT_CODE_3073 = 0xc01;

    /**
     * From here the codes switch to decimal literals. 3074 is 0xc02, continuing the 0xc00 block.
     */
    public static final int EVENT_CODE_3074 = 3074;
    public static final int EVENT_CODE_3075 = 3075;
    public static final int EVENT_CODE_3076 = 3076;
    public static final int EVENT_CODE_3077 = 3077;
    /**
     * These two aliases share values with 3076 and 3077, so they are delivered to the same
     * handlers.
     */
    public static final int EVENT_CODE_3076_2 = EVENT_CODE_3076;
    public static final int EVENT_CODE_3077_2 = EVENT_CODE_3077;
    public static final int EVENT_CODE_3078 = 3078;
    /**
     * 3329 is 0xd01. The hex entries that follow continue this block from 0xd06.
     */
    public static final int EVENT_CODE_3329 = 3329;
    public static final int EVENT_CODE_3330 = 3330;
    public static final int EVENT_CODE_3331 = 3331;
    public static final int EVENT_CODE_3332 = 3332;
    public static final int EVENT_CODE_3333 = 3333;

    public static final int EVENT_CODE_3334 = 0xd06;
    public static final int EVENT_CODE_3335 = 0xd07;
    public static final int EVENT_CODE_3336 = 0xd08;
    public static final int EVENT_CODE_3337 = 0xd09;
    /**
     * 0xd10 is 3344, so 0xd0a to 0xd0f, which are 3338 to 3343, are unused.
     */
    public static final int EVENT_CODE_3344 = 0xd10;
    public static final int EVENT_CODE_3345 = 0xd11;
    public static final int EVENT_CODE_3346 = 0xd12;
    public static final int EVENT_CODE_3347 = 0xd13;
    public static final int EVENT_CODE_3348 = 0xd14;
    public static final int EVENT_CODE_3349 = 0xd15;
    /**
     * 0xe01 is 3585; 0xe00 is not declared.
     */
    public static final int EVENT_CODE_3585 = 0xe01;
    public static final int EVENT_CODE_3586 = 0xe02;
    public static final int EVENT_CODE_3587 = 0xe03;
}
