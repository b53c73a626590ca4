/*
 * Builds, once at construction, a newest-first list of months from the month before the current
 * one back to the fixed start of August 2016. Each item carries its year, its month and a
 * first-of-month date string, and callers read the public items list directly.
 */
package com.welvavan.studio.utils;

import com.welvavan.framework.base.utils.UtilsTime;

import java.util.ArrayList;
import java.util.List;

public class MonthItemList {

    public List<MonthItem> items = new ArrayList<>();
    private int startYear = 2016;
    private int startMonth = 8;

    public MonthItemList() {
        initMonths();
    }

    private void initMonths() {//初始化日期
        long now = System.currentTimeMillis();
        int year = UtilsTime.getYear(now);
        int month = UtilsTime.getMonth(now);
        // In January this becomes 0, so the current-year loop below adds nothing and the list
        // starts at December of the previous year.
        month = month - 1;//获取上个月份的日期
        if (year - startYear > 0) {//当前年份大于开始年份的情况下
            for (int i = month; i > 0; i--) {//填补当前年份的数据
                MonthItem item = new MonthItem(year, i);
                items.add(item);
            }
            year = year - 1;//取上一年
            // For example, in March 2018 the list holds 2018-02 and 2018-01, then 2017-12 down to
            // 2017-01, then 2016-12 down to 2016-08.
            while (year - startYear >= 0) {//逐年填补数据
                if ((year - startYear) == 0) {//判断当前年份是否为限定的开始年份
                    for (int i = 12; i >= startMonth; i--) {
                        MonthItem item = new MonthItem(year, i);
                        items.add(item);
                    }
                } else {
                    for (int i = 12; i >= 1; i--) {
                        MonthItem item = new MonthItem(year, i);
                        items.add(item);
                    }
                }
                year--;//以12个月为单位，自减一年
            }
        } else {//当前年份就是开始年份的情况下
            while (month - startMonth >= 0) {//在月份大于限定开始月的情况下，一直填补数据
                MonthItem item = new MonthItem(year, month);
                items.add(item);
                month--;
            }
        }
    }

    public static class MonthItem {//日期实体

        public int year;//年
        public int month;//月
        public String date;//日期信息

        public MonthItem(int year, int month) {//初始化日期信息
            this.year = year;
            this.month = month;
            // Pads one-digit months with a zero, so year 2017 and month 8 give "2017-08-01".
            String m = month < 10 ? "0" + month : String.valueOf(month);
            this.date = year + "-" + m + "-" + "01";
        }
    }
}
