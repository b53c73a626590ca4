/*
 * Subject list for skins, built on MapSubjectListActivity, which reads the subject from the intent
 * and shows it as a single tab. This class supplies SkinDownAdapter and a loader that calls the
 * skin subject APIs. It also rebinds the search button so it opens search without the base
 * statistic.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.view.View;

import com.welvavan.ToastUtil;
import com.welvavan.module.CategoryApi;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.itemadapter.skin.SkinDownAdapter;
import com.welvavan.ui.mctool.ResourceCommonListLayout;

public class SkinSubjectListActivity extends MapSubjectListActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    headerRightImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToastUtil.openSearch(SkinSubjectListActivity.this);
      }
    });
  }

  @Override
  public TabListResourceFragment createFragment(int tagId, int pos) {
    return TabListResourceFragment.newInstance(tagId, pos);
  }

  @Override
  public DownAdapter createAdapter(int id, int pos) {
    return new SkinDownAdapter(SkinSubjectListActivity.this);
  }

  @Override
  public ResourceCommonListLayout.ListLoader createListLoader(final int id) {

    // subjectType is read when load runs: 0 loads the plain subject list, and any other value
    // loads the tag list, which also takes categoryName.
    return new ResourceCommonListLayout.ListLoader() {
      @Override
      public void load(int cateTag, int start, int count) {
        if (subjectType == 0) {
          CategoryApi.loadSkinSubjectList(cateTag, id, start, count);
        } else {
          CategoryApi.loadSkinSubjectTagList(cateTag, categoryName, id, start, count);
        }
      }
    };
  }
}
