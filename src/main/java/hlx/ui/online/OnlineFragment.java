/*
 * Shows a paged list of online rooms with pull-to-refresh, load-more on scroll, and a room status
 * refresh every 20 seconds. Every request goes through OnlineRoomModule or CategoryApi. The
 * results arrive as EventNotifyCenter messages on mCallback, which update guestRoomData and the
 * adapters. guestRoomData holds every page loaded so far; it is saved in onSaveInstanceState and
 * restored in initListView. The header holds two dropdown popups, for category and for version,
 * and at most one of them is open at a time. Broadcast receivers keep the title bar's message
 * badge up to date.
 */
package hlx.ui.online;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.HTApplication;
import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsFunction;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.mconline.gameloc.http.RoomInfo;
import com.welvavan.mconline.gameloc.http.RoomResponse;
import com.welvavan.mconline.gameloc.http.ServerListResponse;
import com.welvavan.mconline.module.OnlineRoomModule;
import com.welvavan.mconline.utils.OnlineUtils;
import com.welvavan.mctool.R;
import com.welvavan.module.CategoryApi;
import com.welvavan.module.ModuleEvent;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.welvavan.utils.AutoLoadHelper;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import hlx.module.resources.Category;

import java.util.ArrayList;
import java.util.List;

public class OnlineFragment extends BaseLoadingFragment implements View.OnClickListener {
    private static final String TAG = "OnlineFragment";
    /**
     * Bundle key under which the current guestRoomData is parcelled and read back when the
     * fragment is recreated.
     */
    private static final String roomDataKey = "GUEST_ROOM_DATA";
    /**
     * Number of rooms asked for per request, both for the first page (start 0) and for each later
     * page.
     */
    private static final int PAGE_SIZE = 20;

    private AutoLoadHelper loadMoreHelper;
    private MsgtipReciver msgtipReceiver;
    private ClearMsgReciver clearMsgReceiver;

    private View headerView;
    private RelativeLayout allCategoryLayout, allVersionLayout;
    private TextView titleView, msgCountView;
    private TextView noticeView, allCategoryView, allVersionView;
    private PopupWindow categoryPopup, versionPopup;
    private GridView categoryGrid;
    private PullToRefreshListView roomListView, versionListView;
    private OnlineAdapter roomAdapter;
    private CategoryAdapter categoryAdapter;
    private VersionAdapter versionAdapter;
    private Button createRoomButton;
    private Activity mContext;

    private ArrayList<Category> categories = new ArrayList<>();

    // 保存房间数据
    private RoomResponse guestRoomData;
    // 房间状态更新间隔
    private int refreshInterval = 20000;

    public static OnlineFragment newInstance() {
        return new OnlineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered here and again in onCreateView, so room and category results
        // are handled as soon as the fragment exists.
        EventNotifyCenter.add(ModuleEvent.class, mCallback);
        mContext = getActivity();
        OnlineUtils.init(mContext);
        msgtipReceiver = new MsgtipReciver();
        clearMsgReceiver = new ClearMsgReciver();
        // Both receivers stay registered until onDestroy, so the badge keeps updating while the
        // view is torn down and rebuilt.
        ReceiverRegistry.registerMsgTipReceiver(msgtipReceiver);
        ReceiverRegistry.registerClearMsgReceiver(clearMsgReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Subscribed again for a recreated view, since onDestroyView removes the callback.
        EventNotifyCenter.remove(mCallback);
        EventNotifyCenter.add(ModuleEvent.class, mCallback);
        View v = inflater.inflate(R.layout.fragment_online, container, false);
        initHeaderViews(v);
        initListView(v, savedInstanceState);
        createRoomButton = (Button) v.findViewById(R.id.ic_create_room);
        createRoomButton.setOnClickListener(mClickListener);
        // Requests categories, the first page and the server notice each time a view is created,
        // including after a restore.
        reload();
        // Starts the status refresh loop. Message 1 fires after refreshInterval milliseconds, and
        // the handler posts it again each time, so the loop runs until onDestroyView removes
        // message 1.
        refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(1), refreshInterval);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // guestRoomData may still be null here if no page has arrived, and then initListView finds
        // nothing to restore.
        outState.putParcelable(roomDataKey, guestRoomData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgtipReceiver != null) {
            // Each field is set to null after unregistering, so a receiver is unregistered at most
            // once.
            ReceiverRegistry.unregisterReceiver(msgtipReceiver);
            msgtipReceiver = null;
        }
        if (clearMsgReceiver != null) {
            ReceiverRegistry.unregisterReceiver(clearMsgReceiver);
            clearMsgReceiver = null;
        }
        EventNotifyCenter.remove(mCallback);
    }

