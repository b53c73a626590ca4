/*
 * Declares the integer event ids of the map module as named constants on a BaseHttpEvent subclass,
 * plus a nested MapEventRange that repeats some of them. Every constant's name spells its own
 * value, so EVENT_513 is 513 and the name says nothing beyond the number. The constants sit in
 * blocks that are not sorted. MapApi posts some ids through these constants and others as bare
 * literals.
 */
package com.welvavan.module;

import com.welvavan.framework.BaseHttpEvent;

public class MapEvent extends BaseHttpEvent {

    /**
     * 513 through 535 run in sequence except 527, which has no constant in this class. Check every
     * block before reusing a missing number, because values further down are out of order.
     */
    public static final int EVENT_513 = 513;
    public static final int EVENT_514 = 514;
    public static final int EVENT_515 = 515;
    public static final int EVENT_516 = 516;
    public static final int EVENT_517 = 517;
    public static final int EVENT_518 = 518;
    public static final int EVENT_519 = 519;
    public static final int EVENT_520 = 520;
    public static final int EVENT_521 = 521;
    public static final int EVENT_522 = 522;
    public static final int EVENT_523 = 523;
    public static final int EVENT_524 = 524;
    public static final int EVENT_525 = 525;
    public static final int EVENT_526 = 526;
    public static final int EVENT_528 = 528;
    public static final int EVENT_529 = 529;
    public static final int EVENT_530 = 530;
    public static final int EVENT_531 = 531;
    public static final int EVENT_532 = 532;
    public static final int EVENT_533 = 533;
    public static final int EVENT_534 = 534;
    public static final int EVENT_535 = 535;

    /**
     * 599 and 600 sit next to 614 and 615, whose neighbours 613, 616 and 617 are declared much
     * lower. A value's position here does not show its numeric group.
     */
    public static final int EVENT_599 = 599;
    public static final int EVENT_600 = 600;
    public static final int EVENT_614 = 614;
    public static final int EVENT_615 = 615;

    /**
     * 640, 641 and 644 to 646 pair with 642 and 647 near the end of the class, and 643 appears
     * nowhere.
     */
    public static final int EVENT_640 = 640;
    public static final int EVENT_641 = 641;
    public static final int EVENT_644 = 644;
    public static final int EVENT_645 = 645;
    public static final int EVENT_646 = 646;

    /**
     * Continues the 513 run from 536 up to 554, skipping 546. It also mixes in 601 to 607, without
     * 603 or 605.
     */
    public static final int EVENT_536 = 536;
    public static final int EVENT_537 = 537;
    public static final int EVENT_538 = 538;
    public static final int EVENT_539 = 539;
    public static final int EVENT_540 = 540;
    public static final int EVENT_541 = 541;
    public static final int EVENT_542 = 542;
    public static final int EVENT_543 = 543;
    public static final int EVENT_544 = 544;
    public static final int EVENT_545 = 545;
    public static final int EVENT_547 = 547;
    public static final int EVENT_548 = 548;
    public static final int EVENT_549 = 549;
    public static final int EVENT_550 = 550;
    public static final int EVENT_551 = 551;
    public static final int EVENT_552 = 552;
    public static final int EVENT_553 = 553;
    public static final int EVENT_554 = 554;
    public static final int EVENT_601 = 601;
    public static final int EVENT_602 = 602;
    public static final int EVENT_604 = 604;
    public static final int EVENT_606 = 606;
    public static final int EVENT_607 = 607;
    /**
     * 9713, 9714, 12401 and 12402 lie well above 1033, the highest of the other ids.
     */
    public static final int EVENT_9713 = 9713;
    public static final int EVENT_9714 = 9714;

    /**
     * 787 through 792 here share name and value with entries of MapEventRange. MapEvent.EVENT_788
     * and MapEvent.MapEventRange.EVENT_788 are both 788, so they are interchangeable wherever an
     * int id is compared.
     */
    public static final int EVENT_608 = 608;
    public static final int EVENT_787 = 787;
    public static final int EVENT_788 = 788;
    public static final int EVENT_789 = 789;
    public static final int EVENT_790 = 790;
    public static final int EVENT_791 = 791;
    public static final int EVENT_792 = 792;
    public static final int EVENT_800 = 800;
    public static final int EVENT_801 = 801;
    public static final int EVENT_802 = 802;
    public static final int EVENT_804 = 804;
    public static final int EVENT_805 = 805;
    public static final int EVENT_806 = 806;
    public static final int EVENT_807 = 807;
    public static final int EVENT_808 = 808;
    public static final int EVENT_809 = 809;
    public static final int EVENT_816 = 816;
    public static final int EVENT_817 = 817;
    public static final int EVENT_818 = 818;
    /**
     * 1024 to 1026 here, 1027 and 1028 further down, 1032 and 1033 later, and 1029 to 1031 after
     * that make up one run split across four places.
     */
    public static final int EVENT_1024 = 1024;
    public static final int EVENT_1025 = 1025;
    public static final int EVENT_1026 = 1026;
    public static final int EVENT_820 = 820;

