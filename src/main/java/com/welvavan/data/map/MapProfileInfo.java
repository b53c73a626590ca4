package com.welvavan.data.map;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a user's resources of one type: {status, msg, start, more, mapList: [MapProfileItem]}.
 */
public class MapProfileInfo extends BaseResponse {

    public int start;
    public int more;
    public List<MapProfileItem> mapList = new ArrayList<MapProfileItem>();

    /** One resource as a profile lists it. */
    public static class MapProfileItem {
        public long id;
        public long postID;
        public String icon;
        public String name;
        public String mapDesc;
    }
}
