/*
 * Game activity that sets up launcher features before the game's own onCreate runs, which is
 * called last so the game starts with them in place. When state is restored, it sets the game
 * version, options and library paths. It then reports the start, initializes app info,
 * enchantments and the game interface, and adds floating views. Scripts, texture pack and skin are
 * chosen by launch mode: 0 loads none, 1 needs a version match, and 2 skips that check. onDestroy
 * reports the stop and releases the floating views. Two static helpers restart the process with a
 * "restart" flag.
 */
package hlx.launch.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvavan.McApplication;
import com.welvavan.StatisticsManager;
import com.welvavan.mcfloat.AndroidAppUtil;
import com.welvavan.mcfloat.FloatWindowManager2;
import com.welvavan.mcfloat.enchant.EnchantManager;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mcsdk.dtlib.SystemOperations;
import com.welvavan.utils.AdCache;
import com.welvavan.utils.AppInfoUtils;
import com.welvavan.utils.ConfigStore;
import com.welvavan.utils.DeviceInfo;
import com.welvavan.utils.FileUtils;
import com.welvavan.framework.base.utils.UtilsMD5;
import com.mojang.minecraftpe.MainActivity;

import hlx.data.tongji.StatEvents;
import hlx.home.main.HomeActivity;
import hlx.mcfairy.FairyController;

import java.io.File;

public class MCLauncherActivity105 extends MainActivity {

	private FloatWindowManager2 floatWindow;
	private FairyController fairyHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Version, options and paths are set here only when the activity is recreated from saved
		// state.
		if (savedInstanceState != null) {
			setupGameMode();
		}
		
		
		StatisticsManager.getInstance().onGameStart();

		AppInfoUtils.initAppInfo();
		EnchantManager.initEnchantments();
		GameInterface.initGame();
		
		// Run mode 1 skips the floating views and the script loading.
		if (GameInterface.getRunMode() != 1) {		
			initFloatingViews();		
		}
		
		// The launch mode chooses which start event is counted. Any other value counts none.
		switch (GameLaunchConfig.getInstance().getLaunchMode()) {
		case 0:
			StatisticsManager.getInstance().trackEvent(StatEvents.GAME_START_VANILLA);
			break;
		case 1:
			StatisticsManager.getInstance().trackEvent(StatEvents.GAME_START_OFFICIAL);
			break;
		case 2:
			StatisticsManager.getInstance().trackEvent(StatEvents.GAME_START_CUSTOM);
			break;
		default:
			break;
		}		
		
		// 加载资源				
		setGameUsername();
		if (GameInterface.getRunMode() != 1) {		
			// 加载js脚本
			loadJsResources();
		}
		// Version indices 7, 8 and 9 never get a texture pack, and all other indices try to load
		// one.
		if (GameLaunchConfig.getInstance().getGameVersionIndex() != 7 && GameLaunchConfig.getInstance().getGameVersionIndex() != 8 && GameLaunchConfig.getInstance().getGameVersionIndex() != 9) {
			// 加载贴图包
			loadWoodResource();
		}
		// 加载皮肤
		loadSkinResource();
		
