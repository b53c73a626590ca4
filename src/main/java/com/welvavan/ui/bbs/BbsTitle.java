package com.welvavan.ui.bbs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welvavan.ListenerRegistry;
import com.welvavan.MapDownloadCallback;
import com.welvavan.StatisticsManager;
import com.welvavan.UiHelper;
import com.welvavan.bbs.BbsRes;
import com.welvavan.bbs.BbsRes.ViewIds;
import com.welvavan.data.SessionManager;
import com.simple.colorful.c;

import hlx.data.tongji.StatEvents;

/**
 * Header with two entries, publish map and my map. Each entry's tag is its own string resource id,
 * so one listener can tell them apart.
 */
public class BbsTitle extends LinearLayout implements c {
    private Activity mContext;
    private RelativeLayout publishMapItem;
    private RelativeLayout myMapItem;

    public BbsTitle(Activity context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(BbsRes.LayoutIds.layout_mcfavor_items, this);
        publishMapItem = findViewById(BbsRes.ViewIds.spaceItem3);
        // The tag must stay an Integer: onClick unboxes it to int, so any other tag type throws
        // ClassCastException and a null tag throws NullPointerException.
        publishMapItem.setTag(BbsRes.StringIds.publish_map);
        publishMapItem.setOnClickListener(itemClickListener);
        myMapItem = findViewById(BbsRes.ViewIds.spaceItem4);
        myMapItem.setTag(BbsRes.StringIds.my_map);
        myMapItem.setOnClickListener(itemClickListener);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int rid = (int) v.getTag();
            if (rid == BbsRes.StringIds.publish_map) {
                MapDownloadCallback callback = ListenerRegistry.getInstance().getMapDownloader();
                // With no map downloader registered, the click does nothing and no statistics
                // event is logged.
                if (callback != null) {
                    StatisticsManager.getInstance().logEvent(StatEvents.MAP_PUBLISH);
                    callback.onResume(mContext);
                }
            }else if (rid == BbsRes.StringIds.my_map) {
                // My map needs a login. A logged-out user is sent to login, and neither the
                // downloader nor the statistics event is touched.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    UiHelper.startLogin(mContext);
                } else {
                    MapDownloadCallback cb = ListenerRegistry.getInstance().getMapDownloader();
                    if (cb != null) {
                        StatisticsManager.getInstance().logEvent(StatEvents.MY_MAP);
                        cb.onPause(mContext);
                    }
                }
            }
        }
    };

    @Override
    public com.simple.colorful.a.a_2 b(com.simple.colorful.a.a_2 builder) {
        builder.j(publishMapItem, BbsRes.AttrIds.listSelector).j(myMapItem, BbsRes.AttrIds.listSelector)
                .be(ViewIds.spaceIcon4, BbsRes.AttrIds.valBrightness).be(ViewIds.spaceIcon3, BbsRes.AttrIds.valBrightness)
                .ba(ViewIds.spaceTitle3, android.R.attr.textColorSecondary).ba(ViewIds.spaceTitle4, android.R.attr.textColorSecondary)
                .aY(ViewIds.header_split_top, BbsRes.AttrIds.splitColor)
                .aY(ViewIds.split_mid, BbsRes.AttrIds.splitColor).aY(ViewIds.split_end, BbsRes.AttrIds.splitColor);
        // Returns the same builder it was given, so callers can keep chaining.
        return builder;
    }

    @Override
    public void Gu() {
    }
}
