package com.welvavan.mcfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.welvavan.StatisticsManager;
import com.welvavan.StatisticsManager.AnalyticsEvent;
import com.welvavan.mcfloat.InstanceZones.InstanceZonesManager;
import com.welvavan.mcinterface.CommandListener;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcinterface.Lifecycle;
import com.welvavan.mctool.R;
import com.welvavan.widget.ButtonImageRadio;

/**
 * 悬浮球扩展浮窗的主控制
 */
@SuppressLint("HandlerLeak")
public class FloatMenuController implements CommandListener {
    /**
     * Panel interface. setActive comes from the menu buttons, onMapChanged on map load, onReset
     * when a map message arrives, and onRefresh on the 700 ms loop while a map is loaded.
     */
    public interface FloatPanel {
        void setActive(boolean isActive);

        void onMapChanged(String mapLocation);

        void onReset();

        void onRefresh();
    }

    private static final int MSG_SET_MAP = 1;
    private static final int MSG_RESET_MAP = 2;
    private static final int MSG_REFRESH = 3;
    private static final int MSG_SPARE = 4;
    /**
     * True after a map message is handled or after onClose. False after onMessageReceived gets a
     * non-null location.
     */
    private boolean mMapLoaded = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the controller. All map
     * state changes below run there, in message order.
     */
    private Handler mMessageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
            case MSG_SET_MAP: {
                // Runs before the panel notifications, so the cache already holds the new map
                // location when they are called.
                InventoryCache.getInstance().init((String) msg.obj);
                mPackPanel.onMapChanged((String) msg.obj);
                mEnchantPanel.onMapChanged((String) msg.obj);
                BuildFloatController.getInstance().onMapChanged((String) msg.obj);
                mDeliverPanel.onMapChanged((String) msg.obj);
                FloatFuncPanel.getInstance().onMapChanged((String) msg.obj);
                FloatRolePanel.getInstance().onMapChanged((String) msg.obj);
                mBackupPanel.onMapChanged((String) msg.obj);
                
                // Starts the periodic refresh. mMapLoaded is set after scheduling, but the delayed
                // message runs on this same handler thread, so the first tick always sees true.
                // Each handled MSG_SET_MAP starts its own refresh chain.
                sendEmptyMessageDelayed(MSG_REFRESH, 700);
                
                mMapLoaded = true;
            }
                break;
            case MSG_RESET_MAP:
                FloatFuncPanel.getInstance().onReset();
                FloatRolePanel.getInstance().onReset();
                mBackupPanel.onReset();
                mInsZonesPanel.onReset();
                break;
            case MSG_REFRESH:
                if (mMapLoaded) {
                    // Reschedules before refreshing, so the 700 ms chain keeps going while the
                    // flag stays true. Once onMessageReceived clears the flag, the next tick does
                    // nothing and the chain ends.
                    sendEmptyMessageDelayed(MSG_REFRESH, 700);
                
                    FloatFuncPanel.getInstance().onRefresh();
                    FloatRolePanel.getInstance().onRefresh();
                    mAnimalPanel.onRefresh();
                }
                break;
            }
        }
    };
    private Lifecycle mStateListener = new Lifecycle() {
        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                case 0:
                    // Saves the bag captured in onStart. Only versions 3, 5, 7, 8 and 9 also call
                    // setGameStarted(true).
                    InventoryCache.getInstance().saveBagState();
                    if (GameInterface.getGameVersion() == 3 ||
                        GameInterface.getGameVersion() == 5 ||
                        GameInterface.getGameVersion() == 7 ||
                        GameInterface.getGameVersion() == 8 ||
                        GameInterface.getGameVersion() == 9)
					{
                        InstanceZonesManager.getInstance().setGameStarted(true);
					}
                    break;
                case 1:
                    if (GameInterface.getGameVersion() == 3 ||
                        GameInterface.getGameVersion() == 5 ||
                        GameInterface.getGameVersion() == 7 ||
                        GameInterface.getGameVersion() == 8 ||
                        GameInterface.getGameVersion() == 9)
					{
                        GameInterface.restoreGameState();
					}
					else
					{
                        FloatRolePanel.getInstance().restoreState();
                        mDeliverPanel.restoreState();
                        InventoryCache.getInstance().restoreBagState();
					}
                    break;
                }
            }
            
        };

        @Override
        public void onStart() {
            // The bag is captured synchronously on start and saved in a posted message, so the
            // save runs after this callback returns.
            InventoryCache.getInstance().captureBagState();
            
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onStop() {
            // The restore runs 400 ms after stop. Versions 3, 5, 7, 8 and 9 restore through
            // GameInterface in one call. Other versions restore role, deliver and bag state
            // separately.
            handler.sendEmptyMessageDelayed(1, 400);
        }

    };

    @Override
    public void onCommandSent(String mapLocation) {
        if (mapLocation != null) {
            Message msg = mMessageHandler.obtainMessage(MSG_SET_MAP);
            msg.obj = mapLocation;
            // The map message is delayed 100 ms, while the analytics event goes out at once. A
            // null location sends neither.
            mMessageHandler.sendMessageDelayed(msg, 100);
            
            StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MAP_LOAD);
        }
    }
    

    @Override
    public void onMessageReceived(String mapLocation) {
        if (mapLocation != null) {
            // Cleared here rather than in the handler, so isMapLoaded() turns false at once and a
            // pending refresh tick stops. A MSG_SET_MAP still waiting out its 100 ms delay sets
            // the flag true again when it runs.
            mMapLoaded = false;
            mMessageHandler.sendEmptyMessage(MSG_RESET_MAP);
        }
    }

    @Override
    public void onClose() {
        // Leaves isMapLoaded() true after close, so FloatWindowManager2 does not refuse to open
        // the menu afterwards.
        mMapLoaded = true;
        
        StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MAP_CLOSE);
    }

    private boolean mShown = false;

    /**
     * 返回游戏主界面的点击事件
     */
    private OnClickListener mBackClickListener = null;

    private ViewGroup mRootView = null;
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mLayoutParams = null;

    @SuppressLint("InflateParams")
    public FloatMenuController(Activity context, OnClickListener backClickListener) {
        mBackClickListener = backClickListener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.floor_mainview, null);
        // The id routes clicks into FloatWindowManager2, which treats a click from a view with id
        // float_mainview as a return to the floating logo. The back key and taps outside the
        // panels both pass mRootView, so they take that path.
        mRootView.setId(R.id.float_mainview);
        mRootView.setOnKeyListener(mKeyListener);
        mRootView.setOnTouchListener(mTouchListener);
        // Width and height are filled in from the current display size each time the menu is
        // shown.
        mLayoutParams = new LayoutParams();
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        // Without touch-mode focus the root view never receives key events, so the back-key
        // listener would not fire.
        mRootView.setFocusableInTouchMode(true);

        // Every panel gets the same touch listener. It consumes ACTION_DOWN, so touches inside a
        // panel never reach the root view's listener and do not close the menu.
        mRootView.findViewById(R.id.floatLayoutMenuView).setOnTouchListener(mTouchListener);
        View view = mRootView.findViewById(R.id.floatLayoutFuncView);
        view.setOnTouchListener(mTouchListener);
        FloatFuncPanel.getInstance().attachView(view);

        view = mRootView.findViewById(R.id.floatLayoutRoleView);
        view.setOnTouchListener(mTouchListener);
        FloatRolePanel.getInstance().attachView(context, view);

        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_instancezones, null);
        // Widths are density-independent values turned into pixels, e.g. 300 at density 2.0 gives
        // 600 px. Each panel fills the parent height.
        mRootView.addView(view, (int) (300 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnTouchListener(mTouchListener);
        mInsZonesPanel = new InsZonesPanel(context, view);

        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_netplayer, null);
        mRootView.addView(view, (int) (250 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnTouchListener(mTouchListener);
        FloatNetPlayerPanel.getInstance().attachView(context, view);

        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_builder, null);
        mRootView.addView(view, (int) (250 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnTouchListener(mTouchListener);
        BuildFloatController.getInstance().attachView(view);

        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_deliver, null);
        mRootView.addView(view, (int) (250 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnTouchListener(mTouchListener);
        mDeliverPanel = new DeliverPanel(view);

        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_backup, null);
        mRootView.addView(view, (int) (280 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnTouchListener(mTouchListener);
        mBackupPanel = new BackupPanel(view, context);

        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_item, null);
        // The pack panel is 320 wide on versions 3, 5, 7, 8 and 9 and 300 on every other version.
        if (GameInterface.getGameVersion() == 3 ||
            GameInterface.getGameVersion() == 5 ||
            GameInterface.getGameVersion() == 7 ||
            GameInterface.getGameVersion() == 8 ||
            GameInterface.getGameVersion() == 9)
		{
            mRootView.addView(view, (int) (320 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
		}
		else
		{
            mRootView.addView(view, (int) (300 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
		}
        view.setOnTouchListener(mTouchListener);
        mPackPanel = new PackPanel(view);

        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_enchant, null);
        mRootView.addView(view, (int) (300 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnTouchListener(mTouchListener);
        mEnchantPanel = new EnchantPanel(view, context);
		
        // The potion panel is attached only for these versions. The guards around PotionPanel in
        // the menu click listener use the same list and must change with it.
        if (GameInterface.getGameVersion() == 2 ||
            GameInterface.getGameVersion() == 3 ||
            GameInterface.getGameVersion() == 5 ||
            GameInterface.getGameVersion() == 7 ||
            GameInterface.getGameVersion() == 8 ||
            GameInterface.getGameVersion() == 9)
		{
            view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_potion_ex, null);
            mRootView.addView(view, (int) (300 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
            view.setOnTouchListener(mTouchListener);
            PotionPanel.getInstance().attach(view, context);
		}

        // The same item layout is inflated a second time, so the pack and animal panels each get
        // their own copy.
        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_item, null);
        mRootView.addView(view, (int) (300 * AndroidAppUtil.getScreenDensity()), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setOnTouchListener(mTouchListener);
        mAnimalPanel = new FloatItemPanel(view, context);

        view = LayoutInflater.from(context).inflate(R.layout.floor_mainview_capshot_ex, null);
        // Only the capture panel has a fixed square size: 220 by 220, scaled by density.
        mRootView.addView(view, (int) (220 * AndroidAppUtil.getScreenDensity()), (int) (220 * AndroidAppUtil.getScreenDensity()));
        view.setOnTouchListener(mTouchListener);
        FloatWindowManager.getInstance().attachView(view, context);
        FloatWindowManager.getInstance().setClickTarget(mBackClickListener, mRootView);

        // 初始化按钮
        mRoleButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuRole);
        mNetPlayerButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuNetPlayer);
        mInsZonesButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuInsZones);
        mFuncButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuFunc);
        mPackButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuPack);
        mAnimalButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuAnimal);
        mDeliverButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuDeliver);
        mBuilderButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuBuilder);
        mCapshotButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuCapshot);
        mBackupButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuBackup);
        mEnchantButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuEnchant);
        mPotionButton = (ButtonImageRadio) mRootView.findViewById(R.id.floatBtnMenuPotion);

        mRoleButton.setImages(R.drawable.ic_float_menu_role_true, R.drawable.ic_float_menu_role_false);
        mNetPlayerButton.setImages(R.drawable.ic_float_menu_netplayer_ture, R.drawable.ic_float_menu_netplayer_false);
        mInsZonesButton.setImages(R.drawable.ic_float_menu_inszones_ture, R.drawable.ic_float_menu_inszones_false);
        mFuncButton.setImages(R.drawable.ic_float_menu_common_true, R.drawable.ic_float_menu_common_false);
        mPackButton.setImages(R.drawable.ic_float_menu_packtrue, R.drawable.ic_float_menu_packfalse);
        mAnimalButton.setImages(R.drawable.ic_float_menu_animaltrue, R.drawable.ic_float_menu_animalfalse);
        mDeliverButton.setImages(R.drawable.ic_float_menu_deliver_true, R.drawable.ic_float_menu_deliver_false);
        mBuilderButton.setImages(R.drawable.ic_float_menu_buildtrue, R.drawable.ic_float_menu_buildfalse);
        mCapshotButton.setImages(R.drawable.ic_float_menu_capstrue, R.drawable.ic_float_menu_capsfalse);
        mBackupButton.setImages(R.drawable.ic_float_menu_backup_true, R.drawable.ic_float_menu_backup_false);
        mEnchantButton.setImages(R.drawable.ic_float_menu_enchant_true, R.drawable.ic_float_menu_enchant_false);
        mPotionButton.setImages(R.drawable.ic_float_menu_potion_true, R.drawable.ic_float_menu_potion_false);

        mRoleButton.setOnClickListener(mMenuClickListener);
        mInsZonesButton.setOnClickListener(mMenuClickListener);
        mNetPlayerButton.setOnClickListener(mMenuClickListener);
        mFuncButton.setOnClickListener(mMenuClickListener);
        mPackButton.setOnClickListener(mMenuClickListener);
        mAnimalButton.setOnClickListener(mMenuClickListener);
        mDeliverButton.setOnClickListener(mMenuClickListener);
        mBuilderButton.setOnClickListener(mMenuClickListener);
        mCapshotButton.setOnClickListener(mMenuClickListener);
        mBackupButton.setOnClickListener(mMenuClickListener);
        mEnchantButton.setOnClickListener(mMenuClickListener);
        mPotionButton.setOnClickListener(mMenuClickListener);

        // Version 2 always hides instance zones and net player, and also hides backup and capture
        // below API 11. Version 3 hides four buttons only below API 11. Versions 5, 7, 8 and 9
        // keep all buttons. Any other version hides enchant, potion, instance zones and net
        // player.
        if (GameInterface.getGameVersion() == 2) {
            if (android.os.Build.VERSION.SDK_INT < 11) {
                mBackupButton.setVisibility(View.GONE);
                mCapshotButton.setVisibility(View.GONE);
            }
            mInsZonesButton.setVisibility(View.GONE);
            mNetPlayerButton.setVisibility(View.GONE);
        } else if (GameInterface.getGameVersion() == 3) {
            if (android.os.Build.VERSION.SDK_INT < 11) {
                mBackupButton.setVisibility(View.GONE);
                mBuilderButton.setVisibility(View.GONE);
                mInsZonesButton.setVisibility(View.GONE);
                mNetPlayerButton.setVisibility(View.GONE);
            }
        } else if(GameInterface.getGameVersion() == 5 ||
                GameInterface.getGameVersion() == 7 ||
                GameInterface.getGameVersion() == 8 ||
                GameInterface.getGameVersion() == 9)
		{
            
		}
		else
		{
            mEnchantButton.setVisibility(View.GONE);
            mPotionButton.setVisibility(View.GONE);
            mInsZonesButton.setVisibility(View.GONE);
            mNetPlayerButton.setVisibility(View.GONE);
		}

        mRoleButton.setChecked(true);
        // Field initializers, including this listener, run before the constructor body, so the
        // listener already exists here. This call must stay after every panel is assigned, because
        // it calls setActive on each of them.
        mMenuClickListener.onClick(mRoleButton);
        GameInterface.getDispatcher().addListener(mStateListener);
    }

    public boolean isMapLoaded() {
        return mMapLoaded;
    }

    /**
     * 主菜单按钮
     */
    private ButtonImageRadio mRoleButton;
    private ButtonImageRadio mNetPlayerButton;
    private ButtonImageRadio mInsZonesButton;
    private ButtonImageRadio mFuncButton;
    private ButtonImageRadio mPackButton;
    private ButtonImageRadio mAnimalButton;
    private ButtonImageRadio mDeliverButton;
    private ButtonImageRadio mBuilderButton;
    private ButtonImageRadio mCapshotButton;
    private ButtonImageRadio mBackupButton;
    private ButtonImageRadio mEnchantButton;
    private ButtonImageRadio mPotionButton;

    /**
     * 各功能浮窗
     */
    private FloatPanel mAnimalPanel;
    private PackPanel mPackPanel;
    private EnchantPanel mEnchantPanel;
    private InsZonesPanel mInsZonesPanel;
    private DeliverPanel mDeliverPanel;
    private BackupPanel mBackupPanel;

    /**
     * 主菜单控制
     */
    private OnClickListener mMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every panel is switched off before the one matching the clicked id is switched on,
            // so at most one panel is active.
            FloatFuncPanel.getInstance().setActive(false);
            FloatRolePanel.getInstance().setActive(false);
            FloatNetPlayerPanel.getInstance().setActive(false);
            mPackPanel.setActive(false);
            mEnchantPanel.setActive(false);
			
            if (GameInterface.getGameVersion() == 2 ||
                GameInterface.getGameVersion() == 3 ||
                GameInterface.getGameVersion() == 5 ||
                GameInterface.getGameVersion() == 7 ||
                GameInterface.getGameVersion() == 8 ||
                GameInterface.getGameVersion() == 9)
			{
				PotionPanel.getInstance().setActive(false);
			}

            if (GameInterface.getGameVersion() == 3 ||
                GameInterface.getGameVersion() == 5 ||
                GameInterface.getGameVersion() == 7 ||
                GameInterface.getGameVersion() == 8 ||
                GameInterface.getGameVersion() == 9)
			{
				// The instance zones panel is built on every version, but it is only deactivated
				// on these.
				mInsZonesPanel.setActive(false);
			}
            BuildFloatController.getInstance().setActive(false);
            mAnimalPanel.setActive(false);
            mDeliverPanel.setActive(false);
            mBackupPanel.setActive(false);
            FloatWindowManager.getInstance().setActive(false);

            // An unlisted id, or a net player, instance zones or potion click on a version outside
            // its list, leaves every panel inactive.
            switch (view.getId()) {
                case R.id.floatBtnMenuRole:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_ROLE);
                    FloatRolePanel.getInstance().setActive(true);
                    break;
                case R.id.floatBtnMenuFunc:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_FUNC);
                    FloatFuncPanel.getInstance().setActive(true);
                    break;
                case R.id.floatBtnMenuNetPlayer:
                    if (GameInterface.getGameVersion() == 3 ||
                        GameInterface.getGameVersion() == 5 ||
                        GameInterface.getGameVersion() == 7 ||
                        GameInterface.getGameVersion() == 8 ||
                        GameInterface.getGameVersion() == 9)
					{
                        StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_NET_PLAYER);
                        FloatNetPlayerPanel.getInstance().setActive(true);
					}
                    break;
                case R.id.floatBtnMenuInsZones:
                    if (GameInterface.getGameVersion() == 3 ||
                        GameInterface.getGameVersion() == 5 ||
                        GameInterface.getGameVersion() == 7 ||
                        GameInterface.getGameVersion() == 8 ||
                        GameInterface.getGameVersion() == 9)
					{
                        StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_INS_ZONES);
                        mInsZonesPanel.setActive(true);
					}
                    break;
                case R.id.floatBtnMenuEnchant:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_ENCHANT);
                    mEnchantPanel.setActive(true);
                    break;
                case R.id.floatBtnMenuPotion:
                    if (GameInterface.getGameVersion() == 2 ||
                        GameInterface.getGameVersion() == 3 ||
                        GameInterface.getGameVersion() == 5 ||
                        GameInterface.getGameVersion() == 7 ||
                        GameInterface.getGameVersion() == 8 ||
                        GameInterface.getGameVersion() == 9)
					{
                        StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_POTION);
                        PotionPanel.getInstance().setActive(true);
					}
                    break;
                case R.id.floatBtnMenuPack:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_PACK);
                    mPackPanel.setActive(true);
                    break;
                case R.id.floatBtnMenuDeliver:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_DELIVER);
                    mDeliverPanel.setActive(true);
                    break;
                case R.id.floatBtnMenuAnimal:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_ANIMAL);
                    mAnimalPanel.setActive(true);
                    break;
                case R.id.floatBtnMenuBuilder:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_BUILDER);
                    BuildFloatController.getInstance().setActive(true);
                    break;
                case R.id.floatBtnMenuBackup:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_BACKUP);
                    mBackupPanel.setActive(true);
                    break;
                case R.id.floatBtnMenuCapshot:
                    StatisticsManager.getInstance().sendEvent(AnalyticsEvent.MENU_CAPSHOT);
                    FloatWindowManager.getInstance().setActive(true);
                    break;
            }
        }
    };

    public boolean isShown() {
        return mShown;
    }

    public void setFloatShown(boolean bShow) {
        // GameInterface is told on every call, even when nothing changes. The window and buttons
        // change only on a real transition.
        GameInterface.setFloatShown(bShow);
        if (mShown != bShow) {
        	if (GameInterface.getGameVersion() == 3 ||
                GameInterface.getGameVersion() == 5 ||
                GameInterface.getGameVersion() == 7 ||
                GameInterface.getGameVersion() == 8 ||
                GameInterface.getGameVersion() == 9)
    		{
                // Runs only on versions 3, 5, 7, 8 and 9. In game mode 1 the listed buttons are
                // hidden, leaving pack, enchant and capture, and the function and net player
                // panels are switched off. Other modes show the buttons again, then hide four of
                // them below API 11.
                if(GameInterface.getGameMode() == 1) {
                    mRoleButton.setVisibility(View.GONE);
                    mFuncButton.setVisibility(View.GONE);
                    mInsZonesButton.setVisibility(View.GONE);
                    mPotionButton.setVisibility(View.GONE);
                    mDeliverButton.setVisibility(View.GONE);
                    mAnimalButton.setVisibility(View.GONE);
                    mBuilderButton.setVisibility(View.GONE);
                    mBackupButton.setVisibility(View.GONE);
                    mNetPlayerButton.setVisibility(View.GONE);
                    FloatFuncPanel.getInstance().setActive(false);
                    FloatNetPlayerPanel.getInstance().setActive(false);
                } else {
                    mRoleButton.setVisibility(View.VISIBLE);
                    mFuncButton.setVisibility(View.VISIBLE);
                    mNetPlayerButton.setVisibility(View.VISIBLE);
                    mInsZonesButton.setVisibility(View.VISIBLE);
                    mPotionButton.setVisibility(View.VISIBLE);
                    mDeliverButton.setVisibility(View.VISIBLE);
                    mAnimalButton.setVisibility(View.VISIBLE);
                    mBuilderButton.setVisibility(View.VISIBLE);
                    mBackupButton.setVisibility(View.VISIBLE);
                    if (android.os.Build.VERSION.SDK_INT < 11) {
                        mBackupButton.setVisibility(View.GONE);
                        mBuilderButton.setVisibility(View.GONE);
                        mInsZonesButton.setVisibility(View.GONE);
                        mNetPlayerButton.setVisibility(View.GONE);
                    }
                }
    		}

            // The mShown guard keeps the view from being added twice or removed while not
            // attached.
            mShown = bShow;
            if (!bShow) {
                mWindowManager.removeView(mRootView);
            } else {
                // The view is sized to the display at each show, so a display size change between
                // shows is picked up.
                mLayoutParams.width = mWindowManager.getDefaultDisplay().getWidth();
                mLayoutParams.height = mWindowManager.getDefaultDisplay().getHeight();
                mWindowManager.addView(mRootView, mLayoutParams);

                // Panels refresh every time the menu opens, apart from the 700 ms loop.
                mPackPanel.onRefresh();
                mEnchantPanel.onRefresh();
                mAnimalPanel.onRefresh();
                FloatFuncPanel.getInstance().onRefresh();
            }
        }
    }

    private OnKeyListener mKeyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int key = event.getKeyCode();
            int act = event.getAction();
            // Only the back key's ACTION_DOWN acts, so one press triggers once. Returning true
            // consumes every key event at this view, back or not.
            if (act == KeyEvent.ACTION_DOWN && key == KeyEvent.KEYCODE_BACK) {
                mBackClickListener.onClick(mRootView);
            }
            return true;
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handle = false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handle = true;
                // Only a down on the root view itself, outside every panel, acts as back. Other
                // views just consume the down.
                if (v.equals(mRootView)) {
                    mBackClickListener.onClick(mRootView);
                }
            }
            return handle;
        }
    };

}
