/*
 * Shows a fixed list of past months in a pull-to-refresh list view with refreshing switched off.
 * onCreate looks up the list, then builds a PastRankAdapter and fills it from a new MonthItemList.
 * configureTheme registers both the list and the adapter with the theme builder so a theme switch
 * restyles them together.
 */
package com.welvavan.studio;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.mctool.R;
import com.welvavan.studio.adapter.PastRankAdapter;
import com.welvavan.studio.utils.MonthItemList;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.simple.colorful.setter.ThemeSetter;

public class PastRankActivity extends HTBaseLoadingActivity{
    private final static String TAG = "PastRankActivity";

    private Context mContext;
    protected PastRankAdapter adapter;
    protected PullToRefreshListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_studio_common);
        mContext = this;
        initView();
        setupAdapter();
    }

    private void initView() {
        listView = (PullToRefreshListView) findViewById(R.id.lv_list_view);
    }

    private void setupAdapter() {
        setHeaderBackText("往期");
        msgTipView.setVisibility(View.GONE);

        // Refresh gestures are off because the rows come from a locally built MonthItemList rather
        // than a request.
        listView.setPullToRefreshEnabled(false);
        adapter = new PastRankAdapter(mContext);
        listView.setAdapter(adapter);
        adapter.setData(new MonthItemList().items, true);
    }

    @Override
    protected void onThemeApplied(int currentThemeID) {
        super.onThemeApplied(currentThemeID);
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
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        ThemeSetter setter = new ThemeSetter(listView);
        // Adding the adapter as a colorful view lets its rows be restyled along with the list
        // itself when the theme changes.
        setter.addColorfulView(adapter);
        builder.addSetter(setter)
                .background(R.id.root_view, R.attr.backgroundDefault);
    }

}
