/*
 * Displays one map passed in as a parcelable MapCatalog.MapInfo: type, name, size, icon and a
 * tabbed pager from MapDetailPagerAdapter. The MapDetailSubscriber is registered at the start of
 * onCreate, before the item is checked, and unregistered in onDestroy, so it stays active for the
 * whole life of the activity. The item is restored from the bundle or the intent under "map_data".
 * Once the views are bound, the details request goes to MapModule with item.id.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.AppConfig;
import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.http.toolbox.image.NetworkImageView;
import com.welvavan.mctool.R;
import com.welvavan.module.MapModule;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;

public class MapDetailActivity extends HTBaseActivity {
    TextView typeView;
    TextView nameView;
    TextView authorView;
    TextView sizeView;
    TextView langView;
    TextView downloadView;
    NetworkImageView imageView;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    
    MapCatalog.MapInfo item;
    MapCatalog.MapInfo detail;
    
    /**
     * Public and static, so it can be used without an instance; a null, empty or invalid string
     * leaves the view's text unchanged.
     */
    public static void setSizeText(TextView view, String sizeStr) {
        if ((null != sizeStr) && (0 < sizeStr.length()) && StringUtils.validNumber(sizeStr)) {
            view.setText("大小：" + StringUtils.formatSize(Long.valueOf(sizeStr)));
        }
    }
    
    /**
     * Built at construction, so it exists before onCreate registers it.
     */
    private EventSubscriber listener = new MapDetailSubscriber(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered even when item turns out to be null, which keeps it paired with the
        // unconditional unregister in onDestroy.
        EventNotifier.register(ModuleEvent.class, listener);
        setContentView(R.layout.activity_map_detail);
        
        if (null == savedInstanceState) {
            // Same key as the one written in onSaveInstanceState.
            item = getIntent().getExtras().getParcelable("map_data");
        } else {
            item = savedInstanceState.getParcelable("map_data");
        }
        
        // A null item leaves the screen unbound and sends no detail request.
        if (null != item) {
            setHeaderBackText("地图详情");
            
            typeView = (TextView) findViewById(R.id.map_type);
            typeView.setText("类型：" + item.cateName);
            
            nameView = (TextView) findViewById(R.id.map_name);
            nameView.setText(item.name);

            authorView = (TextView) findViewById(R.id.map_author);

            sizeView = (TextView) findViewById(R.id.map_size);
            setSizeText(sizeView, item.mapSize);

            langView = (TextView) findViewById(R.id.map_lang);

            downloadView = (TextView) findViewById(R.id.map_download);
            
            imageView = (NetworkImageView) findViewById(R.id.map_image);
            imageView.setImageUrl(item.icon, AppConfig.getInstance().getImageLoader());

            viewPager = (ViewPager) findViewById(R.id.map_viewpager);
            tabStrip = (PagerSlidingTabStrip) findViewById(R.id.map_detail_tab);

            tabStrip.setTextColorResource(R.color.text_color);
            tabStrip.setTextSize(DisplayUtils.dipToPx(MapDetailActivity.this, 15)); 
            tabStrip.setIndicatorColor(getResources()
                    .getColor(R.color.text_color_green));
            tabStrip.setIndicatorTextColor(true);
            tabStrip.setDividerColor(getResources().getColor(
                    R.color.background_normal));
            tabStrip.setShouldExpand(true);

            // Keeps two neighbouring pages on each side attached rather than rebuilding them on
            // every swipe.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(new MapDetailPagerAdapter(this,
                    MapDetailActivity.this.getSupportFragmentManager()));
            tabStrip.setViewPager(viewPager);
            
            // Sent after every view field above has been assigned.
            MapModule.getInstance().requestMapDetail(item.id);

            headerRightImage.setImageResource(R.drawable.btn_share_selector);
            headerRightImage.setVisibility(View.VISIBLE);
            headerRightImage.setOnClickListener(new MapShareClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifier.unregister(listener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("map_data", item);
    }

}
