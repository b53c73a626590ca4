/*
 * Shows a single resource manager page chosen by the pos intent extra: map, wood or skin, plus a
 * script page among the choices when FeatureFlags enables scripts. onCreate builds the pager, sets
 * the title from the same position, then registers dataCallback for ResourceEvent. All four page
 * layouts are created and subscribed, even though only one is put into the pager. So onResume
 * refreshes each of them, and onDestroy unsubscribes each along with dataCallback.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvavan.config.FeatureFlags;
import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.mctool.R;
import com.welvavan.module.ResourceEvent;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ResourceMgrListActivity extends HTBaseActivity {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ArrayList<View> pages;
    private MapMgrLayout mapPage = null;
    private JsMgrLayout jsPage = null;
    private WoodMgrLayout woodPage = null;
    private SkinMgrLayout skinPage = null;
    int position = 0;

    ViewPager.OnPageChangeListener pageChangeListener = new ResourceMgrPageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        setHeaderBackText("资源管理");
        // Stored in the field before setupViewPager runs, because its switch reads this.position
        // rather than its parameter.
        position = getIntent().getIntExtra("pos", 0);
        // Hiding the strip leaves only the pager visible; setupViewPager still configures the
        // strip and binds it to the pager.
        findViewById(R.id.homeTabs).setVisibility(View.GONE);
        setupViewPager(position);

        // The script page exists only when scripts are enabled, which shifts the later positions.
        if (!FeatureFlags.isJsEnabled()){
            // Example: with scripts disabled, pos 1 gives the wood title; with scripts enabled,
            // pos 1 gives the script title. A position with no case keeps the default title set
            // above.
            switch (position) {
                case 0:
                    setHeaderBackText(getResources().getString(R.string.ResMapMgr));
                    break;
                case 1:
                    setHeaderBackText(getResources().getString(R.string.ResWoodMgr));
                    break;
                case 2:
                    setHeaderBackText(getResources().getString(R.string.ResSkinMgr));
                    break;
            }
        }else{
            switch (position) {
                case 0:
                    setHeaderBackText(getResources().getString(R.string.ResMapMgr));
                    break;
                case 1:
                    setHeaderBackText(getResources().getString(R.string.ResJsMgr));
                    break;
                case 2:
                    setHeaderBackText(getResources().getString(R.string.ResWoodMgr));
                    break;
                case 3:
                    setHeaderBackText(getResources().getString(R.string.ResSkinMgr));
                    break;
            }
        }

        // dataCallback is declared further down, but as a field initializer it is already set when
        // onCreate runs.
        EventNotifier.register(ResourceEvent.class, dataCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pages are null until setupViewPager assigns them; each page created there was
        // subscribed, including pages that never joined the pager.
        if (mapPage != null)
            mapPage.setSubscribed(false);
        if (jsPage != null)
            jsPage.setSubscribed(false);
        if (woodPage != null)
            woodPage.setSubscribed(false);
        if (skinPage != null)
            skinPage.setSubscribed(false);

        EventNotifier.unregister(dataCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every page that was created, not only the one shown.
        if (mapPage != null)
            mapPage.refresh();
        if (jsPage != null)
            jsPage.refresh();
        if (woodPage != null)
            woodPage.refresh();
        if (skinPage != null)
            skinPage.refresh();
    }

    protected EventSubscriber dataCallback = new ResourceMgrDataCallback(this);

    private void setupViewPager(int position) {
        viewPager = (ViewPager) findViewById(R.id.vpListView);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);
        tabStrip.setTextColorResource(R.color.text_color);
        // 15 dp is converted to pixels for this screen's density.
        tabStrip.setTextSize(DisplayUtils.dipToPx(this, 15));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.mctool_orange));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.tab_divider));
        tabStrip.setShouldExpand(true);

        pages = new ArrayList<View>();

        mapPage = new MapMgrLayout(this);
        jsPage = new JsMgrLayout(this);
        woodPage = new WoodMgrLayout(this);
        skinPage = new SkinMgrLayout(this);

        // All four are subscribed here whichever page is shown; onDestroy undoes each.
        mapPage.setSubscribed(true);
        jsPage.setSubscribed(true);
        woodPage.setSubscribed(true);
        skinPage.setSubscribed(true);

        // Only the page for the requested position is added.
        if (!FeatureFlags.isJsEnabled()){
            // Exactly one page is added when pos matches a case; with no match, pages stays empty.
            switch (this.position) {
                case 0:
                    pages.add(mapPage);
                    break;
                case 1:
                    pages.add(woodPage);
                    break;
                case 2:
                    pages.add(skinPage);
                    break;
            }
            // Without scripts the pager uses ResourceMgrPagerAdapter; with scripts it uses
            // ResourceMgrFullPagerAdapter below.
            viewPager.setAdapter(new ResourceMgrPagerAdapter(this, pages));
        }else{
            switch (this.position) {
                case 0:
                    pages.add(mapPage);
                    break;
                case 1:
                    pages.add(jsPage);
                    break;
                case 2:
                    pages.add(woodPage);
                    break;
                case 3:
                    pages.add(skinPage);
                    break;
            }
            viewPager.setAdapter(new ResourceMgrFullPagerAdapter(this, pages));
        }

        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(position);
        tabStrip.setOnPageChangeListener(pageChangeListener);
    }
}
