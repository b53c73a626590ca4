/*
 * Game option screen that shows the selected game version and lets the user pick one of three
 * launch modes and toggle four in-game switches. onCreate inflates the layout and registers
 * mCallback with EventNotifyCenter, then finds the views, styles the header, binds listeners and
 * loads saved values, in that order. All seven radio buttons and checkboxes share checkedListener,
 * which writes each change straight to GameLaunchConfig or, for the help fairy, to AdCache. The
 * version label is refreshed on every onResume and whenever the handled event arrives, and the
 * callback is removed in onDestroy.
 */
package hlx.home.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.StatisticsManager;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.AdCache;
import com.simple.colorful.ThemeManager;
import hlx.data.localstore.LocalStoreStrings;
import hlx.data.tongji.StatEvents;
import hlx.launch.game.GameLaunchConfig;
import hlx.ui.UiNavigator;

/**
 * 游戏选项页面
 */
public class GameOptionActivity extends HTBaseActivity {

    /* 游戏版本选择栏 */
    private RelativeLayout versionSelectLayout;
    private TextView versionText;

    /* 游戏启动模式选项 */
    private RadioButton securityModeRadio;
    private RadioButton limitedModeRadio;
    private RadioButton unlimitedModeRadio;
    private TextView gameModeTips;

    /* 游戏悬浮选项 */
    private CheckBox floatWindowCheck;
    private CheckBox helpFairyCheck;
    private CheckBox blackPackCheck;
    private CheckBox clearMemoryCheck;

