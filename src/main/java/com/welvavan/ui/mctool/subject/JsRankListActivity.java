/*
 * Rank list for JS resources. It reuses MapRankListActivity's three default tabs and its
 * tab-selection statistics, but changes the header text and the more-tab tag and event name. It
 * swaps in JsDownAdapter and loaders that call the JS rank APIs with categoryName. The search
 * button is rebound to a listener that opens search without recording the base search-click
 * statistic.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.view.View;

import com.welvavan.ToastUtil;
import com.welvavan.module.CategoryApi;
import com.welvavan.ui.itemadapter.js.JsDownAdapter;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.mctool.ResourceCommonListLayout;

public class JsRankListActivity extends MapRankListActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHeaderBackText("\uff2a\uff33");
    headerRightImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToastUtil.openSearch(JsRankListActivity.this);
      }
    });
    // Runs after super.onCreate has attached the page listener; the listener reads
    // moreTabEventName when a tab is selected, so the new name still takes effect.
    setMoreTab(2, "click_js_more_tab");
  }

  @Override
  public TabListResourceFragment createFragment(int tagId, int pos) {
    return TabListResourceFragment.newInstance(tagId, pos);
  }

  @Override
  public DownAdapter createAdapter(int id, int pos) {
    return new JsDownAdapter(JsRankListActivity.this);
  }

  @Override
  public ResourceCommonListLayout.ListLoader createListLoader(int id) {
    // id is the tab's category id from initDefaultCates: 1 is the weekly rank, 2 featured, 3
    // latest; any other id yields null.
    if (id == 1)
      return new ResourceCommonListLayout.ListLoader() {

        @Override
        public void load(int categoryId, int start, int count) {
          CategoryApi.loadJsWeekRank(categoryId, categoryName, start, count);
        }
      };
    else if (id == 2)
      return new ResourceCommonListLayout.ListLoader() {

        @Override
        public void load(int categoryId, int start, int count) {
          CategoryApi.loadJsFeatured(categoryId, categoryName, start, count);
        }
      };
    else if (id == 3)
      return new ResourceCommonListLayout.ListLoader() {

        @Override
        public void load(int categoryId, int start, int count) {
          CategoryApi.loadJsLatest(categoryId, categoryName, start, count);
        }
      };
    return null;
  }
}
