package com.welvavan.mctool.structure;

/**
 * A user's login record kept with the achievement counters: whose it is, for how many days in
 * a row he logged in and the day of his last login (days since 1970, local time).
 */
public class ArchieveData {
    public long userId;
    public int continuousLoginDays;
    public long loginDay;
}
