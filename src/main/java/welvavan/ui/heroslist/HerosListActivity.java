/*
 * Shows a hero ranking list split into seven categories chosen by radio buttons. Checking a button
 * clears the adapter and asks HeroListManager for the first page of that category. Replies come
 * back through an EventNotifyCenter handler for message 2564 and are dropped unless messageName
 * equals the current categoryId. A first page replaces currentRankInfo, and later pages are
 * appended to it. Pull-to-refresh reloads from offset 0, and AutoLoadHelper requests the next page
 * from currentRankInfo.start while more is positive.
 */
package welvavan.ui.heroslist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.StatisticsManager;
import com.welvavan.ToastUtil;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.utils.AutoLoadHelper;
import hlx.data.tongji.StatEvents;

public class HerosListActivity extends Activity {
    private static final String TAG = "HerosListActivity";
    /**
     * Used as the count for every request, and in the callback as the threshold that separates a
     * replacing page from an appended one.
     */
    private final static int PAGE_SIZE = 20;

    private Context mContext;
    private ImageView backButton;
    private ImageView feedbackButton;
    private RadioButton experienceRadio;
    private RadioButton newGuideRadio;
    private RadioButton breakthroughRadio;
    private RadioButton unExhaustibleRadio;
    private RadioButton mazeRadio;
    private RadioButton trapRadio;
    private RadioButton parkourRadio;
    private PullToRefreshListView rankListView;
    private HerosListAdapter rankAdapter;

    /**
     * Ranges from 1 to 7 by radio button. It is sent with each request and compared with
     * messageName to discard replies for other categories.
     */
    private int categoryId;
    /**
     * 0 for categories 1 to 4, where the adapter shows a score, and 1 for categories 5 to 7, where
     * it shows a duration.
     */
    private int orderType;

