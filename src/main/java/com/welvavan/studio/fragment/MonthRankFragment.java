/*
 * Shows a monthly review ranking of studios in a pull-to-refresh list. The ranking is fetched in a
 * single request without paging, either for the current month or, in past-period mode, for
 * pastTime. The mode, the month label and pastTime come from the arguments set by newInstance, or
 * from saved state under the same keys. onCreateView, pull-to-refresh, reload2 and onStart send
 * requests. Each reply that callbackHandler accepts replaces rankData whole and refills the
 * adapter. isActive is cleared in onStop and set in onStart, and makes the handler drop replies
 * while the fragment is stopped.
 */
package com.welvavan.studio.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.studio.StudioRankList;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.mctool.R;
import com.welvavan.module.MapEvent;
import com.welvavan.module.StudioModule;
import com.welvavan.studio.adapter.MonthReviewRankAdapter;
import com.welvavan.ui.base.BaseLoadingFragment;
import com.simple.colorful.ColorfulView;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;
import com.simple.colorful.setter.CompoundDrawableSetter;

import hlx.ui.UiNavigator;

public class MonthRankFragment extends BaseLoadingFragment {

    private final String TAG = "MonthRankFragment";
    private final int PAGE_SIZE = 20;

    private Context mContext;
    protected PullToRefreshListView refreshListView;
    protected MonthReviewRankAdapter adapter;
    protected TextView titleText;
    protected Button rightButton;
    /**
     * Stays null until the first accepted reply. While it is null, a failed reply shows the error
     * state.
     */
    protected StudioRankList rankData;

    /**
     * Request tag. Replies whose tag differs from it are ignored.
     */
    private int mType = 2;
    /**
     * Chooses between the current and the past ranking request, and decides how the title bar is
     * laid out.
     */
    protected boolean isPastPeriod = false;
    protected String currentMonth = "";
    protected String pastTime = "";
    // results are only taken while the fragment is started
    private boolean isActive = true;

    /**
     * These keys are used both for the arguments and for the saved state, so onCreate reads either
     * source the same way.
     */
    public static final String pastPeriodKey = "KEY_IS_PAST_PERIOD";
    public static final String currentMonthKey = "KEY_CURRENT_MONTH";
    public static final String pastTimeKey = "KEY_PAST_TIME";

    public MonthRankFragment() {
        super();
    }

