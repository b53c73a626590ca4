/*
 * onCreate sets up the home screen in order: the layout, then a MenuDrawer wrapped around it with
 * a menu list, then the four tab fragments, then the ad page and the ad fetch. selectTab switches
 * tabs by adding, showing and hiding the fragments kept in tabs under the tags tab0 to tab3. The
 * same tags find those fragments again after the activity is recreated. The menu rows are rebuilt
 * on every resume and read by position in menuClickListener, so both must list the rows in the
 * same order.
 */
package hlx.home.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.McApplication;
import com.welvavan.ToastUtil;
import com.welvavan.UiHelper;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.framework.base.http.io.Response;
import com.welvavan.framework.base.http.toolbox.error.VolleyError;
import com.welvavan.framework.base.json.Json;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.http.HttpMgr;
import com.welvavan.mctool.R;
import com.welvavan.module.ApiUrl;
import com.welvavan.ui.base.HTBaseThemeActivity;
import com.welvavan.ui.startup.AdInfos;
import com.welvavan.ui.startup.StartupAdHelper;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.widget.menudrawer.MenuDrawer;
import com.welvavan.widget.menudrawer.Position;

import hlx.data.home.menu.HomeMenu.HomeMenuItem;
import hlx.home.adapter.MenuAdapter;
import hlx.home.fragment.HomeFragment;
import hlx.mcstorymode.storyselect.StoryPageFragment;
import hlx.ui.news.NewsPageFragment;
import hlx.ui.online.OnlineFragment;
import hlx.ui.UiNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: tabs for home (HomeFragment, with the side menu it opens from its title bar),
 * news, online rooms and story. Started with
 * "nextintent" "AdPAgeActivity" it also opens the startup ad's page ("adpageurl"); started with
 * "restart" (an app restart) it records the restart flag. It fetches the startup ads for the
 * next start.
 */
public class HomeActivity extends HTBaseThemeActivity {

    private static final String TAG = "HomeActivity";

