/*
 * Holds integer status codes in two ranges: 256 to 267, and 512 to 536 with a gap. Code elsewhere
 * can compare against these named values instead of raw numbers.
 */
package com.welvavan;

public class StatusCodes {

    /**
     * First range, from 0x100 (256) to 0x10B (267), with no gaps.
     */
    public static final int CODE_256 = 256;
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;

    /**
     * Second range, starting at 0x200 (512). It runs without gaps up to 521.
     */
    public static final int CODE_512 = 512;
    public static final int CODE_513 = 513;
    public static final int CODE_514 = 514;
    public static final int CODE_515 = 515;
    public static final int CODE_516 = 516;
    public static final int CODE_517 = 517;
    public static final int CODE_518 = 518;
    public static final int CODE_519 = 519;
    public static final int CODE_520 = 520;
    public static final int CODE_521 = 521;
    /**
     * No codes exist from 522 to 527; numbering resumes at 0x210 (528) and ends at 536.
     */
    public static final int CODE_528 = 528;
    public static final int CODE_529 = 529;
    public static final int CODE_530 = 530;
    public static final int CODE_531 = 531;
    public static final int CODE_532 = 532;
    public static final int CODE_533 = 533;
    public static final int CODE_534 = 534;
    public static final int CODE_535 = 535;
    public static final int CODE_536 = 536;
}
