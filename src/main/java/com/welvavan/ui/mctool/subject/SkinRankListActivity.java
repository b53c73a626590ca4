/*
 * Rank list for skins. It reuses MapRankListActivity's three default tabs and its tab-selection
 * statistics, but changes the header text and the more-tab tag and event name. It swaps in
 * SkinDownAdapter and loaders that call the skin rank APIs with categoryName. The search button is
 * rebound to a listener that opens search without recording the base search-click statistic.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.view.View;

import com.welvavan.ToastUtil;
import com.welvavan.module.CategoryApi;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.itemadapter.skin.SkinDownAdapter;
import com.welvavan.ui.mctool.ResourceCommonListLayout;

public class SkinRankListActivity extends MapRankListActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHeaderBackText("皮肤");
    headerRightImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToastUtil.openSearch(SkinRankListActivity.this);
      }
    });
    // Runs after super.onCreate has attached the page listener; moreTabEventName is read when a
    // tab is selected, so tab events are reported under the skin name.
    setMoreTab(4, "click_skin_more_tab");
  }

  @Override
  public TabListResourceFragment createFragment(int tagId, int pos) {
    return TabListResourceFragment.newInstance(tagId, pos);
  }

  @Override
  public DownAdapter createAdapter(int id, int pos) {
    return new SkinDownAdapter(SkinRankListActivity.this);
  }

  @Override
  public ResourceCommonListLayout.ListLoader createListLoader(int id) {
    // id is the tab's category id from initDefaultCates: 1 is the weekly rank, 2 featured, 3
    // latest; any other id yields null.
    if (id == 1)
      return new ResourceCommonListLayout.ListLoader() {

        @Override
        public void load(int categoryId, int start, int count) {
          CategoryApi.loadSkinWeekRank(categoryId, categoryName, start, count);
        }
      };
    else if (id == 2)
      return new ResourceCommonListLayout.ListLoader() {

        @Override
        public void load(int categoryId, int start, int count) {
          CategoryApi.loadSkinFeatured(categoryId, categoryName, start, count);
        }
      };
    else if (id == 3)
      return new ResourceCommonListLayout.ListLoader() {

        @Override
        public void load(int categoryId, int start, int count) {
          CategoryApi.loadSkinLatest(categoryId, categoryName, start, count);
        }
      };
    return null;
  }

}