    @Override
    protected void reload2() {
        super.reload2();
        reload();
    }

    private void initHeaderViews(View view) {
        noticeView = (TextView) view.findViewById(R.id.msg_banner);
        headerView = view.findViewById(R.id.online_header);
        allCategoryView = (TextView) view.findViewById(R.id.all_category);
        allVersionView = (TextView) view.findViewById(R.id.all_version);
        allVersionLayout = (RelativeLayout) view.findViewById(R.id.rly_all_version);
        allCategoryLayout = (RelativeLayout) view.findViewById(R.id.rly_all_category);
        allVersionLayout.setOnClickListener(this);
        allCategoryLayout.setOnClickListener(this);
        initCategoryPopup();
        initVersionPopup();
        // The header starts hidden. The popups are still anchored to it by showAsDropDown in
        // togglePopup.
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rly_all_category:
                // The grid background is taken from the current theme each time before the popup
                // opens, so it follows a day/night switch made after the popup was built.
                categoryGrid.setBackgroundDrawable(ThemeManager.getDrawable(mContext, R.attr.home_common_bg));
                togglePopup(categoryPopup, versionPopup, allCategoryView);
                break;
            case R.id.rly_all_version:
                togglePopup(versionPopup, categoryPopup, allVersionView);
                break;
        }
    }

    private void initCategoryPopup() {
        View categoryView = LayoutInflater.from(mContext).inflate(R.layout.gridview, null, false);
        categoryGrid = (GridView) categoryView.findViewById(R.id.grid_view);
        // The transparent area below the grid acts as a tap-to-close zone, because the popup
        // itself neither takes focus nor closes on outside touches.
        View transparentView = categoryView.findViewById(R.id.transparent_area);
        categoryAdapter = new CategoryAdapter(mContext);
        categoryGrid.setAdapter(categoryAdapter);
        categoryPopup = new PopupWindow(categoryView);
        setupPopupWindow(categoryPopup);
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
            }
        });
        // Whatever closes the popup, this resets the category arrow to down, which keeps it in
        // step with togglePopup.
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                allCategoryView.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ThemeManager.getDrawable(mContext, R.attr.down), null);
            }
        });
    }

    /**
     * Closes the other popup first, so both are never open at once, then flips this one. For
     * example, with the category popup open, a tap on version dismisses category (its listener
     * turns its arrow down) and shows version with its arrow up. If either window is null, nothing
     * happens.
     */
    private void togglePopup(PopupWindow popupWindow, PopupWindow anotherWindow, TextView view) {
        if (popupWindow != null && anotherWindow != null) {
            if (anotherWindow.isShowing()) {
                anotherWindow.dismiss();
            }
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(headerView);
            }
            // isShowing is read after the toggle, so the arrow shows the new state: up when open,
            // down when closed.
            Drawable icon = ThemeManager.getDrawable(mContext, popupWindow.isShowing() ? R.attr.up : R.attr.down);
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }

    private void initVersionPopup() {
        View versionView = LayoutInflater.from(mContext).inflate(R.layout.listview, null, false);
        versionListView = (PullToRefreshListView) versionView.findViewById(R.id.list_view);
        View transparentView = versionView.findViewById(R.id.transparent_area);
        versionAdapter = new VersionAdapter(mContext);
        // Pull-to-refresh is off, so the version list in the popup scrolls like a plain list.
        versionListView.setPullToRefreshEnabled(false);
        versionListView.setAdapter(versionAdapter);
        versionPopup = new PopupWindow(versionView);
        setupPopupWindow(versionPopup);
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (versionPopup != null && versionPopup.isShowing()) {
                    versionPopup.dismiss();
                }
            }
        });
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                allVersionView.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, ThemeManager.getDrawable(mContext, R.attr.down), null);
            }
        });
    }

    /**
     * Both popups span the full width and wrap their content height. They are not focusable and
     * not outside-touchable, so they close only through the transparent area, the header toggle or
     * the other popup opening. Clipping is off, so the content may extend past the window's
     * bounds.
     */
    private void setupPopupWindow(PopupWindow popupWindow) {
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupAnim);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setClippingEnabled(false);
    }

    private void initListView(View view, Bundle savedInstanceState) {
        roomListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Pulling down re-runs reload(). Each result handler then calls onRefreshComplete to end
        // the pull spinner.
        roomListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });
        roomAdapter = new OnlineAdapter(mContext);
        roomListView.setAdapter(roomAdapter);
        // The helper wraps the inner ListView and is also its scroll listener, which is how
        // reaching the end of the list triggers onLoadData.
        loadMoreHelper = new AutoLoadHelper(roomListView.getRefreshableView());
        loadMoreHelper.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                if (guestRoomData != null) {
                    loadMoreRooms();
                }
            }
            @Override
            public boolean shouldLoadData() {
                boolean result = false;
                if (guestRoomData != null) {
                    result = guestRoomData.more > 0;
                } else {
                    loadMoreHelper.onLoadComplete();
                }
                return result;
            }
        });
        roomListView.setOnScrollListener(loadMoreHelper);
        // A fresh start requests the first page and shows the loading page. A restore fills the
        // adapter from the saved response instead.
        if (savedInstanceState == null) {
            OnlineRoomModule.getInstance().requestRoomList(0, PAGE_SIZE);
            showLoading();
        } else {
            guestRoomData = savedInstanceState.getParcelable(roomDataKey);
            if (guestRoomData != null && guestRoomData.room_infos != null) {
                roomAdapter.setData(guestRoomData.room_infos, true);
            }
        }
    }

    private void loadMoreRooms() {
        // The offset is the start value from the latest response. For example, if the last reply
        // set start to 20, the next request is (20, 20). Its reply reaches onGuestRoom with a
        // nonzero start and is appended.
        long start = guestRoomData == null ? 0 : guestRoomData.start;
        OnlineRoomModule.getInstance().requestRoomList(start, PAGE_SIZE);
    }

    private void reload() {
        // Categories, the first room page and the server list are requested together. Their
        // replies arrive separately as events 3333, 3346 and 3349.
        CategoryApi.requestCategories();
        OnlineRoomModule.getInstance().requestRoomList(0, PAGE_SIZE);
        OnlineRoomModule.getInstance().requestServerList();
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        titleBar.setLeftLayout(R.layout.home_left_btn);
        titleBar.setRightLayout(R.layout.home_right_btn);
        titleView = (TextView) titleBar.findViewById(R.id.header_title);
        titleView.setText("联机");
        msgCountView = (TextView) titleBar.findViewById(R.id.tv_msg);
        titleBar.findViewById(R.id.img_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the message screen with the app-wide counts as they are at tap time.
                UiHelper.openMessages(getActivity(), HTApplication.getMsgCounts());
            }
        });
    }

    public void setCategory(final ArrayList<Category> category) {
        // Keeps a local copy in categories and hands the caller's list to the category grid
        // adapter.
        categories.clear();
        categories.addAll(category);
        categoryAdapter.setData(category, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        refreshHandler.removeMessages(1);
        EventNotifyCenter.remove(mCallback);
    }

    private void refreshRoomList() {
        // Sends a fresh list holding the adapter's current rooms. The updated statuses return as
        // event 3347 and are merged by refreshRooms.
        List<RoomInfo> refreshData = new ArrayList<>();
        refreshData.addAll(roomAdapter.getRoomInfos());
        HLog.verbose(TAG, "refreshData size " + refreshData.size());
        OnlineRoomModule.getInstance().requestRoomStatus(refreshData);
    }

    protected void updateMsgCount() {
        MsgCounts msgCounts = HTApplication.getMsgCounts();
        // Null counts are treated as 0, which hides the badge. For example, a total of 150 shows
        // "99+" and a total of 7 shows "7".
        long allMsgCount = msgCounts == null ? 0 : msgCounts.getAll();
        if (allMsgCount > 0) {
            msgCountView.setVisibility(View.VISIBLE);
            if (allMsgCount > 99) {
                msgCountView.setText("99+");
            } else {
                msgCountView.setText(String.valueOf(msgCounts.getAll()));
            }
        } else {
            msgCountView.setVisibility(View.GONE);
        }
    }

    protected void hideMsgCount() {
        msgCountView.setVisibility(View.GONE);
    }

    /**
     * Each method is routed by the message id in its annotation. The handlers touch views, so they
     * assume a view exists while the callback is registered.
     */
    private CallbackHandler mCallback = new CallbackHandler() {

        @EventNotifyCenter.MessageHandler(message = 3333)
        public void onRecvResCate(boolean success, ArrayList<Category> category) {
            // A category reply also ends the pull and load-more states, whichever request finishes
            // first.
            roomListView.onRefreshComplete();
            loadMoreHelper.onLoadComplete();
            if (success && !UtilsFunction.empty(category)) {
                // An "all categories" entry with id -1 is inserted at the front of the received
                // list before it reaches the grid. Every id and name pair is then stored app-wide,
                // and the whole map goes to the room adapter for labelling rooms.
                Category add = new Category(-1, "全部分类", "");
                category.add(0, add);
                setCategory(category);
                for (Category anCategory : category) {
                    HTApplication.putCategoryName(anCategory.cateid, anCategory.catename);
                }
                roomAdapter.setCategoryNames(HTApplication.getCategoryNames());
            }
        }

        @EventNotifyCenter.MessageHandler(message = 3346)
        public void onGuestRoom(boolean success, long start, RoomResponse lst) {
            roomListView.onRefreshComplete();
            loadMoreHelper.onLoadComplete();
            if (success && roomAdapter != null && lst != null && lst.isSucc()) {
                // The loading page is only switched to content or error while getCurrentPage()
                // returns 0. Later replies just update the list.
                if (getCurrentPage() == 0) {
                    showContent();
                }
                // A nonzero start marks a later page. Its rooms are appended and the paging fields
                // are advanced, which relies on guestRoomData already holding the first page;
                // load-more only runs when it is non-null. A start of 0 replaces all loaded rooms.
                if (start != 0) {
                    guestRoomData.start = lst.start;
                    guestRoomData.more = lst.more;
                    guestRoomData.room_infos.addAll(lst.room_infos);
                } else {
                    guestRoomData = lst;
                }
                roomAdapter.setData(guestRoomData.room_infos, true);
            } else {
                if (getCurrentPage() == 0) {
                    showError();
                }
            }
        }

        @EventNotifyCenter.MessageHandler(message = 3347)
        public void onRefreshRoom(boolean success, RoomResponse lst) {
            // A status reply with no rooms leaves the list unchanged.
            if (success && roomAdapter != null && lst != null && lst.isSucc()
                    && !UtilsFunction.empty(lst.room_infos)) {
                roomAdapter.refreshRooms(lst.room_infos);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 3349)
        public void onRefreshRoom(boolean success, ServerListResponse response) {
            // The banner shows only on a successful reply with a non-empty notice. Any other reply
            // hides it.
            if (success && roomAdapter != null && response != null && response.isSucc()
                    && !UtilsFunction.empty(response.notice)) {
                noticeView.setText(response.notice);
                noticeView.setSelected(true);
                noticeView.setVisibility(View.VISIBLE);
            } else {
                noticeView.setVisibility(View.GONE);
            }
        }

        @EventNotifyCenter.MessageHandler(message = 3348)
        public void onShowLoading(boolean loading) {
            // Event 3348 toggles the progress indicator from the base fragment.
            setProgressVisible(loading);
        }
    };

    /**
     * Only message 1 is handled. Each run refreshes the statuses and then schedules the next run.
     */
    protected Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:{
                    refreshRoomList();
                    refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(1), refreshInterval);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Any broadcast of this kind recomputes the badge from the app-wide counts.
     */
    protected class MsgtipReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMsgCount();
        }
    }

    /**
     * Hides the badge without reading the counts.
     */
    protected class ClearMsgReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideMsgCount();
        }
    }

    /**
     * The create-room button hands the activity to ToastUtil.openCreateRoom.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ic_create_room: {
                    ToastUtil.openCreateRoom(mContext);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);

        if (roomAdapter != null) {
            ThemeSetter roomThemeSetter = new ThemeSetter(roomListView.getRefreshableView());
            roomThemeSetter.addColorfulView(roomAdapter);
            builder.addSetter(roomThemeSetter);
        }

        if (versionAdapter != null) {
            ThemeSetter versionThemeSetter = new ThemeSetter(versionListView.getRefreshableView());
            versionThemeSetter.addColorfulView(versionAdapter);
            builder.addSetter(versionThemeSetter);
        }

        if (categoryAdapter != null) {
            ThemeSetter categoryThemeSetter = new ThemeSetter(categoryGrid);
            categoryThemeSetter.addColorfulView(categoryAdapter);
            builder.addSetter(categoryThemeSetter);
        }

        builder.textColor(titleView, android.R.attr.textColorPrimaryInverse)
                .background(R.id.ll_all, R.attr.itemBackground)
                .textColor(R.id.all_category, R.attr.mapName)
                .textColor(R.id.all_version, R.attr.mapName)
                .background(R.id.vertical_dividing_line, R.attr.splitZoneCategory)
                .compoundDrawable(R.id.all_category, R.attr.down, CompoundDrawableSetter.POSITION_RIGHT)
                .compoundDrawable(R.id.all_version, R.attr.down, CompoundDrawableSetter.POSITION_RIGHT)
                .background(R.id.dividing_line, R.attr.dividingLine)
                .background(R.id.online_header, R.attr.label)
                .background(R.id.root_view, R.attr.itemBackground)
                .textColor(R.id.ic_create_room, android.R.attr.textColorPrimaryInverse)
                .background(R.id.ic_create_room, R.attr.bg_online_create);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
        // notify adapter to update data for theme changes
        if(roomAdapter != null) {
            roomAdapter.notifyDataSetChanged();
        }

        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }

        if (versionAdapter != null) {
            versionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getThemeResId() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeResId() {
        return R.style.McAppTheme_Night;
    }
}
