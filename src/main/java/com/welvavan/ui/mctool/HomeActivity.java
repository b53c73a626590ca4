/*
 * Main two-tab screen with a title bar, a pager and a start-game icon. onCreate wires the
 * listeners, selects the home tab and registers for app events. Depending on the "restart" extra,
 * it either schedules a delayed handler message or unpacks resources for the chosen game version.
 * The activity also serves as the result listener for badge counters and update checks. onResult
 * compares the server version with the installed one and may offer a download; otherwise it
 * applies the version info to the app config and posts event 521. Back must be pressed twice to
 * exit, and each onResume kills a named game process if it is found.
 */
package com.welvavan.ui.mctool;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.AppFlags;
import com.welvavan.AppStart;
import com.welvavan.HTApplication;
import com.welvavan.MessageUtil;
import com.welvavan.data.VersionInfo;
import com.welvavan.framework.base.event.EventNotifyCenter;
import com.welvavan.framework.base.event.EventSubscriber;
import com.welvavan.framework.base.log.AppLog;
import com.welvavan.manager.AppEvent;
import com.welvavan.mctool.R;
import com.welvavan.request.BadgeCounter;
import com.welvavan.request.core.ResultEvent;
import com.welvavan.request.core.ResultListener;
import com.welvavan.ui.base.BaseTabActivity;
import com.welvavan.utils.AppSettings;
import com.welvavan.utils.FileUtil;
import com.welvavan.utils.GameResUnpacker;
import com.welvavan.utils.PackageUtil;
import com.welvavan.utils.ShortcutUtil;
import com.welvavan.utils.VersionUtil;
import com.welvavan.widget.GameVersion;
import com.welvavan.widget.ThemeType;
import com.welvavan.widget.dialog.DownloadDialog;
import com.welvavan.widget.dialog.UpdateChecker;
import com.welvavan.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.framework.base.widget.title.TitleBar;

public class HomeActivity extends BaseTabActivity implements ResultListener {

	protected TitleBar titleBar;
	protected TextView homeTab;
	protected TextView mapTab;
	protected SelectedViewPager contentPager;
	protected ImageButton rightButton;
	/**
	 * Alias for this, set in onCreate and used as the context for dialogs, messages and version
	 * lookups.
	 */
	protected HomeActivity self;

	/**
	 * Holds the last view id passed to selectTab, not a page index; it starts at 0 until onCreate
	 * selects the home tab.
	 */
	protected int currentTab = 0;
	protected int maxTab = 2;
	private TextView titleText;
	private ImageView startGameIcon;
	/**
	 * Counter of type 1; both counters are given this activity as listener in onCreate.
	 */
	private BadgeCounter mapBadge = new BadgeCounter();
	private BadgeCounter resBadge = new BadgeCounter();

	/**
	 * Becomes true on the first back press, when handler message 2 is queued for 2000 ms; a back
	 * press while it is still true exits.
	 */
	Boolean exitPending = false;

	final void checkUpdate() {
		// The callback wraps this activity; the third argument is passed as null.
		new UpdateChecker(self, new UpdateCallback(this), null);
	}

	final void applyTheme() {
		// The four checks are independent and each compares against a different constant, so at
		// most one page opens; a theme matching none of them opens nothing.
		if (ThemeType.defaultType == HTApplication.themeType) {
			MessageUtil.openDefaultPage(self);
		}
		if (ThemeType.Js == HTApplication.themeType) {
			MessageUtil.openJsPage(self);
		}
		if (ThemeType.Wood == HTApplication.themeType) {
			MessageUtil.openWoodPage(self);
		}
		if (ThemeType.Skin == HTApplication.themeType) {
			MessageUtil.openSkinPage(self);
		}
	}

