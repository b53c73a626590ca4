/*
 * Hosts a topic list with a right-side overlay menu drawer for one topic category and relays
 * events between the two fragments. The category comes from the launching intent on first creation
 * and from the saved state after that, and it is written back on save. Tag and subscription
 * changes from the list fragment go to the menu fragment. Subscription changes and tag clicks from
 * the menu go back to the list. Sidebar clicks, back presses and stopping also open or close the
 * drawer.
 */
package com.welvavan.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.welvavan.bbs.R;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.ui.base.HTBaseThemeActivity;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.menudrawer.MenuDrawer;
import com.welvavan.widget.menudrawer.Position;
import com.simple.colorful.Colorful;

import java.util.List;

public class TopicListDrawerActivity extends HTBaseThemeActivity implements TopicListFragment.TopicListCallback, TopicListMenuFragment.MenuCallback {

    private Activity mContext;
    private TopicListFragment topicListFragment;
    private TopicListMenuFragment topicListMenuFragment;

    private MenuDrawer menuDrawer;

    private TopicCategory category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        // onSaveInstanceState uses the same "category" key, so a recreated activity keeps the
        // category it was started with.
        if (savedInstanceState == null) {
            category = getIntent().getParcelableExtra("category");
        } else {
            category = savedInstanceState.getParcelable("category");
        }

        menuDrawer = MenuDrawer.attach(this,
                MenuDrawer.Type.OVERLAY,
                Position.RIGHT,
                1);
        menuDrawer.setMenuView(R.layout.layout_place_holder);
        // Multiplying before dividing keeps integer precision: on a 1080 px wide screen the menu
        // is 6 * 1080 / 11 = 589 px.
        menuDrawer.setMenuSize(6 * DisplayUtils.getScreenPixWidth(this) / 11);

        // Both fragments get the same category and go into one transaction. The list fills the
        // drawer's content container and the menu fills holder_container.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        topicListFragment = TopicListFragment.newInstance(category);
        ft.replace(menuDrawer.getContentContainer().getId(), topicListFragment);

        topicListMenuFragment = TopicListMenuFragment.newInstance(category);
        ft.replace(R.id.holder_container, topicListMenuFragment);
        // Unlike commit, this does not throw if the state has already been saved, but the
        // transaction can then be lost on restore.
        ft.commitAllowingStateLoss();

        menuDrawer.setDropShadowEnabled(false);
    }

    @Override
    protected void configureTheme(Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);
    }

    @Override
    public void onTagsChanged(List<Long> selectedIds, List<String> selectedTitles) {
        topicListMenuFragment.setTags(selectedIds, selectedTitles);
    }

    @Override
    public void onSubscribeChanged(boolean given) {
        topicListMenuFragment.setSubscribed(given);
    }

    @Override
    public void setListSubscribed(boolean given) {
        topicListFragment.setSubscribed(given);
    }

    @Override
    public void onSidebarClick() {
        menuDrawer.toggleMenu();
    }

    @Override
    public void onTagClicked(long tagId) {
        // The drawer is toggled before the list applies the filter for the clicked tag.
        menuDrawer.toggleMenu();
        topicListFragment.setTagFilter(tagId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("category", category);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the list fragment after the base handling.
        topicListFragment.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        int state = menuDrawer.getDrawerState();
        // In drawer states 8 or 4, back closes the menu; in any other state it falls through to
        // the default back behavior.
        if (state == 8 || state == 4) {
            menuDrawer.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        int state = menuDrawer.getDrawerState();
        // Uses the same state check as onBackPressed, so the drawer is closed when the activity
        // stops.
        if (state == 8 || state == 4) {
            menuDrawer.closeMenu();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
