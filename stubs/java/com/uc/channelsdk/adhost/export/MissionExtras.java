// Stand-in for the UC channel SDK's ad mission (an ad SDK, not served by any registry): the
// target app and the links that the in-tree InstallHandler and AdStatistics read.
package com.uc.channelsdk.adhost.export;

public class MissionExtras {

    public String deepLink;
    public String hostLink;
    public String marketLink;
    public boolean allowLaunchApp;

    private final String targetPackage;

    public MissionExtras(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    public String getTargetPackage() {
        return targetPackage;
    }
}