    /**
     * One listener serves all seven buttons and dispatches on view id; each case stores the new
     * state at once, so the screen has no separate save step.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(CompoundButton checkbox, boolean checked) {
            switch (checkbox.getId()){
                case R.id.chkOpenFloatWindow:
                    GameLaunchConfig.getInstance().setOpenFloatWindow(checked);
                    break;
                case R.id.rdobtnGameLaunchModeSecurity:
                    // The unchecked callback is ignored, so only the button that becomes checked
                    // sets the mode; modes 0, 1 and 2 use the matching index of LAUNCH_MODE_TIPS,
                    // which keeps the hint text in step with the stored mode.
                    if(checked){
                        GameLaunchConfig.getInstance().setLaunchMode(0);
                        gameModeTips.setText(LocalStoreStrings.LAUNCH_MODE_TIPS[0]);
                    }
                    break;
                case R.id.rdobtnGameLaunchModeLimited:
                    if(checked){
                        GameLaunchConfig.getInstance().setLaunchMode(1);
                        gameModeTips.setText(LocalStoreStrings.LAUNCH_MODE_TIPS[1]);
                    }
                    break;
                case R.id.rdobtnGameLaunchModeUnlimited:
                    if(checked){
                        GameLaunchConfig.getInstance().setLaunchMode(2);
                        gameModeTips.setText(LocalStoreStrings.LAUNCH_MODE_TIPS[2]);
                    }
                    break;
                case R.id.chkOpenHelpFairy:
                    // This value is stored under the same AdCache key that loadSettings reads, so
                    // the two strings must stay identical.
                    AdCache.getInstance().putBoolean("Float_IsShowHelpFairy", checked);
                    break;
                case R.id.chkOpenBlackPack:
                    GameLaunchConfig.getInstance().setRepairBlackScreen(checked);
                    break;
                case R.id.chkEnableClearSystemMemory:
                    GameLaunchConfig.getInstance().setClearSystemMemory(checked);
                    break;
            }
        }
    };

    /**
     * Listens for ModuleEvent notifications and re-reads the version display name when the
     * annotated message arrives.
     */
    private CallbackHandler mCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 2825)
        public void onVersionUpdate() {
            // Guards against an event arriving before initView has assigned the label.
            if(versionText != null){
                versionText.setText(GameLaunchConfig.getInstance().getVersionDisplayName(false));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_option);

        // This registration is paired with the removal in onDestroy; without that removal the
        // handler would stay registered after the screen is gone.
        EventNotifyCenter.add(ModuleEvent.class, mCallback);

        initView();
        applyThemeAndTitle();
        // Listeners are bound before loadSettings, so each setChecked call there that changes a
        // button's state also runs checkedListener and writes the loaded value back to its store.
        bindListeners();
        loadSettings();
    }

    private void initView(){
        versionSelectLayout = (RelativeLayout) findViewById(R.id.rlyVersionSelect);
        versionText = (TextView) findViewById(R.id.tvVersionSelect);

        securityModeRadio = (RadioButton) findViewById(R.id.rdobtnGameLaunchModeSecurity);
        limitedModeRadio = (RadioButton) findViewById(R.id.rdobtnGameLaunchModeLimited);
        unlimitedModeRadio = (RadioButton) findViewById(R.id.rdobtnGameLaunchModeUnlimited);
        gameModeTips = (TextView)findViewById(R.id.tvHomePageGameModeTips);

        floatWindowCheck = (CheckBox)findViewById(R.id.chkOpenFloatWindow);
        helpFairyCheck = (CheckBox)findViewById(R.id.chkOpenHelpFairy);
        blackPackCheck = (CheckBox)findViewById(R.id.chkOpenBlackPack);
        clearMemoryCheck = (CheckBox)findViewById(R.id.chkEnableClearSystemMemory);
    }

    /**
     * headerLayout, headerBackButton and msgTipView are inherited from HTBaseActivity; the title
     * bar color and the back arrow drawable follow the current day or night theme.
     */
    private void applyThemeAndTitle(){
        if(ThemeManager.isDayMode()){
            headerLayout.setBackgroundColor(getResources().getColor(R.color.home_titlebar_bg));
            Drawable headerDrawable = getResources().getDrawable(R.drawable.game_option_back_selector);
            headerBackButton.setCompoundDrawablesWithIntrinsicBounds(headerDrawable, null, null, null);
        }else {
            headerLayout.setBackgroundColor(getResources().getColor(R.color.home_titlebar_bg_night));
            Drawable headerDrawable = getResources().getDrawable(R.drawable.game_option_back_night_selector);
            headerBackButton.setCompoundDrawablesWithIntrinsicBounds(headerDrawable, null, null, null);
        }
        setHeaderBackText("游戏选项");
        msgTipView.setVisibility(View.GONE);
    }

    private void bindListeners(){
        versionSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiNavigator.openVersionSelect(GameOptionActivity.this, false);
                StatisticsManager.getInstance().onEvent(StatEvents.VERSION_SELECT_CLICK);
            }
        });

        securityModeRadio.setOnCheckedChangeListener(checkedListener);
        limitedModeRadio.setOnCheckedChangeListener(checkedListener);
        unlimitedModeRadio.setOnCheckedChangeListener(checkedListener);

        floatWindowCheck.setOnCheckedChangeListener(checkedListener);
        helpFairyCheck.setOnCheckedChangeListener(checkedListener);
        blackPackCheck.setOnCheckedChangeListener(checkedListener);
        clearMemoryCheck.setOnCheckedChangeListener(checkedListener);
    }

    private void loadSettings(){

        floatWindowCheck.setChecked(GameLaunchConfig.getInstance().isOpenFloatWindow());
        // The help fairy option counts as on when nothing has been stored yet.
        helpFairyCheck.setChecked(AdCache.getInstance().getBoolean("Float_IsShowHelpFairy", true));
        blackPackCheck.setChecked(GameLaunchConfig.getInstance().isRepairBlackScreen());
        clearMemoryCheck.setChecked(GameLaunchConfig.getInstance().isClearSystemMemory());
        // getLaunchMode must return a valid index into LAUNCH_MODE_TIPS; only the values 0, 1 and
        // 2 also select a radio button in the switch below.
        gameModeTips.setText(LocalStoreStrings.LAUNCH_MODE_TIPS[GameLaunchConfig.getInstance().getLaunchMode()]);

        switch (GameLaunchConfig.getInstance().getLaunchMode()){
            case 0:
                securityModeRadio.setChecked(true);
                break;
            case 1:
                limitedModeRadio.setChecked(true);
                break;
            case 2:
                unlimitedModeRadio.setChecked(true);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the name here picks up a version chosen on the screen opened from
        // versionSelectLayout once the user comes back.
        versionText.setText(GameLaunchConfig.getInstance().getVersionDisplayName(false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(mCallback);
    }

    @Override
    protected int getDayTheme() {return R.style.McAppTheme;}

    @Override
    protected int getNightTheme() {
        return R.style.McAppTheme_Night;
    }
}
