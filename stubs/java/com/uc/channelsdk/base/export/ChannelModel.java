// Stand-in for the UC channel SDK's channel configuration (an ad SDK, not served by any
// registry): the app key and the cache flag. The app sets it up under its shortened name `c`.
package com.uc.channelsdk.base.export;

public class ChannelModel {

    protected final String appKey;
    protected boolean cacheEnabled = true;

    public ChannelModel(String appKey) {
        this.appKey = appKey;
    }
}