    /*
    * 只需记录当前的, 因为切换分类需要重新加载
    * */
    private HeroRankInfo currentRankInfo;
    private AutoLoadHelper loadMoreHelper;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivHeroRankingBack: {
                    finish();
                    break;
                }
                case R.id.ivHeroRankingFeedback: {
                    // Opens a fixed topic id and logs a statistics event.
                    ToastUtil.openTopic(mContext, 10759344L, false);
                    StatisticsManager.getInstance().sendEvent(StatEvents.HERO_RANKING_FEEDBACK);
                    break;
                }
            }
        }
    };

    /**
     * Unchecking a radio button also fires with isChecked false, which is ignored, so each switch
     * loads once. Experience maps to 1, NewGuide to 2, Breakthrough to 3, UnExhaustible to 4, Maze
     * to 5, Trap to 6 and Parkour to 7.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch(buttonView.getId()) {
                case R.id.rdobtnRankingListExperience: {
                    if(true == isChecked) {
                        loadCategory(1);
                    }
                    break;
                }
                case R.id.rdobtnRankingListNewGuide: {
                    if(true == isChecked) {
                        loadCategory(2);
                    }
                    break;
                }
                case R.id.rdobtnRankingListBreakthrough: {
                    if(true == isChecked) {
                        loadCategory(3);
                    }
                    break;
                }
                case R.id.rdobtnRankingListUnExhaustible: {
                    if(true == isChecked) {
                        loadCategory(4);
                    }
                    break;
                }
                case R.id.rdobtnRankingListMaze: {
                    if(true == isChecked) {
                        loadCategory(5);
                    }
                    break;
                }
                case R.id.rdobtnRankingListTrap: {
                    if(true == isChecked) {
                        loadCategory(6);
                    }
                    break;
                }
                case R.id.rdobtnRankingListParkour: {
                    if(true == isChecked) {
                        loadCategory(7);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ranking_list);
        // Registered here and again in onResume; onPause and onDestroy each remove it.
        EventNotifyCenter.add(ModuleEvent.class, mCallback);

        // The adapter must exist before initViews, because initViews sets it on the list and
        // loadCategory clears it.
        initAdapter();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(mCallback);
    }

    private void initAdapter() {
        mContext = this;
        rankAdapter = new HerosListAdapter(mContext);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivHeroRankingBack);
        backButton.setOnClickListener(mClickListener);
        feedbackButton = (ImageView) findViewById(R.id.ivHeroRankingFeedback);
        feedbackButton.setOnClickListener(mClickListener);

        experienceRadio = (RadioButton) findViewById(R.id.rdobtnRankingListExperience);
        experienceRadio.setOnCheckedChangeListener(checkedChangeListener);
        newGuideRadio = (RadioButton) findViewById(R.id.rdobtnRankingListNewGuide);
        newGuideRadio.setOnCheckedChangeListener(checkedChangeListener);
        breakthroughRadio = (RadioButton) findViewById(R.id.rdobtnRankingListBreakthrough);
        breakthroughRadio.setOnCheckedChangeListener(checkedChangeListener);
        breakthroughRadio.setChecked(true);
        unExhaustibleRadio = (RadioButton) findViewById(R.id.rdobtnRankingListUnExhaustible);
        unExhaustibleRadio.setOnCheckedChangeListener(checkedChangeListener);
        mazeRadio = (RadioButton) findViewById(R.id.rdobtnRankingListMaze);
        mazeRadio.setOnCheckedChangeListener(checkedChangeListener);
        trapRadio = (RadioButton) findViewById(R.id.rdobtnRankingListTrap);
        trapRadio.setOnCheckedChangeListener(checkedChangeListener);
        parkourRadio = (RadioButton) findViewById(R.id.rdobtnRankingListParkour);
        parkourRadio.setOnCheckedChangeListener(checkedChangeListener);

        rankListView = (PullToRefreshListView) findViewById(R.id.lvHerosRankingList);
        rankListView.setAdapter(rankAdapter);
        rankListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests from offset 0; a reply whose start is not above PAGE_SIZE replaces
                // currentRankInfo.
                HeroListManager.getInstance().loadHeroRank(categoryId, 0, PAGE_SIZE, orderType);
            }
        });

        loadMoreHelper = new AutoLoadHelper(rankListView.getRefreshableView());
        loadMoreHelper.setLoadListener(new AutoLoadHelper.LoadListener() {
             @Override
             public boolean shouldLoadData() {
                 if (currentRankInfo == null) {
                     loadMoreHelper.onLoadComplete();
                 } else {
                     return (currentRankInfo.more > 0);
                 }
                 return false;
             }
             @Override
             public void onLoadData() {
                 if (currentRankInfo != null) {
                     // The next page starts at the start value stored from the last accepted
                     // reply.
                     HeroListManager.getInstance().loadHeroRank(categoryId, currentRankInfo.start, PAGE_SIZE, orderType);
                 }
             }
         });
        rankListView.setOnScrollListener(loadMoreHelper);

        // set category
        loadCategory(3);
    }

    /**
     * currentRankInfo is not cleared here; it is replaced when the new category's first reply
     * arrives. Until then, a scroll-triggered load uses the old start with the new categoryId.
     */
    private void loadCategory(int inputCatId) {
        categoryId = inputCatId;
        rankAdapter.clearItems();
        switch (categoryId) {
            case 1:
            case 2:
            case 3:
            case 4:
                orderType = 0;
                break;

            case 5:
            case 6:
            case 7:
                orderType = 1;
                break;

            // Ids outside 1 to 7 fall back to score ordering.
            default:
                orderType = 0;
        }
        HeroListManager.getInstance().loadHeroRank(categoryId, 0, PAGE_SIZE, orderType);
    }

    private CallbackHandler mCallback = new CallbackHandler() {
        // messageName carries the category id of the reply. If the user switches from 3 to 5, a
        // late reply for 3 returns here without touching the refresh state.
        @EventNotifyCenter.MessageHandler(message = 2564)
        public void onRecvServerInfoData(boolean succ, int messageName, HeroRankInfo info) {
            if(messageName != categoryId) {
                return;
            }

            // Both loading states are ended before the null and failure checks, so a failed reply
            // still stops the spinners.
            rankListView.onRefreshComplete();
            loadMoreHelper.onLoadComplete();

            if (info == null || !succ) {
                HLog.error(mContext, "onRecvHeroRankInfo info is NULL ");
                return;
            }

            if (rankAdapter != null && info.isSucc()) {
                // With PAGE_SIZE 20, a reply with start 20 replaces currentRankInfo, while one
                // with start 40 is merged into it. The merge updates start and more and appends
                // the items, keeping the same object.
                if (info.start > PAGE_SIZE) {
                    currentRankInfo.start = info.start;
                    currentRankInfo.more = info.more;
                    currentRankInfo.heroRankList.addAll(info.heroRankList);
                } else {
                    currentRankInfo = info;
                }
                // The true flag makes the adapter clear and re-add the whole accumulated list, so
                // its rows always mirror currentRankInfo.heroRankList.
                rankAdapter.setItems(currentRankInfo.heroRankList, orderType, true);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so replies are not handled while the activity is
        // paused.
        EventNotifyCenter.add(ModuleEvent.class, mCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventNotifyCenter.remove(mCallback);
    }
}
