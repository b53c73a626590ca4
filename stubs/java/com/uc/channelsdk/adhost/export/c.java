// Stand-in for the UC channel SDK's deep link builder under its shortened name (an ad SDK, not
// served by any registry): the in-tree DeepLinkBuilder under the names the app calls.
package com.uc.channelsdk.adhost.export;

public class c extends DeepLinkBuilder {

    public c(String host, String appKey) {
        super(host, appKey);
    }

    public c hs(String path) {
        addPath(path);
        return this;
    }

    public c hq(String sourcePackage) {
        setSourcePackage(sourcePackage);
        return this;
    }

    public c aG(String key, String value) {
        addParam(key, value);
        return this;
    }

    public String Td() {
        return build();
    }
}
