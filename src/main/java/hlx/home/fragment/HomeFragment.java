/*
 * Builds the home screen: a title bar, a collapsible header with a banner carousel and category
 * tiles with unread-count badges, and a tabbed pager of content lists below it, all inside a
 * pull-to-refresh scrollable layout. onCreate registers two broadcast receivers and an event
 * callback. onCreateView inflates the layout, wires the views and calls loadHomeData, whose four
 * requests answer asynchronously through the annotated handlers in mCallback. Those handlers store
 * counts on HTApplication, size the header and banner, and switch the loading layout between
 * loading, error and content. Tile clicks copy the current counts into AdCache, so updateCountTips
 * hides a badge until its count grows again; onDestroy undoes the onCreate registrations.
 */
package hlx.home.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welvavan.DownloadDialog;
import com.welvavan.HTApplication;
import com.welvavan.ImagePainter;
import com.welvavan.StatisticsManager;
import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.data.banner.HomeBannerInfo;
import com.welvavan.data.cdn.CdnHostInfo;
import com.welvavan.data.map.MapResCountInfo;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.data.server.ServerResCountInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.framework.base.utils.UtilsTime;
import com.welvavan.framework.base.widget.PagerSlidingIndicator;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.mctool.R;
import com.welvavan.module.MapDownloadModule;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.ServerModule;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.BaseLoadingLayout;
import com.welvavan.ui.base.BaseThemeFragment;
import com.welvavan.utils.AdCache;
import com.welvavan.widget.Constants;
import com.welvavan.widget.PullToRefreshScrollableLayout;
import com.welvavan.widget.banner.AdInfo;
import com.welvavan.widget.banner.BannerGallery;
import com.welvavan.widget.banner.SimpleImageAdapter;
import com.welvavan.widget.menudrawer.MenuDrawer;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;
import com.simple.colorful.ThemeManager;
import com.uc.channelsdk.adhost.export.b;

import hlx.data.localstore.LocalStoreStrings;
import hlx.data.tongji.StatEvents;
import hlx.mcstorymode.StoryModeConstants;
import hlx.ucmobile.UCDownloadDialog;
import hlx.ucmobile.UtilsUcMobile;
import hlx.ui.UiNavigator;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.ScrollableLayout;
import ru.noties.scrollable.j;

/**
 * Instances come from newInstance, and the more button in the title bar does nothing until the
 * host passes a drawer to setMenuDrawer.
 */
public class HomeFragment extends BaseThemeFragment implements b.a {

    private static final boolean DEBUG = false;
    private static final String TAG = "HomeFragment";

    /**
     * Created and registered in onCreate, then unregistered and nulled in onDestroy; the null
     * check there means a repeated onDestroy skips the unregister.
     */
    private MsgtipReciver msgtipReceiver;
    private ClearMsgReceiver clearMsgReceiver;
    private TitleBar titleBar;
    /**
     * Host activity captured in onCreate; later resource lookups, navigation calls and size
     * conversions read it, and downloadApp casts it to FragmentActivity.
     */
    private Activity mContext;
    private ScrollableLayout scrollableLayout;
    private SelectedViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private View headerContainer;
    private BannerGallery bannerGallery = null;
    /**
     * Stays null until updateBannerHeight runs for a received banner list; the handlers treat null
     * as "no banner has been sized yet" when they decide whether to collapse the header or show
     * the error state.
     */
    private LinearLayout.LayoutParams bannerLayoutParams;
    /**
     * Layout params of the header container, captured in initScrollable; each time its height is
     * changed, the scrollable layout's max scroll Y is set to the same value.
     */
    private ViewGroup.LayoutParams headerLayoutParams;
    /**
     * Built at most once per fragment instance in initScrollable and reused if the view is
     * recreated; the scroll delegates and reload reach the current page through it.
     */
    private ScrollablePageAdapter scrollPageAdapter;
    private PullToRefreshScrollableLayout refreshLayout;
    private BaseLoadingLayout loadingLayout;
    private Resources resources;

    private TextView titleText;
    private TextView msgText;
    private ImageButton msgBtn;
    private ImageButton localResourceBtn;
    private ImageView moreBtn;
    private TextView msgTipText;
    /**
     * Supplied by the host through setMenuDrawer; while it is null, the more button's click does
     * nothing.
     */
    private MenuDrawer menuDrawer;

    /**
     * Badge views over the category tiles; updateCountTips fills the map, js, wood, skin, seed and
     * recommend badges, and clicking a tile hides its own badge.
     */
    private TextView mapCountText, jsCountText, woodCountText, skinCountText, serverCountText,
            seedCountText, recommendCountText;
    private ImageView gameOptionImg, mapImg, jsImg, woodImg, skinImg, serverImg, seedImg, recommendImg;
    private TextView gameOptionText, mapText, jsText, woodText, skinText, serverText, seedText, recommendText;

    /**
     * Divider and spacer views whose backgrounds applyTheme ties to theme attributes, so they
     * follow the day or night style.
     */
    View splitLineOne, splitLineTwo, splitLineThree, splitTop, intervalBg;

