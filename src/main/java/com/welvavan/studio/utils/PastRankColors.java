/*
 * Resolves the themed color and icon for a month number from 1 to 12. Two static maps are filled
 * once when the class loads, and each ties a month to a theme attribute. The lookup methods check
 * the month range, fetch the attribute and pass it with a Context to ThemeManager, which returns
 * the color or resource id for the current theme.
 */
package com.welvavan.studio.utils;

import android.content.Context;

import com.welvavan.mctool.R;
import com.simple.colorful.ThemeManager;

import java.util.HashMap;
import java.util.Map;

public class PastRankColors {

    /**
     * Keys are month numbers 1 to 12. Values are attribute ids, not colors, and must be resolved
     * against a theme before use.
     */
    private static final Map<Integer, Integer> monthColorMap = new HashMap<>();//月份颜色的map
    private static final Map<Integer, Integer> monthIconMap = new HashMap<>();//月份图标的map

    static {
        monthColorMap.put(1,R.attr.studio_past_rank_january);
        monthColorMap.put(2,R.attr.studio_past_rank_february);
        monthColorMap.put(3,R.attr.studio_past_rank_march);
        monthColorMap.put(4,R.attr.studio_past_rank_april);
        monthColorMap.put(5,R.attr.studio_past_rank_may);
        monthColorMap.put(6,R.attr.studio_past_rank_june);
        monthColorMap.put(7,R.attr.studio_past_rank_july);
        monthColorMap.put(8,R.attr.studio_past_rank_august);
        monthColorMap.put(9,R.attr.studio_past_rank_september);
        monthColorMap.put(10,R.attr.studio_past_rank_october);
        monthColorMap.put(11,R.attr.studio_past_rank_november);
        monthColorMap.put(12,R.attr.studio_past_rank_december);
        monthIconMap.put(1,R.attr.ic_past_rank_january);
        monthIconMap.put(2,R.attr.ic_past_rank_february);
        monthIconMap.put(3,R.attr.ic_past_rank_march);
        monthIconMap.put(4,R.attr.ic_past_rank_april);
        monthIconMap.put(5,R.attr.ic_past_rank_may);
        monthIconMap.put(6,R.attr.ic_past_rank_june);
        monthIconMap.put(7,R.attr.ic_past_rank_july);
        monthIconMap.put(8,R.attr.ic_past_rank_august);
        monthIconMap.put(9,R.attr.ic_past_rank_september);
        monthIconMap.put(10,R.attr.ic_past_rank_october);
        monthIconMap.put(11,R.attr.ic_past_rank_november);
        monthIconMap.put(12,R.attr.ic_past_rank_december);
    }

    /**
     * Holds the same color attributes as the map in January-to-December order, so month m sits at
     * index m - 1.
     */
    static int[] studioRankAttrs = {//颜色资源值
            R.attr.studio_past_rank_january, R.attr.studio_past_rank_february,
            R.attr.studio_past_rank_march, R.attr.studio_past_rank_april,
            R.attr.studio_past_rank_may, R.attr.studio_past_rank_june,
            R.attr.studio_past_rank_july, R.attr.studio_past_rank_august,
            R.attr.studio_past_rank_september, R.attr.studio_past_rank_october,
            R.attr.studio_past_rank_november, R.attr.studio_past_rank_december
    };

    /**
     * Holds the icon attributes in the same month order, so month m sits at index m - 1.
     */
    static int[] iconRankAttrs = {//图标资源值
            R.attr.ic_past_rank_january, R.attr.ic_past_rank_february,
            R.attr.ic_past_rank_march, R.attr.ic_past_rank_april,
            R.attr.ic_past_rank_may, R.attr.ic_past_rank_june,
            R.attr.ic_past_rank_july, R.attr.ic_past_rank_august,
            R.attr.ic_past_rank_september, R.attr.ic_past_rank_october,
            R.attr.ic_past_rank_november, R.attr.ic_past_rank_december
    };

    public static int getMonthColor(Context context, int month) {//获取某个月份的颜色
        // Months outside 1 to 12 return 0 before the map lookup. Without this check, get would
        // return null and unboxing it into an int would throw.
        if (month <= 0 || month >= 13) {
            return 0;
        }
        int value = monthColorMap.get(month);
        return ThemeManager.getColor(context, value);
    }

    public static int getMonthIcon(Context context, int month) {//获取某个月份的图标
        if (month <= 0 || month >= 13) {
            return 0;
        }
        // Uses the same range check and lookup as getMonthColor, but resolves the attribute to a
        // resource id rather than a color value.
        int value = monthIconMap.get(month);
        return ThemeManager.getResourceId(context, value);
    }
}
