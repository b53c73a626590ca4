/*
 * Shows the detail screen for one JS entry that arrives as a parcelable MapCatalog.MapInfo, with
 * header text views, an icon and a tabbed pager of fragments. onCreate takes the item from the
 * saved-state bundle or the launching intent and builds the views only when an item is present. It
 * then calls loadDetail, which registers a JsDetailSubscriber for ModuleEvent notifications and
 * asks MapApi for the entry's details by id. onDestroy unregisters that subscriber, and
 * onSaveInstanceState writes the item back under the same key so a recreated activity finds it
 * again.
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
import com.welvavan.module.MapApi;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.StringUtils;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;

public class JsDetailActivity extends HTBaseActivity {
    /**
     * Bundle key used both for the intent extra and for saved instance state; reading and writing
     * must use the same key, or a recreated activity comes back with a null item and an empty
     * screen.
     */
    public String extraKey = "js_data";
    
    TextView typeView;
    TextView nameView;
    TextView authorView;
    TextView sizeView;
    TextView langView;
    TextView downloadView;
    TextView rankView;
    NetworkImageView imageView;
    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    
    /**
     * item is the entry handed in; detail is never assigned inside this class.
     */
    protected MapCatalog.MapInfo item;
    protected MapCatalog.MapInfo detail;
    
    protected EventSubscriber listener;

    /**
     * Leaves the view's current text alone when the string is null, empty or rejected by
     * StringUtils.validNumber; otherwise parses it as a long and shows the formatted size after
     * the size label.
     */
    protected static void setSizeText(TextView view, String sizeStr) {
        if ((null != sizeStr) && (0 < sizeStr.length()) && StringUtils.validNumber(sizeStr)) {
            view.setText("大小：" + StringUtils.formatSize(Long.valueOf(sizeStr)));
        }
    }

    protected PagerFragment getPagerAdapter() {
        return JsDetailPageFactory.create(item);
    }

    /**
     * The subscriber is registered before the request is sent, so a ModuleEvent caused by that
     * request already has a listener to reach.
     */
    protected void loadDetail() {
        listener = new JsDetailSubscriber(this);
        EventNotifier.register(ModuleEvent.class, listener);
        // item.id is narrowed to int for this call, so an id above Integer.MAX_VALUE would wrap to
        // a different number.
        MapApi.getInstance().requestJsDetail((int) item.id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_detail);
        
        // First launch reads the item from the intent extras; after recreation it comes from the
        // bundle filled in onSaveInstanceState.
        if (null == savedInstanceState) {
            item = getIntent().getExtras().getParcelable(extraKey);
        } else {
            item = savedInstanceState.getParcelable(extraKey);
        }
        
        // With no item nothing is bound, loadDetail never runs and the share button stays hidden,
        // so listener is still null when onDestroy runs.
        if (null != item) {
            setHeaderBackText("ＪＳ详情");
            
            typeView = (TextView) findViewById(R.id.map_type);
            rankView = (TextView) findViewById(R.id.map_ranking);
            // The ranking view shows the version: a comma-separated value such as "1.0,1.1" shows
            // the fixed label 通用, while a single value such as "1.1" is shown as it is; a null
            // version leaves the view's visibility as the layout set it.
            if(item.version != null){
                rankView.setVisibility(View.VISIBLE);
                if(item.version.contains(",")){
                    rankView.setText("通用");
                }else{
                    rankView.setText(item.version);
                }
            }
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
            tabStrip.setTextSize(DisplayUtils.dipToPx(JsDetailActivity.this, 15)); 
            tabStrip.setIndicatorColor(getResources()
                    .getColor(R.color.text_color_green));
            tabStrip.setIndicatorTextColor(true);
            tabStrip.setDividerColor(getResources().getColor(
                    R.color.background_normal));
            tabStrip.setShouldExpand(true);

            // Keeps two pages on each side of the current one attached, so they are not rebuilt
            // while the user swipes between tabs.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(new JsDetailPagerAdapter(this, getSupportFragmentManager()));
            tabStrip.setViewPager(viewPager);
            
            loadDetail();

            headerRightImage.setImageResource(R.drawable.btn_share_selector);
            headerRightImage.setVisibility(View.VISIBLE);
            // The share button is wired last, once every view it might read has been looked up.
            headerRightImage.setOnClickListener(new JsShareClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in loadDetail.
        EventNotifier.unregister(listener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(extraKey, item);
    }
}
