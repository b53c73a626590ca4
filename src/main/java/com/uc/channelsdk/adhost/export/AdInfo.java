/*
 * Holds one advertised app for the install flow: the target package name is fixed when the object
 * is built, and the download, checksum, file and display fields are public and set freely.
 */
package com.uc.channelsdk.adhost.export;

public class AdInfo {
    public static final int TYPE_NORMAL = 0;
    /**
     * A silent ad whose target is not yet installed gets no install attempt and returns false.
     */
    public static final int TYPE_SILENT = 1;

    public String channelId;
    
    public String title;

    public String md5;

    public String filePath;

    public boolean installOnly;
    
    public String iconUrl;
    
    public Object extraData;
    
    public String description;
    
    public String extra;
    
    public String downloadUrl;
    
    public String backupUrl;

    private String targetPackageName;

    public AdInfo(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }

    public String getTargetPackageName() {
        return this.targetPackageName;
    }
}
