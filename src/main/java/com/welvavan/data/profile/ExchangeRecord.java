package com.welvavan.data.profile;

import java.util.HashMap;

/**
 * One exchange of credits for a gift: the gift, when, its state and what the user gave for
 * delivery.
 */
public class ExchangeRecord {
    public long id;
    public String name;
    public String icon;
    public long credits;
    public String createTime;
    public String statusDesc;
    public HashMap<String, String> ext;
}
