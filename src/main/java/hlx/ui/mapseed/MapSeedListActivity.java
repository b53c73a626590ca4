/*
 * Shows seeds in a pull-to-refresh list, PAGE_SIZE per request, with a category filter list that
 * the header button toggles. Each load sends a MapSeedRequest tagged with REQUEST_CODE. The
 * answers arrive as ModuleEvent messages in the callback, which is added in onCreate and removed
 * in onDestroy. seedData keeps the first page's reply plus the latest next start and more flag,
 * and AutoLoadHelper may load the next page only while more is above zero. Picking a category, or
 * all, clears the list and loads again from 0.
 */
package hlx.ui.mapseed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.MapSeedRequest;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.AutoLoadHelper;

import hlx.module.resources.Category2;

import java.util.ArrayList;
import java.util.List;

/**
 * The seed list that the home's seed icon opens (UiNavigator.startSeedList): the seeds of all
 * categories or of the one picked in the filter, a page at a time; a row generates its seed or
 * opens its topic (SeedAdapter).
 */
public class MapSeedListActivity extends HTBaseActivity {

    /**
     * Tags requests sent from here, so replies carrying any other code are ignored.
     */
    private static final int REQUEST_CODE = 0x600;
    private static final int PAGE_SIZE = 20;

    private PullToRefreshListView listView;
    private ListView filterView;
    private AutoLoadHelper loadHelper;
    private SeedAdapter seedAdapter;
    private SeedFilterAdapter filterAdapter;
    /**
     * Categories in the order of the filter rows after the leading all row, so row n is
     * categories.get(n - 1).
     */
    private final List<Category2> categories = new ArrayList<Category2>();
    /** The category shown, or null for all. */
    private Category2 category;
    /**
     * The first page's reply, later updated with each appended page's start and more. It is null
     * before the first reply and after a category change.
     */
    private SeedListInfo seedData;

    private final CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = ModuleEvent.MAP_SEED_CATEGORIES)
        public void onRecvCategories(boolean succ, ArrayList<Category2> list, String msg) {
            if (succ && list != null) {
                categories.clear();
                categories.addAll(list);
                List<String> names = new ArrayList<String>();
                names.add(getString(R.string.seed_all_category));
                for (Category2 item : list) {
                    names.add(item.categoryName);
                }
                filterAdapter.setItems(names, true);
            }
        }

        @EventNotifyCenter.MessageHandler(message = ModuleEvent.MAP_SEED_LIST)
        public void onRecvSeeds(boolean succ, int code, SeedListInfo info) {
            if (code != REQUEST_CODE) {
                return;
            }
            // Both spinners stop before the success check, so a failed load does not leave either
            // running.
            listView.onRefreshComplete();
            loadHelper.onLoadComplete();
            if (!succ || info == null) {
                return;
            }
            // A start above one page is a later page: it is appended to the one shown.
            if (info.start > PAGE_SIZE && seedData != null) {
                seedData.start = info.start;
                seedData.more = info.more;
                // Only start and more are copied, so seedData.seedList still holds the first page.
                seedAdapter.setDataList(info.seedList, false);
            } else {
                seedData = info;
                seedAdapter.setDataList(info.seedList, true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_seed_list);
        setHeaderBackText(getString(R.string.seed_list));
        EventNotifyCenter.add(ModuleEvent.class, callback);

        filterView = (ListView) findViewById(R.id.seed_filter);
        filterAdapter = new SeedFilterAdapter(this);
        filterView.setAdapter(filterAdapter);
        filterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterAdapter.setSelectedPosition(position);
                // Row 0 is the all label added in onRecvCategories.
                category = position == 0 ? null : categories.get(position - 1);
                filterView.setVisibility(View.GONE);
                // Dropping seedData makes the coming reply replace the list, and shouldLoadData
                // returns false until that reply arrives.
                seedData = null;
                seedAdapter.clear();
                load(0);
            }
        });
        headerRightButton.setText(R.string.seed_filter);
        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterView.setVisibility(filterView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.seed_list);
        seedAdapter = new SeedAdapter(this);
        listView.setAdapter(seedAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                load(0);
            }
        });
        loadHelper = new AutoLoadHelper(listView.getRefreshableView());
        loadHelper.setLoadListener(new AutoLoadHelper.LoadListener() {
            @Override
            public void onLoadData() {
                // Asks for the page beginning at the start the last reply reported.
                load(seedData.start);
            }

            @Override
            public boolean shouldLoadData() {
                return seedData != null && seedData.more > 0;
            }
        });
        listView.setOnScrollListener(loadHelper);

        // Categories and the first page are requested together, and their replies arrive as
        // separate events.
        MapSeedRequest.requestCategories();
        load(0);
    }

    private void load(int start) {
        if (category == null) {
            MapSeedRequest.requestSeeds(REQUEST_CODE, start, PAGE_SIZE);
        } else {
            MapSeedRequest.requestSeedsByCategory(REQUEST_CODE, category.id, start, PAGE_SIZE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the handler stops replies from reaching this activity once it is destroyed.
        EventNotifyCenter.remove(callback);
    }

    @Override
    protected int getDayTheme() {
        return R.style.McAppTheme;
    }

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }
}
