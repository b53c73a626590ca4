/*
 * Shows the detail screen for one server, whose ServerInfo arrives as a parcelable extra or from
 * saved state. onCreate binds the title bar, header texts and a one-page tab pager. It then asks
 * ServerModule for details by server id and shows the loading view. The CallbackHandler registered
 * with EventNotifyCenter takes message 258: on success it stores the new ServerInfo, sets up
 * banners or a green title bar, fills the header and shows content; otherwise it shows the error
 * view. Two broadcast receivers keep the unread-message badge current, and they and the callback
 * are released in onDestroy.
 */
package com.welvavan.ui.mctool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.StatisticsManager;
import com.welvavan.UiHelper;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.data.server.ServerListInfo;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilUri;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.ImagePainter;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.ServerModule;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.utils.CategoryStyles;
import com.welvavan.utils.CollectionUtils;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.utils.MapDetailLauncher;
import com.welvavan.widget.banner.AdInfo;
import com.welvavan.widget.banner.BannerGallery;
import com.welvavan.widget.banner.SimpleImageAdapter;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.widget.viewpager.PagerSlidingTabStrip;
import hlx.data.tongji.StatEvents;
import hlx.launch.game.GameLaunchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器详情
 */
public class ServerDetailActivity extends HTBaseLoadingActivity {
    /**
     * One key serves both the launching intent extra and the saved-state bundle, so onCreate reads
     * the same value either way.
     */
    public static final String EXTRA_SERVER_DATA = "server_data";
    private TitleBar titleBar;
    private TextView msgCountText;
    private ImageButton msgButton;
    private Activity mContext;
    private BannerGallery bannerGallery;
    private Button backButton;
    private DialogManager dialogManager;
    private MsgtipReciver msgTipReceiver;
    private ClearMsgReceiver clearMsgReceiver;
    TextView serverVersionText;
    TextView serverNameText;
    TextView onlineStatusText;
    TextView onlineCountText;
    ViewPager mPager;
    private ServerListInfo.ServerInfo serverInfo;
    PagerSlidingTabStrip tabStrip;