	/**
	 * 未记录标记时，删除旧版本(105、110)的资源包和资源目录，然后记录标记
	 */
	final void migrateOldResources() {
		// A null mark means the cleanup has not run yet. The archive and directory for both old
		// versions are deleted, then the mark is saved, so later calls do nothing while the mark
		// stays stored.
		String packageName = AppSettings.getInstance().getResourceMark();
		if (packageName == null) {
			String flushFileName = FileUtil.getRootPath() + "gameres105";
			String zipFileName = FileUtil.getRootPath() + "game_pack0105.zip";
			FileUtil.deleteFile(zipFileName);
			FileUtil.deleteFile(flushFileName);
			
			flushFileName = FileUtil.getRootPath() + "gameres110";
			zipFileName = FileUtil.getRootPath() + "game_pack0110.zip";
			FileUtil.deleteFile(zipFileName);
			FileUtil.deleteFile(flushFileName);

			AppSettings.getInstance().saveResourceMark();
		}
	}

	protected void ensureShortcut() {
		if (AppFlags.isShortcutCreated()) {
			return;
		}
		ShortcutUtil.createShortcut(this, AppStart.class, R.string.app_name,
				R.drawable.app_icon);
	}

	/**
	 * 选中某个要显示的tab
	 */
	protected void selectTab(int tabId) {
		// Only the two known ids change icons, colours and title, but any id passed in is still
		// stored in currentTab. Selecting home also posts event 520.
		if (tabId == R.id.home_tab) {

			
			homeTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_main_map_on, 0, 0);
			mapTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_main_res, 0, 0);
			homeTab.setTextColor(getResources().getColor(R.color.text_color_green));
			mapTab.setTextColor(getResources().getColor(R.color.home_gray_txt));
			titleText.setText(getResources().getString(R.string.app_name));
			EventNotifyCenter.notifyEvent(AppEvent.class, 520, new Object[] {});

		} else if (tabId == R.id.map_tab) {
			homeTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_main_map, 0, 0);
			mapTab.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_main_res_on, 0, 0);
			homeTab.setTextColor(getResources().getColor(R.color.home_gray_txt));
			mapTab.setTextColor(getResources().getColor(R.color.text_color_green));
			titleText.setText("资源下载");
		}
		currentTab = tabId;
	}

	protected void showDownloadDialog(String url, String caption) {
		// No dialog is built while the activity is finishing.
		if (!this.isFinishing()) {
			new DownloadDialog(self, url, caption, "mctool.apk");
		}
	}

	/**
	 * 检查 Minecraft 是否正在运行
	 */
	public void checkMcRunning() {
		// A process id of 0 is treated as not running. Since onResume calls this, each return to
		// this screen kills that process if it is found.
		int value = PackageUtil.getProcessId("com.mojang.minecraftpe");
		if (value != 0) {
			AppLog.debug("HOme", "mc is running");

			PackageUtil.killProcess("com.mojang.minecraftpe");
		}
	}

	/**
	 * @see ResultListener#onError(ResultEvent)
	 */
	@Override
	public void onError(ResultEvent event) {
	}

	/**
	 * @see ResultListener#onEvent(ResultEvent)
	 */
	@Override
	public void onEvent(ResultEvent event) {
	}

	/**
	 * @see ResultListener#onResult(ResultEvent)
	 */
	@Override
	public void onResult(ResultEvent event) {
		// Only status 1 is handled, and its data is read as VersionInfo. For a newer version, type
		// 2 always offers the download, and type 1 offers it only when updateFlag is 1; both
		// offers return before the config is applied. For example, server 12, installed 10, type 1
		// with flag 0 falls through to applyTo and event 521. When the version is not newer, only
		// type 2 shows the up-to-date message.
		if (event.getStatus() == 1) {
			VersionInfo info = (VersionInfo) event.getData();
			int newestVersion = info.getVersionCode();
			if (newestVersion > VersionUtil.getVersionCode(self)) {
				if (event.getRequestType() == 2) {
					showDownloadDialog(info.getUrl(), info.getDescription());
					return;
				} else if (event.getRequestType() == 1) {
					if (1 == info.getUpdateFlag()) {
						showDownloadDialog(info.getUrl(), info.getDescription());
						return;
					}
				}
			} else {
				if (event.getRequestType() == 2) {
					MessageUtil.showMessage(self, "当前已是最新版本("
							+ VersionUtil.getVersionName(self) + ")。");
				}
			}
			info.applyTo(HTApplication.appConfig);
			EventNotifyCenter.notifyEvent(AppEvent.class, 521,
					new Object[] {});
		}
	}

	/**
	 * These listeners and the adapter are built during field initialisation, before onCreate runs,
	 * and each one is handed this activity.
	 */
	protected ViewPager.OnPageChangeListener pageListener = new HomePageChangeListener(this);

	protected FragmentPagerAdapter pagerAdapter = new HomePagerAdapter(this,
			getSupportFragmentManager());

	protected View.OnClickListener tabClickListener = new TabClickListener(this);

	protected Handler handler = new HomeHandler(this);

	protected RightClickListener rightClickListener = new RightClickListener(
			this);

	private View.OnClickListener startClickListener = new StartGameClickListener(this);

	protected EventSubscriber eventSubscriber = new HomeEventSubscriber(this);

	/**
	 * true re-checks the type 1 counter, and false re-checks the type 2 counter.
	 */
	private void refreshBadges(boolean map) {
		if (map) {
			mapBadge.check();
		} else {
			resBadge.check();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		self = this;

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		homeTab = (TextView) findViewById(R.id.home_tab);
		homeTab.setOnClickListener(tabClickListener);
		mapTab = (TextView) findViewById(R.id.map_tab);
		mapTab.setOnClickListener(tabClickListener);
		findViewById(R.id.rly_map_tab).setOnClickListener(tabClickListener);
		titleBar.setLeftLayout(R.layout.home_left_btn);
		titleBar.setRightLayout(R.layout.home_right_btn);

		titleText = (TextView) titleBar.findViewById(R.id.header_title);
		rightButton = (ImageButton) titleBar
				.findViewById(R.id.sys_header_flright_img);
		// The right button starts with tag 0 and hidden.
		rightButton.setTag(0);
		rightButton.setOnClickListener(rightClickListener);
		rightButton.setVisibility(View.GONE);

		contentPager = ((SelectedViewPager) findViewById(R.id.home_content));
		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(pageListener);

		startGameIcon = (ImageView) findViewById(R.id.iv_startgame);
		startGameIcon.setOnClickListener(startClickListener);

		// Types 1 and 2 separate the two counters; both report back through this activity's
		// ResultListener methods.
		mapBadge.setType(1);
		mapBadge.setListener(this);

		resBadge.setType(2);
		resBadge.setListener(this);

		// Sets the initial icons, colours and title, and posts event 520.
		selectTab(R.id.home_tab);

		// Paired with the unregister call in onDestroy.
		EventNotifyCenter.register(AppEvent.class, this.eventSubscriber);

		// 根据启动参数记录游戏版本
		int code = this.getIntent().getIntExtra("restart", 0);
		// Only the two known codes change gameVersion; any other value, including the default 0,
		// leaves it unchanged.
		if (code == GameVersion.V105.getValue()) {
			HTApplication.gameVersion = GameVersion.V105;
		} else if (code == GameVersion.V110.getValue()) {
			HTApplication.gameVersion = GameVersion.V110;
		}
		
		AppLog.info("HomeActivity", "flag %d", code);

		// 未指定版本时延迟处理，否则解压对应版本的资源
		if (HTApplication.gameVersion == GameVersion.Any) {
			// With no version chosen, handler message 1 is handled two seconds later. A V110
			// choice unpacks with true, and a V105 choice unpacks with false.
			this.handler.sendMessageDelayed(
					this.handler.obtainMessage(1), 2000L);

		} else if (HTApplication.gameVersion == GameVersion.V110
				|| HTApplication.gameVersion == GameVersion.V105) {
			GameResUnpacker resUnpacker = new GameResUnpacker(self);
			resUnpacker.unpack(HTApplication.gameVersion == GameVersion.V110);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventNotifyCenter.unregister(this.eventSubscriber);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press: set the flag, show the hint and queue message 2 for 2000 ms. Another
			// press while the flag is still true finishes the activity and ends the whole process.
			if (!exitPending) {
				exitPending = true;
				MessageUtil.showMessage(self, "再按一次退出");
				this.handler.sendMessageDelayed(
						this.handler.obtainMessage(2), 2000L);
			} else {
				finish();
				System.exit(0);
			}
			// Back is always consumed here, so the base class never receives it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first.
		checkMcRunning();
	}
}
