/*
 * Holds a mutable summary of one map's backups, made of text fields and a count, plus a deletion
 * flag that callers can set directly or flip.
 */
package hlx.ui.localresmgr.module;

/**
 * @Description:本Module用于存储一张某一地图的所有备份
 */
public class MapBackupInfo {
    private String mapName;
    private String mapImgPath;
    private String mapLastBackupTime;
    /**
     * Neither the constructor nor the setter checks this count, so any int value is stored as
     * given.
     */
    private int mapBackupNumber;
    private boolean deleted;

    /**
     * Leaves every string field null, the count at zero and the deletion flag false.
     */
    public MapBackupInfo() {
    }

    /**
     * The deletion flag is not a parameter here, so it starts false.
     */
    public MapBackupInfo(String mapName, String mapImgPath, String mapLastBackupTime, int mapBackupNumber) {
        //最新的备份名字
        this.mapName = mapName;
        //最新一次备份的缩略图位置
        this.mapImgPath = mapImgPath;
        //最新一次备份的时间
        this.mapLastBackupTime = mapLastBackupTime;
        //总共备份的次数
        this.mapBackupNumber = mapBackupNumber;
    }

    public String getMapImgPath() {
        return mapImgPath;
    }

    public void setMapImgPath(String mapImgPath) {
        this.mapImgPath = mapImgPath;
    }

    public String getMapLastBackupTime() {
        return mapLastBackupTime;
    }

    public void setMapLastBackupTime(String mapLastBackupTime) {
        this.mapLastBackupTime = mapLastBackupTime;
    }

    public int getMapBackupNumber() {
        return mapBackupNumber;
    }

    public void setMapBackupNumber(int mapBackupNumber) {
        this.mapBackupNumber = mapBackupNumber;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public boolean isDel() {
        return deleted;
    }

    public void setDel(boolean isDel) {
        this.deleted = isDel;
    }

    /**
     * Inverts the current mark: false becomes true, and a second call returns it to false.
     */
    public void toggleDel() {
        this.deleted = !this.deleted;
    }

}
