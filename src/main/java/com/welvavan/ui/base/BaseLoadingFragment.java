package com.welvavan.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;

public abstract class BaseLoadingFragment extends BaseThemeFragment implements HttpResultListener {

    public static final int PAGE_LOADING = 0;
    public static final int PAGE_ERROR = 1;
    public static final int PAGE_CONTENT = 2;

    public TitleBar titleBar;
    private View splitLine;

    private BaseLoadingLayout loadingLayout;
    private View progressView;
    private TextView progressText;
    /**
     * Kept apart from the layout because show* calls can come before loadingLayout exists.
     * onViewCreated applies it.
     */
    private int pageState = PAGE_CONTENT;

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // createRoot inflates a new title page and sets loadingLayout. getContainer returns
        // whichever loadingLayout was set last.
        ContainerInflater inflater = new ContainerInflater(getContext()) {
            @Override
            ViewGroup createRoot() {
                return BaseLoadingFragment.this.getContainer();
            }

            @Override
            ViewGroup getContainer() {
                return loadingLayout;
            }
        };
        return inflater;
    }

    // builds the title bar page that wraps the fragment's content
    private ViewGroup getContainer() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_app_loading_title_page, null, false);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        splitLine = view.findViewById(R.id.split_top);
        // titleBar is already assigned, so subclasses may use either the argument or the field.
        initTitleBar(titleBar);
        setSplitVisible(false);
        loadingLayout = (BaseLoadingLayout) view.findViewById(R.id.loading_layout);
        loadingLayout.findViewById(R.id.retry_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The base reload2 only shows the loading page. Subclasses override it to fetch
                // again.
                reload2();
            }
        });
        progressView = view.findViewById(R.id.loading);
        progressView.setVisibility(View.GONE);
        progressText = (TextView) progressView.findViewById(R.id.progressTxt);

        return (ViewGroup) view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies any page requested before the view existed.
        if (loadingLayout.getCurrentPage() != pageState) {
            loadingLayout.setCurrentPage(pageState);
        }
    }

    protected void initTitleBar(TitleBar titleBar) {
        // Subclasses fill the bar under one of these names.
        initTitle(titleBar);
        setupTitleBar(titleBar);
        hideTitleBar(titleBar);
    }

    protected void initTitle(TitleBar titleBar) {
    }

    protected void setupTitleBar(TitleBar titleBar) {
    }

    protected void hideTitleBar(TitleBar titleBar) {
    }

    public void setTitleBarVisible(boolean show) {
        if (titleBar != null) {
            titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setSplitVisible(boolean show) {
        if (splitLine != null) {
            splitLine.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        pageState = PAGE_LOADING;
        // Before the page is built, this only records pageState.
        if (loadingLayout != null && getCurrentPage() != PAGE_LOADING) {
            setProgressVisible(false);
            loadingLayout.setCurrentPage(PAGE_LOADING);
        }
    }

    public void setProgressVisible(boolean show) {
        // progressView exists only after getContainer has run, and there is no null check.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgressText(@StringRes int msg) {
        progressText.setText(msg);
    }

    public void showError() {
        pageState = PAGE_ERROR;
        if (loadingLayout != null && getCurrentPage() != PAGE_ERROR) {
            loadingLayout.setCurrentPage(PAGE_ERROR);
            setProgressVisible(false);
        }
    }

    public void showContent() {
        pageState = PAGE_CONTENT;
        // Switches only once the layout holds its three pages. Otherwise only pageState changes,
        // for onViewCreated to apply.
        if (loadingLayout != null && getCurrentPage() != PAGE_CONTENT && loadingLayout.getChildCount() == 3) {
            loadingLayout.setCurrentPage(PAGE_CONTENT);
            setProgressVisible(false);
        }
    }

    /**
     * Requires loadingLayout, which is null until getContainer has run.
     */
    public int getCurrentPage() {
        return loadingLayout.getCurrentPage();
    }

    protected void reload2() {
        onRetry();
    }

    /**
     * The same hook under the name some subclasses override.
     */
    protected void onRetry() {
        showLoading();
    }

    @Override
    public void onSuccess(HttpResult response) {
        // The progress bar appears over content only. onFinish always hides it.
        if (getCurrentPage() == PAGE_CONTENT) {
            setProgressVisible(true);
        }
    }

    @Override
    public void onFailure(HttpResult response) {
        if (getCurrentPage() == PAGE_CONTENT) {
            setProgressVisible(false);
            UiHelper.showToast(getContext(), "访问错误");
        }
    }

    @Override
    public void onFinish(HttpResult response) {
        setProgressVisible(false);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);
        builder.addChild(loadingLayout)
                .background(titleBar, R.attr.backgroundTitleBar)
                .background(splitLine, R.attr.splitColorDim);
    }
}
