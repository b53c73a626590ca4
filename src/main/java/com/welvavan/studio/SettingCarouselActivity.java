/*
 * Carousel settings screen built on the loading base activity. onCreate sets the layout, then
 * configures the header, views, listeners and data in that order. A load retry from the base class
 * runs loadData again, and the day and night theme ids are handed to the base class.
 */
package com.welvavan.studio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseLoadingActivity;

/**
 * 轮播设置界面
 */
public class SettingCarouselActivity extends HTBaseLoadingActivity {
    private final static String TAG = "SettingCarouselActivity";


    protected Context mContext;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, because initHeader looks up R.id.fl_msg inside it.
        setContentView(R.layout.activity_setting_carousel);

        mContext = this;

        initHeader();
        initView();
        initListeners();
        loadData();
    }

    private void initHeader() {
        setHeaderBackText(getString(R.string.setting_studio_carousel));
        // Hides the header's fl_msg view and shows the right header button labelled with
        // R.string.submit.
        findViewById(R.id.fl_msg).setVisibility(View.GONE);
        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setText(getString(R.string.submit));
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initView() {

    }

    private void initListeners() {

    }

    private void loadData() {

    }

    @Override
    protected void onLoadRetry() {
        // The base retry handling runs first, then the same loadData path that onCreate uses.
        super.onLoadRetry();
        loadData();
    }

    @Override
    protected int getDayThemeId() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeId() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void onThemeChanged(int i) {
        super.onThemeChanged(i);
    }

    @Override
    protected void setupColorfulBuilder(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.setupColorfulBuilder(builder);
    }
}