    private MenuDrawer menuDrawer;
    private final List<Object> menuItems = new ArrayList<Object>();
    private MenuAdapter menuAdapter;
    /** The bottom tabs: home, news, online, story. */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_news, R.id.tab_online, R.id.tab_story};
    /**
     * Indexed like TAB_IDS; a slot stays null until its page is found by tag or first shown.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("restart")) {
            McApplication.setRestartFlag(getIntent().getIntExtra("restart", 0));
        }

        setContentView(R.layout.activity_home);
        // Must follow setContentView: attach moves whatever the activity's content holds into the
        // drawer's content container, so the home layout ends up under the menu.
        menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.LEFT, 1);
        menuDrawer.setMenuView(R.layout.layout_home_menu);
        // Two thirds of the screen width, multiplied first: 1080 px gives 720, and 1000 gives 666.
        menuDrawer.setMenuSize(2 * DisplayUtils.getScreenPixWidth(this) / 3);
        // Found only after setMenuView, because the list lives in the inflated menu layout.
        ListView menuList = (ListView) findViewById(R.id.home_menu_list);
        menuAdapter = new MenuAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(menuClickListener);

        Fragment restoredHome = getSupportFragmentManager().findFragmentByTag("tab0");
        // After a recreate the fragment manager brings back tab0, so it is reused rather than
        // added twice; the drawer is set again either way because each onCreate makes a new one.
        HomeFragment homeFragment = restoredHome instanceof HomeFragment ? (HomeFragment) restoredHome : HomeFragment.newInstance();
        homeFragment.setMenuDrawer(menuDrawer);
        tabs[0] = homeFragment;
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (i > 0) {
                tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            // A final copy for each loop pass, so each listener keeps its own index.
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }
        selectTab(0);

        openAdPage(getIntent());
        requestStartupAds();
    }

    /** Shows a tab's page (the news, online and story pages are made when first shown). */
    private void selectTab(int tab) {
        // Any index but 1 and 2 makes the story page, so only 0 to 3 are valid; 0 is never null
        // here because onCreate fills it first.
        if (tabs[tab] == null) {
            tabs[tab] = tab == 1 ? new NewsPageFragment() : tab == 2 ? OnlineFragment.newInstance() : StoryPageFragment.newInstance();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) {
                continue;
            }
            // Each fragment is added once under its tag and later only shown or hidden, so its
            // state survives tab switches.
            if (i == tab && !tabs[i].isAdded()) {
                transaction.add(R.id.home_tab_content, tabs[i], "tab" + i);
            } else if (i == tab) {
                transaction.show(tabs[i]);
            } else if (tabs[i].isAdded()) {
                transaction.hide(tabs[i]);
            }
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(
                    i == tab ? R.color.home_navigation_tab_click : R.color.home_navigation_tab_common));
        }
        // Allowing state loss lets this run after the state is saved without throwing; such a
        // change can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so the message badge follows the current counts.
        buildMenu();
    }

    /** Messages (with their count) and settings; a gap; local resources and game options. */
    private void buildMenu() {
        MsgCounts counts = HTApplication.getMsgCounts();
        menuItems.clear();
        menuItems.add(new HomeMenuItem(R.drawable.ic_home_menu_msg, getString(R.string.home_menu_msg), false,
                counts == null ? 0 : (int) counts.getAll()));
        menuItems.add(new HomeMenuItem(R.drawable.ic_home_menu_setting, getString(R.string.setting), false, 0));
        // The plain Object at position 2 is the gap row; clicks on it fall to the default branch.
        menuItems.add(new Object());
        menuItems.add(new HomeMenuItem(R.drawable.ic_home_menu_resource, getString(R.string.home_menu_local_resource), false, 0));
        menuItems.add(new HomeMenuItem(R.drawable.ic_home_menu_game_option, getString(R.string.home_menu_game_option), false, 0));
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * A field initializer, so it exists before onCreate sets it on the list; its case numbers are
     * the row positions from buildMenu.
     */
    private final AdapterView.OnItemClickListener menuClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    UiHelper.openMessages(HomeActivity.this, HTApplication.getMsgCounts());
                    break;
                case 1:
                    UiHelper.startSetting(HomeActivity.this);
                    break;
                case 3:
                    UiNavigator.startLocalResource(HomeActivity.this);
                    break;
                case 4:
                    ToastUtil.startGameOption(HomeActivity.this);
                    break;
                default:
                    // Returning here leaves the menu open for the gap row and for any unknown
                    // position.
                    return;
            }
            menuDrawer.closeMenu();
        }
    };

    /** The startup ad that was tapped opens its page over home. */
    private void openAdPage(Intent intent) {
        // The constant goes first, so a missing extra gives false; the match is exact and
        // case-sensitive.
        if ("AdPAgeActivity".equals(intent.getStringExtra("nextintent"))) {
            UiHelper.startWebPage(this, intent.getStringExtra("adpageurl"));
        }
    }

    /** The backend's startup ads are stored (and their pictures fetched) for the next start. */
    private void requestStartupAds() {
        HttpMgr.getInstance().performStringRequest(ApiUrl.BOOT_AD_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    AdInfos infos = Json.parseJsonObject(response, AdInfos.class);
                    // Only a parsed, successful answer replaces the stored ads; a parse failure is
                    // caught and logged together with the raw response.
                    if (infos != null && infos.isSucc()) {
                        StartupAdHelper.getInstance().updateAds(infos);
                    }
                } catch (Exception e) {
                    HLog.error(TAG, "requestStartupAds e = " + e + ", response = " + response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                HLog.error(TAG, "requestStartupAds onErrorResponse e = " + error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 8 is MenuDrawer's open state value, so back closes an open menu first and leaves the
        // activity only when the menu is closed.
        if (menuDrawer.getDrawerState() == 8) {
            menuDrawer.closeMenu();
        } else {
            super.onBackPressed();
        }
    }
}
