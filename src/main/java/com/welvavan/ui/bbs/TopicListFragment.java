/*
 * Shows one forum category's topics in a pull-to-refresh list with paging, above which sit a
 * category header (subscribe, sign-in, expert list and search) and a title bar holding a filter
 * popup, a message badge and a publish button. Topic pages are requested through TopicModule2 and
 * arrive later in the message-601 handler, which either replaces or appends to the shared
 * topicInfo.posts list that the adapter draws. Pull-to-refresh, filter changes and tag changes all
 * restart at start "0", while load-more passes the server's start cursor. The status, sign-in and
 * subscribe requests report back through onFinish and onFailure, which tell them apart by the
 * request types 1, 2 and 3 set on them. Event handlers and broadcast receivers registered in
 * onCreate are removed again in onDestroy.
 */
package com.welvavan.ui.bbs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.HTApplication;
import com.welvavan.ListenerRegistry;
import com.welvavan.MapDownloadCallback;
import com.welvavan.StatisticsManager;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.TagInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.framework.base.utils.UtilsSystem;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.bbs.category.CategoryUserStatusRequest;
import com.welvavan.http.bbs.category.SignInStatusRequest;
import com.welvavan.http.bbs.category.SubscribeRequest;
import com.welvavan.module.MapEvent;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.topic.PowerInfo;
import com.welvavan.module.topic.PublishTopicHandler;
import com.welvavan.module.topic.TopicModule;
import com.welvavan.module.topic.TopicModule2;
import com.welvavan.module.topic.TopicPostList;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.AdapterFactory2;
import com.welvavan.utils.ErrorMessageFormatter;
import com.welvavan.utils.LoadMoreHelper;
import com.welvavan.utils.ScrollAnimHelper;
import com.welvavan.utils.UtilsMenu.MENU_TOPIC_LIST;
import com.welvavan.widget.caseview.CaseView;
import com.welvavan.widget.dialog.TipDialog;
import com.welvavan.widget.horizontalscroller.HorizontalScrollListener;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.CompoundDrawableSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the header views and the top and sidebar buttons share one onClick
 * that dispatches on view id. It also overrides onSuccess, onFailure and onFinish, which receive
 * the results of every request that was given this fragment through setListener.
 */
public class TopicListFragment extends BaseLoadingFragment implements OnClickListener {

    private static final String TAG = "TopicListFragment";
    /**
     * Number of topics asked for per request; it is passed as the count to both requestTopicList
     * calls in loadTopics.
     */
    private static final int PAGE_SIZE = 20;

    private ImageView topButton, sidebarButton;

    private PullToRefreshListView listView;
    protected LoadMoreHelper loadMoreHelper;
    private ProgressBar publishProgress;
    private Activity mContext;

    /**
     * Built in initListView over topicInfo.posts, so changes to that list show up after
     * notifyDataSetChanged. It is null before then, which the topic-list handler checks before
     * using it.
     */
    private BaseAdapter adapter = null;

    private TopicCategory topicCategory;
    private List<TagInfo> tags = new ArrayList<>();
    /**
     * Holds the paging cursor (start), the more counter and the post list. This one instance is
     * kept and refilled rather than replaced, because the adapter is bound to its posts list.
     */
    private TopicPostList topicInfo = new TopicPostList();
    private TopicListTitle topicListTitle;

    /**
     * Ordinal of the filter last picked in the popup, starting at active time. Only
     * publishTopicSuccess reads it; requests use filterType instead.
     */
    private int filterTypeValue = MENU_TOPIC_LIST.FILTER_ACTIVE_TIME.ordinal();
    private boolean filterShowing = false;
    /**
     * Non-null only while a popup built by showFilterPopup is open. hideFilterPopup drops it, and
     * every opening inflates a fresh popup.
     */
    private PopupWindow filterPopup;

    private ImageButton postButton;

    private BroadcastReceiver msgCountReceiver;
    private TextView msgCountView;
    private BroadcastReceiver msgHideReceiver;

    private TextView titleText;
    private TextView addClassView;
    private LinearLayout daRenLayout;
    private LinearLayout signInLayout;
    private LinearLayout searchLayout;
    private TextView signInText;
    private RelativeLayout headerLayout;
    private RelativeLayout followHeaderLayout;
    private LinearLayout followLayout;
    private Button backButton;
    private Button topicBackButton;
    private CheckedTextView filterTextView;
    private LinearLayout filterLayout;
    private TextView marrowFilterView;
    private TextView activeTimeFilterView;
    private TextView createTimeFilterView;

    /**
     * The three requests all use this fragment as listener, and initHeader gives each its own
     * request type: 1 for this status query, 2 for signInRequest and 3 for subscribeRequest.
     */
    private SignInStatusRequest signStatusRequest = new SignInStatusRequest();
    private CategoryUserStatusRequest signInRequest = new CategoryUserStatusRequest();
    private SubscribeRequest subscribeRequest = new SubscribeRequest();

    /**
     * Set once a status response (type 1) arrives or a login for sign-in succeeds. It stops
     * handleActivityResult from re-querying the status twice.
     */
    boolean signedToday = false;

    private ScrollAnimHelper scrollAnimHelper = new ScrollAnimHelper();

    /**
     * Taken from the host activity in onAttach. The cast there means the host must implement
     * TopicListCallback, or attaching throws ClassCastException.
     */
    private TopicListCallback sidebarCallback;

    /**
     * Copied from topicCategory in initHeader. A value of 0 selects follow mode: the sidebar and
     * publish buttons stay hidden, the header view is not added and the category-only header
     * wiring is skipped.
     */
    private long categoryId;

    /**
     * Tag the list is narrowed to, 0 by default. The topic-list handler ignores responses whose
     * catID/tagID pair differs from categoryId/tagId.
     */
    private long tagId;

    /**
     * True while a power-info request started by requestPowerInfo is outstanding. It blocks
     * openPublish and further requests until the 648 handler clears it.
     */
    private boolean loadingRecommend = false;

