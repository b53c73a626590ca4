/*
 * Applies the day or night style before the activity's views exist and switches it later when a
 * theme event arrives. onCreate picks the style from ThemeManager. The first focus gain builds a
 * Colorful theme through the configureTheme hook and registers for events. changeTheme then swaps
 * the style on that Colorful object and refreshes the shared brightness value.
 */
package com.welvavan.ui.base;

import android.os.Bundle;

import com.welvavan.bbs.R;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.pref.PrefKeys;
import com.simple.colorful.Colorful;
import com.simple.colorful.ThemeManager;

/**
 * 支持主题切换
 */
public class HTBaseThemeActivity extends BaseActivity {

	private int themeMode = ThemeMode.DAY;
	/**
	 * Static, so it holds the value from whichever instance last created or changed its theme.
	 */
	public static int brightness = 0;
	private Colorful colorfulTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before super.onCreate so the chosen style is in force when the
		// layout is inflated.
		if (ThemeManager.isNightMode()) {
			themeMode = ThemeMode.NIGHT;
			setTheme(getNightTheme());
		} else {
			setTheme(getDayTheme());
		}
		brightness = ThemeManager.getInt(getTheme(), R.attr.valBrightness);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The null check builds the Colorful theme and registers the callback only on the first
		// focus gain, so theme events reach changeTheme only after colorfulTheme exists.
		if (hasFocus && colorfulTheme == null) {
			Colorful.ThemeBuilder builder = new Colorful.ThemeBuilder(this);
			configureTheme(builder);
			colorfulTheme = builder.create();
			EventNotifyCenter.add(PrefKeys.class, themeCallback);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventNotifyCenter.remove(themeCallback);
	}

	protected void configureTheme(Colorful.ThemeBuilder builder) {
		setupColorfulBuilder(builder);
	}

	/**
	 * The same hook under the name some subclasses override.
	 */
	protected void setupColorfulBuilder(Colorful.ThemeBuilder builder) {}

	private CallbackHandler themeCallback = new CallbackHandler() {
		@EventNotifyCenter.MessageHandler(message = 0)
		public void onRecvThemeChanged(int mode) {
			onThemeChanged(mode);
		}
	};

	protected void onThemeChanged(int mode) {
		changeTheme(mode, false);
	};

	public interface ThemeMode {
		public static final int DAY = 0;
		public static final int NIGHT = 1;
	}

	protected void changeTheme(final int mode, boolean force) {
		// A mode equal to the current one is ignored unless force is set; for example, NIGHT while
		// already in NIGHT returns early.
		if (mode == this.themeMode && !force) {
			return;
		}
		this.themeMode = mode;
		int theme;

		if (themeMode == ThemeMode.NIGHT) {
			theme = getNightTheme();
		} else {
			theme = getDayTheme();
		}
		colorfulTheme.setTheme(theme);
		brightness = ThemeManager.getInt(getTheme(), R.attr.valBrightness);
		onThemeApplied(theme);
	}

	protected void onThemeApplied(int theme) {

	}

	protected int getDayTheme() {
		return getDayThemeId();
	}

	protected int getNightTheme() {
		return getNightThemeId();
	}

	// The same two hooks under the names some subclasses override.
	protected int getDayThemeId() {
		return R.style.HtAppTheme;
	}

	protected int getNightThemeId() {
		return R.style.HtAppTheme_Night;
	}
}
