/*
 * Shows an exchange center with three swipeable pages: product list type 0, product list type 1,
 * and a rules page. The rules page's text comes from the type 0 list. onCreate builds the pages,
 * registers an event callback and a reload receiver, then calls loadData. loadData requests the
 * user's profile and any product list not already held. Replies arrive as events 550 and 551,
 * which fill the header counters and bind each list into its page. Lists that have loaded are kept
 * across recreation through the saved-instance Bundle, so they are rebound instead of fetched
 * again.
 */
package com.welvavan.ui.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.profile.ProductList;
import com.welvavan.data.profile.ProfileInfo;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.MapEvent;
import com.welvavan.module.profile.ProfileApi;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.BaseLoadingLayout;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.Colorful.ThemeBuilder;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.util.ArrayList;
import java.util.List;

public class ProfileExchangeCenterActivity extends HTBaseActivity {

    /**
     * Bundle keys under which the two loaded product lists are saved in onSaveInstanceState and
     * read back in onCreate.
     */
    public static final String CREDITS_LIST_KEY = "KEY_CREDITS_LIST";
    public static final String INTEGRAL_LIST_KEY = "KEY_INTEGRAL_LIST";

    private TextView creditsText;
    private TextView integralText;

    private ArrayList<View> pageViews;

    private ViewPager viewPager;
    private GiftLayout creditsLayout = null;
    private GiftLayout integralLayout = null;
    private View introView = null;

    private PagerSlidingTabStrip tabStrip;

    /**
     * Initial pager page, read from the "curIdx" intent extra and applied at the end of initPages;
     * 0 opens the type 0 list.
     */
    private int startIndex = 0;

    /**
     * A null list means it has not loaded yet, and loadData requests it only in that case; a
     * non-null list is rebound without a request.
     */
    private ProductList creditsList;
    private ProductList integralList;

    protected BroadcastReceiver receiver;

    /**
     * Receives the replies to ProfileApi requests; it is added in onCreate and removed in
     * onDestroy.
     */
    private CallbackHandler mCallback = new CallbackHandler() {
        // Drops the reply when no one is logged in or when it belongs to another user id. In those
        // cases the loading indicator also stays visible, because it is hidden only after both
        // checks pass.
        @EventNotifyCenter.MessageHandler(message = 550)
        public void onRecvProfileInfo(boolean succ, ProfileInfo info, long userId) {
            if (!SessionManager.getInstance().isLoggedIn()) {
                return;
            }
            if (userId != SessionManager.getInstance().getUserid()) {
                return;
            }
            setLoadingVisible(false);

            if (succ && info != null) {
                creditsText.setText(String.valueOf(info.getCredits()));
                integralText.setText(String.valueOf(info.getIntegral()));
            }
        }

        // The list type selects the page: 0 goes to creditsLayout and any other value goes to
        // integralLayout. The loading indicator is hidden unconditionally, before success is
        // checked.
        @EventNotifyCenter.MessageHandler(message = 551)
        public void onRecvProductList(boolean succ, ProductList info, int typeId) {
            setLoadingVisible(false);

            if (succ && info != null) {
                if (typeId == 0) {
                    creditsList = info;
                    bindCredits(info);
                    creditsLayout.showContent();
                } else {
                    integralList = info;
                    bindIntegral(info);
                    integralLayout.showContent();
                }
            } else {
                // On failure, a layout whose getCurrentPage() is 0 switches to its error view,
                // which offers a retry. Otherwise it keeps what it shows and a toast is raised.
                if (typeId == 0) {
                    if (creditsLayout.getCurrentPage() == 0) {
                        creditsLayout.showError();
                    } else {
                        UiHelper.showToast(ProfileExchangeCenterActivity.this, "加载失败");
                    }
                } else {
                    if (integralLayout.getCurrentPage() == 0) {
                        integralLayout.showError();
                    } else {
                        UiHelper.showToast(ProfileExchangeCenterActivity.this, "加载失败");
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_exchange_center);

        // With no extra the value is 0. For example, curIdx 2 opens the rules page.
        startIndex = getIntent().getIntExtra("curIdx", 0);

        // Lists restored here let loadData rebind them at once and skip their network requests.
        if (savedInstanceState != null) {
            creditsList = (ProductList) savedInstanceState.getSerializable(CREDITS_LIST_KEY);
            integralList = (ProductList) savedInstanceState.getSerializable(INTEGRAL_LIST_KEY);
        }

        // initPages must run before loadData, because loadData uses creditsLayout and
        // integralLayout, which are created there.
        initHeader();
        initPages();
        creditsText = (TextView) findViewById(R.id.tv_hulu);// 葫芦数
        integralText = (TextView) findViewById(R.id.tv_integral);// 积分数

        // The receiver stays registered until onDestroy, and any broadcast it receives reruns
        // loadData.
        receiver = new ReloadReceiver();
        ReceiverRegistry.registerReceiver(receiver);

        // The callback is added before loadData sends its requests, so their replies have a
        // registered handler.
        EventNotifyCenter.add(MapEvent.class, mCallback);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(mCallback);
        if (receiver != null) {
            ReceiverRegistry.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A list still null at this point is saved as null, so after recreation it is requested
        // again.
        outState.putSerializable(CREDITS_LIST_KEY, creditsList);
        outState.putSerializable(INTEGRAL_LIST_KEY, integralList);
    }

    private void initHeader() {
        msgTipView.setVisibility(View.GONE);
        headerBackButton.setVisibility(View.VISIBLE);
        ImageButton imgBtn = (ImageButton) findViewById(R.id.sys_header_right_img);
        imgBtn.setVisibility(View.GONE);

        Button button = (Button) findViewById(R.id.sys_header_right);
        button.setText("兑换记录");
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UiHelper.startExchangeRecord(ProfileExchangeCenterActivity.this);
            }
        });
        setHeaderBackText("兑换中心");
    }

    /**
     * Each of the two lists takes one of two paths: request it and show loading, or bind the
     * cached copy and show content. The profile request is sent only when a user is logged in.
     */
    private void loadData() {
        requestUserInfo();
        if (creditsList == null) {
            ProfileApi.getInstance().requestProductList(0);
            creditsLayout.showLoading();
        } else {
            bindCredits(creditsList);
            creditsLayout.showContent();
        }

        if (integralList == null) {
            ProfileApi.getInstance().requestProductList(1);
            integralLayout.showLoading();
        } else {
            bindIntegral(integralList);
            integralLayout.showContent();
        }
    }

    /**
     * Pages are added in a fixed order: type 0 list at index 0, type 1 list at index 1, rules at
     * index 2. This order matches the typeId values used in requests and the adapter's titles.
     */
    private void initPages() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        viewPager = (ViewPager) findViewById(R.id.vpListView);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.homeTabs);
        tabStrip.setTextSize(DisplayUtils.dipToPx(this, 15));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setTextColorResource(ThemeManager.getResourceId(this, android.R.attr.textColorSecondary));
        tabStrip.setIndicatorColorResource(ThemeManager.getResourceId(this, R.attr.textColorGreen));
        tabStrip.setDividerColor(getResources().getColor(R.color.transparent));
        tabStrip.setShouldExpand(true);

