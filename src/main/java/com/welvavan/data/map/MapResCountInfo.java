package com.welvavan.data.map;

import com.welvavan.module.BaseResponse;

/**
 * How many resources of each kind the backend holds (the home list reply), for the "new" badges.
 */
public class MapResCountInfo extends BaseResponse {

    private int mapCount;
    private int jsCount;
    private int skinCount;
    private int woodCount;
    private int seedCount;
    private int adCount;

    public int getMapCount() {
        return mapCount;
    }

    public int getJsCount() {
        return jsCount;
    }

    public int getSkinCount() {
        return skinCount;
    }

    public int getWoodCount() {
        return woodCount;
    }

    public int getSeedCount() {
        return seedCount;
    }

    public int getAdCount() {
        return adCount;
    }
}