    /**
     * Stores the three values as arguments. onCreate reads these arguments whenever there is no
     * saved state.
     */
    public static MonthRankFragment newInstance(boolean pastPeriod,
                                                String currentMonth,
                                                String pastTime) {
        MonthRankFragment myFragment = new MonthRankFragment();
        Bundle args = new Bundle();
        args.putBoolean(pastPeriodKey, pastPeriod);
        args.putString(currentMonthKey, currentMonth);
        args.putString(pastTimeKey, pastTime);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        EventNotifyCenter.add(MapEvent.class, callbackHandler);
        // Saved state takes priority over the arguments. Bundle.getString gives null for a key
        // that is not present.
        if (savedInstanceState != null) {
            this.isPastPeriod = savedInstanceState.getBoolean(pastPeriodKey, false);
            this.currentMonth = savedInstanceState.getString(currentMonthKey);
            this.pastTime = savedInstanceState.getString(pastTimeKey);
        } else {
            this.isPastPeriod = getArguments().getBoolean(pastPeriodKey, false);
            this.currentMonth = getArguments().getString(currentMonthKey);
            this.pastTime = getArguments().getString(pastTimeKey);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio_common, container, false);
        bindViews(view);
        initList();
        loadFirstPage();
        showLoading();
        return view;
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setLeftLayout(R.layout.include_header);
        titleBar.findViewById(R.id.fl_msg).setVisibility(View.GONE);

        titleText = (TextView) titleBar.findViewById(R.id.sys_header_back);
        rightButton = (Button) titleBar.findViewById(R.id.sys_header_right);
        // Past mode shows the month as the title and hides the right button. Current mode puts the
        // month on the right button with a theme arrow, and the button opens the past-period list.
        if (isPastPeriod) {
            titleText.setText(currentMonth);
            rightButton.setVisibility(View.GONE);
        } else {
            titleText.setText("工作室");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(currentMonth);
            Drawable drawable = ThemeManager.getDrawable(mContext, R.attr.arrow_next);
            rightButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, drawable, null);
        }
        titleText.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
    }

    private void bindViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_list_view);
    }

    /**
     * Only pull-to-refresh is wired up here. The ranking arrives in one reply, so there is no
     * load-more helper.
     */
    private void initList() {
        adapter = new MonthReviewRankAdapter(mContext);
        refreshListView.setAdapter(adapter);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }
        });
    }

    private void loadFirstPage() {
        // Neither request takes an offset or a size. The past request also passes pastTime.
        if (!isPastPeriod) {
            StudioModule.getInstance().requestMonthRank(mType);
        } else {
            StudioModule.getInstance().requestPastMonthRank(mType, pastTime);
        }
    }

    @Override
    protected void reload2() {
        // Runs the base class step, then requests the ranking again.
        super.reload2();
        loadFirstPage();
    }

    private void reload() {
        loadFirstPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replies that arrive while the fragment is stopped are ignored. So if nothing was ever
        // accepted, the ranking is requested again on return. With data already shown, nothing is
        // fetched again.
        if (!isActive && rankData == null) {
            loadFirstPage();
        }
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventNotifyCenter.remove(callbackHandler);
    }

    private CallbackHandler callbackHandler = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 800)
        public void recvMonthRankInfo(int tag, boolean succ, StudioRankList info) {
            // The refresh indicator is stopped for every reply to message 800, before the tag and
            // isActive checks.
            refreshListView.onRefreshComplete();
            if (tag == mType && isActive) {
                if (succ && info != null) {
                    // Every accepted reply replaces rankData and the adapter contents, so a
                    // refresh never merges with the old list.
                    rankData = info;
                    adapter.setData(rankData.list, true);
                    showContent();
                } else {
                    // A failure keeps a ranking already on screen and shows the error state only
                    // when nothing has loaded yet.
                    if (rankData == null) {
                        showError();
                    }
                }
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the arguments, so onCreate restores the same mode, title
        // text and period.
        outState.putBoolean(pastPeriodKey, isPastPeriod);
        outState.putString(currentMonthKey, currentMonth);
        outState.putString(pastTimeKey, pastTime);
    }

    @Override
    protected void onThemeApplied(int themeId) {
        super.onThemeApplied(themeId);
    }

    @Override
    protected void applyTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.applyTheme(builder);
        // The adapter is themed through a ThemeSetter on the inner ListView only when it
        // implements ColorfulView.
        if (adapter != null && adapter instanceof ColorfulView) {
            ThemeSetter setter = new ThemeSetter(refreshListView.getRefreshableView());
            setter.addColorfulView(adapter);
            builder.addSetter(setter);
        }
        // Themes the title, the right button with its right-side arrow, and the root_view
        // background. Both header views are assigned in initTitleBar.
        builder.textColor(titleText, R.attr.backText)
                .compoundDrawable(titleText, R.attr.back, CompoundDrawableSetter.POSITION_LEFT)
                .background(titleText, R.attr.backgroundTitleBarButton)
                .textColor(rightButton, R.attr.backText)
                .background(rightButton, R.attr.backgroundTitleBarButton)
                .compoundDrawable(rightButton, R.attr.arrow_next, CompoundDrawableSetter.POSITION_RIGHT)
                .background(R.id.root_view, R.attr.backgroundDefault);
    }

    @Override
    protected int getThemeResId() {
        // Style resources returned for the normal and night themes.
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightThemeResId() {
        return R.style.McAppTheme_Night;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The header title finishes the host activity, which is the Activity that mContext was
            // taken from. The right button opens the past-period list.
            if (id == R.id.sys_header_back) {
                ((Activity)(mContext)).finish();
            } else if (id == R.id.sys_header_right) {
                UiNavigator.openPastPeriods(mContext);
            }

        }
    };
}
