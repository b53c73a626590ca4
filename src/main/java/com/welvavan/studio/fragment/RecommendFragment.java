/*
 * Shows a pull-to-refresh list of recommended studios, with a banner carousel as its header and a
 * title-bar button for creating a studio. onCreate registers a callback handler with
 * EventNotifyCenter. onCreateView builds the list and asks StudioModule for recommendations and
 * carousel data. The results arrive as messages 801 and 793, which fill the adapter and banner
 * header and switch between loading, content and error views. onResume asks for the current user's
 * studio id, and message 776 decides whether the create button shows. A create tap runs
 * StudioStatusRequest, whose onFinish opens the create screen or a message dialog.
 */
package com.welvavan.studio.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.SessionManager;
import com.welvavan.data.studio.StudioCarousel;
import com.welvavan.data.studio.StudioData;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.studio.StudioStatusRequest;
import com.welvavan.ToastUtil;
import com.welvavan.ImagePainter;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.SeedInfo;
import com.welvavan.module.StudioModule;
import com.welvavan.studio.adapter.RecommendAdapter;
import com.welvavan.studio.widget.BannerGalleryHeader;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.widget.banner.AdInfo;
import com.welvavan.widget.banner.BannerGallery;
import com.welvavan.widget.banner.SimpleImageAdapter;
import com.welvavan.widget.dialog.MessageDialog;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.Colorful.ThemeBuilder;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;
import com.welvavan.ui.mctool.ClassLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpResultListener so the create-studio status request reports back through
 * onSuccess, onFailure and onFinish below.
 */
public class RecommendFragment extends BaseLoadingFragment implements HttpResultListener {
    private Context mContext;
    private final String TAG = "StudioFragment";

    protected PullToRefreshListView listView;
    protected BannerGallery bannerGallery;
    protected LinearLayout headerLayout;
    protected BannerGalleryHeader bannerHeader; // 轮播图头部
    protected RecommendAdapter adapter;

    protected TextView backText; // '工作室'
    protected Button createButton; // 创建工作室

    /**
     * Set only after a successful 801 message; while it is non-null, a failed refresh keeps the
     * old list instead of showing the error view.
     */
    protected StudioData studioRecommend; // 推荐工作室
    /**
     * Studio type sent with both data requests; the 801 and 793 handlers ignore messages carrying
     * any other type.
     */
    protected int mType = 1;

    /**
     * Created once and reused: initList sets its request type and listener, and every create tap
     * by a logged-in user executes it again.
     */
    protected StudioStatusRequest studioRequest = new StudioStatusRequest();
    /**
     * Tag given to studioRequest and compared in onFailure and onFinish, so only results of this
     * request are acted on.
     */
    private int requestType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Registered here and removed in onDestroy; the handlers touch listView, adapter and
        // createButton, which exist only after onCreateView and initTitle.
        EventNotifyCenter.add(MapEvent.class, callbackHandler);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 绑定布局
        View view = inflater.inflate(R.layout.fragment_studio_common, container, false);
        // Order matters: bindViews creates listView and headerLayout, which initList uses, and
        // initList creates the adapter before the data requests are issued. showLoading stays up
        // until a handler calls showContent or showError.
        bindViews(view);
        initList();
        loadStudioData();
        showLoading();
        return view;
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        super.initTitle(titleBar);

        titleBar.setLeftLayout(R.layout.include_header);
        // The shared header layout has a message area that this screen hides.
        titleBar.findViewById(R.id.fl_msg).setVisibility(View.GONE);
        backText = (TextView) titleBar.findViewById(R.id.sys_header_back);
        createButton = (Button) titleBar.findViewById(R.id.sys_header_right);

        backText.setText("工作室");
        // Hidden until message 776 reports whether the logged-in user already has a studio.
        createButton.setVisibility(View.GONE);
        createButton.setText("创建");