        super.onCreate(savedInstanceState);
	}
	public static void setGameUsername() {
		// The same device always gets the same name. The MD5 string's hashCode is printed as
		// unsigned hex, so a hash of -1 becomes "ffffffff".
		String tmpName =  DeviceInfo.getDeviceId();
		final String mdStr = UtilsMD5.getMD5String(tmpName);
		String gameUsrName = String.format("%x", mdStr.hashCode());
		GameInterface.setUserName(gameUsrName);
	}

		
	

	
	private void initFloatingViews() {
		// The float window exists only when enabled. The fairy is always created, and its show
		// setting defaults to true.
		if(GameInterface.isFloatWindowEnabled())
		{
			AndroidAppUtil.setAppContext(this);
			this.floatWindow = new FloatWindowManager2(this, this.getWindow().getDecorView());
		}
		this.fairyHelper = new FairyController(this, AdCache.getInstance().getBoolean("Float_IsShowHelpFairy", true));
			
	}
	
	private void loadJsResources() {
		String _path = FileUtils.getScriptPath(true);
		// listFiles gives null when the directory is missing, and then no script is added.
		File[] _files = new File(_path).listFiles();
			
		if (GameLaunchConfig.getInstance().getLaunchMode() == 0 || _files == null) {
			return;
		}
		
		for (File file : _files) {
			String _fileName = file.getName().toLowerCase();
			if (!_fileName.endsWith(".js")) {
				continue;
			}
			
			// The name was lowercased, so the config key is lowercase. The last ".js" ends it, so
			// "A.js.js" gives "a.js", as the import stores it.
			int _index = _fileName.lastIndexOf(".js");
			String _resName = _fileName.substring(0, _index);
			String _ver = ConfigStore.getResourceValue("js", _resName, ConfigStore.version);
			String _state = ConfigStore.getResourceValue("js", _resName, ConfigStore.state);
			
			// Launch mode 1 needs a version match and state "1", while mode 2 needs only state
			// "1".
			if (GameLaunchConfig.getInstance().getLaunchMode() == 1 && GameLaunchConfig.isVersionMatch(_ver, GameLaunchConfig.getInstance().getGameVersionIndex(), true) && _state.trim().equals("1")) {					
				
				StatisticsManager.getInstance().trackJsLoaded(_resName);
				GameInterface.addJsScript(file.getPath());
			} else if (GameLaunchConfig.getInstance().getLaunchMode() == 2 && _state.trim().equals("1")) {
				StatisticsManager.getInstance().trackJsLoaded(_resName);
				GameInterface.addJsScript(file.getPath());					
			}
		}
	}
	
	private void loadWoodResource() {
		String _wood = AdCache.getInstance().getWoodPath();
	
		// The path is cleared first so a path from an earlier launch does not remain when a check
		// below returns early.
		GameInterface.setWoodPath(null);
		if (GameLaunchConfig.getInstance().getLaunchMode() == 0 || _wood == null || !FileUtils.isExist(_wood)) {
			return;
		}
		
		String _woodName = FileUtils.getFileName(_wood);
		if (!_woodName.endsWith(".zip")) {
			return;
		}
		
		// The first ".zip" ends the name, so "a.zip.zip" gives "a", unlike the script rule.
		int _index = _woodName.indexOf(".zip");
		String _resName = _woodName.substring(0, _index);
		String _ver = ConfigStore.getResourceValue("wood", _resName, ConfigStore.version);
		if (GameLaunchConfig.getInstance().getLaunchMode() == 1 && GameLaunchConfig.isVersionMatch(_ver, GameLaunchConfig.getInstance().getGameVersionIndex(), false)) {
			StatisticsManager.getInstance().trackWoodLoaded(_resName);
			GameInterface.setWoodPath(_wood);
		} else if (GameLaunchConfig.getInstance().getLaunchMode() == 2 ) {
			StatisticsManager.getInstance().trackWoodLoaded(_resName);
			GameInterface.setWoodPath(_wood);
		}
	}
	
	private void loadSkinResource() {
		String _skin = AdCache.getInstance().getSkinPath();
		// The path is cleared first for the same reason as the texture pack: an early return
		// leaves no skin set.
		GameInterface.setSkinPath(null);
		if (GameLaunchConfig.getInstance().getLaunchMode() == 0 || _skin == null || !FileUtils.isExist(_skin)) {
			return;
		}
		
		String _skinName = FileUtils.getFileName(_skin);
		if (!_skinName.endsWith(".png")) {
			return;
		}
		
		// The first ".png" ends the name, so "b.png.png" gives "b".
		int _index = _skinName.indexOf(".png");
		String _resName = _skinName.substring(0, _index);
		String _ver = ConfigStore.getResourceValue("skin", _resName, ConfigStore.version);
		if (GameLaunchConfig.getInstance().getLaunchMode() == 1 && GameLaunchConfig.isVersionMatch(_ver, GameLaunchConfig.getInstance().getGameVersionIndex(), false)) {
			StatisticsManager.getInstance().trackSkinLoaded(_resName);
			GameInterface.setSkinPath(_skin);
		} else if (GameLaunchConfig.getInstance().getLaunchMode() == 2) {
			StatisticsManager.getInstance().trackSkinLoaded(_resName);
			GameInterface.setSkinPath(_skin);
		}
	}
	
	private void setupGameMode() {

		// Index 4 becomes game version 3 with resource mode 1, and index 5 becomes 7. Every other
		// index is passed on unchanged with resource mode 0.
		if (GameLaunchConfig.getInstance().getGameVersionIndex() == 4) {
			SystemOperations.getInstance().setLoadResSunMode(1);
			GameInterface.setGameVersion(3);
		} else if (GameLaunchConfig.getInstance().getGameVersionIndex() == 5) {
			SystemOperations.getInstance().setLoadResSunMode(0);
			GameInterface.setGameVersion(7);
		} else {
			SystemOperations.getInstance().setLoadResSunMode(0);
			GameInterface.setGameVersion(GameLaunchConfig.getInstance().getGameVersionIndex());
		}
		
		// 全局配置
		GameInterface.setFloatWindowOpen(GameLaunchConfig.getInstance().isOpenFloatWindow() ? 1 : 0);
		GameInterface.setRepairBlackScreen(GameLaunchConfig.getInstance().isRepairBlackScreen() ? 1 : 0);
		// 是否清理系统内存
		boolean clearSystemState = GameLaunchConfig.getInstance().isClearSystemMemory();
		GameInterface.setClearSystemMemory(clearSystemState);
		
		String mTmpRootPath = getApplicationContext().getFilesDir().getAbsolutePath();
		String mDataDataGamePackPath = FileUtils.getGamePackPath(GameLaunchConfig.getInstance().getGameVersionIndex(), mTmpRootPath);
		// Native libraries are expected under the pack path in lib/armeabi-v7a.
		String mSoDest = mDataDataGamePackPath + File.separator + "lib" + File.separator + "armeabi-v7a";
		GameInterface.setGamePaths(mDataDataGamePackPath, mSoDest);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		StatisticsManager.getInstance().onGameStop();
	
		// Errors while releasing are swallowed so that super.onDestroy still runs.
		try {
			if (floatWindow != null) {
				floatWindow.recycle();
			}
			if (fairyHelper != null) {
				fairyHelper.recycle();
			}
		} catch (Exception e) {
			
		}
		
		super.onDestroy();
	}
	
	public static void restartApp(Context ctx ,int flag)
	{
	    // The launch intent carries the flag, and the process is killed right after the start is
	    // requested.
	    Intent localIntent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());     
	    localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	    localIntent.putExtra("restart", flag);
	
	    ctx.startActivity(localIntent);       

	    android.os.Process.killProcess(android.os.Process.myPid()); 
	}
	
	public static void restartAppDelayed(int flag)
	{
		Context ctx = McApplication.getAppContext();
		Intent mStartActivity = new Intent(ctx, HomeActivity.class);
	                mStartActivity.putExtra("restart", flag);
	 	// FLAG_CANCEL_CURRENT replaces any earlier pending intent with this id. The RTC alarm then
	 	// opens HomeActivity 1500 ms after System.exit ends the process.
	 	int mPendingIntentId = 123456;
	    PendingIntent mPendingIntent = 
	     	PendingIntent.getActivity(ctx, mPendingIntentId, 
	                 mStartActivity,  
	                 PendingIntent.FLAG_CANCEL_CURRENT);   
	         AlarmManager mgr 
	     	= (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);   
	         mgr.set(AlarmManager.RTC, 
	                 System.currentTimeMillis() + 1500, 
	                 mPendingIntent);   
	     System.exit(0);   
	}

}
