/*
 * Wraps one content view with a loading page and a retry page, and shows exactly one of the three
 * at a time. The page constants also serve as child indices: init adds the loading view at index 0
 * and the retry view at 1, so a content view added later lands at 2. showLoading, showError and
 * showContent set currentPage and call refreshChildViews, which sets every child's visibility from
 * it and fills in the error page according to network state. A click on the retry page runs
 * onRetry and then the RetryListener.
 */
package com.welvavan.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.utils.UtilsNetwork;
import com.welvavan.utils.DisplayUtils;
import com.simple.colorful.Themeable;
import com.simple.colorful.ThemeManager;

public class BaseLoadingLayout extends FrameLayout implements Themeable {

    /**
     * Values 0 to 2 are child indices as well as page ids, so changing them or the add order in
     * init breaks the mapping.
     */
    public static final int PAGE_LOADING = 0;
    public static final int PAGE_ERROR = 1;
    public static final int PAGE_CONTENT = 2;

    private Context mContext;

    /**
     * Starts on PAGE_CONTENT, so a first showContent call does nothing, and the initial visibility
     * is applied by refreshChildViews in onAttachedToWindow.
     */
    private int currentPage = PAGE_CONTENT;

    private ImageView failedImage;
    private TextView failedUpTip;
    private TextView failedDownTip;

    private RetryListener retryListener;
    private LoadingListener loadingListener;

    public BaseLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseLoadingLayout(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so they can be added in a fixed order below, which reserves
        // indices 0 and 1 before any content child arrives.
        View loadingView = inflater.inflate(R.layout.include_view_loading, this, false);
        View retryView = inflater.inflate(R.layout.include_view_retry, this, false);
        failedImage = (ImageView) retryView.findViewById(R.id.iv_loading_failed);
        failedUpTip = (TextView) retryView.findViewById(R.id.tv_loading_failed_upline_tip);
        failedDownTip = (TextView) retryView.findViewById(R.id.tv_loading_failed_downline_tip);

        loadingView.setVisibility(GONE);
        retryView.setVisibility(GONE);

        addView(loadingView);
        addView(retryView);

        // The subclass hook runs after the fixed children exist, so an override can already reach
        // failedImage and the tip views.
        initAttrs(context, attrs);

        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onRetry runs before the listener, so with the default showLoading the listener
                // sees the loading page already shown.
                onRetry();
                if(retryListener != null) {
                    retryListener.onRetryClick(v);
                }
            }
        });
    }

    protected void onRetry() {
        showLoading();
    }

    protected void initAttrs(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The loading and retry views account for two children, so more than three means more than
        // one content view; zero content views still passes.
        if(getChildCount() > 3) {
            throw new IllegalStateException("BaseLoadingLayout必须且只能含有一个内容子视图");
        }
        refreshChildViews();
    }

    private void refreshChildViews() {
        for(int i = 0; i < getChildCount(); i ++) {
            View child = getChildAt(i);
            // Example: currentPage 1 while offline makes child 1 VISIBLE with the network-error
            // image and the second tip line, child 0 GONE and child 2 INVISIBLE.
            if(i == currentPage) {
                child.setVisibility(VISIBLE);
                if(i == PAGE_ERROR) {
                    // The error page is refilled on each refresh, so its image and text follow
                    // connectivity at the moment the page is shown.
                    if(UtilsNetwork.isNetworkConnected(mContext)) {
                        failedImage.setImageResource(ThemeManager.getResourceId(mContext, R.attr.drawableLoadingFailed));
                        failedUpTip.setText(mContext.getString(R.string.loading_failed));
                        failedDownTip.setVisibility(GONE);
                    } else {
                        failedImage.setImageResource(ThemeManager.getResourceId(mContext, R.attr.drawableLoadingNetworkError));
                        failedUpTip.setText(mContext.getString(R.string.loading_network_error_upline));
                        failedDownTip.setVisibility(VISIBLE);
                    }
                    failedUpTip.setTextColor(ThemeManager.getColor(mContext, android.R.attr.textColorTertiary));
                    failedDownTip.setTextColor(ThemeManager.getColor(mContext, android.R.attr.textColorTertiary));
                }
            } else {
                if(i == PAGE_CONTENT) {
                    // Hidden content stays INVISIBLE rather than GONE, so it keeps its place in
                    // layout while another page is shown.
                    child.setVisibility(INVISIBLE);
                } else {
                    child.setVisibility(GONE);
                }
            }
        }
    }

    public void showLoading() {
        // Each show method returns early when already on that page, so LoadingListener callbacks
        // fire only on a real change.
        if(getCurrentPage() != PAGE_LOADING) {
            currentPage = PAGE_LOADING;
            refreshChildViews();
            if(loadingListener != null) {
                loadingListener.showLoading();
            }
        }
    }

    public void showError() {
        if(getCurrentPage() != PAGE_ERROR) {
            currentPage = PAGE_ERROR;
            refreshChildViews();
            if(loadingListener != null) {
                loadingListener.onError();
            }
        }
    }

    public void showContent() {
        if(getCurrentPage() != PAGE_CONTENT) {
            currentPage = PAGE_CONTENT;
            refreshChildViews();
            if(loadingListener != null) {
                loadingListener.onContent();
            }
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        // Out-of-range values are ignored; unlike the show methods, this refreshes even when the
        // page is unchanged and calls no LoadingListener method.
        if(page < PAGE_LOADING || page > PAGE_CONTENT) {
            return;
        }
        currentPage = page;
        refreshChildViews();
    }

    @Override
    public com.simple.colorful.Colorful.ThemeBuilder setupTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        // Child 0 is the loading view added in init; its progress drawable is sized to 28dp
        // square, converted to pixels.
        ProgressBar progressBar = (ProgressBar) getPageView(PAGE_LOADING).findViewById(R.id.progress_loading);
        int loadingIconSize = DisplayUtils.dipToPx(getContext(), 28);
        builder.progressDrawable(progressBar, R.attr.drawableLoading, loadingIconSize, loadingIconSize)
        .textColor(failedUpTip, android.R.attr.textColorTertiary)
                .textColor(failedDownTip, android.R.attr.textColorTertiary)
                .imageDrawable(failedImage, R.attr.drawableLoadingFailed)
                .imageDrawable(failedImage, R.attr.drawableLoadingNetworkError);
        return builder;
    }

    @Override
    public void onThemeChanged() {

    }

    private View getPageView(int page) {
        // Returns null when no child has that index, for example PAGE_CONTENT before a content
        // view is added.
        return page < getChildCount() ? getChildAt(page) : null;
    }

    public interface RetryListener {
        public void onRetryClick(View view);
    }

    public void setRetryClickListener(RetryListener listener) {
        retryListener = listener;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public interface LoadingListener {
        public void showLoading();
        public void onError();
        public void onContent();
    }
}
