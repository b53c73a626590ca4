package com.welvavan.mcfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.welvavan.StatisticsManager;
import com.welvavan.ToastUtil;
import com.welvavan.mcfloat.achieve.AchieveStatsRelay;
import com.welvavan.mcfloat.potion.PotionRegistry;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.dtlib.SystemOperations;
import com.welvavan.mctool.R;

/*
 * 这是浮窗的入口类
 */
public class FloatWindowManager2 {

    private static FloatWindowManager2 sInstance;
    
    private Activity mContext = null;
    private FloatLogoController mLogoFloat = null;
    private FloatMenuController mMenuFloat = null;
    private AchieveStatsRelay mAchieveManager = null;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case 256:
                switchView(msg.arg1);
                break;
            }
        }

        // 16: 全部隐藏, 17: 打开菜单, 18: 返回悬浮球
        private void switchView(int type) {
            // Type 17 is refused with a toast while no map is loaded, and the logo then stays
            // shown.
            if (type == 16) {
                mLogoFloat.setShown(false);
                mMenuFloat.setFloatShown(false);
            } else if (type == 17) {
                if (!mMenuFloat.isMapLoaded()) {
                    ToastUtil.show(mContext, "请进入游戏后再开启悬浮窗");
                } else {
                    mLogoFloat.setShown(false);
                    mMenuFloat.setFloatShown(true);
                }
            } else if (type == 18) {
                mLogoFloat.setShown(true);
                mMenuFloat.setFloatShown(false);
            }
        }
    };

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.logo_entry: {
                    int nType = 17;
                    // Posted instead of switching inline, so the windows change after the current
                    // click or touch dispatch returns. arg1 carries the type; arg2 repeats it and
                    // is not read.
                    mHandler.sendMessage(mHandler.obtainMessage(256, nType, nType));
                }
                break;
            // The menu root view carries this id, so the back key and taps outside the panels land
            // here.
            case R.id.float_mainview: {
                    int nType = 18;
                    mHandler.sendMessage(mHandler.obtainMessage(256, nType, nType));
                }
                break;
            }
        }
    };

    public FloatWindowManager2(Activity context, View view) {
        // Set first so the static helpers reach this instance. recycle clears it.
        sInstance = this;
        
        mContext = context;
        // Potions are registered and loaded before the menu controller is built, because that
        // controller attaches the potion panel.
        PotionRegistry.init(context);
        PotionRegistry.loadPotions();
        mLogoFloat = new FloatLogoController(context, mClickListener);
        mMenuFloat = new FloatMenuController(context, mClickListener);
        mAchieveManager = new AchieveStatsRelay();

        mLogoFloat.setShown(true);
        // From here on the menu controller receives map commands through the dispatcher.
        GameInterface.getDispatcher().addListener(mMenuFloat);
        GameInterface.getDispatcher().addListener(mAchieveManager);
        String tongjiText = "";
        // Versions 3 and 5 pick their event by getLoadResSunMode. Versions other than 0, 1, 2, 3
        // and 5 keep the empty string and send it.
        int ver = GameInterface.getGameVersion();
        if(ver == 0){
        	tongjiText=StatisticsManager.AnalyticsEvent.FLOAT_INIT_V0;
        }
        if(ver == 1){
        	tongjiText=StatisticsManager.AnalyticsEvent.FLOAT_INIT_V1;
        }
        if(ver == 2){
        	tongjiText=StatisticsManager.AnalyticsEvent.FLOAT_INIT_V2;
        }
        if(ver == 3){
        	if(SystemOperations.getInstance().getLoadResSunMode() == 0){
            	tongjiText=StatisticsManager.AnalyticsEvent.FLOAT_INIT_V3_MODE0;
            }else{
            	tongjiText=StatisticsManager.AnalyticsEvent.FLOAT_INIT_V3;
            }
        }
        if(ver == 5){
            if(SystemOperations.getInstance().getLoadResSunMode() == 0){
            	tongjiText=StatisticsManager.AnalyticsEvent.FLOAT_INIT_V5_MODE0;
            }else{
            	tongjiText=StatisticsManager.AnalyticsEvent.FLOAT_INIT_V5;
            }
        }
        StatisticsManager.getInstance().sendEvent(tongjiText);
        
    }

    /**
     * Does nothing when no instance exists or after recycle.
     */
    public static synchronized void setAllFloatShown(boolean isShow){
        if (sInstance != null) {
            sInstance.mLogoFloat.setShown(isShow);
            sInstance.mMenuFloat.setFloatShown(isShow);
        }
    }
    
    public static synchronized void setLogoFloatShown(boolean isShow){
        if (sInstance != null) {
            sInstance.mLogoFloat.setShown(isShow);
        }
    }
    
    public static ImageView getLogoView(){
        if (sInstance != null) {
            return sInstance.mLogoFloat.getLogoView();
        }
        
        // Returned when no instance exists.
        return null;
    }
    
    /**
     * Hides both windows before dropping the static reference. After this the static helpers do
     * nothing.
     */
    public void recycle(){
        mLogoFloat.setShown(false);
        mMenuFloat.setFloatShown(false);
        GameInterface.getDispatcher().removeListener(mMenuFloat);
        GameInterface.getDispatcher().removeListener(mAchieveManager);
        sInstance = null;
    }
}
