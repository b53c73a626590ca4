/*
 * Wood version of the map subject list screen. It keeps the parent's layout and makes the header
 * image open search. Each tab gets its own WoodDownAdapter. Its loaders pick between the plain
 * wood subject request and the by-category one, based on the parent's subjectType.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.view.View;

import com.welvavan.ToastUtil;
import com.welvavan.module.CategoryApi;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.itemadapter.wood.WoodDownAdapter;
import com.welvavan.ui.mctool.ResourceCommonListLayout;

public class WoodSubjectListActivity extends MapSubjectListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headerRightImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ToastUtil.openSearch(WoodSubjectListActivity.this);
            }
        });
    }

    @Override
    public TabListResourceFragment createFragment(int idx, int num) {
        return TabListResourceFragment.newInstance(idx, num);
    }

    @Override
    public DownAdapter createAdapter(int idx, int num) {
        return new WoodDownAdapter(this);
    }

    @Override
    public ResourceCommonListLayout.DataLoader createListLoader(final int idx) {
        return new ResourceCommonListLayout.DataLoader() {
            @Override
            public void loadData(int tagId, int st, int pageSize) {
                if (subjectType == 0) {
                    CategoryApi.requestWoodSubjectList(tagId, idx, st, pageSize);
                } else {
                    CategoryApi.requestWoodSubjectListByCategory(tagId, categoryName, idx, st, pageSize);
                }
            }
        };
    }
}
