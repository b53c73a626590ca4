/*
 * Screen that either sends the user through a new-user guide or lets them skip straight to the
 * home screen. The skip button picks a game version index by API level (3 below API 11, otherwise
 * 7), logs a statistics event, opens home and finishes. The guide button stores a flag in AdCache,
 * starts the guide, logs its own event and sets mNewUserClicked. When the user returns and
 * onResume sees that flag, the screen disables both buttons, sets the same index only if
 * GameVersionChecker reports it ready, opens home and finishes.
 */
package hlx.launch.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.welvavan.StatisticsManager;
import com.welvavan.mctool.R;
import com.welvavan.utils.AdCache;

import hlx.data.tongji.StatEvents;
import hlx.launch.game.GameVersionChecker;
import hlx.launch.game.GameLaunchConfig;
import hlx.ui.UiNavigator;

public class MCVersionSelectGuide extends Activity
{
    private Context mContext;
    /**
     * Set only by the guide button; onResume reads it, so coming back from the guide goes on to
     * home instead of showing this screen again.
     */
    private boolean mNewUserClicked = false;
    private static final int MAX_SKIP_STEP = 7;

    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.btnNewUserGuide:
                AdCache.getInstance().putBoolean("KEY_HOME_PAGE_NEW_USER_GUIDE", true);
                UiNavigator.startNewUserGuide(mContext);
                StatisticsManager.getInstance().sendEvent(StatEvents.CLICK_NEW_USER_GUIDE);
                mNewUserClicked = true;
                break;
            case R.id.tvGameVersionGuideSkip:
                {
                    // Unlike onResume, this path sets the index without asking
                    // GameVersionChecker.isReady.
                    if (Build.VERSION.SDK_INT < 11) {
                        GameLaunchConfig.getInstance().setGameVersionIndex(3);
                    } else {
                        GameLaunchConfig.getInstance().setGameVersionIndex(7);
                    }
                    UiNavigator.startHome(mContext);
                    StatisticsManager.getInstance().sendEvent(StatEvents.CLICK_SKIP_VERSION_GUIDE);
                    // Finishing removes this screen from the back stack, so Back from home does
                    // not return here.
                    finish();
                }
                break;
            default:
                break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_version_select_guide);
        mContext = this;

        findViewById(R.id.btnNewUserGuide).setOnClickListener(mClickListener);
        findViewById(R.id.tvGameVersionGuideSkip).setOnClickListener(mClickListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // onResume also runs on the first display, when the flag is still false, so nothing
        // happens until the guide has been opened.
        if (mNewUserClicked)
        {
            // Both buttons are disabled so no tap can start a second navigation while this screen
            // is closing.
            findViewById(R.id.btnNewUserGuide).setEnabled(false);
            findViewById(R.id.tvGameVersionGuideSkip).setEnabled(false);

            // If the chosen index is not ready, the config keeps whatever index it already had.
            if (Build.VERSION.SDK_INT < 11) {
                if (GameVersionChecker.isReady(3)) GameLaunchConfig.getInstance().setGameVersionIndex(3);
            } else {
                if (GameVersionChecker.isReady(7)) GameLaunchConfig.getInstance().setGameVersionIndex(7);
            }

            UiNavigator.startHome(mContext);
            finish();
        }
    }
}
