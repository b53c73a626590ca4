/*
 * Shows one subject's resources on a single page with the tab strip hidden. onCreate reads the
 * subject type, id and name, sets the header, passes the subject as the only category to
 * showCategories, and then shows the loading state. A callback registered with EventNotifyCenter
 * for message 3076 switches the screen to content or error, and it is removed in onDestroy. While
 * the activity is started, LocalStoreStrings.pageType is 4.
 */
package com.welvavan.ui.mctool.subject;

import android.os.Bundle;
import android.view.View;

import com.welvavan.data.map.MapCateItem;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.CategoryApi;
import com.welvavan.module.ModuleEvent;
import com.welvavan.ui.itemadapter.map.DownAdapter;
import com.welvavan.ui.mctool.ResourceCommonListLayout;

import hlx.data.localstore.LocalStoreStrings;

import java.util.ArrayList;

public class MapSubjectListActivity extends CommonListActivity {
    protected int subjectId;
    /**
     * The loaders send any value other than 0 down the tag-list branch.
     */
    protected int subjectType = 0;//0普通列表专题，1标签列表
    /**
     * The subject id becomes the single tab's category id, so the adapter caches exactly one
     * fragment under it.
     */
    void showSubject(int subjectId, String subjectTitle) {
        ArrayList<MapCateItem> items = new ArrayList<MapCateItem>();
        items.add(new MapCateItem(subjectId, subjectTitle));
        showCategories(items);
    }

    private CallbackHandler mCallback = new CallbackHandler() {
        // Handles message 3076 from ModuleEvent: true shows the content, false shows the error
        // state.
        @EventNotifyCenter.MessageHandler(message = 3076)
        public void onRecvLoadingAnimationInfo(boolean success) {
            if (success) {
                showContent();
            } else {
                showError();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so results are delivered only while this
        // activity exists.
        EventNotifyCenter.add(ModuleEvent.class, mCallback);
        String subjectTitle = "";
        // On a fresh start all three values come from the intent extras; on recreation only
        // subjectId comes from the bundle written in onSaveInstanceState, while the type and title
        // are still read from the intent.
        if (savedInstanceState == null) {
            subjectType = getIntent().getExtras().getInt("subject_type");
            subjectId = getIntent().getExtras().getInt("subject_id");
            subjectTitle = getIntent().getExtras().getString("subject_name");
        } else {
            subjectType = getIntent().getExtras().getInt("subject_type");
            subjectId = savedInstanceState.getInt("subject_id");
            subjectTitle = getIntent().getExtras().getString("subject_name");
        }
        setHeaderBackText(subjectTitle);
        // Hidden because the page always has exactly one tab.
        tabStrip.setVisibility(View.GONE);
        showSubject(subjectId, subjectTitle);
        showLoading();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // After the base retry handling, posts message 3077 to ModuleEvent listeners.
        EventNotifyCenter.notifyEvent(ModuleEvent.class, 3077);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set to 4 while the page is visible and reset to 1 in onStop.
        LocalStoreStrings.pageType = 4;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalStoreStrings.pageType = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(mCallback);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("subject_id", subjectId);
    }

    @Override
    public DownAdapter createAdapter(int id, int pos) {
        return new DownAdapter(MapSubjectListActivity.this);
    }

    @Override
    public ResourceCommonListLayout.ListLoader createListLoader(final int id) {

        return new ResourceCommonListLayout.ListLoader() {
            @Override
            public void load(int cateTag, int start, int count) {
                // subjectType is read when load runs, so it reflects the value set in onCreate.
                if (subjectType == 0) {
                    CategoryApi.loadMapSubjectList(cateTag, id, start, count);
                } else {
                    CategoryApi.loadMapSubjectTagList(cateTag, id, start, count);
                }
            }
        };
    }

    @Override
    public TabListResourceFragment createFragment(int tagId, int pos) {
        return TabListResourceFragment.newInstance(tagId, pos);
    }
}
