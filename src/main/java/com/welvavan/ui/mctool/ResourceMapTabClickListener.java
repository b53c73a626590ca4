package com.welvavan.ui.mctool;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welvavan.mctool.R;

/**
 * The header items of the recommended maps: the one tagged with R.string.ResMapCate opens the map
 * categories, the one tagged R.string.ResMapRank the map ranking.
 */
class ResourceMapTabClickListener implements View.OnClickListener {

    private final ResourceMapRecommendLayout host;

    ResourceMapTabClickListener(ResourceMapRecommendLayout host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Context context = host.getContext();
        Object tag = v.getTag();
        if (tag.equals(R.string.ResMapCate)) {
            context.startActivity(new Intent(context, MapCateActivity.class));
        } else if (tag.equals(R.string.ResMapRank)) {
            context.startActivity(new Intent(context, MapRankActivity.class));
        }
    }
}
