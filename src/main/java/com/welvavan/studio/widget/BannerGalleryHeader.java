/*
 * Wraps a single BannerGallery in a LinearLayout as a fixed-height strip and exposes the gallery
 * for the caller to configure.
 */
package com.welvavan.studio.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.banner.BannerGallery;

/**
 * The banner strip above the recommended studios.
 */
public class BannerGalleryHeader extends LinearLayout {

    private BannerGallery bannerGallery;

    public BannerGalleryHeader(Context context) {
        super(context);
        bannerGallery = new BannerGallery(context);
        // Full width, and 140 dp converted to pixels so the strip keeps its physical height on
        // every screen density.
        addView(bannerGallery, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 140)));
    }

    public BannerGallery getBannerGallery() {
        return bannerGallery;
    }
}
