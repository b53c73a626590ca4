package com.welvavan.ui.area.news;

import android.content.Context;

/**
 * The news detail's article in the Tencent X5 web view, which NewsDetailHeader picks from
 * Honeycomb on. The X5 SDK (an outside browser engine) is not available here: this header shows
 * the article in the platform's web view, as NewsDetailOriginWebHeader does.
 */
public class NewsDetailTencentWebHeader extends NewsDetailOriginWebHeader {

    public NewsDetailTencentWebHeader(Context context) {
        super(context);
    }
}
