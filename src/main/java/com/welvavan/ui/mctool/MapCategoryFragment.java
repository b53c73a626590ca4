/*
 * Shows one category's maps in pages. onCreate reads the category id and registers for ModuleEvent
 * replies; onCreateView builds the list and a ResourcePageLoader that serves both pull-to-refresh
 * and scroll-end loading, then requests the first page. Each reply for this category goes through
 * ResourcePageLoader.show, and its return value is kept as pageInfo for the loader to read.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.MapModule;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.adapter.map.MapListAdapter;
import com.welvavan.ui.base.BaseFragment;
import com.welvavan.utils.AutoLoadHelper;

/**
 * The maps of one category (argument "cat_id"), in pages, with pull-to-refresh; a map opens its
 * detail.
 */
public class MapCategoryFragment extends BaseFragment {

    private long catId;
    private PullToRefreshListView listView;
    private AutoLoadHelper scrollListener;
    private MapListAdapter adapter;
    /**
     * Holds the paging state that show returned last; it is null until the first reply.
     */
    private MapCatalog pageInfo;

    public static MapCategoryFragment newInstance(long catId) {
        MapCategoryFragment fragment = new MapCategoryFragment();
        Bundle args = new Bundle();
        args.putLong("cat_id", catId);
        fragment.setArguments(args);
        return fragment;
    }

    private final CallbackHandler callback = new CallbackHandler() {
        // Every category fragment receives message 519, so replies for other category ids are
        // dropped.
        @EventNotifyCenter.MessageHandler(message = 519)
        public void onRecvMaps(long cat, boolean succ, MapCatalog info) {
            if (cat == catId) {
                pageInfo = ResourcePageLoader.show(listView, scrollListener, adapter, pageInfo, succ, info);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance; a fragment created without them throws here.
        catId = getArguments().getLong("cat_id");
        EventNotifyCenter.add(ModuleEvent.class, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_map_rank, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        adapter = new MapListAdapter(getActivity());
        listView.setAdapter(adapter);
        // page() reports the current state and request() asks MapModule for this category from the
        // given start, PAGE_SIZE at a time.
        ResourcePageLoader loader = new ResourcePageLoader() {
            @Override
            MapCatalog page() {
                return pageInfo;
            }

            @Override
            void request(int start) {
                MapModule.getInstance().requestMapCategory(catId, start, PAGE_SIZE);
            }
        };
        // The same loader handles pull-to-refresh and AutoLoadHelper's load at the list end, so
        // both read and update the same pageInfo.
        listView.setOnRefreshListener(loader);
        scrollListener = new AutoLoadHelper(listView.getRefreshableView());
        scrollListener.setLoadListener(loader);
        listView.setOnScrollListener(scrollListener);
        // A tap opens MapDetailActivity, with the item passed under "map_data".
        listView.setOnItemClickListener(new ResourceItemClickListener(getActivity(), MapDetailActivity.class, "map_data") {
        });
        // The first page is requested from start 0 as soon as the view exists.
        loader.request(0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy, the counterpart to registering in onCreate.
        EventNotifyCenter.remove(callback);
    }
}
