/*
 * Lists the map categories and opens a category's maps when tapped. setPageSelected makes a
 * one-shot request through MapModule and registers a subscriber that unregisters itself on the
 * reply. On success, names go into the ArrayAdapter and the Category2 objects into a parallel list
 * that the click handler reads by position.
 */
package com.welvavan.ui.mctool;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welvavan.framework.base.event.EventNotifier;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.MapModule;
import com.welvavan.module.ModuleEvent;

import java.util.ArrayList;
import java.util.List;

import hlx.module.resources.Category2;
import hlx.module.resources.CategoryList;

/**
 * The map categories. They are fetched the first time the page is shown; a category opens its
 * maps (MapCategoryActivity).
 */
public class MapCategoryLayout extends LinearLayout {

    /**
     * Kept parallel to the adapter: index i in both holds the same category.
     */
    private final List<Category2> categories = new ArrayList<Category2>();
    private final ArrayAdapter<String> adapter;
    /**
     * Stays true after a successful reply, so categories are fetched only once per layout.
     */
    private boolean requested;

    private final EventSubscriber callback = new EventSubscriber() {
        @EventNotifyCenter.MessageHandler(message = 516)
        public void onRecvCategories(boolean succ, CategoryList info) {
            // The subscriber unregisters on its first reply, whether it succeeded or not.
            EventNotifier.unregister(this);
            if (!succ) {
                // Clearing the flag lets the next setPageSelected(true) ask again.
                requested = false;
                return;
            }
            // Both lists are cleared together so their indexes stay in step.
            categories.clear();
            adapter.clear();
            for (Category2 category : info.categorylist) {
                categories.add(category);
                adapter.add(category.categoryName);
            }
        }
    };

    public MapCategoryLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_map_category, this);
        ListView listView = (ListView) findViewById(R.id.listview);
        // Each category name is shown in the title view of item_map_category.
        adapter = new ArrayAdapter<String>(context, R.layout.item_map_category, R.id.title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes categories directly, which relies on the parallel
                // order kept in onRecvCategories.
                Category2 category = categories.get(position);
                getContext().startActivity(new Intent(getContext(), MapCategoryActivity.class)
                        .putExtra("param_cat_id", category.id).putExtra("param_title", category.categoryName));
            }
        });
    }

    /** Once shown, the categories are asked for (again only after a failed reply). */
    public void setPageSelected(boolean selected) {
        if (selected && !requested) {
            // The flag is set before the request, so selecting the page again while waiting
            // neither registers twice nor sends a second request.
            requested = true;
            EventNotifier.register(ModuleEvent.class, callback);
            MapModule.getInstance().requestMapCategories();
        }
    }
}
