/*
 * Shows one category's maps by placing a MapCategoryFragment for the category id into the
 * childPage container and putting the title into the header back label. The id and title come from
 * the intent extras on first launch and from the saved bundle after recreation.
 * onSaveInstanceState writes both back under the same keys.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.widget.TextView;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.mctool.R;
import com.welvavan.ui.base.BaseActivity;

public class MapCategoryActivity extends BaseActivity {
    private long catId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_title_fragment);
        
        if (savedInstanceState != null) {
            // -1 stands for a missing id, and any negative id is rejected below.
            catId = savedInstanceState.getLong("param_cat_id", -1);
            title = savedInstanceState.getString("param_title");
        } else {
            catId = getIntent().getExtras().getLong("param_cat_id", -1);
            title = getIntent().getExtras().getString("param_title");
        }
        
        // For example, an intent without param_cat_id yields -1, so the error is logged and the
        // screen is left with no fragment and no title.
        if (catId < 0) {
            HLog.error(this, "cat id is INVALID");
        } else {
            MapCategoryFragment page = MapCategoryFragment.newInstance(catId);
            
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved, at the cost that the change may be lost on restore.
            getSupportFragmentManager().beginTransaction()
                                       .replace(R.id.childPage, page)
                                       .commitAllowingStateLoss();
            
            TextView titleUI = ((TextView) findViewById(R.id.sys_header_back));
            titleUI.setText(title);
            titleUI.setOnClickListener(new MapCategoryBackClickListener(this));
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("param_cat_id", catId);
        outState.putString("param_title", title);
    }
}
