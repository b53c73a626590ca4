/*
 * Shows a screen built from the shared studio layout inside the base loading activity, running
 * view setup, data setup and a data load before showing the loading state. A retry from the base
 * class loads the data again, and day and night style resources are supplied for theming.
 */
package com.welvavan.studio;

import android.content.Context;
import android.os.Bundle;

import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseLoadingActivity;

public class ResourceChoiceActivity extends HTBaseLoadingActivity {
    private static final String TAG = "ResourceChoiceActivity";


    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_studio_common);
        // Keeps this activity as a Context for the rest of the class.
        mContext = this;

        initView();
        initData();
        loadData();
        showLoading();
    }

    private void initView() {
    }

    private void initData() {
    }

    private void loadData() {
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // A retry repeats the same load that onCreate started, after the base class's own retry
        // handling.
        loadData();
    }

    private void reload() {
    }

    private void clearData() {
    }

    @Override
    protected void onThemeApplied(int theme) {
        super.onThemeApplied(theme);
    }

    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
    }


    @Override
    protected int getDayTheme() {
        // The day style resource, paired with the night style returned below.
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }
}
