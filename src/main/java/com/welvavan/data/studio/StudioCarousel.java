package com.welvavan.data.studio;

import com.welvavan.module.BaseResponse;
import com.welvavan.widget.banner.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of the studio home.
 */
public class StudioCarousel extends BaseResponse {

    public List<Banner> list = new ArrayList<Banner>();

    public static class Banner extends AdInfo {
        public long id;
        public long postID;
        public String title;
        /** 1 a resource's detail, 2 a web page (openUrl), 3 a subject list */
        public int type_id;
        /** 1 map, 2 js, 3 skin, 4 wood */
        public int mc_type;
        public String openUrl;
    }
}
