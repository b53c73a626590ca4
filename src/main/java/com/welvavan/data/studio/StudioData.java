package com.welvavan.data.studio;

import com.welvavan.module.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended studios of the studio home.
 */
public class StudioData extends BaseResponse {

    public List<StudioSummary> list = new ArrayList<StudioSummary>();

    public static class StudioSummary {
        public int sid;
        public String name;
        public String icon;
        /** members */
        public int count;
        /** points of the month */
        public String integral;
        /** 1: ranked this month */
        public int isRank;
        public List<Cate> cates = new ArrayList<Cate>();
    }

    /** A kind of resource the studio makes. */
    public static class Cate {
        public String catename;
    }
}