    /**
     * Creates the fragment with no arguments; all state is set up later in onCreate and
     * onCreateView.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is read here, so the fragment must already be attached; the resources
        // taken below come from this same activity.
        mContext = getActivity();
        msgtipReceiver = new MsgtipReciver();
        clearMsgReceiver = new ClearMsgReceiver();
        // The receivers and the event callback are registered in onCreate rather than with the
        // view, so they stay active for the whole fragment lifetime until onDestroy removes all
        // three.
        ReceiverRegistry.registerMsgTipReceiver(msgtipReceiver);
        ReceiverRegistry.registerClearMsgReceiver(clearMsgReceiver);
        EventNotifyCenter.add(ModuleEvent.class, mCallback);
        resources = mContext.getResources();

        // On API level 14 and above the fragment passes itself to the object returned by b.Tc();
        // below that level no registration happens.
        if (Build.VERSION.SDK_INT >= 14) {
            final b clientController = b.Tc();
            clientController.a(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        refreshLayout = (PullToRefreshScrollableLayout) view.findViewById(R.id.scroll_layout);
        scrollableLayout = refreshLayout.getRefreshableView();
        // The header layout is inflated straight into the scrollable layout with attachToRoot
        // true, so its views become findable from view in initViews.
        LayoutInflater.from(getContext()).inflate(
                R.layout.layout_home_scrollable_header, scrollableLayout, true);
        viewPager = (SelectedViewPager) view.findViewById(R.id.home_view_pager);
        // Order matters here. initViews must find the tab strip, header and loading layout before
        // initTitleBar, initListeners and initScrollable use them, and loadData runs last, after
        // every view is in place.
        initViews(view);
        initTitleBar(view);
        initListeners(view);
        initScrollable();

        loadData();

        return view;
    }

    private void initViews(View view) {
        bannerGallery = (BannerGallery) view.findViewById(R.id.iv_mainpage_banner);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_sliding_tab_home);

        tabStrip.setDividerColorResource(R.color.transparent);
        // Tab indicator and label sizes are given in sp and converted to pixels for this device.
        tabStrip.setIndicatorHeight(DisplayUtils.sp2px(mContext, 2));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextSize(DisplayUtils.sp2px(mContext, 14));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setIndicatorOffset(true);
        // The selected tab's label is drawn at 16 sp, converted each time the strip calls back,
        // while the other tabs use the 14 sp set above.
        tabStrip.setIndicatorTextSize(new PagerSlidingIndicator.IndicatorTextSizeChange() {

            @Override
            public int getTextSizePx() {
                return DisplayUtils.sp2px(mContext, 16);
            }
        });

        mapCountText = (TextView) view.findViewById(R.id.tvhomeMapCount);
        jsCountText = (TextView) view.findViewById(R.id.tvhomeJsCount);
        woodCountText = (TextView) view.findViewById(R.id.tvhomeWoodCount);
        skinCountText = (TextView) view.findViewById(R.id.tvhomeSkinCount);
        serverCountText = (TextView) view.findViewById(R.id.tvhomeServerCount);
        seedCountText = (TextView) view.findViewById(R.id.tvhomeSeedCount);
        recommendCountText = (TextView) view.findViewById(R.id.tvhomeRecommendCount);

        gameOptionImg = (ImageView) view.findViewById(R.id.homeGameOptionImg);
        mapImg = (ImageView) view.findViewById(R.id.homeMapImg);
        jsImg = (ImageView) view.findViewById(R.id.homeJsImg);
        woodImg = (ImageView) view.findViewById(R.id.homeWoodImg);
        skinImg = (ImageView) view.findViewById(R.id.homeSkinImg);
        serverImg = (ImageView) view.findViewById(R.id.homeServerImg);
        seedImg = (ImageView) view.findViewById(R.id.homeMapSeedImg);
        recommendImg = (ImageView) view.findViewById(R.id.homeRecommendImg);

        gameOptionText = (TextView) view.findViewById(R.id.tv_home_game_option);
        mapText = (TextView) view.findViewById(R.id.tv_home_map);
        jsText = (TextView) view.findViewById(R.id.tv_home_js);
        woodText = (TextView) view.findViewById(R.id.tv_home_wood);
        skinText = (TextView) view.findViewById(R.id.tv_home_skin);
        serverText = (TextView) view.findViewById(R.id.tv_home_server);
        seedText = (TextView) view.findViewById(R.id.tv_home_seed);
        recommendText = (TextView) view.findViewById(R.id.tv_home_app_recommend);

        scrollableLayout.setDraggableView(tabStrip);

        headerContainer = view.findViewById(R.id.scroll_header_container);

        splitLineOne = view.findViewById(R.id.home_split_line_mode_bg_1);
        splitLineTwo = view.findViewById(R.id.home_split_line_mode_bg_2);
        splitLineThree = view.findViewById(R.id.home_split_line_mode_bg_3);
        splitTop = view.findViewById(R.id.split_top);
        intervalBg = view.findViewById(R.id.home_interval_bg);

        loadingLayout = (BaseLoadingLayout) view.findViewById(R.id.base_load_data_error_layout);
    }

    /**
     * Swaps in the home left, right and centre layouts, then looks up their buttons; the lookups
     * below depend on those layouts containing these ids.
     */
    private void initTitleBar(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        titleBar.setLeftLayout(R.layout.home_left_btn);
        titleBar.setRightLayout(R.layout.home_right_btn);
        titleBar.setCenterLayout(R.layout.home_center_btn);

        titleBar.findViewById(R.id.header_title).setVisibility(View.GONE);
        titleBar.findViewById(R.id.rly_header_left_img).setVisibility(View.VISIBLE);
        titleText = (TextView) titleBar.findViewById(R.id.tv_header_title);

        localResourceBtn = (ImageButton) titleBar.findViewById(R.id.sys_header_flright_img);
        localResourceBtn.setVisibility(View.VISIBLE);
        localResourceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigator.startLocalResource(mContext);
                StatisticsManager.getInstance().sendEvent(StatEvents.HOME_LOCAL_RESOURCE_CLICK);
            }
        });

        msgText = (TextView) titleBar.findViewById(R.id.tv_msg);
        msgBtn = (ImageButton) titleBar.findViewById(R.id.img_msg);
        // Opens the message screen with the counts HTApplication holds at the moment of the click.
        msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.openMessages(getActivity(), HTApplication.getMsgCounts());
            }
        });

        moreBtn = (ImageView) titleBar.findViewById(R.id.sys_header_left_img);
        msgTipText = (TextView) titleBar.findViewById(R.id.tv_msg_tip);

        moreBtn.setVisibility(View.VISIBLE);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuDrawer != null) {
                    menuDrawer.toggleMenu();
                }
            }
        });

        // The initial colours follow the current day or night mode with the same choices as
        // applyTitleBarTheme, except the title bar background, which is only set when a theme
        // change is applied.
        if (ThemeManager.isDayMode()) {
            titleText.setTextColor(resources.getColor(R.color.home_titlebar_title_text_color));
            localResourceBtn.setImageResource(R.drawable.home_local_resource_icon_selector);
            msgBtn.setImageResource(R.drawable.btn_main_msg_selector);
            moreBtn.setImageResource(R.drawable.home_more_selector);
        } else {
            titleText.setTextColor(resources.getColor(R.color.home_titlebar_title_text_color_night));
            localResourceBtn.setImageResource(R.drawable.home_local_resource_night_selector);
            msgBtn.setImageResource(R.drawable.btn_main_msg_selector_night);
            moreBtn.setImageResource(R.drawable.home_more_night_selector);
        }
    }

    /**
     * Pull-to-refresh and the loading layout's retry button both call reload, so either path
     * refetches the home data and the current page.
     */
    private void initListeners(View view) {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollableLayout>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollableLayout> refreshView) {
                reload();
            }
        });

        gameOptionImg.setOnClickListener(mClickListener);
        mapImg.setOnClickListener(mClickListener);
        jsImg.setOnClickListener(mClickListener);
        woodImg.setOnClickListener(mClickListener);
        skinImg.setOnClickListener(mClickListener);
        serverImg.setOnClickListener(mClickListener);
        seedImg.setOnClickListener(mClickListener);
        recommendImg.setOnClickListener(mClickListener);
        // The studio logo shares mClickListener with the tiles; the listener tells them apart by
        // view id.
        view.findViewById(R.id.iv_studio_logo).setOnClickListener(mClickListener);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        loadingLayout.setRetryClickListener(new BaseLoadingLayout.RetryListener() {
            @Override
            public void onRetryClick(View view) {
                reload();
            }
        });
    }

    /**
     * Puts the screen in its initial loading state. The loading indicator is shown,
     * pull-to-refresh stays off until a success handler turns it on, the banner is hidden, and the
     * header and max scroll Y both take the no-banner height.
     */
    private void initScrollable() {
        loadingLayout.showLoading();
        refreshLayout.setPullToRefreshEnabled(false);
        headerLayoutParams = headerContainer.getLayoutParams();

        bannerGallery.setVisibility(View.GONE);
        scrollableLayout.setMaxScrollY((int) mContext.getResources().getDimension(R.dimen.home_no_banner_header_height));
        headerLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.home_no_banner_header_height);

        // The adapter is created only if absent, so a recreated view reuses the same adapter
        // together with the child fragment manager it was given.
        if (scrollPageAdapter == null) {
            scrollPageAdapter = new ScrollablePageAdapter(getChildFragmentManager()) {

                // The page titles come from a string array, and its length is the page count, so
                // adding a page means adding both a title and a case in getFragment.
                String[] pageTitles = mContext.getResources().getStringArray(R.array.home_recommend_list);

                @Override public PagerFragment getItem(int position) {
                    return getFragment(position);
                }

                public ScrollableFragment getFragment(int position) {
                    ScrollableFragment fragment;
                    // Positions 0 to 4 pass 1, 2, 4, 3 and 6 to newInstance; any other position,
                    // for example 5, passes 7.
                    switch (position) {
                        case 0:
                            fragment = MapJsWoodSkinFragment.newInstance(1);
                            break;
                        case 1:
                            fragment = MapJsWoodSkinFragment.newInstance(2);
                            break;
                        case 2:
                            fragment = MapJsWoodSkinFragment.newInstance(4);
                            break;
                        case 3:
                            fragment = MapJsWoodSkinFragment.newInstance(3);
                            break;
                        case 4:
                            fragment = MapJsWoodSkinFragment.newInstance(6);
                            break;
                        default:
                            fragment = MapJsWoodSkinFragment.newInstance(7);
                            break;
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

                @Override
                public void restoreState (Parcelable state, ClassLoader loader) {
                    super.restoreState(state, loader);
                    if (View.GONE == tabStrip.getVisibility()) {
                        tabStrip.setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        // The adapter is set before the tab strip is bound to the pager, so the strip can read
        // titles through getPageTitle.
        viewPager.setAdapter(scrollPageAdapter);
        tabStrip.setViewPager(viewPager);
        scrollableLayout.setFriction(0.1f);
        final ru.noties.scrollable.i configurator = new ru.noties.scrollable.i(new DecelerateInterpolator());
        scrollableLayout.setCloseAnimatorConfigurator(configurator);
        // Whether the outer layout may scroll is decided by the page currently shown, asked
        // through the adapter; with no adapter the answer is false.
        scrollableLayout.setCanScrollVerticallyDelegate(new ru.noties.scrollable.b() {
            @Override
            public boolean canScrollVertically(int direction) {
                return scrollPageAdapter != null ? scrollPageAdapter.canScrollVertically(viewPager.getCurrentItem(), direction) : false;
            }
        });
        // Passes the velocity and duration on to the current page's fragment, cast to
        // ScrollableFragment; getPosFragment must return a fragment for the current item.
        scrollableLayout.setOnFlingOverListener(new j() {
            @Override
            public void f(int velocityY, long duration) {
                if (scrollPageAdapter != null) {
                    ScrollableFragment fragment = (ScrollableFragment) scrollPageAdapter.getPosFragment(viewPager.getCurrentItem());
                    fragment.f(velocityY, duration);
                }
            }
        });
        // Once the scroll position passes maxY, the tab strip and header are shifted down by the
        // overshoot so they hold their place on screen. For example, with maxY 300 and y 320 both
        // move by 20 px, and any y below 300 leaves them at 0.
        scrollableLayout.setOnScrollChangedListener(new ru.noties.scrollable.k() {
            @Override
            public void ad(int y, int oldY, int maxY) {
                final float tabsTranslationY;
                if (y < maxY) {
                    tabsTranslationY = 0F;
                } else {
                    tabsTranslationY = y - maxY;
                }
                // setTranslationY exists only from API level 11, so older devices get no shift.
                if (Build.VERSION.SDK_INT >= 11) {
                    tabStrip.setTranslationY(tabsTranslationY);
                    headerContainer.setTranslationY(tabsTranslationY);
                }
            }
        });

        // Same colour choices as the day and night branches of onThemeApplied.
        if (ThemeManager.isDayMode()) {
            tabStrip.setTextColorResource(R.color.home_navigation_tab_common);
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.home_navigation_tab_click));
        } else {
            tabStrip.setTextColorResource(R.color.home_navigation_tab_common_night);
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.home_navigation_tab_click_night));
        }
    }

    /**
     * Single entry point for fetching; both onCreateView and reload go through it.
     */
    private void loadData() {
        loadHomeData();
    }

    /**
     * Each category tile with a badge first copies its current global count into AdCache as the
     * seen value and hides its badge, but only when that count is positive. Every tile then logs a
     * statistics event and opens its screen.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.homeGameOptionImg:
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_GAME_OPTION_CLICK);
                    ToastUtil.startGameOption(mContext);
                    break;
                case R.id.iv_studio_logo:
                    // The value is getMonth's result minus one, with 0 wrapped to 12: a result of
                    // 1 yields "12月" and a result of 5 yields "4月". The label is passed to the
                    // studio screen.
                    int month = UtilsTime.getMonth(System.currentTimeMillis()) - 1;
                    month = (0 == month) ? 12 : month;
                    String currentMonth = month + "月";
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_STUDIO_CLICK);
                    UiNavigator.startStudio(mContext, false, currentMonth, "");
                    break;
                case R.id.homeMapImg:
                    // Storing the count marks it as seen. updateCountTips shows the global count
                    // minus this cached value, so the badge stays hidden until a larger count
                    // arrives; a zero count leaves both the cache and the badge untouched.
                    if (HTApplication.mapCount > 0) {
                        AdCache.getInstance().setMapCount(HTApplication.mapCount);
                        mapCountText.setVisibility(View.GONE);
                    }
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_MAP_CLICK);
                    UiNavigator.startMapList(getActivity());
                    break;
                case R.id.homeJsImg:
                    if (HTApplication.jsCount > 0) {
                        AdCache.getInstance().setJsCount(HTApplication.jsCount);
                        jsCountText.setVisibility(View.GONE);
                    }
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_JS_CLICK);
                    UiNavigator.startJsList(getActivity());
                    break;
                case R.id.homeWoodImg:
                    if (HTApplication.woodCount > 0) {
                        AdCache.getInstance().setWoodCount(HTApplication.woodCount);
                        woodCountText.setVisibility(View.GONE);
                    }
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_WOOD_CLICK);
                    UiNavigator.startWoodList(getActivity());
                    break;
                case R.id.homeSkinImg:
                    if (HTApplication.skinCount > 0) {
                        AdCache.getInstance().setSkinCount(HTApplication.skinCount);
                        skinCountText.setVisibility(View.GONE);
                    }
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_SKIN_CLICK);
                    UiNavigator.startSkinList(getActivity());
                    break;
                // The server tile has no badge step; it only logs the click and navigates.
                case R.id.homeServerImg:
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_SERVER_CLICK);
                    UiNavigator.startServerList(mContext);
                    break;
                case R.id.homeMapSeedImg:
                    if (HTApplication.seedCount > 0) {
                        AdCache.getInstance().setSeedCount(HTApplication.seedCount);
                        seedCountText.setVisibility(View.GONE);
                    }
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_SEED_CLICK);
                    UiNavigator.startSeedList(mContext);
                    break;
                case R.id.homeRecommendImg:
                    if (HTApplication.adCount > 0) {
                        AdCache.getInstance().setAdCount(HTApplication.adCount);
                        recommendCountText.setVisibility(View.GONE);
                    }
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_RECOMMEND_CLICK);
                    UiNavigator.startAppRecommend(mContext);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Event handlers bound by message id through the MessageHandler annotation, each receiving the
     * payload type it declares. The banner, count and recommend handlers end the refresh animation
     * first, whether or not their payload is usable.
     */
    private CallbackHandler mCallback = new CallbackHandler() {

        @EventNotifyCenter.MessageHandler(message = 529)
        public void onRecvResHomeBannerInfo(HomeBannerInfo bannerInfo) {
            refreshLayout.onRefreshComplete();
            if (bannerInfo == null) {
                if (bannerLayoutParams == null) {
                    bannerGallery.setVisibility(View.GONE);
                    scrollableLayout.setMaxScrollY((int) mContext.getResources().getDimension(R.dimen.home_no_banner_header_height));
                    headerLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.home_no_banner_header_height);
                }
            } else {
                setBanners(bannerInfo.mcCarousellist);
                tabStrip.setVisibility(View.VISIBLE);
                refreshLayout.setPullToRefreshEnabled(true);
                loadingLayout.setVisibility(View.GONE);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 518)
        public void onRecvResCountInfo(MapResCountInfo resCountInfo) {
            refreshLayout.onRefreshComplete();
            if (resCountInfo != null) {
                int mapCount = resCountInfo.getMapCount();
                int jsCount = resCountInfo.getJsCount();
                int skinCount = resCountInfo.getSkinCount();
                int woodCount = resCountInfo.getWoodCount();
                int seedCount = resCountInfo.getSeedCount();
                int recommendCount = resCountInfo.getAdCount();

                HTApplication.mapCount = mapCount;
                HTApplication.jsCount = jsCount;
                HTApplication.skinCount = skinCount;
                HTApplication.woodCount = woodCount;
                HTApplication.seedCount = seedCount;
                HTApplication.adCount = recommendCount;
                updateCountTips();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 273)
        public void onRecvServerCountInfo(ServerResCountInfo serverResCountInfo) {
            refreshLayout.onRefreshComplete();
            if (serverResCountInfo != null) {
                int serverCount = serverResCountInfo.getServerCount();
                HTApplication.serverCount = serverCount;
                updateCountTips();
            }
        }

        @EventNotifyCenter.MessageHandler(message = 531)
        public void recommendDataSuccess(boolean bSuccess) {
            refreshLayout.onRefreshComplete();
            if (bSuccess) {
                refreshLayout.setPullToRefreshEnabled(true);
                loadingLayout.setVisibility(View.GONE);
                if ((View.GONE == tabStrip.getVisibility()) || (View.INVISIBLE == tabStrip.getVisibility())) {
                    tabStrip.setVisibility(View.VISIBLE);
                }
            } else {
                if ((View.VISIBLE != tabStrip.getVisibility()) && (null == bannerLayoutParams)) {
                    scrollableLayout.setMaxScrollY(0);
                    loadingLayout.showError();
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 3586)
        public void recvMenuMsgTip(int tips) {
            if (tips > 0) {
                msgTipText.setVisibility(View.VISIBLE);
            } else {
                msgTipText.setVisibility(View.GONE);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 3344)
        public void onRecvCDNHostInfo(CdnHostInfo cdnHostInfo) {
            if (cdnHostInfo != null) {
                HTApplication.cdnHost = cdnHostInfo.getCdnHost();
            } else {
                HTApplication.cdnHost = "https://cdn.example";
            }
            Constants.initUrls();
            LocalStoreStrings.initUrls();
            StoryModeConstants.initChapterZipPaths();
        }
    };

    /**
     * Fires four requests without waiting. The answers return through mCallback in no fixed order,
     * so no handler can count on another having run first.
     */
    public void loadHomeData() {
        MapDownloadModule.getInstance().requestHomeBanner();
        ServerModule.getInstance().requestServerCount();

        MapDownloadModule.getInstance().requestResCount();
        MapDownloadModule.getInstance().requestCdnHost();
    }

    /**
     * Refetches the home data, then asks the page at the current position to reload; only a
     * MapJsWoodSkinFragment page is told to, and other page types are left alone.
     */
    private void reload() {
        loadData();
        if (scrollPageAdapter != null && viewPager != null) {
            Object fragment = scrollPageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
            if (fragment instanceof MapJsWoodSkinFragment) {
                ((MapJsWoodSkinFragment) fragment).requestReload();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Undoes each registration made in onCreate; the receivers are nulled so a repeated call skips
     * them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(mCallback);
        if (msgtipReceiver != null) {
            ReceiverRegistry.unregisterReceiver(msgtipReceiver);
            msgtipReceiver = null;
        }

        if (clearMsgReceiver != null) {
            ReceiverRegistry.unregisterReceiver(clearMsgReceiver);
            clearMsgReceiver = null;
        }
    }

    // msgtipReceiver 消息有关
    protected class MsgtipReciver extends BroadcastReceiver {

        /**
         * Any broadcast delivered to this receiver refreshes the message badge from HTApplication;
         * the intent's contents are not read.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            showMsgCount();
        }
    }

    /**
     * Shows the total from HTApplication's message counts, treating missing counts as 0, and caps
     * the label: 42 shows "42", 150 shows "99+", and 0 hides the badge.
     */
    protected void showMsgCount() {
        MsgCounts msgCount = HTApplication.getMsgCounts();
        long count = msgCount == null ? 0L : msgCount.getAll();

        if (count > 0) {
            msgText.setVisibility(View.VISIBLE);
            if (count > 99) {
                msgText.setText("99+");
            } else {
                msgText.setText(String.valueOf(msgCount.getAll()));
            }
        } else {
            msgText.setVisibility(View.GONE);
        }
    }

    // ClearMsgReceiver
    protected class ClearMsgReceiver extends BroadcastReceiver {

        /**
         * Any broadcast delivered here hides the message badge without touching the stored counts.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            hideMsgCount();
        }
    }

    protected void hideMsgCount() {
        msgText.setVisibility(View.GONE);
    }

    /**
     * Each badge shows the global count minus the count stored in AdCache when its tile was last
     * clicked. For example, 15 maps reported with 10 cached gives a badge of 5, while a cached
     * value of 15 or more hides the badge.
     */
    public void updateCountTips() {
        // mapCountText is assigned in initViews, so a null here means the views do not exist yet
        // and there is nothing to update.
        if (mapCountText == null) {
            return;
        }

        int mapCount = HTApplication.mapCount;
        int jsCount = HTApplication.jsCount;
        int woodCount = HTApplication.woodCount;
        int skinCount = HTApplication.skinCount;
        int serverCount = HTApplication.serverCount;
        int seedCount = HTApplication.seedCount;
        int recommendCount = HTApplication.adCount;

        int cachedMapCount = AdCache.getInstance().getMapCount();
        int cachedJsCount = AdCache.getInstance().getJsCount();
        int cachedSkinCount = AdCache.getInstance().getSkinCount();
        int cachedWoodCount = AdCache.getInstance().getWoodCount();
        int cachedServerCount = AdCache.getInstance().getServerCount();
        int cachedSeedCount = AdCache.getInstance().getSeedCount();
        int cachedRecommendCount = AdCache.getInstance().getAdCount();

        int count = mapCount - cachedMapCount;
        setCountText(mapCountText, count);
        count = jsCount - cachedJsCount;
        setCountText(jsCountText, count);
        count = skinCount - cachedSkinCount;
        setCountText(skinCountText, count);
        count = woodCount - cachedWoodCount;
        setCountText(woodCountText, count);
        count = seedCount - cachedSeedCount;
        setCountText(seedCountText, count);
        count = recommendCount - cachedRecommendCount;
        setCountText(recommendCountText, count);
    }

    /**
     * Zero and negative differences hide the badge; a value of 100 or more is shown as "99+".
     */
    protected void setCountText(TextView messageCount, int count) {
        if (count > 0) {
            messageCount.setVisibility(View.VISIBLE);
            if (count > 99) {
                messageCount.setText("99+");
            } else {
                messageCount.setText(String.valueOf(count));
            }
        } else {
            messageCount.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the banner to 3/8 of the screen width less 4 dp on each side, and keeps its params in
     * bannerLayoutParams. If 4 dp converts to 12 px, a 1080 px wide screen gives a 1056 px picture
     * width and a 396 px banner.
     */
    private void updateBannerHeight() {
        if (bannerGallery == null) {
            return;
        }
        final int w_spacing = DisplayUtils.dipToPx(mContext, 4);
        final int w_screen = DisplayUtils.getScreenPixWidth(mContext);
        final int w_pic = (w_screen - w_spacing * 2);
        bannerLayoutParams = (LinearLayout.LayoutParams) bannerGallery.getLayoutParams();
        bannerLayoutParams.height = (int) (w_pic * 0.375);
    }

    /**
     * banners must not be null, because isEmpty is called on it; an empty list hides the gallery
     * but leaves the header height as it was.
     */
    private void setBanners(List<HomeBannerInfo.BannerItem> banners) {
        updateBannerHeight();
        if (!banners.isEmpty()) {
            List<AdInfo> info = new ArrayList<>();
            info.addAll(banners);
            bannerGallery.setVisibility(View.VISIBLE);
            // The header height is the no-banner height plus the banner height, so a 396 px banner
            // adds 396 px to the header. Max scroll Y is kept equal to it, so the whole header,
            // banner included, can scroll off.
            if (bannerLayoutParams != null) {
                int h = (int) mContext.getResources().getDimension(R.dimen.home_no_banner_header_height) + bannerLayoutParams.height;
                scrollableLayout.setMaxScrollY(h);
                headerLayoutParams.height = h;
            } else {
                scrollableLayout.setMaxScrollY((int) mContext.getResources().getDimension(R.dimen.home_header_height));
                headerLayoutParams.height = (int) mContext.getResources().getDimension(R.dimen.home_header_height);
            }

            bannerGallery.setIndicatorVisible(false);
            // Each slide loads its URL into a PaintView, centre-cropped, with a grey placeholder
            // and no fade.
            bannerGallery.getGallery().setLoader(new SimpleImageAdapter.ImageLoader2() {
                @Override
                public void load(String imageUrl, PaintView imageView) {
                    imageView.setUri(UtilUri.getUriOrNull(imageUrl))
                            .scaleType(ImageView.ScaleType.CENTER_CROP)
                            .placeHolder(R.drawable.loading_grey)
                            .fadeDuration(0)
                            .setImageLoader(ImagePainter.getInstance().getImageLoader());
                }
            });
            bannerGallery.getGallery().setInterval(3000);
            bannerGallery.setData(info);
            bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Adapter adapter = adapterView.getAdapter();
                    final HomeBannerInfo.BannerItem bannerItem = (HomeBannerInfo.BannerItem) adapter.getItem(position);
                    StatisticsManager.getInstance().sendEvent(StatEvents.HOME_BANNER_CLICK);
                    // Dispatches on opentype: 1 opens a recommendation detail, 2 opens a URL, and
                    // 4 opens a resource detail chosen by mc_type. Any other value is only logged.
                    switch (bannerItem.opentype) {
                    case 1: {
                        UiHelper.startRecommendDetail((Context)mContext, bannerItem.recommentid, false);
                    }
                    break;
                    case 2: {
                        // The check is case-sensitive, so a URL ending in ".apk" goes to
                        // downloadApp while one ending in ".APK" opens as a web page.
                        boolean isApk = bannerItem.recommenturl.endsWith(".apk");
                        if (isApk) {
                            downloadApp(bannerItem);
                        } else {
                            UiHelper.startWebPage(mContext, bannerItem.recommenturl);
                        }
                    }
                    break;
                    case 4: {
                        // mc_type 2, 3 and 4 pick the js, wood and skin detail screens; any other
                        // value, 1 included, falls back to the map detail screen.
                        switch (bannerItem.mc_type) {
                        case 2: {
                            ToastUtil.startJsDetail(mContext, bannerItem.openID, bannerItem.recommentid);
                            break;
                        }
                        case 3: {
                            ToastUtil.startWoodDetail(mContext, bannerItem.openID, bannerItem.recommentid);
                            break;
                        }
                        case 4: {
                            ToastUtil.startSkinDetail(mContext, bannerItem.openID, bannerItem.recommentid);
                            break;
                        }
                        default:
                            ToastUtil.startMapDetail(mContext, bannerItem.openID, bannerItem.recommentid, "default");
                        }
                    }
                    break;
                    default:
                        break;
                    }
                }
            });
        } else {
            bannerGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Until this is called, a click on the more button does nothing.
     */
    public void setMenuDrawer(MenuDrawer mMenuDrawer) {
        this.menuDrawer = mMenuDrawer;

    }

    /**
     * onThemeApplied compares the applied theme against this day style id and the night one below
     * to pick tab and title colours.
     */
    @Override
    protected int getThemeResId() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeResId() {
        return R.style.McAppTheme_Night;
    }

    @Override
    protected void onThemeApplied(int theme) {
        // The theme is compared against both ids separately; a value matching neither leaves tab
        // and title colours unchanged, but the loading layout calls below still run.
        super.onThemeApplied(theme);

        if (theme == getThemeResId()) { // day
            tabStrip.setTextColorResource(R.color.home_navigation_tab_common);
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.home_navigation_tab_click));

            applyTitleBarTheme(false);
        }
        if (theme == getNightThemeResId()) { // night
            tabStrip.setTextColorResource(R.color.home_navigation_tab_common_night);
            tabStrip.setIndicatorColor(mContext.getResources().getColor(R.color.home_navigation_tab_click_night));

            applyTitleBarTheme(true);
        }

        loadingLayout.showContent();
        loadingLayout.showError();
    }

    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);

        builder
                .background(gameOptionImg, R.attr.home_ic_game_option_bg)
                .imageDrawable(gameOptionImg, R.attr.home_ic_game_option)
                .background(mapImg, R.attr.home_map_bg)
                .imageDrawable(mapImg, R.attr.home_map)
                .background(jsImg, R.attr.home_js_bg)
                .imageDrawable(jsImg, R.attr.home_js)
                .background(woodImg, R.attr.home_wood_bg)
                .imageDrawable(woodImg, R.attr.home_wood)
                .background(skinImg, R.attr.home_skin_bg)
                .imageDrawable(skinImg, R.attr.home_skin)
                .background(serverImg, R.attr.home_server_bg)
                .imageDrawable(serverImg, R.attr.home_server)
                .background(seedImg, R.attr.home_seed_bg)
                .imageDrawable(seedImg, R.attr.home_seed)
                .background(recommendImg, R.attr.home_app_recommend_bg)
                .imageDrawable(recommendImg, R.attr.home_app_recommend)
                .background(R.id.iv_studio_logo, R.attr.home_bg_studio)
                .imageDrawable(R.id.iv_studio_logo, R.attr.home_ic_studio)
                .textColor(gameOptionText, R.attr.home_common_text_color)
                .textColor(mapText, R.attr.home_common_text_color)
                .textColor(jsText, R.attr.home_common_text_color)
                .textColor(woodText, R.attr.home_common_text_color)
                .textColor(skinText, R.attr.home_common_text_color)
                .textColor(serverText, R.attr.home_common_text_color)
                .textColor(seedText, R.attr.home_common_text_color)
                .textColor(recommendText, R.attr.home_common_text_color)
                .textColor(R.id.tv_studio, R.attr.home_common_text_color)
                .background(splitLineOne, R.attr.home_split_line_bg)
                .background(splitLineTwo, R.attr.home_split_line_bg)
                .background(splitLineThree, R.attr.home_split_line_bg)
                .background(splitTop, R.attr.home_split_line_bg)
                .background(intervalBg, R.attr.home_interval_bg)
                .background(R.id.home_fragment_bg, R.attr.home_common_bg)
                .background(loadingLayout, R.attr.home_interval_bg);
    }

    /**
     * Used by onThemeApplied for both modes; initTitleBar picks the same drawables and text
     * colours at startup.
     */
    private void applyTitleBarTheme(boolean nightMode) {
        if (nightMode) {
            titleBar.setBackgroundColor(resources.getColor(R.color.home_titlebar_bg_night));
            titleText.setTextColor(resources.getColor(R.color.home_titlebar_title_text_color_night));
            localResourceBtn.setImageResource(R.drawable.home_local_resource_night_selector);
            msgBtn.setImageResource(R.drawable.btn_main_msg_selector_night);
            moreBtn.setImageResource(R.drawable.home_more_night_selector);
        } else {
            titleBar.setBackgroundColor(resources.getColor(R.color.home_titlebar_bg));
            titleText.setTextColor(resources.getColor(R.color.home_titlebar_title_text_color));
            localResourceBtn.setImageResource(R.drawable.home_local_resource_icon_selector);
            msgBtn.setImageResource(R.drawable.btn_main_msg_selector);
            moreBtn.setImageResource(R.drawable.home_more_selector);
        }
    }

    // Uc
    @Override
    public boolean a(final com.uc.channelsdk.adhost.export.a advertInfo) {
        return UtilsUcMobile.checkAndDownloadUcMobile(mContext);
    }

    /**
     * Passes the banner's URL, version code, title, md5 and package name to one of two getInstance
     * dialogs, chosen by whether UtilsUcMobile reports the UC apk available, and shows it on the
     * host's support fragment manager. The host activity must be a FragmentActivity for the cast
     * to succeed.
     */
    private void downloadApp(final HomeBannerInfo.BannerItem bannerItem) {
        if (UtilsUcMobile.isUcApkAvailable()) {
            UCDownloadDialog.getInstance().setDownloadInfo(bannerItem.recommenturl,
                    bannerItem.versionCode, bannerItem.apptitle,
                    bannerItem.md5, bannerItem.packname);
            UCDownloadDialog.getInstance().show(
                    ((FragmentActivity) mContext).getSupportFragmentManager(), null);
        } else {
            DownloadDialog.getInstance().setDownloadInfo(bannerItem.recommenturl,
                    bannerItem.versionCode, bannerItem.apptitle,
                    bannerItem.md5, bannerItem.packname);
            DownloadDialog.getInstance().show(
                    ((FragmentActivity) mContext).getSupportFragmentManager(), null);
        }
    }
}
