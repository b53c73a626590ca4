package com.welvavan.mctool.structure;

/**
 * A user's login record kept with the achievement counters: whose it is and for how many days in
 * a row he logged in.
 */
public class ArchieveData {
    public long userId;
    public int continuousLoginDays;
}
