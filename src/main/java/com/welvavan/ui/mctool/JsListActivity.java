package com.welvavan.ui.mctool;

import android.os.Bundle;

import com.welvavan.mctool.R;
import com.welvavan.ui.base.HTBaseActivity;

/**
 * The JS plugin download list: the JS list view, with pull-to-refresh and load-more; a plugin
 * opens its detail.
 */
public class JsListActivity extends HTBaseActivity {

    private JsRecommendLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listLayout = new JsRecommendLayout(this);
        // Subscribed before the first reply can arrive: the layout's request is answered later,
        // on the main thread.
        listLayout.setSubscribed(true);
        listLayout.listView.setOnItemClickListener(new JsListItemClickListener(this));
        setContentView(listLayout);
        setHeaderBackText(getString(R.string.js_list_title));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listLayout.setSubscribed(false);
    }
}
