/*
 * Wood version of a map rank list screen. It keeps the parent's tabbed list and sets the header
 * text and the more-tab. It also makes the header image open search. The overridden hooks supply a
 * WoodDownAdapter for each tab and a loader per tab index. Each loader calls its own CategoryApi
 * wood rank request with the parent's categoryName.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.view.View;

import com.welvavan.ToastUtil;
import com.welvavan.module.CategoryApi;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.itemadapter.wood.WoodDownAdapter;
import com.welvavan.ui.mctool.ResourceCommonListLayout;

public class WoodRankListActivity extends MapRankListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderBackText("材质");

        headerRightImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ToastUtil.openSearch(WoodRankListActivity.this);
            }
        });

        setMoreTab(3, "click_wood_more_tab");
    }

    @Override
    public TabListResourceFragment createFragment(int idx, int num) {
        return TabListResourceFragment.newInstance(idx, num);
    }

    @Override
    public DownAdapter createAdapter(int idx, int num) {
        // Both idx and num are ignored, so every tab gets a separate WoodDownAdapter built the
        // same way.
        return new WoodDownAdapter(this);
    }

    @Override
    public ResourceCommonListLayout.DataLoader createListLoader(int idx) {
        if (idx == 1) {
            return new ResourceCommonListLayout.DataLoader() {
                @Override
                public void loadData(int idx, int st, int pageSize) {
                    CategoryApi.requestWoodRankFirstTab(idx, categoryName, st, pageSize);
                }
            };
        } else if (idx == 2) {
            return new ResourceCommonListLayout.DataLoader() {
                @Override
                public void loadData(int idx, int st, int pageSize) {
                    CategoryApi.requestWoodRankSecondTab(idx, categoryName, st, pageSize);
                }
            };
        } else if (idx == 3) {
            return new ResourceCommonListLayout.DataLoader() {
                @Override
                public void loadData(int idx, int st, int pageSize) {
                    CategoryApi.requestWoodRankThirdTab(idx, categoryName, st, pageSize);
                }
            };
        }

        // Any index outside 1 to 3 gets no loader.
        return null;
    }
}