        backText.setOnClickListener(clickListener);
        createButton.setOnClickListener(clickListener);
    }


    private void bindViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_list_view);
        // Plain vertical container added once as the list header; banners are added to or removed
        // from it, so the list's header view never changes.
        headerLayout = new LinearLayout(mContext);
    }

    private void initList() {
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter, which older ListView versions require.
        listView.getRefreshableView().addHeaderView(headerLayout);

        adapter = new RecommendAdapter(mContext);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });

        studioRequest.setRequestType(requestType);
        studioRequest.setListener(this);
    }


    /**
     * 加载工作室推荐信息， 工作室banner信息
     */
    private void loadStudioData() {
        StudioModule.getInstance().requestRecommendInfo(mType);
        StudioModule.getInstance().requestCarouselList(mType);
    }


    @Override
    protected void reload2() {
        // Retry from the base loading screen; after the base handling it requests both data sets
        // again.
        super.reload2();
        loadStudioData();
    }

    /**
     * Pull-to-refresh path: it does not show the loading view, and the 801 handler ends the
     * refresh indicator.
     */
    private void reload() {
        loadStudioData();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The back text finishes the host; mContext holds getActivity(), so the cast depends
            // on the fragment being attached.
            if (id == R.id.sys_header_back) {
                ((Activity) mContext).finish();

            } else if (id == R.id.sys_header_right) {
                // Logged-out users are sent to login; otherwise the status request runs and its
                // outcome is handled in onFinish.
                if (!SessionManager.getInstance().isLoggedIn())
                    UiHelper.startLogin(mContext);
                else
                    studioRequest.execute();
            }
        }
    };

    private CallbackHandler callbackHandler = new CallbackHandler() {
        /**
         * 接受工作室更新信息
         *
         * @param type  工作室类型
         * @param info  StudioData
         */
        @EventNotifyCenter.MessageHandler(message = 801)
        public void recvStudioRecommendInfo(int type, boolean success, StudioData info) {
            // Ends the pull-to-refresh animation on every 801 message, even one with another type
            // or a failed result.
            listView.onRefreshComplete();
            if (type == mType) {
                if (success && info != null) {
                    studioRecommend = info;
                    adapter.setData(info.list, true);
                    showContent();

                } else {
                    // Example: a failed first load shows the error view, but a failed refresh
                    // after a successful load leaves the earlier list on screen.
                    if (studioRecommend == null)
                        showError();
                }
            }
        }

        /**
         * 接受工作室轮播图信息
         *
         * @param type          工作室类型
         * @param isSuccessOfLoad  是否加载成功
         * @param bannerInfo    轮播图信息
         */
        @EventNotifyCenter.MessageHandler(message = 793)
        public void recvStudioCarouselList(int type, boolean isSuccessOfLoad, StudioCarousel bannerInfo) {
            if (type == mType) {
                if (isSuccessOfLoad) {
                    // A successful carousel also calls showContent, so banners can reveal the
                    // content before recommendations arrive. A failure only clears the header and
                    // never shows the error view.
                    showBanners(bannerInfo);
                    showContent();
                } else {
                    showBanners(null);
                }
            }
        }

        /**
         * 加载Sid结果回调
         *
         * @param success 是否成功
         * @param info    Sid信息
         * @param uid     用户id
         */
        @EventNotifyCenter.MessageHandler(message = 776)
        public void onRecvStudioId(boolean success, SeedInfo info, long uid, Object data) {
            // The button is shown when no one is logged in or the uid is not the current user's.
            // For the current user, sid 0 shows it, a nonzero sid hides it, and a failed or empty
            // result hides it.
            if (SessionManager.getInstance().isLoggedIn() &&
                    SessionManager.getInstance().getUserid() == uid) {
                if (success && info != null) {
                    // 是否有创建工作室
                    if (info.getSid() != 0) {
                        createButton.setVisibility(View.GONE);
                    } else {
                        createButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    createButton.setVisibility(View.GONE);
                }
            } else {
                createButton.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Asked on every resume, so the create button follows logins or logouts made on other
        // screens.
        StudioModule.getInstance().requestStudioId(SessionManager.getInstance().getUserid(), null);
    }

    @Override
    public void onSuccess(HttpResult response) {
    }

    @Override
    public void onFailure(HttpResult response) {
        // Failures of other request types are ignored; only this request's failure shows the
        // network error toast.
        if (requestType == response.getRequestType()) {
            UiHelper.showToast(mContext, "网络异常");
        }
    }

    @Override
    public void onFinish(HttpResult response) {
        if (requestType == response.getRequestType()) {
            // isSuccess chooses the path: success opens the create-studio screen; otherwise a
            // dialog shows the request's message with a confirm button.
            if (studioRequest.isSuccess()) {
                UiHelper.startCreateStudio(mContext, null, true);
            } else {
                MessageDialog dialog = new MessageDialog((Activity)mContext,null);
                dialog.setContent(getString(R.string.dialog_title_nick_change_comfirm),studioRequest.getMsg());
                dialog.setConfirmText(getString(R.string.btn_confirm));
                dialog.showDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no messages reach the handler's views after
        // destruction.
        EventNotifyCenter.remove(callbackHandler);
    }


    /**
     * 显示工作室推荐的轮播图
     *
     * @param bannerInfo 轮播图信息
     */
    private void showBanners(StudioCarousel bannerInfo) {
        // A null or empty carousel removes the banner header, leaving the list without banners.
        if (bannerInfo == null || bannerInfo.list.isEmpty()) {
            headerLayout.removeAllViews();
            return;
        }
        // Built lazily and reused; the indexOfChild check re-adds it after an empty result removed
        // it, without ever adding it twice.
        if (bannerHeader == null) {
            bannerHeader = new BannerGalleryHeader(mContext);
            bannerGallery = bannerHeader.getBannerGallery();
        }
        if (-1 == headerLayout.indexOfChild(bannerHeader)) {
            headerLayout.addView(bannerHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        List<StudioCarousel.Banner> banners = bannerInfo.list;
        List<AdInfo> list = new ArrayList<AdInfo>();
        // Banner items are copied into an AdInfo list, which addAll accepts because each Banner is
        // an AdInfo.
        list.addAll(banners);
        // 不显示指示点
        bannerGallery.setIndicatorVisible(false);

        // banner加载图片
        bannerGallery.getGallery().setLoader(new SimpleImageAdapter.ImageLoader2() {

            @Override
            public void load(String url, PaintView view) {
                // Each banner image is center-cropped, shows a grey placeholder while loading and
                // appears without a fade, using the shared ImagePainter loader.
                view.setUri(UtilUri.getUriOrNull(url))
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .placeHolder(R.drawable.loading_grey)
                        .fadeDuration(0)
                        .setImageLoader(ImagePainter.getInstance().getImageLoader());
            }
        });
        // 自动轮播间隔
        bannerGallery.getGallery().setInterval(3000);
        // Data is set after the loader and interval, so the new images load with these settings.
        bannerGallery.setData(list);
        // 设置点击
        bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                // Relies on the gallery adapter returning the Banner objects passed to setData.
                StudioCarousel.Banner bannerItem = (StudioCarousel.Banner) adapter.getItem(position);

                // type_id 1 opens a detail page chosen by mc_type (2 JS, 3 skin, 4 wood, anything
                // else a map with "default"). 2 opens openUrl in a web view and 3 opens a subject
                // list. Any other type_id does nothing.
                switch (bannerItem.type_id) {
                    case 1:
                        switch (bannerItem.mc_type) {
                            case 2:
                                ToastUtil.startJsDetail(mContext, bannerItem.id, bannerItem.postID);
                                break;
                            case 3:
                                ToastUtil.startSkinDetail(mContext, bannerItem.id, bannerItem.postID);
                                break;
                            case 4:
                                ToastUtil.startWoodDetail(mContext, bannerItem.id, bannerItem.postID);
                                break;
                            default:
                                ToastUtil.startMapDetail(mContext, bannerItem.id, bannerItem.postID, "default");
                        }
                        break;
                    case 2: // 特定URL直接打开相应Web界面
                        UiHelper.startWebView(mContext, bannerItem.openUrl, bannerItem.title);
                        break;
                    case 3: // 按分类打开专题列表
                        SparseArrayCompat<String> classNames = new SparseArrayCompat<String>();
                        classNames.put(1, "map_subject");
                        classNames.put(2, "js_subject");
                        classNames.put(3, "skin_subject");
                        classNames.put(4, "wood_subject");
                        // Example: mc_type 3 gives "skin_subject"; a value outside 1 to 4 gives
                        // null, which is passed on as the class name. The id is cast to int.
                        String className = classNames.get(bannerItem.mc_type);
                        ClassLauncher.startSubjectList(mContext, className, (int) bannerItem.id, bannerItem.title);
                        break;
                }
            }
        });

    }

    @Override
    protected void onThemeApplied(int i) {
        super.onThemeApplied(i);
    }

    @Override
    protected void buildTheme(ThemeBuilder builder) {
        super.buildTheme(builder);
        // A ColorfulView adapter is registered on the inner ListView so a theme switch also
        // recolors the rows; this step is skipped while the adapter is null.
        if (adapter != null && adapter instanceof ColorfulView) {
            ThemeSetter themeSetter = new ThemeSetter(listView.getRefreshableView());
            themeSetter.addColorfulView(adapter);
            builder.addSetter(themeSetter);
        }

        // title
        builder.textColor(backText, R.attr.backText);
        builder.compoundDrawable(backText, R.attr.back, CompoundDrawableSetter.POSITION_LEFT)
                .background(backText, R.attr.backgroundTitleBarButton);

        builder.textColor(createButton, R.attr.backText)
                .background(createButton, R.attr.backgroundTitleBarButton);
        builder.background(R.id.root_view, R.attr.backgroundDefault);
    }

    @Override
    protected int getThemeResId() {
        // Day style; getNightThemeResId supplies the night style for the same fragment.
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeResId() {
        return R.style.McAppTheme_Night;
    }
}
