/*
 * Shows the user's local resources in four swipeable tabs (maps, JS, textures, skins), each backed
 * by its own fragment. onCreate sets the layout and header title, then initViews2 gets the pager
 * adapter from createAdapter, binds it to the pager and finally links the styled tab strip to that
 * pager. Tab strip colours come from theme attributes, and onThemeApplied asks the strip to redraw
 * them after a day/night switch. A JS file chosen from the JS tab returns here through
 * onActivityResult and is forwarded to the script import screen.
 */
package hlx.ui.localresmgr;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.welvavan.framework.base.widget.PagerSlidingIndicator;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.mctool.ImportScriptActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;

import hlx.ui.UiNavigator;
import hlx.ui.localresmgr.fragment.LocResJSFragment;
import hlx.ui.localresmgr.fragment.LocResMapFragment;
import hlx.ui.localresmgr.fragment.LocResSkinFragment;
import hlx.ui.localresmgr.fragment.LocResWoodFragment;

import java.io.File;

/**
 * 地图/JS/材质/皮肤 管理界面
 */
public class LocResListActivity extends HTBaseActivity {

    /**
     * Same object as this; kept so the anonymous text-size callback and the dip conversions can
     * reach the activity.
     */
    private LocResListActivity activity;
    protected SelectedViewPager viewPager;
    protected PagerSlidingTabStrip tabStrip;

    protected PagerSelectedAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loc_res_list);
        // Must be set before initViews2 runs, because the indicator height and the text-size
        // callback both read it.
        activity = this;
        initTitle();
        initViews2();
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        setHeaderBackText(getResources().getString(R.string.local_res));
    }

    private void initViews2() {
        viewPager = (SelectedViewPager) findViewById(R.id.locres_view_pager);

        // createAdapter is protected and may be overridden, so a null result is rejected here
        // rather than failing later inside the pager.
        pagerAdapter = createAdapter();

        if (pagerAdapter == null) {
            throw new IllegalStateException("没有初始化Adapter");
        }

        // The adapter goes on the pager first; the tab strip is attached only at the end of this
        // method, after all of its styling is applied.
        viewPager.setAdapter(pagerAdapter);
        // 3 页以前的不会回收
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.locres_sliding_tab);
        // Colours are resolved from theme attributes rather than fixed colours, so the same code
        // yields the day or night palette depending on the active theme.
        tabStrip.setTextColorResource(ThemeManager.getResourceId(this, android.R.attr.textColorSecondary));
        tabStrip.setIndicatorColorResource(ThemeManager.getResourceId(this, R.attr.textColorGreen));
        tabStrip.setTextSize(DisplayUtils.dipToPx(this, 14));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setBackgroundResource(R.color.transparent);
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setShouldExpand(false);
        tabStrip.setIndicatorHeight(DisplayUtils.dipToPx(activity, 1));
        tabStrip.setDividerColorResource(R.color.transparent);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.background_normal));
        tabStrip.setIndicatorTextSize(new PagerSlidingIndicator.IndicatorTextSizeChange() {
            @Override
            public int getTextSizePx() {
                // Evaluated each time the strip asks for it, converting 16sp to pixels for the
                // current display; the plain tab text was set to 14dp above.
                return DisplayUtils.sp2px(activity, 16.0F);
            }
        });
        tabStrip.setViewPager(viewPager);
    }

    /** The .js picked for the JS tab's import (UiNavigator.startJsImport) goes to the import screen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and cancelled picks, go only to the superclass; a successful pick
        // turns the "filepath" extra into a file Uri and passes it as the data of the import
        // intent.
        if (requestCode == UiNavigator.REQUEST_JS_IMPORT && resultCode == RESULT_OK) {
            startActivity(new Intent(this, ImportScriptActivity.class)
                    .setData(Uri.fromFile(new File(data.getStringExtra("filepath")))));
        }
    }

    protected PagerSelectedAdapter createAdapter() {
        return new LocResListAdapter(getSupportFragmentManager());
    }

    @Override
    protected void configureTheme(Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);

        // Binds the content background and the header's right-hand image to theme attributes, so
        // they change along with the theme.
        builder.setBackground(android.R.id.content, R.attr.backgroundDefault)
                .setImageDrawable(R.id.sys_header_flright_img, R.attr.drawableTitleSearch);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);

        // tabStrip is assigned only in initViews2, so it is still null if a theme is applied
        // before that method has run.
        if (null != tabStrip) {
            tabStrip.refreshTheme();
        }
    }

    /**
     * 本地资源各分类页签的适配器
     */
    private static class LocResListAdapter extends PagerSelectedAdapter {

        /**
         * Position 0 (maps) has no constant of its own; it reaches the default branch of getItem.
         */
        private static final int TAB_JS = 1;    // JS
        private static final int TAB_WOOD = 2; // 材质
        private static final int TAB_SKIN = 3; // 皮肤

        /**
         * Order must match the tab constants: index 1 is JS, 2 textures, 3 skins. getCount uses
         * this array's length, so a title added here adds a tab that falls through to the map
         * fragment.
         */
        private static final String[] pageTitles = new String[]{
                "地图", "JS",
                "材质", "皮肤"
        };

        public LocResListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public PagerFragment getItem(int position) {
            BaseLoadingFragment fragment = null;
            // A new fragment instance is built on every call; with position 2, for example, the
            // TAB_WOOD branch returns a fresh texture fragment.
            switch (position) {
                case TAB_JS: {
                    fragment = LocResJSFragment.newInstance();
                }
                break;
                case TAB_WOOD: {
                    fragment = LocResWoodFragment.newInstance();
                }
                break;
                case TAB_SKIN: {
                    fragment = LocResSkinFragment.newInstance();
                }
                break;
                default: {
                    fragment = LocResMapFragment.newInstance();
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public int getCount() {
            return pageTitles.length;
        }
    }
}
