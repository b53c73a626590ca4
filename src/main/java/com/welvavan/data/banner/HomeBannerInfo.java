package com.welvavan.data.banner;

import com.welvavan.module.BaseResponse;
import com.welvavan.widget.banner.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The home banner reply: {status, msg, mcCarousellist: [BannerItem]}.
 */
public class HomeBannerInfo extends BaseResponse {

    public List<BannerItem> mcCarousellist = new ArrayList<BannerItem>();

    /**
     * One banner picture and what a tap on it opens: opentype 1 a recommended topic
     * (recommentid), 2 a web page or an app download (recommenturl), 4 a resource (mc_type,
     * openID).
     */
    public static class BannerItem extends AdInfo {
        public int opentype;
        public long recommentid;
        public String recommenturl;
        public int mc_type;
        public long openID;
        public int versionCode;
        public String apptitle;
        public String md5;
        public String packname;
    }
}
