// Stand-in for the UC channel SDK's channel configuration (an ad SDK, not served by any
// registry; the app names it by its shortened name): the app key and the cache flag.
package com.uc.channelsdk.base.export;

public class c extends ChannelModel {

    public c(String appKey) {
        super(appKey);
    }

    public void dC(boolean enabled) {
        cacheEnabled = enabled;
    }
}
