package com.welvavan.data.profile;

import java.io.Serializable;

/**
 * A gift of the exchange center: name, picture, description and its price in credits.
 */
public class GiftInfo implements Serializable {
    public long id;
    public String name;
    public String icon;
    public String desc;
    public long credits;
    public int stock;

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