    public static final int EVENT_648 = 648;
    public static final int EVENT_649 = 649;
    public static final int EVENT_656 = 656;
    public static final int EVENT_657 = 657;
    public static final int EVENT_658 = 658;
    public static final int EVENT_659 = 659;
    public static final int EVENT_660 = 660;
    public static final int EVENT_661 = 661;
    public static final int EVENT_662 = 662;
    public static final int EVENT_663 = 663;
    public static final int EVENT_664 = 664;
    public static final int EVENT_665 = 665;
    public static final int EVENT_1027 = 1027;
    public static final int EVENT_1028 = 1028;

    /**
     * 768 to 774, 776 and 777 also appear in MapEventRange, and 775 exists only there.
     */
    public static final int EVENT_768 = 768;
    public static final int EVENT_769 = 769;
    public static final int EVENT_770 = 770;
    public static final int EVENT_771 = 771;
    public static final int EVENT_772 = 772;
    public static final int EVENT_773 = 773;
    public static final int EVENT_774 = 774;
    public static final int EVENT_12401 = 12401;
    public static final int EVENT_12402 = 12402;
    public static final int EVENT_776 = 776;
    public static final int EVENT_777 = 777;

    public static final int EVENT_784 = 784;
    public static final int EVENT_785 = 785;
    public static final int EVENT_786 = 786;
    public static final int EVENT_1032 = 1032;
    public static final int EVENT_1033 = 1033;

    public static final int EVENT_1029 = 1029;
    public static final int EVENT_1030 = 1030;
    public static final int EVENT_1031 = 1031;

    /**
     * Together with 614 and 615 above, this block completes 609 to 617. It also has all of 624 to
     * 632, though 632 is listed before 624.
     */
    public static final int EVENT_613 = 613;
    public static final int EVENT_609 = 609;
    public static final int EVENT_610 = 610;
    public static final int EVENT_611 = 611;
    public static final int EVENT_612 = 612;
    public static final int EVENT_616 = 616;
    public static final int EVENT_617 = 617;
    public static final int EVENT_632 = 632;
    public static final int EVENT_624 = 624;
    public static final int EVENT_625 = 625;
    public static final int EVENT_626 = 626;
    public static final int EVENT_627 = 627;
    public static final int EVENT_628 = 628;
    public static final int EVENT_629 = 629;
    public static final int EVENT_630 = 630;
    public static final int EVENT_631 = 631;
    public static final int EVENT_642 = 642;
    public static final int EVENT_647 = 647;
    /**
     * 793 and 803 complete the runs 787 to 793 and 800 to 809 begun in earlier blocks.
     */
    public static final int EVENT_793 = 793;
    public static final int EVENT_803 = 803;
    
    /**
     * Restates 768 through 797 without gaps and adds 1023. The outer MapEvent covers only part of
     * that span, and 775, 794 to 797 and 1023 have no outer counterpart. Changing a value in one
     * class does not change the same-named constant in the other.
     */
    public static class MapEventRange
    {
        public static final int EVENT_788 = 788;
        public static final int EVENT_789 = 789;
        public static final int EVENT_790 = 790;
        public static final int EVENT_791 = 791;
        public static final int EVENT_792 = 792;
        public static final int EVENT_793 = 793;
        public static final int EVENT_794 = 794;
        public static final int EVENT_795 = 795;
        public static final int EVENT_796 = 796;
        public static final int EVENT_797 = 797;
        public static final int EVENT_1023 = 1023;
        public static final int EVENT_768 = 768;
        public static final int EVENT_769 = 769;
        public static final int EVENT_770 = 770;
        public static final int EVENT_771 = 771;
        public static final int EVENT_772 = 772;
        public static final int EVENT_773 = 773;
        public static final int EVENT_774 = 774;
        public static final int EVENT_775 = 775;
        public static final int EVENT_776 = 776;
        public static final int EVENT_777 = 777;
        public static final int EVENT_778 = 778;
        public static final int EVENT_779 = 779;
        public static final int EVENT_780 = 780;
        public static final int EVENT_781 = 781;
        public static final int EVENT_782 = 782;
        public static final int EVENT_783 = 783;
        public static final int EVENT_784 = 784;
        public static final int EVENT_785 = 785;
        public static final int EVENT_786 = 786;
        public static final int EVENT_787 = 787;
    }
    
}
