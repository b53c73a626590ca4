/*
 * Builds a list header with two tappable entries, one for publishing a map and one for the user's
 * own maps. Both entries share one click listener, which tells them apart by a string resource id
 * stored as the view tag. Either entry logs a statistics event and then hands the current activity
 * to the map-download callback taken from ListenerRegistry. The own-maps entry sends a logged-out
 * user to login instead. setupTheme supplies the day and night colours for the inflated rows and
 * dividers.
 */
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
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.simple.colorful.Themeable;

import hlx.data.tongji.StatEvents;

public class BbsTitle extends LinearLayout implements Themeable {
    /**
     * Kept as an Activity because the click handlers pass it both to the login screen and to the
     * map-download callback.
     */
    private Activity mContext;
    private RelativeLayout publishMapItem;
    private RelativeLayout myMapItem;

    public BbsTitle(Activity context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mcfavor_items, this);
        publishMapItem = findViewById(R.id.spaceItem3);
        // The tag is a resource id used only as a key; onClick unboxes it and compares it with the
        // same two constants.
        publishMapItem.setTag(R.string.publish_map);
        publishMapItem.setOnClickListener(itemClickListener);
        myMapItem = findViewById(R.id.spaceItem4);
        myMapItem.setTag(R.string.my_map);
        myMapItem.setOnClickListener(itemClickListener);
    }

    /**
     * Although declared after the constructor, this field is initialised before the constructor
     * body runs, so it is non-null when the constructor attaches it.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int rid = (int) v.getTag();
            if (rid == R.string.publish_map) {
                MapDownloadCallback callback = ListenerRegistry.getInstance().getMapDownloader();
                // With no callback registered the tap does nothing and no event is logged.
                if (callback != null) {
                    StatisticsManager.getInstance().logEvent(StatEvents.MAP_PUBLISH);
                    callback.onResume(mContext);
                }
            }else if (rid == R.string.my_map) {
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
    public com.simple.colorful.Colorful.ThemeBuilder setupTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        builder.background(publishMapItem, R.attr.listSelector).background(myMapItem, R.attr.listSelector)
                .brightness(R.id.spaceIcon4, R.attr.valBrightness).brightness(R.id.spaceIcon3, R.attr.valBrightness)
                .textColor(R.id.spaceTitle3, android.R.attr.textColorSecondary).textColor(R.id.spaceTitle4, android.R.attr.textColorSecondary)
                .background(R.id.header_split_top, R.attr.splitColor)
                .background(R.id.split_mid, R.attr.splitColor).background(R.id.split_end, R.attr.splitColor);
        return builder;
    }

    @Override
    public void onThemeChanged() {
    }
}
