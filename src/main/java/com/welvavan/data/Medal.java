package com.welvavan.data;

import java.io.Serializable;

/**
 * A medal a user wears: its picture.
 */
public class Medal implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }
}
