/*
 * Inflates the empty-search-result layout into itself and exposes the recommendation TextView so
 * the caller can fill it or attach handlers. setupTheme gives the tip, the recommendation and the
 * divider their theme colors.
 */
package com.welvavan.ui.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.simple.colorful.Colorful;
import com.simple.colorful.Themeable;

public class ResourceSearchEmptyTitle extends LinearLayout implements Themeable
{
    private TextView recommendView;     // 相关资源

    public ResourceSearchEmptyTitle(Context context)
    {
        super(context);
        // Inflation must come before init, which looks up tv_recommend among the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.include_resource_search_no_result, this);

        init();
    }

    private void init()
    {
        recommendView = (TextView) findViewById(R.id.tv_recommend);
    }

    public TextView getRecommend()
    {
        return this.recommendView;
    }

    @Override
    public Colorful.ThemeBuilder setupTheme(Colorful.ThemeBuilder builder) {
        return builder.textColor(R.id.tv_no_result_tip, android.R.attr.textColorTertiary)
                .textColor(R.id.tv_recommend, android.R.attr.textColorTertiary)
                .backgroundColor(R.id.split_item, R.attr.splitColor);
    }

    @Override
    public void onThemeChanged() {

    }
}