    /**
     * Held in a field so that the same instance given to EventNotifyCenter.add can be given to
     * remove in onDestroy.
     */
    private CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 258)
        public void onRecvDetailData(boolean succ, ServerListInfo.ServerInfo data) {
            // Only a true flag with non-null data counts as success; every other case ends in
            // showError, after which onRetry can send the request again.
            if (data != null && succ) {
                headerLoadingView.setVisibility(View.GONE);
                // With no resource images the title bar only gets a solid green background;
                // otherwise each resource string becomes one banner entry.
                if (CollectionUtils.empty(data.resourceList)) {
                    titleBar.setBackgroundColor(getResources().getColor(R.color.green));
                } else {
                    SubBannerInfo subBannerInfo = new SubBannerInfo(data.resourceList) ;
                    showBanner(subBannerInfo.bannerList);
                }
                // The received data replaces the intent copy before fillServerInfo, so the header
                // and onSaveInstanceState both use it.
                serverInfo = data;
                fillServerInfo();
                showContent();
            } else {
                showError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any request is sent, so the handler is already in place when message
        // 258 is delivered.
        EventNotifyCenter.add(ModuleEvent.class, callback);
        setContentView(R.layout.layout_server_detail);

        msgTipReceiver = new MsgtipReciver();
        clearMsgReceiver = new ClearMsgReceiver();
        // The receivers are registered before initTitleBar binds the badge view, which is why
        // updateMsgCount and clearMsgCount check for null.
        ReceiverRegistry.registerMsgTipReceiver(msgTipReceiver);
        ReceiverRegistry.registerClearMsgReceiver(clearMsgReceiver);
        // First launch reads the intent; after recreation the bundle written by
        // onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            serverInfo = getIntent().getExtras().getParcelable(EXTRA_SERVER_DATA);
        } else {
            serverInfo = savedInstanceState.getParcelable(EXTRA_SERVER_DATA);
        }
        // Without server data the screen stops here: no views are bound, no request is sent and
        // showLoading is never called.
        if (serverInfo == null) {
            return;
        }
        // mContext must be set before initTitleBar, which passes it to ThemeManager to resolve the
        // back-arrow drawable.
        mContext = this;
        dialogManager = new DialogManager(mContext);
        setHeaderBackText("服务器详情");
        initBanner();
        initTitleBar();

        mPager = (ViewPager) findViewById(R.id.map_viewpager);
        serverVersionText = (TextView) findViewById(R.id.server_version);
        serverNameText = (TextView) findViewById(R.id.server_name);
        onlineStatusText = (TextView) findViewById(R.id.server_online_status);
        onlineCountText = (TextView) findViewById(R.id.server_online_count);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.map_detail_tab);
        tabStrip.setTextColorResource(R.color.text_color);
        tabStrip.setTextSize(DisplayUtils.dipToPx(this, 15));
        tabStrip.setIndicatorColor(this.getResources().getColor(R.color.text_color_green));
        tabStrip.setIndicatorTextColor(true);
        tabStrip.setDividerColor(getResources().getColor(R.color.background_normal_2));
        tabStrip.setShouldExpand(true);
        mPager.setOffscreenPageLimit(2);
        // Only position 0 yields a fragment, built from the serverInfo known now rather than from
        // the later response.
        mPager.setAdapter(new PagerSelectedAdapter(this.getSupportFragmentManager()) {
            @Override
            public PagerFragment getItem(int position) {
                ServerDetailFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = ServerDetailFragment.newInstance(serverInfo);
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence title = null;
                switch (position) {
                    case 0:
                        title = "详情";
                        break;
                    default:
                        // Titles for positions other than 0 fall back to the superclass.
                        title = super.getPageTitle(position);
                        break;
                }
                return title;
            }
        });
        tabStrip.setViewPager(mPager);
        // The result comes back through the callback field, not as a return value.
        ServerModule.getInstance().requestServerDetail(serverInfo.id);
        // The share icon variant follows the current day or night mode.
        headerRightImage.setImageResource(com.simple.colorful.ThemeManager.isDayMode() ? R.drawable.btn_share_selector : R.drawable.btn_share_selector_night);
        // The share button shows only for a non-empty shareUrl; fillServerInfo repeats this check
        // with the response data.
        boolean hasUrl = (serverInfo.shareUrl != null) && !serverInfo.shareUrl.isEmpty();
        if(hasUrl){
            headerRightImage.setVisibility(View.VISIBLE);
        }else{
            headerRightImage.setVisibility(View.GONE);
        }
        headerRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serverInfo != null) {
                    MapDetailLauncher.shareServer(ServerDetailActivity.this, serverInfo);
                }
            }
        });
        // Called last so the loading view covers the content until the callback calls showContent
        // or showError.
        showLoading();
    }

    private void initBanner() {
        // The gallery stays as laid out here and is only made visible by showBanner.
        findViewById(R.id.search_header).setVisibility(View.GONE);
        bannerGallery = (BannerGallery) findViewById(R.id.banner_gallery);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Retries with the id of the current serverInfo, which after a success is the response
        // copy.
        ServerModule.getInstance().requestServerDetail(serverInfo.id);
    }

    private void initTitleBar() {
        // The header layout gets a transparent background so the title bar color or banner behind
        // it shows through.
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayout(R.layout.include_header);
        titleBar.findViewById(R.id.include_header_root_view).setBackgroundResource(R.color.transparent);
        backButton = (Button) titleBar.findViewById(R.id.sys_header_back);
        backButton.setBackgroundResource(R.drawable.sl_title_bar_button);
        backButton.setText("服务器详情");
        Drawable drawable = getResources().getDrawable(com.simple.colorful.ThemeManager.getResourceId(mContext, R.attr.back));
        backButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msgCountText = (TextView) titleBar.findViewById(R.id.tv_msg);
        msgButton = (ImageButton) titleBar.findViewById(R.id.img_msg);
        msgButton.setBackgroundResource(R.drawable.sl_title_bar_button);
        msgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message screen with whatever counts the application currently holds.
                UiHelper.openMessages(ServerDetailActivity.this, HTApplication.getMsgCounts());
            }
        });
    }
    /**
     * Refreshes the badge from HTApplication counts; it returns at once if the title bar was never
     * bound.
     */
    protected void updateMsgCount() {
        if (msgCountText == null) {
            return;
        }
        MsgCounts msgCounts = HTApplication.getMsgCounts();
        // Missing counts are treated as zero, which hides the badge.
        long count = msgCounts == null ? 0 : msgCounts.getAll();
        if (count > 0) {
            msgCountText.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows "99+", 42 shows "42", and 0 hides the badge.
            if (count > 99) {
                msgCountText.setText("99+");
            } else {
                msgCountText.setText(String.valueOf(msgCounts.getAll()));
            }
        } else {
            msgCountText.setVisibility(View.GONE);
        }
    }

    /**
     * Only hides the badge; the stored counts are left unchanged.
     */
    protected void clearMsgCount() {
        if (msgCountText == null) {
            return;
        }
        msgCountText.setVisibility(View.GONE);
    }


    private void showBanner(final List<AdInfo> bannerInfos) {
        // An empty list leaves the gallery hidden as set by initBanner.
        if (UtilsFunction.empty(bannerInfos)) {
            return;
        }
        bannerGallery.setVisibility(View.VISIBLE);
        bannerGallery.setIndicatorVisible(false);
        bannerGallery.getGallery().setLoader(new SimpleImageAdapter.ImageLoader2() {
            @Override
            public void load(String res, PaintView paintView) {
                // Each banner string is turned into a Uri and drawn center-cropped with a
                // placeholder and no fade.
                paintView.setUri(UtilUri.getUriOrNull(res))
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .placeHolder(R.drawable.banner_gallery_default_picture)
                        .fadeDuration(0)
                        .setImageLoader(ImagePainter.getInstance().getImageLoader());
            }
        });
        bannerGallery.getGallery().setInterval(5000);
        bannerGallery.setData(bannerInfos);
        bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The modulo maps a gallery position back into the list: position 7 with 3 banners
                // opens image 1.
                int index = position % bannerInfos.size();
                openBannerImage(index, bannerInfos);
            }
        });
    }

    private void openBannerImage(int index, List<AdInfo> bannerInfos) {
        // All banner URLs are passed in order so the photo viewer can page through them, starting
        // at the clicked one.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (AdInfo subBannerInfo : bannerInfos) {
            imageUrls.add(subBannerInfo.url);
        }
        UiHelper.openPhotos(this, imageUrls, index);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback and both receivers must be released here, or they would keep calling into
        // this destroyed activity.
        EventNotifyCenter.remove(callback);
        if (msgTipReceiver != null) {
            ReceiverRegistry.unregisterReceiver(msgTipReceiver);
            // Nulling each receiver after unregistering keeps a second pass from unregistering it
            // again.
            msgTipReceiver = null;
        }
        if (clearMsgReceiver != null) {
            ReceiverRegistry.unregisterReceiver(clearMsgReceiver);
            clearMsgReceiver = null;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current serverInfo, so a recreated screen keeps the response data rather than
        // the intent copy.
        outState.putParcelable(EXTRA_SERVER_DATA, serverInfo);
    }

    /**
     * Triggers a badge refresh on each broadcast it receives.
     */
    protected class MsgtipReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMsgCount();
        }
    }

    /**
     * Triggers hiding the badge on each broadcast it receives.
     */
    protected class ClearMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            clearMsgCount();
        }
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }
    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }

    /**
     * A positive status shows the online label on green and, when maxCount is positive, the player
     * limit; otherwise the count view goes INVISIBLE and keeps its space.
     */
    private void fillServerInfo() {
        serverVersionText.setText(serverInfo.ver);
        serverNameText.setText(serverInfo.name);
        onlineStatusText.setText((serverInfo.status > 0 ? "在线" : "离线"));
        if (serverInfo.status > 0) {
            onlineStatusText.setBackgroundResource(R.drawable.style_bg_oval_green);
            if(serverInfo.maxCount > 0){
                onlineCountText.setText("最大人数:" + String.format("%d", serverInfo.maxCount));
                onlineCountText.setVisibility(View.VISIBLE);
            }else{
                onlineCountText.setVisibility(View.INVISIBLE);
            }
        }else{
            onlineStatusText.setBackgroundResource(R.drawable.style_bg_oval_gray);
            onlineCountText.setVisibility(View.INVISIBLE);
        }
        // The four tag views and the join button are looked up on each call, since this runs only
        // after data arrives.
        TextView tag1 = (TextView) findViewById(R.id.tag1);
        TextView tag2 = (TextView) findViewById(R.id.tag2);
        TextView tag3 = (TextView) findViewById(R.id.tag3);
        TextView tag4 = (TextView) findViewById(R.id.tag4);
        TextView button_container = (TextView) findViewById(R.id.join);
        // The join button opens a guide dialog; OK marks a server join in GameInterface and
        // launches the game with this serverInfo, Cancel just dismisses it.
        button_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View videoView) {
                int colorGreen = com.simple.colorful.ThemeManager.getColor(mContext, R.attr.textColorGreen);
                int colorTitle = com.simple.colorful.ThemeManager.getColor(mContext, R.attr.dialog_title_label_color);
                View viewDialogContainer = LayoutInflater.from(mContext).inflate(
                        R.layout.dialog_server, null);
                dialogManager.showOkCancelColorDialog("服务器相关指南", colorTitle, viewDialogContainer,
                        mContext.getString(R.string.done),colorGreen,mContext.getString(R.string.btn_cancel), colorGreen,true,new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                dialogManager.dismissDialog();
                            }

                            @Override
                            public void onOk() {
                                GameInterface.setJoinServer(true);
                                GameLaunchHelper.launchServer(ServerDetailActivity.this, serverInfo);
                            } });
                // The statistics event is sent as soon as the dialog opens, whichever button is
                // then chosen.
                StatisticsManager.getInstance().sendEvent(StatEvents.JOIN_SERVER_CLICK,String.valueOf(serverInfo.id));
            }
        });

        if (serverInfo.tagList != null) {
            // Tags are comma-separated and only the first four are shown: "pvp,mini" fills tag1
            // and tag2 and makes tag3 and tag4 INVISIBLE.
            String[] tagGroup = serverInfo.tagList.split(",");
            TextView[] tvTagList = new TextView[]{tag1, tag2, tag3, tag4};
            for (int index = 0; index < 4; index++) {
                if (index < tagGroup.length) {
                    tvTagList[index].setText(tagGroup[index]);
                    tvTagList[index].setVisibility(View.VISIBLE);
                    Drawable drawable = CategoryStyles.getTagBackground(this, tagGroup[index]);
                    tvTagList[index].setBackgroundDrawable(drawable);
                } else {
                    tvTagList[index].setVisibility(View.INVISIBLE);
                }
            }
        }else{
            // With no tag string all four slots are hidden but keep their layout space.
            tag1.setVisibility(View.INVISIBLE);
            tag2.setVisibility(View.INVISIBLE);
            tag3.setVisibility(View.INVISIBLE);
            tag4.setVisibility(View.INVISIBLE);
        }
        boolean hasUrl = (serverInfo.shareUrl != null) && !serverInfo.shareUrl.isEmpty();
        if(hasUrl){
            headerRightImage.setVisibility(View.VISIBLE);
        }else{
            headerRightImage.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a list of image URL strings into AdInfo entries for the banner gallery, each entry
     * having only its url set.
     */
    private static class SubBannerInfo extends AdInfo {
        public List<AdInfo> bannerList;
        /**
         * Used for the list entries so that they don't build lists of their own.
         */
        private SubBannerInfo() {

        }
        public SubBannerInfo(List<String> urlStringList) {
            bannerList = new ArrayList<>();
            // A null or empty list yields an empty bannerList.
            if (!UtilsFunction.empty(urlStringList)) {
                for (int index = 0; index < urlStringList.size(); index++) {
                    AdInfo bannerInfo = new SubBannerInfo();
                    bannerInfo.url = urlStringList.get(index);
                    bannerList.add(bannerInfo);
                }
            }
        }
    }
}
