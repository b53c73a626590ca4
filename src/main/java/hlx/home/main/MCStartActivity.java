/*
 * Launch screen that stores the "restart" extra, creates the storage directories, resets the game
 * state, then routes the user. The normal restart flag shows a splash and, 800 ms later, goes to
 * the guide, a startup ad or home. The black flag shows a black page and routes at once, and any
 * other value goes straight home. ActivityHandler brings delayed message 1 back to the activity,
 * and waitForSplash lets onResume send the user home once no splash wait is pending.
 */
package hlx.home.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvavan.McApplication;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;
import com.welvavan.ui.startup.Advertisement;
import com.welvavan.ui.startup.StartupAdHelper;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;

import hlx.launch.game.GameLaunchConfig;
import hlx.mcstorymode.StoryModeHelper;
import hlx.ui.UiNavigator;

import java.lang.ref.WeakReference;

public class MCStartActivity extends Activity {

	private static final String TAG = "MCStartActivity";
	protected Handler handler;
	
	/**
	 * Starts true and is cleared by both immediate branches of init and by the delayed message.
	 * Once it is false, onResume sends the user home.
	 */
	private Boolean waitForSplash = true;

	// activity lifecycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		// The handler holds this activity weakly, and onDestroy removes its pending message, so
		// the splash wait ends with the activity.
		handler = new ActivityHandler(this);

		// The root and story-mode directories exist before any later screen can need them.
		FileUtils.initRootDir();
		FileUtils.mkdir(StoryModeHelper.getZipRootDir());
		FileUtils.mkdir(StoryModeHelper.getStoryRootDir());
		
		// The game is marked as not running each time this screen starts.
		GameInterface.setGameState(0);
		GameInterface.setGameRunning(false);		

		// 是否重启
		int _tmpFlag = getIntent().getIntExtra("restart", 0);
		// Without the extra the flag is 0, and the stored value decides which branch below runs.
		McApplication.setRestartFlag(_tmpFlag);

		if (Constants.ReStartSoftFlag.MC_RESTART_NORMAL.Value() == McApplication.getRestartFlag()) {
			setContentView(R.layout.activity_app_start);
			HLog.debug(TAG, "app_start ");
			// Message 1 is the only code ActivityHandler acts on, and it ends the splash after 800
			// ms.
			handler.sendMessageDelayed(handler.obtainMessage(1), 800L);
		} else if (Constants.ReStartSoftFlag.MC_RESTART_BLACK.Value() == McApplication.getRestartFlag()) {
			// The stored flag is reset so a later read does not see the black-page restart again.
			McApplication.setRestartFlag(0);
			setContentView(R.layout.activity_app_black);
			HLog.debug(TAG, "black_page_start ");
			
			waitForSplash = false;
			redirectToAppHome();
		} else {
			waitForSplash = false;
			HLog.debug(TAG, "blank_start ");
			redirectToHome();
		}
	}

	protected void redirectToHome() {
		HLog.debug(TAG, "redirectToHome ");
		UiNavigator.startHome(this);
		finish();
	}

	protected void redirectToAppHome() {
		// A version index of -1 sends the user to the guide. Any other index shows a startup ad
		// when selectAd returns one, and home otherwise.
		GameLaunchConfig.getInstance().setLastVersionIndex(-1);
		if (-1 == GameLaunchConfig.getInstance().getGameVersionIndex()) {
			HLog.debug(TAG, "redirectToAppHome guide ..." + GameLaunchConfig.getInstance().getGameVersionIndex());
			UiNavigator.startGuide(this);			
		} else {
			Advertisement ad = StartupAdHelper.getInstance().selectAd();
			if (ad != null) {
				UiNavigator.startStartupAd(this, ad);				
			} else {
				HLog.debug(TAG, "redirectToAppHome home ..." + GameLaunchConfig.getInstance().getGameVersionIndex());
				UiNavigator.startHome(this);
			}
		}
		
		// Every branch finishes this screen, so going back does not return to it.
		finish();		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!waitForSplash) {
			redirectToHome();
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending splash message stops it from redirecting after the activity is
		// gone.
		handler.removeMessages(1);
		super.onDestroy();
	}

	// handler
	static class ActivityHandler extends Handler {
		WeakReference<MCStartActivity> activityRef;

		ActivityHandler(MCStartActivity activity) {
			activityRef = new WeakReference<MCStartActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// This is null once the activity has been collected, and then the message is ignored.
			MCStartActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1: {
					activity.waitForSplash = false;
					activity.redirectToAppHome();
					break;
				}
				default:
					break;
				}
			}
		}
	}
}
