// Stand-in for the UC channel SDK's ad info under its shortened name (an ad SDK, not served by
// any registry): the in-tree AdInfo plus the deep link, channel key and source type fields.
package com.uc.channelsdk.adhost.export;

public class a extends AdInfo {

    /** The uclink:// deep link the target app opens. */
    public String bMR;
    /** The channel key. */
    public String bMY;
    /** The source type. */
    public String bNa;

    public a(String targetPackageName) {
        super(targetPackageName);
    }
}
