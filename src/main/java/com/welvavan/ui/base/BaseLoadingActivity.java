package com.welvavan.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Every content layout is wrapped in a BaseLoadingLayout whose pages are 0 loading, 1 error and 2
 * content.
 */
public abstract class BaseLoadingActivity  extends BaseActivity implements BaseLoadingLayout.RetryListener{

    private BaseLoadingLayout loadingLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingLayout = new BaseLoadingLayout(this);
        loadingLayout.setRetryClickListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // loadingLayout is created in onCreate, so this must run after super.onCreate. The View
        // overload below does not recurse.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        loadingLayout.addView(view);
        setContentView(loadingLayout);
    }

    public void showLoading2() {
        loadingLayout.setCurrentPage(0);
    }

    public void showError() {
        loadingLayout.setCurrentPage(1);
    }

    public void showContent() {
        loadingLayout.setCurrentPage(2);
    }

    public int getCurrentPage() {
        return loadingLayout.getCurrentPage();
    }

    @Override
    public abstract void onRetryClick(View view);
}