    /**
     * Ordinal sent as the sort argument of requestTopicList; loadTopics sends 0 if this is null.
     */
    private MENU_TOPIC_LIST filterType = MENU_TOPIC_LIST.FILTER_ACTIVE_TIME;

    /**
     * Must be implemented by the hosting activity. It receives sidebar clicks, the tag list of
     * each loaded category, and subscribe results.
     */
    public interface TopicListCallback {
        void onSidebarClick();
        void onTagsChanged(List<Long> ids, List<String> titles);
        void onSubscribeChanged(boolean status);
    }

    /**
     * The category travels as a parcelable argument under "category", and onCreate reads it back
     * on first creation.
     */
    public static TopicListFragment newInstance(TopicCategory c) {
        TopicListFragment f = new TopicListFragment();

        Bundle args = new Bundle();
        args.putParcelable("category", c);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both handler objects are registered before any request is made, so early responses are
        // not missed; onDestroy removes the same two.
        EventNotifyCenter.add(MapEvent.class, mCallback);
        EventNotifyCenter.add(ModuleEvent.class, mapEventCallback);
        mContext = getActivity();

        msgCountReceiver = new MsgCountReceiver();
        msgHideReceiver = new MsgHideReceiver();
        ReceiverRegistry.register(msgCountReceiver);
        ReceiverRegistry.registerLocal(msgHideReceiver);

        // On recreation the category comes from the bundle written by onSaveInstanceState, which
        // also holds any category replaced later by setCategory.
        if (savedInstanceState == null) {
            topicCategory = getArguments().getParcelable("category");
        } else {
            topicCategory = savedInstanceState.getParcelable("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);

        // With no category, the header is built later by the 297 handler, once loadDefaultCategory
        // has fetched one.
        if (topicCategory != null) {
            initHeader();
        }

        // initListView reads categoryId and topicListTitle, so it must run after initHeader has
        // set them.
        initListView(view);

        topButton = (ImageView) view.findViewById(R.id.btn_top);
        topButton.setOnClickListener(this);

        sidebarButton = (ImageView) view.findViewById(R.id.btn_sidebar);
        sidebarButton.setOnClickListener(this);
        sidebarButton.setVisibility(categoryId == 0 ? View.GONE : View.VISIBLE);

        publishProgress = (ProgressBar) view.findViewById(R.id.pb_publishing_topic);

        // First creation shows the loading state and asks for page "0". After recreation the saved
        // TopicPostList is copied into the existing topicInfo rather than swapped in, because the
        // adapter is already bound to topicInfo.posts.
        if (savedInstanceState == null) {
            showLoading();
            loadTopics(String.valueOf(0));
        } else {
            TopicPostList saved = savedInstanceState.getParcelable("topic_info");
            topicInfo.start = saved.start;
            topicInfo.more = saved.more;
            topicInfo.posts.clear();
            topicInfo.posts.addAll(saved.posts);
            adapter.notifyDataSetChanged();
        }

        return view;
    }

    private void initHeader() {
        // Header setup runs from onCreateView, or from the 297 handler when the category arrives
        // later; it needs topicCategory to be non-null.
        categoryId = topicCategory.categoryID;
        setFollowMode(categoryId == 0);
        StatisticsManager.getInstance().onCategoryView(String.valueOf(topicCategory.getCategoryID()));
        topicListTitle = new TopicListTitle(mContext);

        topicListTitle.setTopicCategory(topicCategory);

        headerLayout = (RelativeLayout) topicListTitle.findViewById(R.id.rly_header);
        headerLayout.setOnClickListener(this);

        titleText = (TextView) topicListTitle.findViewById(R.id.topic_title);
        // title
        titleText.setText(topicCategory.getTitle());

        // Everything below applies only to a real category. In follow mode these header views stay
        // null; refreshSubscribeButton returns early on a null addClassView.
        if (categoryId != 0) {
            // add class
            addClassView = (TextView) topicListTitle.findViewById(R.id.ic_add_class);
            addClassView.setOnClickListener(this);

            // daren
            daRenLayout = (LinearLayout) topicListTitle.findViewById(R.id.btn_daren);
            daRenLayout.setOnClickListener(this);

            // signin
            signInLayout = (LinearLayout) topicListTitle.findViewById(R.id.btn_signin);
            signInText = (TextView) topicListTitle.findViewById(R.id.tv_signin);
            signInLayout.setOnClickListener(this);

            searchLayout = (LinearLayout) topicListTitle.findViewById(R.id.btn_search);
            searchLayout.setOnClickListener(this);

            // signin status
            signStatusRequest.setRequestType(1);
            // The status query runs right away, but only for a logged-in user. reload2 and
            // handleActivityResult run it again later.
            signStatusRequest.setCatId(topicCategory.getCategoryID());
            signStatusRequest.setUserId(SessionManager.getInstance().getUserid());
            signStatusRequest.setListener(this);

            if (SessionManager.getInstance().isLoggedIn()) {
                signStatusRequest.execute();
            }

            // signin
            signInRequest.setRequestType(2);
            // Only configured here; onClick executes it when the user taps sign-in, after
            // refreshing the user id.
            signInRequest.setCatId(topicCategory.getCategoryID());
            signInRequest.setUserId(SessionManager.getInstance().getUserid());
            signInRequest.setListener(this);

            // subscribe
            subscribeRequest.setRequestType(3);
            // The category id and subscribe flag are set by toggleSubscribe just before each
            // execution.
            subscribeRequest.setListener(this);
        }
    }

    /**
     * 设置兴趣模式
     */
    private void setFollowMode(boolean follow) {
        // Follow mode shows only the plain back header; category mode shows the back button
        // together with the filter spinner.
        followHeaderLayout.setVisibility(follow ? View.VISIBLE : View.GONE);
        followLayout.setVisibility(follow ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up and wires the title-bar views: back buttons, the filter toggle, the message badge
     * and the publish button.
     */
    @Override
    protected void setupTitleBar(TitleBar titleBar) {
        super.setupTitleBar(titleBar);
        setSplitVisible(false);
        titleBar.setLeftLayout(R.layout.include_topiclist_titlebar_left);
        titleBar.setRightLayout(R.layout.include_topiclist_titlebar_right);
        // ==============兴趣===================
        followHeaderLayout = (RelativeLayout) titleBar.findViewById(R.id.rl_header_back);
        // Back button of the follow-mode header; it finishes the host activity.
        backButton = (Button) titleBar.findViewById(R.id.sys_header_back);
        backButton.setBackgroundResource(R.drawable.sl_title_bar_button);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // ===============分类===================
        followLayout = (LinearLayout) titleBar.findViewById(R.id.ll_topic_left);
        // Category-mode back button plus the filter trigger. The filter label starts as the
        // active-time text, matching the initial filterType.
        topicBackButton = (Button) titleBar.findViewById(R.id.topic_back);
        filterLayout = (LinearLayout) titleBar.findViewById(R.id.filter_ll);
        filterTextView = (CheckedTextView) titleBar.findViewById(R.id.filter_tv);
        topicBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        String sValue = getResources().getString(R.string.filter_activetime);
        filterTextView.setText(sValue);
        // Acts as a toggle. When opening, the flag and the checked state are set before the popup
        // is built, and hideFilterPopup clears both again.
        filterLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterShowing) {
                    hideFilterPopup();
                } else {
                    filterShowing = true;
                    filterTextView.setChecked(true);

                    showFilterPopup();
                }
            }
        });

        // navi right
        msgCountView = (TextView) titleBar.findViewById(R.id.tv_msg);
        // The badge is a separate view from the message icon; refreshMsgCount and the two
        // receivers update it.
        ImageButton imgMsg = (ImageButton) titleBar.findViewById(R.id.img_msg);
        imgMsg.setBackgroundResource(R.drawable.sl_title_bar_button);
        imgMsg.setVisibility(View.VISIBLE);
        imgMsg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.openMessages(mContext, HTApplication.getMsgCounts());
            }
        });

        postButton = (ImageButton) titleBar.findViewById(R.id.sys_header_flright_img);
        postButton.setBackgroundResource(R.drawable.sl_title_bar_button);
        postButton.setImageDrawable(ThemeManager.getDrawable(mContext, R.attr.drawableTitlePost));
        // Hidden until the first successful list response, which shows it only when categoryId is
        // non-zero.
        postButton.setVisibility(View.GONE);
        postButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: a logged-out user goes to login, an upload already in
                // progress makes the tap do nothing, and categories 68 and 69 hand the tap to the
                // registered map downloader instead of opening the editor.
                boolean loginStatus = SessionManager.getInstance().isLoggedIn();
                if (!loginStatus) {
                    UiHelper.openLogin(mContext);
                    return;
                }

                if (PublishTopicHandler.getInstance().isPosting()) {
                    return;
                }

                if (68L == topicCategory.getCategoryID()
                        || 69L == topicCategory.getCategoryID()) {
                    MapDownloadCallback mMapDownloadCallback = ListenerRegistry.getInstance().getMapDownloader();
                    if (mMapDownloadCallback != null) {
                        mMapDownloadCallback.onResume(mContext);
                    }
                    return;
                }

                openPublish();
            }
        });

        // Runs after msgCountView is assigned, since refreshMsgCount does nothing while that view
        // is null.
        refreshMsgCount();
    }

    /**
     * Follow mode opens the editor at once with both media flags 0. A real category uses the
     * cached PowerInfo, but only while no power-info request is outstanding.
     */
    private void openPublish() {
        if (categoryId == 0) {
            UiHelper.openTopicPublish(this.mContext, topicCategory.getCategoryID(), tags, 0, 0);
        } else {
            if (!this.loadingRecommend) {
                long uid = SessionManager.getInstance().getUserid();
                PowerInfo info = AdCache.getInstance().getPowerInfo(uid);
                String nowHour = UtilsSystem.getHourStr();
                HLog.verbose(TAG, "nowHour " + nowHour + " CreatePowerInfo " + info);
                // Opens the editor with the cached video/rich flags when the category is in
                // topicCats and its cached hour string equals UtilsSystem.getHourStr(). If instead
                // tip text is cached for that same hour, the tip is shown. Either way, a
                // background refresh with isnext false follows. With no cache, or a stale hour,
                // the request uses isnext true, and the 648 handler decides what opens.
                if (info != null && info.topicCats != null && info.topicCats.contains(categoryId)
                        && info.topicHours != null && info.topicHours.containsKey(categoryId)
                        && info.topicHours.get(categoryId) != null && info.topicHours.get(categoryId).equals(nowHour)) {
                    UiHelper.openTopicPublish(this.mContext, topicCategory.getCategoryID(), tags, info.isvideo, info.isRich);
                    this.requestPowerInfo(categoryId, false);
                } else if (info != null && info.topicTipMsg != null && info.topicTipTitle != null && info.topicHours != null
                        && info.topicHours.containsKey(categoryId) && info.topicHours.get(categoryId) != null
                        && info.topicHours.get(categoryId).equals(nowHour)) {
                    this.showTipDialog(info.topicTipTitle, info.topicTipMsg);
                    this.requestPowerInfo(categoryId, false);
                } else {
                    this.requestPowerInfo(categoryId, true);
                }
            }

        }
    }

    private void initListView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.list);

        // The header goes in before the adapter is set. Because headers shift positions, the click
        // handler reads items through parent.getAdapter() rather than indexing topicInfo.posts.
        if (categoryId != 0) {
            listView.getRefreshableView().addHeaderView(topicListTitle);
        }

        // The cast requires posts to be an ArrayList at runtime. The adapter keeps this list, so
        // every later change goes through the same object.
        adapter = AdapterFactory2.createAdapter(mContext, (ArrayList<TopicItem>) topicInfo.posts);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTopics(String.valueOf(0));
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A header row yields a null item here, which the null check skips. Only items
                // with a non-negative post id open the detail screen.
                TopicItem data = (TopicItem) parent.getAdapter().getItem(position);
                if (data != null) {
                    data.setCategoryName(topicCategory == null ? "" : topicCategory.getTitle());
                    if (data.getPostID() >= 0) {
                        UiHelper.openTopicDetail(mContext, data, categoryId);
                    }
                }
            }
        });

        listView.setAdapter(adapter);
        loadMoreHelper = new LoadMoreHelper(listView.getRefreshableView());
        // Load-more continues from the server's start cursor. If the cursor is missing it falls
        // back to "0", which the 601 handler treats as a fresh first page.
        loadMoreHelper.setCallback(new LoadMoreHelper.Callback() {

            @Override
            public void onLoadData() {
                String start = "0";
                if (topicInfo != null && topicInfo.start != null) {
                    start = topicInfo.start;
                }

                loadTopics(start);
            }

            @Override
            public boolean shouldLoadData() {
                // Paging continues only while the last response reported more > 0. A null
                // topicInfo ends the loading state and stops paging.
                if (topicInfo == null) {
                    loadMoreHelper.onLoadComplete();
                    return false;
                }
                return topicInfo.more > 0;
            }

        });
        // The scroll listener drives paging. The touch listener beneath it shows the top button
        // once the first visible row is past 1 while scrolling up, hides it near row 0 or on any
        // downward scroll, and leaves it unchanged at exactly row 1.
        listView.setOnScrollListener(loadMoreHelper);
        // scroll down hide, scroll up show

        listView.getRefreshableView().setOnTouchListener(new HorizontalScrollListener(mContext) {
            @Override
            public void onScrollUp() {
                if (topButton.getVisibility() == View.VISIBLE
                        && (listView.getRefreshableView().getFirstVisiblePosition() < 1)) {
                    scrollAnimHelper.hide(topButton, 500, 0);
                }
                if (listView.getRefreshableView().getFirstVisiblePosition() > 1
                        && (topButton.getVisibility() != View.VISIBLE)) {
                    topButton.setVisibility(View.VISIBLE);
                    scrollAnimHelper.show(topButton, 500, 0);
                }
            }

            @Override
            public void onScrollDown() {
                if (topButton.getVisibility() == View.VISIBLE) {
                    topButton.setVisibility(View.INVISIBLE);
                    scrollAnimHelper.hide(topButton, 500, 0);
                }
            }
        });
    }

    /**
     * Can be called when nothing is showing. It always clears filterShowing and the checked state,
     * so the title arrow resets even when no popup exists.
     */
    private void hideFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            filterPopup = null;
        }

        filterShowing = false;
        filterTextView.setChecked(false);
    }

    /**
     * Inflates a new popup each time and highlights the current filter before the listeners are
     * attached.
     */
    private void showFilterPopup() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.include_topic_filter, null);

        this.activeTimeFilterView = (TextView) popView.findViewById(R.id.tv_filter_active_time);
        this.marrowFilterView = (TextView) popView.findViewById(R.id.tv_filter_marrow);
        this.createTimeFilterView = (TextView) popView.findViewById(R.id.tv_filter_create_time);

        highlightFilterSelection();

        activeTimeFilterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterSelected(v, MENU_TOPIC_LIST.FILTER_ACTIVE_TIME);
            }
        });

        marrowFilterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterSelected(v, MENU_TOPIC_LIST.FILTER_MARROW);
            }
        });

        createTimeFilterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterSelected(v, MENU_TOPIC_LIST.FILTER_CREATE_TIME);
            }
        });

        this.filterPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_topic_filter));
        // Focusable plus outside-touchable lets a tap outside dismiss the popup. The dismiss
        // listener then resets the same state that hideFilterPopup resets.
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                filterShowing = false;
                filterTextView.setChecked(false);
            }
        });

        int[] location = new int[2];
        filterLayout.getLocationInWindow(location);
        filterPopup.showAsDropDown(filterLayout, 0, 0);
    }

    /**
     * Saves the choice's ordinal and resets all three colours. It then paints the tapped entry
     * green, copies its label into the title and reloads through setFilterType before closing the
     * popup.
     */
    private void onFilterSelected(View v, MENU_TOPIC_LIST selectedName) {
        this.filterTypeValue = selectedName.ordinal();
        resetFilterColors();
        int id = v.getId();
        String sValue = "";
        if (id == R.id.tv_filter_active_time) {
            this.activeTimeFilterView.setTextColor(getResources().getColor(R.color.green_font));
            sValue = this.activeTimeFilterView.getText()
                    .toString();
        } else if (id == R.id.tv_filter_marrow) {
            this.marrowFilterView.setTextColor(getResources().getColor(R.color.green_font));
            sValue = this.marrowFilterView.getText()
                    .toString();
        } else if (id == R.id.tv_filter_create_time) {
            this.createTimeFilterView.setTextColor(getResources().getColor(R.color.green_font));
            sValue = this.createTimeFilterView.getText()
                    .toString();
        }

        filterTextView.setText(sValue);

        setFilterType(selectedName);

        hideFilterPopup();
    }

    /**
     * Public so the host can change the sort. It shows the refresh indicator and asks for page
     * "0", so the 601 handler replaces the list instead of appending to it.
     */
    public void setFilterType(MENU_TOPIC_LIST type) {
        filterType = type;

        listView.setRefreshing(true);
        loadTopics("0");
    }

    /**
     * Any filterType other than marrow or active time, including null, highlights the create-time
     * entry.
     */
    private void highlightFilterSelection() {
        int color = ThemeManager.getColor(mContext, R.attr.textColorGreen);
        if (filterType == MENU_TOPIC_LIST.FILTER_MARROW) {
            marrowFilterView.setTextColor(color);
        } else {
            if (filterType == MENU_TOPIC_LIST.FILTER_ACTIVE_TIME) {
                activeTimeFilterView.setTextColor(color);
            } else {
                createTimeFilterView.setTextColor(color);
            }
        }
    }

    /**
     * Uses the theme's inverse primary text colour so the unselected entries match the title-bar
     * text.
     */
    private void resetFilterColors() {
    	int color = ThemeManager.getColor(mContext, android.R.attr.textColorPrimaryInverse);
        marrowFilterView.setTextColor(color);
        activeTimeFilterView.setTextColor(color);
        createTimeFilterView.setTextColor(color);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current category and the whole TopicPostList so that onCreate and onCreateView
        // can restore the list without a request.
        super.onSaveInstanceState(outState);
        outState.putParcelable("category", topicCategory);
        outState.putParcelable("topic_info", topicInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the handlers and receivers registered in onCreate. Each receiver field is nulled
        // so a second call skips it.
        EventNotifyCenter.remove(mCallback);
        EventNotifyCenter.remove(mapEventCallback);

        if (msgCountReceiver != null) {
            ReceiverRegistry.unregisterReceiver(msgCountReceiver);
            msgCountReceiver = null;
        }

        if (msgHideReceiver != null) {
            ReceiverRegistry.unregisterReceiver(msgHideReceiver);
            msgHideReceiver = null;
        }
    }

    // //////////////////////////////////////////////////////////////////////
    // ////lifecycle end//////////////////////////////////////////////
    // //////////////////////////////////////////////////////////////////////
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Public for the host to forward results. Any RESULT_OK only triggers a refresh.
        // Otherwise, the request/result pair passed to openLoginForResult with an "ok" extra of
        // true re-queries the sign-in status once.
        if (resultCode == Activity.RESULT_OK) {
            listView.setRefreshing(true);
        } else if (requestCode == 528 && resultCode == 529) {
            if (data != null) {
                boolean logSuccess = data.getBooleanExtra("ok", false);
                if (logSuccess && !signedToday) {
                    signedToday = true;

                    signStatusRequest.setUserId(SessionManager.getInstance().getUserid());
                    signStatusRequest.execute();
                }
            }
        }
    }

    // ////////////////////////////////////////////////////////////////////
    // click listener
    @Override
    public void onClick(View v) {
        // One dispatcher for the header views, the top button and the sidebar button, keyed by
        // view id.
        int id = v.getId();
        if (id == R.id.ic_add_class) {
            toggleSubscribe();
        } else if (id == R.id.rly_header) {
            UiHelper.openCategoryInfo(mContext, topicCategory.getCategoryID());
        } else if (id == R.id.btn_daren) {
            UiHelper.openDarenList(mContext, topicCategory.getCategoryID());
        } else if (id == R.id.btn_signin) {
            if (!SessionManager.getInstance().isLoggedIn()) {
                UiHelper.openLoginForResult(mContext, 528, 529);
            } else {
                // Whether today is already signed is read from the label text that onFinish sets;
                // a match only shows a hint.
                if (signInText.getText()
                        .toString()
                        .equals("已签到")) {
                    UiHelper.showHint(mContext, "今日已签到，请明天再来");
                } else {
                    // Tapping is disabled until onFinish re-enables it, which stops duplicate
                    // sign-in requests.
                    signInLayout.setClickable(false);
                    signInRequest.setUserId(SessionManager.getInstance().getUserid());
                    signInRequest.execute();
                }
            }
        } else if (id == R.id.btn_top) {
            listView.setRefreshing(true);
            scrollAnimHelper.hide(topButton, 500, 0);
        } else if (id == R.id.btn_sidebar) {
            sidebarCallback.onSidebarClick();
        } else if (id == R.id.btn_search) {
            if (!SessionManager.getInstance().isLoggedIn()) {
                UiHelper.openLogin(mContext);
            } else {
                // Search opens only when the user's level is at least the category's isSearch
                // value. Example: level 2 against isSearch 3 shows the hint naming level 3.
                if (SessionManager.getInstance().getLevel() < topicCategory.getIsSearch()) {
                    String msg = "抱歉！目前搜索只对" + topicCategory.getIsSearch() + "级以上的萌芽娃开放。";
                    UiHelper.showHint(mContext, msg);
                } else {
                    UiHelper.openSearch(mContext, topicCategory);
                }
            }
        }
    }

    /**
     * Public so the sidebar selection can narrow the list; 0 means no tag. The reload starts at
     * page "0".
     */
    public void setTagFilter(long tag_id) {
        tagId = tag_id;
        listView.setRefreshing(true);
        loadTopics("0");
    }

    /**
     * Its ordinals are compared with the category's subscribe type: 0 and 1 never show the
     * subscribe button, while 2 and 3 show it until the user is subscribed.
     */
    enum ESubscribeType {
        Invalid,
        ALWAYS,
        DEFAULT_NO,
        DEFAULT_YES
    }

    private int subscribeType = ESubscribeType.Invalid.ordinal();

    private boolean subscribed;

    /**
     * Shows the subscribe view only for a logged-in user, a known category, a subscribe type other
     * than 0 or 1, and a not-yet-subscribed state. Every other case leaves it invisible but still
     * in the layout.
     */
    private void refreshSubscribeButton() {
        if (addClassView == null) {
            return;
        }
        if (!SessionManager.getInstance().isLoggedIn() || topicCategory == null) {
            addClassView.setVisibility(View.INVISIBLE);
        } else {
            subscribeType = topicCategory.getSubscribeType();

            if (subscribeType == ESubscribeType.Invalid.ordinal()
                    || subscribeType == ESubscribeType.ALWAYS.ordinal()) {
                addClassView.setVisibility(View.INVISIBLE);
            } else {
                if (subscribed) {
                    addClassView.setVisibility(View.INVISIBLE);
                } else {
                    addClassView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Flips the flag before the request and locks the view. onFinish unlocks it on success, and
     * the failure paths flip the flag back and redraw.
     */
    private void toggleSubscribe() {
        subscribed = !subscribed;
        addClassView.setClickable(false);
        subscribeRequest.setSubscribe(subscribed);
        subscribeRequest.setCatId(topicCategory.getCategoryID());
        subscribeRequest.execute();
    }

    @Override
    public void onSuccess(HttpResult response) {
        super.onSuccess(response);
    }

    /**
     * Only subscribe failures (type 3) are handled here. The view is unlocked and the optimistic
     * toggle is undone.
     */
    @Override
    public void onFailure(HttpResult response) {
        super.onFailure(response);
        if (response.getRequestType() == 3) {
            addClassView.setClickable(true);
            subscribed = subscribed ? false : true;
            refreshSubscribeButton();
        }
    }

    public void setSubscribed(boolean status) {
        subscribed =  status;
        refreshSubscribeButton();
    }

    /**
     * Status 1 counts as success. Type 1 sets the label from isSignedIn, type 2 marks today as
     * signed and shows a toast, and type 3 reports the subscribe result to the host through
     * onSubscribeChanged.
     */
    @Override
    public void onFinish(HttpResult response) {
        super.onFinish(response);
        if (response.getStatus() == 1) {
            if (response.getRequestType() == 1) {
                signedToday = true;

                if (signStatusRequest.isSignedIn()) {
                    signInLayout.setClickable(true);
                    signInText.setText(R.string.signed);
                } else {
                    signInLayout.setClickable(true);
                    signInText.setText(R.string.signin);
                }
            } else {
                if (response.getRequestType() == 2) {
                    if (response.getStatus() == 1) {
                        signInLayout.setClickable(true);
                        signInText.setText(R.string.signed);
                        UiHelper.showSuccessToast(mContext, "签到成功！增加20经验值！");
                    } else {
                        signInLayout.setClickable(true);
                        signInText.setText(R.string.signin);
                    }
                } else {
                    if (response.getRequestType() == 3) {
                        if (subscribed) {
                            UiHelper.showSuccessToast(mContext, "关注成功");
                            addClassView.setVisibility(View.INVISIBLE);
                        } else {
                            UiHelper.showSuccessToast(mContext, "已取消关注");
                        }
                        addClassView.setClickable(true);
                        sidebarCallback.onSubscribeChanged(subscribed);
                    }
                }
            }
        } else {
            // Any non-success status shows the formatted server error, then unlocks the view that
            // belongs to the request type. A subscribe failure also undoes the toggle.
            String msg = ErrorMessageFormatter.format(response.getErrorCode(), response.getErrorMsg());
            UiHelper.showToast(mContext, msg);
            if (response.getRequestType() == 2) {
                signInLayout.setClickable(true);
            } else if (response.getRequestType() == 3) {
                addClassView.setClickable(true);
                subscribed = !subscribed;
                refreshSubscribeButton();
            }
        }
    }

    /**
     * Frames a strip under the post button for the guide overlay. Example: if the button's window
     * y is 100px at density 2, the top is 100 + 92 = 192px, and the rectangle spans the full width
     * from 192 to 374px. The two trailing dp values are converted to pixels the same way.
     */
    private void showSidebarGuide() {
        int[] location = new int[2];
        postButton.getLocationInWindow(location);
        int top = location[1] + DisplayUtils.dipToPx(mContext, 46);
        RectF r = new RectF(0, top, DisplayUtils.getScreenWidth(mContext), top + DisplayUtils.dipToPx(mContext, 91));
        CaseView caseView = new CaseView(mContext);
        caseView.addRoundedRectTarget(r, R.drawable.img_guide_forum, DisplayUtils.dipToPx(mContext, 24),
                DisplayUtils.dipToPx(mContext, 45)).show();
    }

    /**
     * An empty start becomes "0". Without a category it fetches the default one instead of topics,
     * and the topic load follows from the 297 handler.
     */
    private void loadTopics(String start) {
        if (UtilsFunction.empty(start)) {
            start = "0";
        }

        if (topicCategory == null) {
            loadDefaultCategory();
        } else {
            if (this.filterType == null) {
                TopicModule2.getInstance().requestTopicList(categoryId, tagId, 0, start, PAGE_SIZE);
            } else {
                TopicModule2.getInstance().requestTopicList(categoryId, tagId, this.filterType.ordinal(), start, PAGE_SIZE);
            }
        }
    }

    private void loadDefaultCategory() {
        // Only acts while no category is known; the request's result arrives at the 297 handler.
        if (topicCategory == null)
            TopicModule.getInstance().requestTopicCategory(68L);
    }

    // ////////////////////////////////////////////////////////////////////
    // event callback
    private CallbackHandler mapEventCallback = new CallbackHandler() {

        // Runs only while no category is set. It repeats the header steps that onCreateView
        // skipped: it builds the header, adds it for a real category, sets the sidebar's
        // visibility and loads page "0".
        @EventNotifyCenter.MessageHandler(message = 297)
        public void onRecvMapCateDetail(boolean isSuc, TopicCategory category) {
            if (topicCategory == null) {
                if (isSuc) {
                    topicCategory = category;

                    initHeader();
                    if (categoryId != 0) {
                        listView.getRefreshableView().addHeaderView(topicListTitle);
                    }
                    sidebarButton.setVisibility(categoryId == 0 ? View.GONE : View.VISIBLE);
                    loadTopics("0");
                } else {
                    UiHelper.showToast(mContext, "访问失败");
                }
            }
        }

        // Reloads the first page only while the shown category has id 68; the isSuc flag is not
        // checked.
        @EventNotifyCenter.MessageHandler(message = 2325)
        public void onRecvMapListChanged(boolean isSuc) {
            if (topicCategory != null && topicCategory.getCategoryID() == 68L) {
                loadTopics("0");
            }
        }
    };

    private CallbackHandler mCallback = new CallbackHandler() {

        // Handles a topic page; it must match the current category and tag, or it is dropped.
        @EventNotifyCenter.MessageHandler(message = 601)
        public void onRecvTopicList(boolean isSuc, String start, TopicPostList data, long catID, long tagID) {
            // A late page for an earlier category or tag is ignored. Example: a tag 5 response
            // that arrives after switching to tag 0 changes nothing.
            if (catID != categoryId || tagID != tagId) {
                return;
            }
            setProgressVisible(false);
            listView.onRefreshComplete();
            // On a failed first page the error state is shown. A failed later page marks load-more
            // as failed and shows a toast, so the rows already loaded stay visible.
            if (!isSuc || adapter == null || data == null || !data.isSucc()) {
                if (getCurrentPage() == 0) {
                    showError();
                } else {
                    loadMoreHelper.onLoadError();
                    UiHelper.showToast(mContext, "数据请求失败，请下拉刷新重试");
                }
                return;
            }

            loadMoreHelper.onLoadComplete();
            topicInfo.start = data.start;
            topicInfo.more = data.more;
            // A non-"0" start appends (load-more), while "0" or null replaces the list.
            if (start != null && !start.equals("0")) {
                // should append
                topicInfo.posts.addAll(data.posts);
            } else {
                topicInfo.posts.clear();
                topicInfo.posts.addAll(data.posts);

                // While an upload to this category is running, its preview item is re-inserted
                // after a fresh load. It goes before the first row that is neither a notice nor a
                // weighted row, and that row's line is cleared. Example: [notice, weighted, A, B]
                // gives [notice, weighted, preview, A, B] with A's line set to 0. If every row is
                // pinned, the preview goes at the end.
                if (PublishTopicHandler.getInstance().isPosting()
                        && PublishTopicHandler.getInstance().getCatId() == categoryId) {
                    TopicItem item = PublishTopicHandler.getInstance().getTopicItem();
                    if (item != null) {
                        int position = -1;
                        for (int i = 0; i < topicInfo.posts.size(); i++) {
                            TopicItem iter = topicInfo.posts.get(i);
                            if (!iter.isNotice() && !iter.isWeight()) {
                                position = i;
                                // clear line 0
                                iter.setLine(0);
                                break;
                            }
                        }

                        if (-1 != position) {
                            topicInfo.posts.add(position, item);
                        } else {
                            topicInfo.posts.add(topicInfo.posts.size(), item);
                        }
                    }
                }
            }

            adapter.notifyDataSetChanged();
            // A successful page refreshes the header category and tags, then reveals the publish
            // button for real categories. Follow mode also resets the AdCache ads under key 0.
            setCategory(data.category);

            postButton.setVisibility(categoryId == 0 ? View.GONE : View.VISIBLE);
            showContent();
            if (categoryId == 0) {
                AdCache.getInstance().resetAds(0L);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 640)
        public void onCateSubscribeOrNot(String flag) {
            HLog.debug("TopicListFragment onTopicCategoryAddOrAbolish", "flag is " + flag);
        }

        // Acts only while a request from requestPowerInfo is outstanding. The flag is cleared
        // first, even when the tag or success check then fails.
        @EventNotifyCenter.MessageHandler(message = 648)
        public void onRecConf(PowerInfo info, String tag, boolean success, Object clickitem) {
            HLog.verbose(TAG, "info " + info);
            if (loadingRecommend) {
                loadingRecommend = false;
                if (tag != null && tag.equals(TAG) && success) {
                    // A null info opens the editor with default flags. A failed info shows the
                    // formatted error. Otherwise, ispower 1 opens the editor with its flags, and
                    // any other value shows the returned title and message as a tip.
                    if (info == null || !info.isSucc()) {
                        if (info != null) {
                            String msg = ErrorMessageFormatter.format(info.code, info.msg);
                            UiHelper.showToast(mContext, msg);
                        } else {
                            UiHelper.openTopicPublish(mContext, topicCategory.getCategoryID(), tags, 0, 0);
                        }
                        return;
                    }
                    if (info.ispower == 1) {
                        UiHelper.openTopicPublish(mContext, topicCategory.getCategoryID(), tags, info.isvideo, info.isRich);
                    } else {
                        showTipDialog(info.title, info.message);
                    }

                }
            }
        }

        // Inserts a publishing preview with the same placement rule as the 601 handler, but only
        // into a non-empty list for this category.
        @EventNotifyCenter.MessageHandler(message = 606)
        public void showTopicPreEffect(TopicItem item, long catID) {
            if (item == null || UtilsFunction.empty(topicInfo.posts) || categoryId != catID) {
                return;
            }

            int position = -1;
            for (int i = 0; i < topicInfo.posts.size(); i++) {
                TopicItem iter = topicInfo.posts.get(i);
                if (!iter.isNotice() && !iter.isWeight()) {
                    position = i;
                    iter.setLine(0);
                    break;
                }
            }
            if (-1 != position) {
                topicInfo.posts.add(position, item);
            } else {
                topicInfo.posts.add(topicInfo.posts.size(), item);
            }

            adapter.notifyDataSetChanged();
        }

        // Removes a preview and gives the first regular row its line back. Nothing changes if the
        // item is not in the list.
        @EventNotifyCenter.MessageHandler(message = 607)
        public void removeTopicPreEffect(TopicItem topicItem, long catID) {
            if (topicItem == null || UtilsFunction.empty(topicInfo.posts) || categoryId != catID) {
                return;
            }

            boolean isSuc = topicInfo.posts.remove(topicItem);
            if (!isSuc) {
                return;
            }
            for (int i = 0; i < topicInfo.posts.size(); i++) {
                TopicItem iter = topicInfo.posts.get(i);
                if (!iter.isNotice() && !iter.isWeight()) {
                    iter.setLine(1);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Keeps the newly published item unless the marrow filter is active, or a different
        // non-zero tag is selected. Since && binds tighter, tagId 3 with tagID 5 removes the item,
        // while tagId 0 keeps it.
        @EventNotifyCenter.MessageHandler(message = 9714)
        public void publishTopicSuccess(TopicItem item, long catID, long tagID) {
            if (item == null || UtilsFunction.empty(topicInfo.posts) || categoryId != catID) {
                return;
            }

            // 精华列表或其他标签下不保留新发的主题
            if (MENU_TOPIC_LIST.FILTER_MARROW.ordinal() == filterTypeValue
                    || tagId != 0 && tagId != tagID) {
                boolean isSuc = topicInfo.posts.remove(item);
                if (isSuc) {
                    for (int i = 0; i < topicInfo.posts.size(); i++) {
                        TopicItem iter = topicInfo.posts.get(i);
                        if (!iter.isNotice() && !iter.isWeight()) {
                            iter.setLine(1);
                            break;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Shows upload progress as current out of total. Example: 3 of 5 shows the bar at 60%. The
        // bar hides when current equals total, and calls with current above total are ignored.
        @EventNotifyCenter.MessageHandler(message = 9713)
        public void showPublishTopicProgress(int current, int total) {
            HLog.verbose(TAG, "current: " + current + "total: " + total);
            if (current <= total) {
                publishProgress.setVisibility(View.VISIBLE);
                publishProgress.setMax(total);
                publishProgress.setProgress(current);
                if (current == total) {
                    publishProgress.setVisibility(View.GONE);
                }
            }
        }

    };

    /**
     * The cast fails fast if the host activity does not implement TopicListCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sidebarCallback = (TopicListCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Registered through ReceiverRegistry in onCreate; every broadcast recomputes the badge from
     * HTApplication's counts.
     */
    private class MsgCountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMsgCount();
        }
    }

    /**
     * Clears the badge on broadcast. hideMsgCount sets GONE with a null check, and the next line
     * then sets INVISIBLE.
     */
    private class MsgHideReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideMsgCount();
            msgCountView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideMsgCount() {
        if (msgCountView != null) {
            msgCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Sums all unread counts and treats a missing MsgCounts as 0. Example: 150 shows "99+", 7
     * shows "7", and 0 hides the badge.
     */
    protected void refreshMsgCount() {
        if (msgCountView != null) {
            long msgCount = 0;
            MsgCounts info = HTApplication.getMsgCounts();
            if (info != null) {
                msgCount = info.getAll();
            }

            if (msgCount > 0) {
                msgCountView.setVisibility(View.VISIBLE);
                if (msgCount > 99) {
                    msgCountView.setText("99+");
                } else {
                    msgCountView.setText(String.valueOf(info.getAll()));
                }
            } else {
                msgCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null category leaves everything unchanged. Otherwise the header and subscribe state are
     * refreshed from it, and the tag list is rebuilt.
     */
    private void setCategory(TopicCategory tc) {
        if (tc != null) {
            tags.clear();
            topicCategory = tc;
            topicListTitle.setTopicCategory(tc);

            subscribed = topicCategory.getIsSubscribe() == 1;
            refreshSubscribeButton();

            // The host gets every tag id and name, including id 0, while the tags list kept for
            // publishing excludes id 0. With no tags, the host gets nulls.
            if (tc.getTags() != null && tc.getTags().size() > 0) {
                ArrayList<String> tagNames = new ArrayList<String>();
                ArrayList<Long> tagIds = new ArrayList<Long>();
                for (int i = 0; i < tc.getTags().size(); i++) {
                    TagInfo tag = tc.getTags().get(i);
                    tagNames.add(tag.getName());
                    tagIds.add(tag.getID());
                    if (0 != tag.getID()) {
                        tags.add(tag);
                    }
                }
                sidebarCallback.onTagsChanged(tagIds, tagNames);
            } else {
                sidebarCallback.onTagsChanged(null, null);
            }
            // The overlay is shown only when AdCache says the guide is needed, and the cache is
            // then updated so it shows only once.
            if (AdCache.getInstance().isGuideNeeded()) {
                showSidebarGuide();
                AdCache.getInstance().setGuideShown(false);
            }
        }
    }

    /**
     * Used by the base class's retry. It reloads the first page and, for a logged-in user,
     * re-queries the sign-in status with the current user id.
     */
    @Override
    protected void reload2() {
        super.reload2();
        loadTopics("0");

        if (SessionManager.getInstance().isLoggedIn()) {
            signStatusRequest.setUserId(SessionManager.getInstance().getUserid());
            signStatusRequest.execute();
        }
    }

    /**
     * The adapter is themed only if it implements ColorfulView; the title-bar and header views are
     * then added to the same builder.
     */
    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);

        if (adapter != null && adapter instanceof com.simple.colorful.ColorfulView) {
            com.simple.colorful.setter.ThemeSetter setter = new com.simple.colorful.setter.ThemeSetter(listView.getRefreshableView());
            setter.addColorfulView((com.simple.colorful.ColorfulView) adapter);
            builder.addSetter(setter);
        }

        builder.background(android.R.id.content, R.attr.backgroundDefault)
                .background(titleBar, R.attr.backgroundTitleBar)
                .compoundDrawable((TextView) followLayout.findViewById(R.id.topic_back), R.attr.drawableTitleBack,
                        1)
                .textColor(filterTextView, android.R.attr.textColorPrimaryInverse)
                .compoundDrawable(filterTextView, R.attr.drawableTopicSpinner, CompoundDrawableSetter.POSITION_RIGHT)

                .imageDrawable(postButton, R.attr.drawableTitlePost)
                .imageDrawable(R.id.img_msg, R.attr.drawableTitleMsg)
                .addChild(topicListTitle)
                .background(headerLayout, R.attr.listSelector)

                .imageDrawable(topButton, R.attr.drawableReturnTop)
                .imageDrawable(sidebarButton, R.attr.drawableRightSidebar);
    }

    /**
     * Redraws the rows under the new theme and restores the back button background.
     */
    @Override
    protected void onThemeApplied(int theme) {
        super.onThemeApplied(theme);

        adapter.notifyDataSetChanged();
        backButton.setBackgroundResource(R.drawable.sl_title_bar_button);
    }

    /**
     * The dialog has only the positive button set here, with the title and message supplied by the
     * caller.
     */
    private void showTipDialog(String title, String msg) {
        TipDialog dia = new TipDialog(mContext, null);
        dia.setTitleAndMessage(title, msg);
        dia.setPositiveText("朕知道了");
        dia.showDialog();
    }

    /**
     * Sends at most one request at a time. The fragment's TAG is passed so the 648 handler accepts
     * only this fragment's response.
     */
    private void requestPowerInfo(long cat_id, boolean isnext) {
        if (!loadingRecommend) {
            loadingRecommend = true;
            TopicModule2.getInstance().requestRecConf(mContext, cat_id, TAG, isnext, null);
        }
    }
}
