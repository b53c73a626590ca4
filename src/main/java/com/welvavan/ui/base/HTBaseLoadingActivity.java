/*
 * Adds full-page loading and error states to the framed screen by wrapping each content view in a
 * BaseLoadingLayout. showLoading, showError and showContent switch that layout's page and hide the
 * header overlay. The HTTP success and failure callbacks drive the overlay only while the content
 * page is shown. A retry click goes through onRetry to onLoadRetry, which by default shows the
 * loading page.
 */
package com.welvavan.ui.base;

import android.os.Bundle;
import android.view.View;

import com.welvavan.bbs.R;
import com.welvavan.http.base.HttpResult;

public class HTBaseLoadingActivity extends HTBaseActivity {

    public final static int PAGE_LOADING = BaseLoadingLayout.PAGE_LOADING;
    public final static int PAGE_ERROR = BaseLoadingLayout.PAGE_ERROR;
    public final static int PAGE_CONTENT = BaseLoadingLayout.PAGE_CONTENT;

    private BaseLoadingLayout loadingLayout;
    /** The header's loading overlay, which a screen hides once its data has come. */
    protected View headerLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerLoadingView = findViewById(R.id.loading);
    }

    @Override
    public void setContentView(View view) {
        // Creates a new wrapper on each call, and the content becomes its third child at index
        // PAGE_CONTENT; the parent's setContentView(int) also arrives here because it delegates to
        // this overload.
        loadingLayout = new BaseLoadingLayout(this);
        loadingLayout.addView(view);
        loadingLayout.findViewById(R.id.retry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        super.setContentView(loadingLayout);
        // currentPage already starts as PAGE_CONTENT, so this call changes nothing; visibility is
        // applied when the wrapper is attached.
        loadingLayout.showContent();
    }

    public void showLoading() {
        if(getCurrentPage() != PAGE_LOADING) {
            setLoadingVisible(false);
            loadingLayout.showLoading();
        }
    }
    
    public void showError() {
        if(getCurrentPage() != PAGE_ERROR) {
            loadingLayout.showError();
            setLoadingVisible(false);
        }
    }
    
    public void showContent() {
        // Also requires a content child: with only the loading and retry views present, the
        // content page is not selected.
        if(getCurrentPage() != PAGE_CONTENT && loadingLayout.getChildCount() == 3) {
            loadingLayout.showContent();
            setLoadingVisible(false);
        }
    }

    /**
     * loadingLayout exists only after setContentView, so this method and the show methods need
     * that call to have run first.
     */
    public int getCurrentPage() {
        return loadingLayout.getCurrentPage();
    }

    protected void onRetry() {
        onLoadRetry();
    }

    /**
     * The same hook under the name some subclasses override.
     */
    protected void onLoadRetry() {
        showLoading();
    }

    @Override
    public void onSuccess(HttpResult response) {
        // While the loading or error page is shown, neither the overlay nor the failure toast
        // appears.
        if(getCurrentPage() == PAGE_CONTENT) {
            super.onSuccess(response);
        }
    }

    @Override
    public void onFailure(HttpResult response) {
        if(getCurrentPage() == PAGE_CONTENT) {
            super.onFailure(response);
        }
    }

    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
        builder.addChild(loadingLayout);
    }
}
