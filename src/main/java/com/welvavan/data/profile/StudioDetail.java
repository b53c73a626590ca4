package com.welvavan.data.profile;

import com.welvavan.data.studio.StudioData;
import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A studio's page: its information and the kinds of resource it makes.
 */
public class StudioDetail extends BaseResponse {

    public StudioBase studioInfo;
    public List<StudioData.Cate> cates = new ArrayList<StudioData.Cate>();

    public static class StudioBase {
        public int id;
        public String name;
        public String icon;
        public String coverImg;
        public String description;
        public String integral;
        public String qqgroup;
        /** members */
        public int count;
    }
}