        pageViews = new ArrayList<>();
        creditsLayout = new GiftLayout(this, 0);
        integralLayout = new GiftLayout(this, 1);
        // A retry re-sends only this page's list request and returns the page to its loading
        // state; cached data is not consulted.
        creditsLayout.setRetryClickListener(new BaseLoadingLayout.RetryListener() {
            @Override
            public void onRetryClick(View view) {
                ProfileApi.getInstance().requestProductList(0);
                creditsLayout.showLoading();
            }
        });
        integralLayout.setRetryClickListener(new BaseLoadingLayout.RetryListener() {
            @Override
            public void onRetryClick(View view) {
                ProfileApi.getInstance().requestProductList(1);
                integralLayout.showLoading();
            }
        });
        pageViews.add(creditsLayout);
        pageViews.add(integralLayout);

        // The rules view is inflated with no parent so the pager can attach it itself. Its text is
        // filled later by bindCredits.
        introView = mInflater.inflate(R.layout.include_video_detail_intro, null);// 规则
        pageViews.add(introView);
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));

        // The tab strip is bound before setCurrentItem, so the initial selection is reflected in
        // the tabs.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(startIndex);
    }

    /**
     * Along with the gifts, this writes the list's rule text into the rules page, so that page
     * stays empty until a type 0 list is bound. setUser is skipped when the list carries no user,
     * leaving whatever user data the layout already had.
     */
    private void bindCredits(ProductList product) {
        TextView info = (TextView) introView.findViewById(R.id.vdetail_info);
        info.setText(product.getRuleText());

        creditsLayout.setGift(product);
        if(product.getUser() != null){
            creditsLayout.setUser(product);
        }
        creditsLayout.refreshGifts();
    }

    private void bindIntegral(ProductList product) {
        integralLayout.setGift(product);
        if(product.getUser() != null){
            integralLayout.setUser(product);
        }
        integralLayout.refreshGifts();
    }

    private void requestUserInfo() {
        if (SessionManager.getInstance().isLoggedIn()) {
            long userId = SessionManager.getInstance().getUserid();
            ProfileApi.getInstance().requestProfileInfo(userId);
        }
    }

    /**
     * Reruns the load, which requests only the lists that are still null; lists already loaded are
     * just rebound.
     */
    private class ReloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestUserInfo();
            loadData();
        }
    }

    /**
     * Adding both gift layouts as children lets theme changes reach the views inside them.
     */
    @Override
    protected void configureTheme(ThemeBuilder builder) {
        super.configureTheme(builder);
        builder.backgroundById(android.R.id.content, R.attr.backgroundDefault)
                .backgroundById(R.id.ll_my_credit, R.attr.backgroundDim).textColor(creditsText, R.attr.textColorGreen)
                .textColorById(R.id.my_credit, R.attr.textColorCredit).textColor(integralText, R.attr.textColorCredit)// 积分
                .compoundDrawable(creditsText, R.attr.drawableHulu, CompoundDrawableSetter.POSITION_RIGHT)
                .compoundDrawable(integralText, R.attr.drawableJifen, CompoundDrawableSetter.POSITION_RIGHT)
                .addChild(creditsLayout)
                .addChild(integralLayout);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
        // tabStrip is assigned only in initPages, so it can still be null here.
        if (tabStrip != null) {
            tabStrip.refreshTheme();
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {
        final String title = "葫芦";
        /**
         * Titles are indexed by position and must stay in the same order and count as the pages
         * added in initPages; a fourth page would make getPageTitle throw.
         */
        private final String[] titles = new String[]{"葫芦", "贡献值", "规则"};
        public List<View> pageViews;

        public ViewPagerAdapter(List<View> mListViews) {
            pageViews = mListViews;
        }

        /**
         * The view is only detached; it stays in pageViews, and instantiateItem later reattaches
         * the same instance with its state.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        /**
         * The returned key is the page view itself, which is why isViewFromObject compares by
         * identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

}
