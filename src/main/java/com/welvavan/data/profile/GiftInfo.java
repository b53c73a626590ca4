package com.welvavan.data.profile;

import java.io.Serializable;

/**
 * A gift of the exchange center: name, picture, description, its price in credits and how it is
 * delivered (cashType 1 QQ, 2 phone, 3 Alipay, 4 post).
 */
public class GiftInfo implements Serializable {
    public long id;
    public String name;
    public String icon;
    public String desc;
    public long credits;
    public int stock;
    public int cashType;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public long getCredits() {
        return credits;
    }
}
