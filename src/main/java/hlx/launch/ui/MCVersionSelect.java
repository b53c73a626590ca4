/*
 * Lets the user choose which game build the launcher will start, and downloads, installs or
 * deletes the files behind each build. Five older builds are zip packs in the root folder, checked
 * by MD5. Four newer builds are APKs of one external game package, which the system installer
 * holds one build of at a time. Two sound packs are zips unpacked into a sound folder. A
 * background scan writes boolean and static int fields, then the UI thread redraws rows through
 * setButtonsVisible and records selectable rows in layoutById. Download events, unzip broadcasts
 * and package-removal broadcasts update the same state, and the choice is stored in
 * GameLaunchConfig, with a restart prompt when it differs from the last launched build.
 */
package hlx.launch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.StatisticsManager;
import com.welvavan.controller.download.handler.impl.DownloadHandler;
import com.welvavan.controller.resource.ResourceCtrl;
import com.welvavan.controller.resource.bean.ResTaskInfo;
import com.welvavan.data.map.TitledImage;
import com.welvavan.framework.BaseEvent;
import com.welvavan.framework.base.async.AsyncTaskCenter;
import com.welvavan.framework.base.http.module.ProgressInfo;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.framework.base.utils.UtilsApkPackage;
import com.welvavan.utils.DisplayUtils;
import com.welvavan.framework.base.utils.UtilsVersion;
import com.welvavan.framework.base.widget.dialog.DialogManager;
import com.welvavan.mctool.R;
import com.welvavan.module.ModuleEvent;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.utils.AppSystemUtils;
import com.welvavan.utils.FileUtils;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.Constants;
import com.welvavan.widget.ZipTaskManager;
import com.welvavan.widget.dialog.LoadingDialog;
import com.welvavan.widget.dialog.SpinnerPopup;
import com.simple.colorful.ThemeManager;

import hlx.data.localstore.LocalStoreStrings;
import hlx.data.tongji.StatEvents;
import hlx.launch.game.GameLaunchConfig;
import hlx.launch.game.MCLauncherActivity105;
import hlx.launch.game.PackageUtils;
import hlx.mcspecialmode.firearms.FirearmsPack0121;
import hlx.mcspecialmode.firearms.FirearmsPack0130;
import app.recorddata.RecordFlags;
import hlx.ucmobile.UtilsUcMobile;
import hlx.ui.UiNavigator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MCVersionSelect extends HTBaseActivity implements com.uc.channelsdk.adhost.export.b.a
{

	private static final boolean DEBUG = false;

	private static final String TAG = "MCVersionSelect";

	/**
	 * Results of checkInstalledVersions for the APK rows: 1 when the exact build is installed, 2
	 * when checkMoreInstalled reports it, 3 otherwise, and 0 before any check has run. Being
	 * static, they outlive this activity instance; they are written on a worker thread and read by
	 * updateLayoutStates on the UI thread.
	 */
	private static int installState0150 = 0;
	private static int installState0161 = 0;
	private static int installState1000 = 0;
	private static int installState0141 = 0;
	
	/**
	 * Message codes that CheckLocalDataAsnycTask posts to ActivityHandler; each code names the row
	 * whose flag was just written, so the handler knows which boolean to read and which buttons to
	 * redraw.
	 */
	private static final int MSG_GAME_PACK_0105 = 1;

	private static final int MSG_GAME_PACK_0110 = 2;

	private static final int MSG_GAME_PACK_0121 = 3;

	private static final int MSG_GAME_PACK_0130 = 4;

	private static final int MSG_GAME_PACK_0131 = 5;

	private static final int MSG_FIREARMS_0121 = 13;

	private static final int MSG_FIREARMS_0130 = 14;

	private static final int MSG_UNUSED_15 = 15;

	private static final int MSG_APK_0141 = 16;
	
	private static final int MSG_APK_0150 = 17;

	private static final int MSG_APK_0161 = 18;

	private static final int MSG_APK_1000 = 19;
	
	/**
	 * ACTION_0 to ACTION_4 equal the zip-pack version indices 0 to 4 and are stored in
	 * pendingClearIndex until the delete dialog is confirmed.
	 */
	private static final int ACTION_0 = 0;

	private static final int ACTION_1 = 1;

	private static final int ACTION_2 = 2;

	private static final int ACTION_3 = 3;
	
	private static final int ACTION_4 = 4;
	
	/**
	 * Indices for the APK and sound-pack rows, used by installMoreResource, checkMoreSound,
	 * checkMoreInstalled and the download and delete dialogs. They differ from version indices:
	 * MORE_INDEX_APK_0141 is 4, while the same row's version index is 5.
	 */
	private static final int MORE_INDEX_FIREARMS_0121 = 1;

	private static final int MORE_INDEX_FIREARMS_0130 = 2;

	private static final int MORE_INDEX_3 = 3;
	
	private static final int MORE_INDEX_APK_0141 = 4;
	
	private static final int MORE_INDEX_APK_0150 = 5;

	private static final int MORE_INDEX_APK_0161 = 6;

	private static final int MORE_INDEX_APK_1000 = 7;

	/**
	 * Help pages opened from the header popup: page 25 below SDK 11, page 26 otherwise, and page
	 * 24 for the tutorial item.
	 */
	private static final String WIKI_URL_25 = "http://wap.mc.example/wap/mc/info/25.html";

	private static final String WIKI_URL_26 = "http://wap.mc.example/wap/mc/info/26.html";

	private static final String WIKI_URL_24 = "http://wap.mc.example/wap/mc/info/24.html";

	private Button selectVersion0105Button;

	private Button clearVersion0105Button;

	private Button selectVersion0111Button;

	private Button clearVersion0111Button;

	private Button downVersion0105Button;

	private Button downVersion0111Button;

	private Button downVersion0121Button;

	private Button downVersion0130Button;

	private Button downVersion0131Button;

	private Button selectVersion0121Button;

	private Button selectVersion0130Button;

	private Button selectVersion0131Button;

	private Button selectFirearms0121Button;

	private Button selectFirearms0130Button;

	private Button clearVersion0121Button;

	private Button clearVersion0130Button;

	private Button clearVersion0131Button;

	private Button selectVersion0150Button;

	private Button selectVersion0161Button;

	private Button selectVersion1000Button;
	
	private Button selectVersion0141Button;

	/**
	 * Receives the MSG_* codes from the background scan. It is created in onCreate before
	 * startLocalDataCheck, so the task never posts to a null handler.
	 */
	protected Handler uiHandler;

	/**
	 * Name and index of the row being acted on. Row clicks, download buttons and download
	 * callbacks set them; switchVersionOrConfirm, saveSelectedVersion, showDownloadConfirm and
	 * startGamePackDownload read them. An index of -1 means no version, written when the selected
	 * row is cleared.
	 */
	private String selectedVersionName;

	private int selectedVersionIndex;

	/**
	 * True when the zip pack for that index exists with its expected MD5. The background scan and
	 * a successful download set it; deleteGamePack and onDownloadFailed clear it.
	 */
	private boolean installed0105;

	private boolean installed0111;

	private boolean installed0121;

	private boolean installed0130;

	private boolean installed0131;

	private Button installFirearms0121Button;

	private Button clearFirearms0121Button;

	private Button installFirearms0130Button;

	private Button clearFirearms0130Button;

	private Button downFirearms0121Button;

	private Button downFirearms0130Button;

	/**
	 * True once the sound-pack zip is on disk. Whether it has also been unpacked is tested
	 * separately through checkMoreSound.
	 */
	private boolean firearms0121Installed;

	private boolean firearms0130Installed;
	
	private RelativeLayout versionLayout0105;
	
	private RelativeLayout versionLayout0111;
	
	private RelativeLayout versionLayout0121;
		
	private RelativeLayout versionLayout0130;
	
	private RelativeLayout versionLayout0131;

	private Button installMore0150Button;

	private Button clearMore0150Button;

	private Button downMore0150Button;

	private Button installMore0161Button;

	private Button downMore0161Button;

	private Button clearMore0161Button;

	private Button installMore1000Button;

	private Button clearMore1000Button;

	private Button downMore1000Button;
	
	private Button installMore0141Button;

	private Button clearMore0141Button;

	private Button downMore0141Button;

	/**
	 * True when the APK build is installed at its exact version, as reported by
	 * checkMoreInstalled, or after its download has succeeded.
	 */
	private boolean more0141Installed;
	
	private CheckLocalDataAsnycTask localDataTask;

	private boolean more0150Installed;

	private boolean more0161Installed;

	private boolean more1000Installed;

	/**
	 * ACTION_* of the zip pack whose clear button was pressed; deleteGamePack reads it when the
	 * dialog's OK is tapped.
	 */
	private int pendingClearIndex = -1;

	/**
	 * Rows that can currently be selected, keyed by row view id. A row enters through
	 * addLayoutToMap once its files are present and leaves through removeLayoutFromMap;
	 * versionItemClickListener ignores clicks on rows that are absent.
	 */
	HashMap<Integer, RelativeLayout> layoutById = new HashMap<Integer, RelativeLayout>();

	/**
	 * Theme flag read once in onCreate; it picks the colour pair used by setLayoutSelected.
	 */
	private boolean dayMode;

	private RelativeLayout moreLayout0150;

	private RelativeLayout moreLayout0161;

	private RelativeLayout moreLayout1000;
	
	private RelativeLayout moreLayout0141;

	private UninstallReceiver uninstallReceiver;

	/**
	 * MORE_INDEX_* of the APK whose uninstall this screen started. UninstallReceiver reads it to
	 * decide which row and which APK file to clear, then resets it to -1.
	 */
	private int pendingUninstallIndex = -1;

	/**
	 * Request code passed to startActivityForResult by installApk and tested in onActivityResult.
	 */
	int mRequestCode = 0;

	/**
	 * Work item for AsyncTaskCenter that runs checkInstalledVersions on a worker thread. Any
	 * exception is dropped, which leaves the static install states at their previous values.
	 */
	private Runnable checkRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				checkInstalledVersions();
			}
			catch (Exception e)
			{
			}
		}
	};

	private DownloadCallbackHandler activityCallback;

	private VersionChangeHandler versionCallback;

	/**
	 * Same object as this; anonymous listeners and inner receivers reach the activity through it,
	 * and UnzipResultReceiver tests it for null.
	 */
	private MCVersionSelect self;

	/**
	 * Registered through ReceiverRegistry in installMoreResource just before each unzip task is
	 * queued, so the result broadcast has a listener.
	 */
	private BroadcastReceiver unzipReceiver = new UnzipResultReceiver();

	/**
	 * Shown while a background check runs. onCheckFinished and updateLayoutStates hide it again.
	 */
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_version_select);
		
		setHeaderBackText("版本选择");
		HLog.verbose("MCVersionSelect","DTPrint onLocGameDataResFinish onCreate ==> [%d,%d] ==> ", installState0161,installState1000);
		
		///< register for package removal
        IntentFilter packageFilter = new IntentFilter();
        // Package-removed broadcasts carry a package: data URI, so the filter needs this scheme as
        // well as the action or no broadcast would match it.
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        uninstallReceiver = new UninstallReceiver();
        registerReceiver(uninstallReceiver, packageFilter);
        ///< init all
		self = this;
		// The handler is created before startLocalDataCheck below, because the task's worker
		// thread posts to it.
		uiHandler = new ActivityHandler(this);
		msgTipView.setVisibility(View.GONE);
		loadingDialog = new LoadingDialog(self);
		loadingDialog.setMessage(self.getString(R.string.onloading));
		// Select and clear buttons are bound before updateMoreVisibility and before any handler
		// message is processed, since both touch these fields.
		bindSelectButtons();
		loadSelectedVersion();
		dayMode = ThemeManager.isDayMode();
		bindMoreButtons();
		updateMoreVisibility();
		activityCallback = new DownloadCallbackHandler(self);
		// Download events reach the activity through activityCallback and version events through
		// versionCallback; onDestroy removes both.
		EventNotifyCenter.add(BaseEvent.class, activityCallback);
		versionCallback = new VersionChangeHandler(self);
		EventNotifyCenter.add(ModuleEvent.class, versionCallback);
		// Tasks that addDownloadTask queues with type 1000006 are handled by DownloadHandler.
		ResourceCtrl.getInstance().registerHandler(1000006, DownloadHandler.class);
		// execute runs onPreExecute at once on this thread, showing loadingDialog. Messages the
		// worker posts are handled only after onCreate returns, so the download buttons and row
		// layouts bound below already exist when the handler reads them.
		startLocalDataCheck();
	    setupHeaderMenu();
	    bindDownloadButtons();
	    bindLayouts();
		if (Build.VERSION.SDK_INT >= 14) {
			com.uc.channelsdk.adhost.export.b.Tc().a(this);
		}
	}
	/**
	 * Finds the nine selectable rows and gives all of them the shared row listener. A row reacts
	 * to taps only after it has been put into layoutById.
	 */
	private void bindLayouts() {
		moreLayout0141 = (RelativeLayout) findViewById(R.id.rlyMoreV0141);
		moreLayout0150 = (RelativeLayout) findViewById(R.id.rlyMoreV0150);
		moreLayout0161 = (RelativeLayout) findViewById(R.id.rlyMoreV0161);
		moreLayout1000 = (RelativeLayout) findViewById(R.id.rlyMoreV1000);
		versionLayout0131 = (RelativeLayout) findViewById(R.id.ly_GameVersion0131);
		versionLayout0130 = (RelativeLayout) findViewById(R.id.ly_GameVersion0130);
		versionLayout0121 = (RelativeLayout) findViewById(R.id.ly_GameVersion0121);
		versionLayout0111 = (RelativeLayout) findViewById(R.id.ly_GameVersion0111);
		versionLayout0105 = (RelativeLayout) findViewById(R.id.ly_GameVersion0105);

		moreLayout0141.setOnClickListener(versionItemClickListener);
		moreLayout0150.setOnClickListener(versionItemClickListener);
		moreLayout0161.setOnClickListener(versionItemClickListener);
		moreLayout1000.setOnClickListener(versionItemClickListener);
		versionLayout0131.setOnClickListener(versionItemClickListener);
		versionLayout0130.setOnClickListener(versionItemClickListener);
		versionLayout0121.setOnClickListener(versionItemClickListener);
		versionLayout0111.setOnClickListener(versionItemClickListener);
		versionLayout0105.setOnClickListener(versionItemClickListener); 
	}

	/**
	 * Marks the row for a version index as selectable. Index 6 and any other unknown value reach
	 * default and change nothing. Putting an id that is already present replaces the entry with
	 * the same row, so repeated calls are harmless.
	 */
	private void addLayoutToMap(int version) {
		switch (version){
		case 0:
			layoutById.put(R.id.ly_GameVersion0105, versionLayout0105);
			break;
		case 1:
			layoutById.put(R.id.ly_GameVersion0111, versionLayout0111);
			break;
		case 2:
			layoutById.put(R.id.ly_GameVersion0121, versionLayout0121);
			break;
		case 3:
			layoutById.put(R.id.ly_GameVersion0130, versionLayout0130);
			break;
		case 4:
			layoutById.put(R.id.ly_GameVersion0131, versionLayout0131);
			break;
		case 5:
			layoutById.put(R.id.rlyMoreV0141, moreLayout0141);
			break;
		case 7:
			layoutById.put(R.id.rlyMoreV0150, moreLayout0150);
			break;
		case 8:
			layoutById.put(R.id.rlyMoreV0161, moreLayout0161);
			break;
		case 9:
			layoutById.put(R.id.rlyMoreV1000, moreLayout1000);
			break;
		default:break;
		}
	}

	/**
	 * Reverse of addLayoutToMap. It also repaints the row as unselected, so a row whose files are
	 * gone does not keep its highlight.
	 */
	private void removeLayoutFromMap(int version) {
		switch (version){
		case 0:
			layoutById.remove(R.id.ly_GameVersion0105);
			setLayoutSelected(versionLayout0105, false);
			break;
		case 1:
			layoutById.remove(R.id.ly_GameVersion0111);
			setLayoutSelected(versionLayout0111, false);
			break;
		case 2:
			layoutById.remove(R.id.ly_GameVersion0121);
			setLayoutSelected(versionLayout0121, false);
			break;
		case 3:
			layoutById.remove(R.id.ly_GameVersion0130);
			setLayoutSelected(versionLayout0130, false);
			break;
		case 4:
			layoutById.remove(R.id.ly_GameVersion0131);
			setLayoutSelected(versionLayout0131, false);
			break;
		case 5:
			layoutById.remove(R.id.rlyMoreV0141);
			setLayoutSelected(moreLayout0141, false);
			break;
		case 7:
			layoutById.remove(R.id.rlyMoreV0150);
			setLayoutSelected(moreLayout0150, false);
			break;
		case 8:
			layoutById.remove(R.id.rlyMoreV0161);
			setLayoutSelected(moreLayout0161, false);
			break;
		case 9:
			layoutById.remove(R.id.rlyMoreV1000);
			setLayoutSelected(moreLayout1000, false);
			break;
		default:break;
		}
	}

	/**
	 * Paints a row as selected or unselected. The colour pair comes from dayMode, and the row's
	 * first child is visible only while selected, so every row must have at least one child.
	 */
	private void setLayoutSelected(RelativeLayout view, boolean isSelect)
	{
		if (dayMode) {
			view.setBackgroundColor(isSelect?self.getResources().getColor(R.color.home_interval_bg):self.getResources().getColor(R.color.home_common_bg));
		} else {
			view.setBackgroundColor(isSelect?self.getResources().getColor(R.color.home_interval_bg_night):self.getResources().getColor(R.color.game_option_version_choice_bg_night));
		}
		view.getChildAt(0).setVisibility(isSelect?View.VISIBLE:View.GONE);
	}
	
	/**
	 * Translates a tapped row id into selectedVersionIndex and selectedVersionName. The 0.12 row
	 * reports V0.12.1 below SDK 11 and V0.12.3 otherwise, matching the label that
	 * bindSelectButtons sets. An unknown id leaves both fields as they were.
	 */
	private  void setVersionFromView(View v){
		switch(v.getId()){
		case R.id.rlyMoreV0141:
			selectedVersionIndex = 5;
			selectedVersionName = "V0.14.1";
			break;
		case R.id.rlyMoreV0161:
			selectedVersionIndex = 8;
			selectedVersionName = "V0.16.1";
			break;
		case R.id.rlyMoreV1000:
			selectedVersionIndex = 9;
			selectedVersionName = "V1.0.0.7";
			break;
		case R.id.rlyMoreV0150:
			selectedVersionIndex = 7;
			selectedVersionName = "V0.15.4";
			break;
		case R.id.ly_GameVersion0131:
			selectedVersionIndex = 4;
			selectedVersionName = "V0.13.1";
			break;
		case R.id.ly_GameVersion0130:
			selectedVersionIndex = 3;
			selectedVersionName = "V0.13.0";
			break;
		case R.id.ly_GameVersion0121:
			selectedVersionIndex = 2;
			selectedVersionName = (Build.VERSION.SDK_INT < 11) ? "V0.12.1" : "V0.12.3";
			break;
		case R.id.ly_GameVersion0111:
			selectedVersionIndex = 1;
			selectedVersionName = "V0.11.1";
			break;
		case R.id.ly_GameVersion0105:
			selectedVersionIndex = 0;
			selectedVersionName = "V0.10.5";
			break;
		}
	}

	/**
	 * Single-choice selection over the rows in layoutById. The tapped row is highlighted and made
	 * non-clickable, and every other mapped row is reset and made clickable again.
	 * onVersionCleared later treats a non-clickable row as the current selection.
	 */
	View.OnClickListener versionItemClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			HLog.verbose("MCVersionSelect.onClick","onClick");
			// Rows whose files are absent are not in the map, so tapping them does nothing.
			if(layoutById.containsKey(v.getId())){
				Iterator<Map.Entry<Integer, RelativeLayout>> iterator = layoutById.entrySet().iterator();
				HLog.verbose("MCVersionSelect.onClick","iterator");
				while(iterator.hasNext()){
					Map.Entry<Integer,RelativeLayout> nextlayout = iterator.next();
					if(v.getId()== nextlayout.getKey()){
						nextlayout.getValue().getChildAt(0).setVisibility(View.VISIBLE);
						// The chosen row stops taking user taps, so tapping it again cannot reopen
						// the restart dialog.
						nextlayout.getValue().setClickable(false);
						setLayoutSelected(nextlayout.getValue(), true);
						setVersionFromView(v);
						// performClick calls from restoreLastVersion, the download callbacks and
						// updateLayoutStates also arrive here, so those paths show the same toast
						// or restart dialog as a user tap.
						switchVersionOrConfirm();
					}else{
						setLayoutSelected(nextlayout.getValue(), false);
						nextlayout.getValue().setClickable(true);
					}
				}
			}
		}

	};

	/**
	 * Listens for ModuleEvent 2825 through EventNotifyCenter. It holds the activity weakly, so a
	 * registration left in the notify center does not keep a destroyed screen alive.
	 */
	static class VersionChangeHandler extends CallbackHandler
	{
		WeakReference<MCVersionSelect> activityRef;

		public VersionChangeHandler(MCVersionSelect activity)
		{
			activityRef = new WeakReference<MCVersionSelect>(activity);
		}
		@EventNotifyCenter.MessageHandler(message = 2825)
		public void onVersionUpdate(){
			MCVersionSelect self = activityRef.get();
			if(self!=null){
				String strVersionName = GameLaunchConfig.getInstance().getVersionDisplayName(false);
				// The display name is compared with a fixed placeholder string, and on a match no
				// toast is shown.
				if (!strVersionName.equals("请选择版本")) {
					UiNavigator.showToast(self, "已选择" + strVersionName + "版本");
				}
				// The APK install state is rechecked in the background only when UtilsUcMobile
				// reports its APK available.
				if (UtilsUcMobile.isUcApkAvailable()) {
					self.refreshVersionState();
				}
			}
		}
	}
	/**
	 * Relays download progress, success and error events for any URL to the activity, which
	 * matches the URL against its known packs. Cancel events change nothing here. The activity is
	 * held weakly, so events after it is collected are dropped.
	 */
	static class DownloadCallbackHandler extends CallbackHandler
	{
		WeakReference<MCVersionSelect> activityRef;

		public DownloadCallbackHandler(MCVersionSelect activity)
		{
			activityRef = new WeakReference<MCVersionSelect>(activity);

		}
		

		@EventNotifyCenter.MessageHandler(message = 258)
		public void onProgress(String url, String path, ProgressInfo progressInfo)
		{
			MCVersionSelect self = activityRef.get();
			if (self != null)
			{
				self.onDownloadProgress(url);
			}
		}

		@EventNotifyCenter.MessageHandler(message = 256)
		public void onDownloadSucc(String url, String path)
		{
			MCVersionSelect self = activityRef.get();
			if (self != null)
			{
				self.onDownloadSucceeded(url);
			}
		}

		@EventNotifyCenter.MessageHandler(message = 259)
		public void onDownloadCancel(String url, String path)
		{
		}

		@EventNotifyCenter.MessageHandler(message = 257)
		public void onDownloadError(String url, String path, Object context)
		{
			MCVersionSelect self = activityRef.get();
			if (self != null)
			{
				UiNavigator.showToast(self, "下载出错");
				// The failure path runs after the toast and puts the row back on its download
				// button.
				self.onDownloadFailed(url);
			}
		}

	}

	/**
	 * Handles the unzip result broadcast and tells the two sound packs apart by the task id given
	 * to addZipTask. On success the matching pack shows its clear button. A missing or zero
	 * success extra changes nothing.
	 */
	private class UnzipResultReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String taskId = intent.getStringExtra("taskid");
			int bSuc = intent.getIntExtra("success", 0);
			if (taskId != null && bSuc == 1)
			{
				// The broadcast can arrive after the activity has finished, and then the views are
				// left alone.
				if (self == null || self.isFinishing())
				{
					return;
				}
				if (taskId.equals("unzipMoreResFirearms"))
				{
					setButtonsVisible(clearFirearms0121Button, downFirearms0121Button, installFirearms0121Button,
							selectFirearms0121Button);
				}
				else if (taskId.equals("unzipMoreResFirearms13"))
				{
					setButtonsVisible(clearFirearms0130Button, downFirearms0130Button, installFirearms0130Button,
							selectFirearms0130Button);
				}
			}
		}
	}

	/**
	 * Routes a finished download by URL. Zip packs are checked again by MD5 before being accepted,
	 * and a mismatch is handled as a failure. APKs are marked present and passed to
	 * installMoreResource. Sound packs show install or clear depending on whether they are already
	 * unpacked.
	 */
	private void onDownloadSucceeded(String url)
	{
		if (url.equals(Constants.URL_GAME_PACK_0105))
		{
			selectedVersionIndex = 0;
			selectedVersionName = "V0.10.5";
			// Example: a truncated game_pack0105.zip hashes differently, so isGamePackValid(0)
			// returns false and the row goes back to its download button.
			if (!isGamePackValid(selectedVersionIndex))
			{
				onDownloadFailed(url);
				return;
			}

			installed0105 = true;
			addLayoutToMap(selectedVersionIndex);
			// The click runs versionItemClickListener, which selects the new row and then shows
			// the toast or the restart dialog.
			versionLayout0105.performClick();
			setButtonsVisible(clearVersion0105Button, selectVersion0105Button, downVersion0105Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0110))
		{
			selectedVersionIndex = 1;
			selectedVersionName = "V0.11.1";
			if (!isGamePackValid(selectedVersionIndex))
			{
				onDownloadFailed(url);
				return;
			}

			installed0111 = true;
			addLayoutToMap(selectedVersionIndex);
			versionLayout0111.performClick();
			setButtonsVisible(clearVersion0111Button, selectVersion0111Button, downVersion0111Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0121) || url.equals(Constants.URL_GAME_PACK_0121_OLD))
		{
			selectedVersionIndex = 2;
			// The name set here is replaced through setVersionFromView when performClick runs
			// below. It stays only if the MD5 check fails.
			selectedVersionName = "V0.12.1";
			if (!isGamePackValid(selectedVersionIndex))
			{
				onDownloadFailed(url);
				return;
			}

			installed0121 = true;
			addLayoutToMap(selectedVersionIndex);
			versionLayout0121.performClick();
			setButtonsVisible(clearVersion0121Button, selectVersion0121Button, downVersion0121Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0130) || url.equals(Constants.URL_GAME_PACK_0130_OLD))
		{
			selectedVersionIndex = 3;
			selectedVersionName = "V0.13.0";
			if (!isGamePackValid(selectedVersionIndex))
			{
				onDownloadFailed(url);
				return;
			}

			installed0130 = true;
			addLayoutToMap(selectedVersionIndex);
			versionLayout0130.performClick();
			setButtonsVisible(clearVersion0130Button, selectVersion0130Button, downVersion0130Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0131) || url.equals(Constants.URL_GAME_PACK_0131_OLD))
		{
			selectedVersionIndex = 4;
			selectedVersionName = "V0.13.1";
			if (!isGamePackValid(selectedVersionIndex))
			{
				onDownloadFailed(url);
				return;
			}

			installed0131 = true;
			addLayoutToMap(selectedVersionIndex);
			versionLayout0131.performClick();
			setButtonsVisible(clearVersion0131Button, selectVersion0131Button, downVersion0131Button, null);
		}
		else if (url.equals(LocalStoreStrings.APK_0150_URL))
		{
			more0150Installed = true;
			setButtonsVisible(installMore0150Button, downMore0150Button, selectVersion0150Button, clearMore0150Button);
			// Starts the system installer for the downloaded APK, or first asks to uninstall the
			// game package when a build of it is already installed.
			installMoreResource(MORE_INDEX_APK_0150);
			RecordFlags.setFlagOne(true);
		}
		else if (url.equals(LocalStoreStrings.APK_0161_URL))
		{
			more0161Installed = true;
			setButtonsVisible(installMore0161Button, downMore0161Button, selectVersion0161Button, clearMore0161Button);
			installMoreResource(MORE_INDEX_APK_0161);
			RecordFlags.setFlagTwo(true);
		}
		else if (url.equals(LocalStoreStrings.APK_1000_URL))
		{
			more1000Installed = true;
			setButtonsVisible(installMore1000Button, downMore1000Button, selectVersion1000Button, clearMore1000Button);
			installMoreResource(MORE_INDEX_APK_1000);
			RecordFlags.setFlagThree(true);
		} else if (url.equals(LocalStoreStrings.APK_0141_URL)) {
			more0141Installed = true;
			setButtonsVisible(installMore0141Button, downMore0141Button, selectVersion0141Button, clearMore0141Button);
			installMoreResource(MORE_INDEX_APK_0141);
			RecordFlags.setFlagFour(true);
		}
		else if (url.equals(LocalStoreStrings.FIREARMS_0121_URL))
		{
			firearms0121Installed = true;
			// checkMoreSound tests whether the zip has already been unpacked into the sound
			// folder: if so the clear button shows, otherwise the install button.
			if (checkMoreSound(MORE_INDEX_FIREARMS_0121))
			{
				setButtonsVisible(clearFirearms0121Button, installFirearms0121Button, downFirearms0121Button,
						selectFirearms0121Button);
			}
			else
			{
				setButtonsVisible(installFirearms0121Button, clearFirearms0121Button, downFirearms0121Button,
						selectFirearms0121Button);
			}
		}
		else if (url.equals(LocalStoreStrings.FIREARMS_0130_URL))
		{
			firearms0130Installed = true;
			if (checkMoreSound(MORE_INDEX_FIREARMS_0130))
			{
				setButtonsVisible(clearFirearms0130Button, downFirearms0130Button, installFirearms0130Button,
						selectFirearms0130Button);
			}
			else
			{
				setButtonsVisible(installFirearms0130Button, clearFirearms0130Button, downFirearms0130Button,
						selectFirearms0130Button);
			}
		}

	}

	/**
	 * Handlers for the APK select buttons. Each sets the same index and name that
	 * setVersionFromView gives for its row, then goes through switchVersionOrConfirm.
	 */
	private void selectVersion0141()
	{
		selectedVersionIndex = 5;
		selectedVersionName = "V0.14.1";
		switchVersionOrConfirm();
	}
	
	private void selectVersion0150()
	{
		selectedVersionIndex = 7;
		selectedVersionName = "V0.15.4";
		switchVersionOrConfirm();
	}
	
	private void selectVersion1000()
	{
		selectedVersionIndex = 9;
		selectedVersionName = "V1.0.0.7";
		switchVersionOrConfirm();
	}
	
	private void selectVersion0161()
	{
		selectedVersionIndex = 8;
		selectedVersionName = "V0.16.1";
		switchVersionOrConfirm();
	}

	/**
	 * Binds the sound-pack and APK action buttons to moreClickListener. The four APK select
	 * buttons are only looked up here; setButtonsVisible shows or hides them.
	 */
	private void bindMoreButtons()
	{
		installFirearms0121Button = (Button) findViewById(R.id.btnInstallMoreFirearms0121);
		installFirearms0121Button.setOnClickListener(moreClickListener);
		downFirearms0121Button = (Button) findViewById(R.id.btnDownMoreFirearms0121);
		downFirearms0121Button.setOnClickListener(moreClickListener);
		clearFirearms0121Button = (Button) findViewById(R.id.btnClearMoreFirearms0121);
		clearFirearms0121Button.setOnClickListener(moreClickListener);

		installFirearms0130Button = (Button) findViewById(R.id.btnInstallMoreFirearms0130);
		installFirearms0130Button.setOnClickListener(moreClickListener);
		downFirearms0130Button = (Button) findViewById(R.id.btnDownMoreFirearms0130);
		downFirearms0130Button.setOnClickListener(moreClickListener);
		clearFirearms0130Button = (Button) findViewById(R.id.btnClearMoreFirearms0130);
		clearFirearms0130Button.setOnClickListener(moreClickListener);

		installMore0150Button = (Button) findViewById(R.id.btnInstallMoreV0150);
		installMore0150Button.setOnClickListener(moreClickListener);
		downMore0150Button = (Button) findViewById(R.id.btnDownMoreV0150);
		downMore0150Button.setOnClickListener(moreClickListener);
		clearMore0150Button = (Button) findViewById(R.id.btnClearMoreV0150);
		clearMore0150Button.setOnClickListener(moreClickListener);
		selectVersion0150Button = (Button) findViewById(R.id.btnSelectGameVersion0150);
		
		installMore0161Button = (Button) findViewById(R.id.btnInstallMoreV0161);
		installMore0161Button.setOnClickListener(moreClickListener);
		downMore0161Button = (Button) findViewById(R.id.btnDownMoreV0161);
		downMore0161Button.setOnClickListener(moreClickListener);
		clearMore0161Button = (Button) findViewById(R.id.btnClearMoreV0161);
		clearMore0161Button.setOnClickListener(moreClickListener);
		selectVersion0161Button = (Button) findViewById(R.id.btnSelectGameVersion0161);
		
		installMore1000Button = (Button) findViewById(R.id.btnInstallMoreV1000);
		installMore1000Button.setOnClickListener(moreClickListener);
		downMore1000Button = (Button) findViewById(R.id.btnDownMoreV1000);
		downMore1000Button.setOnClickListener(moreClickListener);
		clearMore1000Button = (Button) findViewById(R.id.btnClearMoreV1000);
		clearMore1000Button.setOnClickListener(moreClickListener);
		selectVersion1000Button = (Button) findViewById(R.id.btnSelectGameVersion1000);

		installMore0141Button = (Button) findViewById(R.id.btnInstallMoreV0141);
		installMore0141Button.setOnClickListener(moreClickListener);
		downMore0141Button = (Button) findViewById(R.id.btnDownMoreV0141);
		downMore0141Button.setOnClickListener(moreClickListener);
		clearMore0141Button = (Button) findViewById(R.id.btnClearMoreV0141);
		clearMore0141Button.setOnClickListener(moreClickListener);
		selectVersion0141Button = (Button) findViewById(R.id.btnSelectGameVersion0141);
	}

	/**
	 * Background scan started once from onCreate. doInBackground tests each row's files or package
	 * and posts that row's MSG_* right after writing its flag, so rows update as results arrive.
	 * onPostExecute hides the loading dialog and reselects the stored version.
	 */
	public class CheckLocalDataAsnycTask extends AsyncTask
	{

		@Override
		protected Object doInBackground(Object[] params)
		{
			return checkLocalData((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			onCheckFinished((String) result);
		}

		@Override
		protected void onPreExecute()
		{
			loadingDialog.show();
		}

		protected String checkLocalData(String... params)
		{
			String retVal = "success";
			// APK rows are scanned only on SDK levels where updateMoreVisibility leaves them
			// visible: 0.14.1 from SDK 11, and the other three from SDK 17.
			if (Build.VERSION.SDK_INT >= 11)
			{
				more0141Installed = checkMoreInstalled(MORE_INDEX_APK_0141);
				uiHandler.sendEmptyMessage(MSG_APK_0141);
			}
			if (Build.VERSION.SDK_INT >= 17)
			{
				more0150Installed = checkMoreInstalled(MORE_INDEX_APK_0150);
				uiHandler.sendEmptyMessage(MSG_APK_0150);

				more0161Installed = checkMoreInstalled(MORE_INDEX_APK_0161);
				uiHandler.sendEmptyMessage(MSG_APK_0161);

				more1000Installed = checkMoreInstalled(MORE_INDEX_APK_1000);
				uiHandler.sendEmptyMessage(MSG_APK_1000);
			}
			// From Marshmallow on, updateMoreVisibility hides most zip-pack rows and both
			// sound-pack rows, so none of them are scanned there.
			if (!UtilsVersion.hasMarshmallow())
			{
				// Below SDK 11, bindSelectButtons shows the 0.13.0 row and hides 0.13.1, so only
				// the visible one of the pair is scanned.
				if (Build.VERSION.SDK_INT >= 11)
				{
					installed0131 = isGamePackValid(4);
					uiHandler.sendEmptyMessage(MSG_GAME_PACK_0131);
				}
				else
				{
					installed0130 = isGamePackValid(3);
					uiHandler.sendEmptyMessage(MSG_GAME_PACK_0130);
				}
				installed0121 = isGamePackValid(2);
				uiHandler.sendEmptyMessage(MSG_GAME_PACK_0121);
				installed0111 = isGamePackValid(1);
				uiHandler.sendEmptyMessage(MSG_GAME_PACK_0110);
				installed0105 = isGamePackValid(0);
				uiHandler.sendEmptyMessage(MSG_GAME_PACK_0105);
				firearms0121Installed = checkMoreInstalled(MORE_INDEX_FIREARMS_0121);
				uiHandler.sendEmptyMessage(MSG_FIREARMS_0121);
				firearms0130Installed = checkMoreInstalled(MORE_INDEX_FIREARMS_0130);
				uiHandler.sendEmptyMessage(MSG_FIREARMS_0130);
			}
			// The result is a constant string, and onCheckFinished does not read it.
			return retVal;
		}

		/**
		 * restoreLastVersion taps the stored row. The tap has effect only if a handler message has
		 * already put that row into layoutById.
		 */
		protected void onCheckFinished(String result)
		{
			if (loadingDialog != null && loadingDialog.isShowing())
			{
				loadingDialog.cancel();
			}
			restoreLastVersion();
		}
	}

	/**
	 * Applies one row's scan result on the UI thread, and drops messages once the activity is
	 * finishing. A present zip pack is mapped and shows its clear button, otherwise its download
	 * button. For sound packs and APKs whose flag is set, checkMoreSound decides between clear
	 * (mapped, for APKs) and install. An unset flag shows the download button.
	 */
	static class ActivityHandler extends Handler
	{
		WeakReference<MCVersionSelect> activityRef;

		ActivityHandler(MCVersionSelect activity)
		{
			activityRef = new WeakReference<MCVersionSelect>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			MCVersionSelect activity = activityRef.get();
			if (activity == null || activity.isFinishing())
				return;
			switch (msg.what)
			{
			case MSG_GAME_PACK_0105:
				if (activity.installed0105)
				{
					activity.addLayoutToMap(0);
					// setButtonsVisible takes the one button to show first, then up to three to
					// hide; null slots are skipped.
					activity.setButtonsVisible(activity.clearVersion0105Button, activity.downVersion0105Button,
							activity.selectVersion0105Button, null);
				}
				else
				{
					activity.setButtonsVisible(activity.downVersion0105Button, activity.clearVersion0105Button,
							activity.selectVersion0105Button, null);
				}
				break;
			case MSG_GAME_PACK_0110:
				if (activity.installed0111)
				{
					activity.addLayoutToMap(1);
					activity.setButtonsVisible(activity.clearVersion0111Button, activity.downVersion0111Button,
							activity.selectVersion0111Button, null);
				}
				else
				{
					activity.setButtonsVisible(activity.downVersion0111Button, activity.clearVersion0111Button,
							activity.selectVersion0111Button, null);
				}
				break;
			case MSG_GAME_PACK_0121:
				if (activity.installed0121)
				{
					activity.addLayoutToMap(2);
					activity.setButtonsVisible(activity.clearVersion0121Button, activity.downVersion0121Button,
							activity.selectVersion0121Button, null);
				}
				else
				{
					activity.setButtonsVisible(activity.downVersion0121Button, activity.clearVersion0121Button,
							activity.selectVersion0121Button, null);
				}
				break;
			case MSG_GAME_PACK_0130:
				if (activity.installed0130)
				{
					activity.addLayoutToMap(3);
					activity.setButtonsVisible(activity.clearVersion0130Button, activity.downVersion0130Button,
							activity.selectVersion0130Button, null);
				}
				else
				{
					activity.setButtonsVisible(activity.downVersion0130Button, activity.clearVersion0130Button,
							activity.selectVersion0130Button, null);
				}
				break;
			case MSG_GAME_PACK_0131:
				if (activity.installed0131)
				{
					activity.addLayoutToMap(4);
					activity.setButtonsVisible(activity.clearVersion0131Button, activity.downVersion0131Button,
							activity.selectVersion0131Button, null);
				}
				else
				{
					activity.setButtonsVisible(activity.downVersion0131Button, activity.clearVersion0131Button,
							activity.selectVersion0131Button, null);
				}
				break;
			case MSG_FIREARMS_0121:
				if (activity.firearms0121Installed)
				{
					if (activity.checkMoreSound(MORE_INDEX_FIREARMS_0121))
					{
						activity.setButtonsVisible(activity.clearFirearms0121Button, activity.downFirearms0121Button,
								activity.installFirearms0121Button, activity.selectFirearms0121Button);
					}
					else
					{
						activity.setButtonsVisible(activity.installFirearms0121Button,
								activity.downFirearms0121Button, activity.clearFirearms0121Button,
								activity.selectFirearms0121Button);
					}
				}
				else
				{
					activity.setButtonsVisible(activity.downFirearms0121Button,activity.installFirearms0121Button, 
							activity.clearFirearms0121Button, activity.selectFirearms0121Button);
				}
				break;
			case MSG_FIREARMS_0130:
				if (activity.firearms0130Installed)
				{
					if (activity.checkMoreSound(MORE_INDEX_FIREARMS_0130))
					{
						activity.setButtonsVisible(activity.clearFirearms0130Button, activity.downFirearms0130Button,
								activity.installFirearms0130Button, activity.selectFirearms0130Button);
					}
					else
					{
						activity.setButtonsVisible(activity.installFirearms0130Button,
								activity.downFirearms0130Button, activity.clearFirearms0130Button,
								activity.selectFirearms0130Button);
					}
				}
				else
				{
					activity.setButtonsVisible(activity.downFirearms0130Button, activity.clearFirearms0130Button,
							activity.installFirearms0130Button, activity.selectFirearms0130Button);
				}
				break;
			case MSG_APK_0141:
				if (activity.more0141Installed)
				{
					if (activity.checkMoreSound(MORE_INDEX_APK_0141))
					{
						// Only an APK that checkMoreSound confirms as installed at its exact
						// version becomes selectable.
						activity.addLayoutToMap(5);
						activity.setButtonsVisible(activity.clearMore0141Button, activity.selectVersion0141Button,
								activity.downMore0141Button, activity.installMore0141Button);
					}
					else
					{
						activity.setButtonsVisible(activity.installMore0141Button, activity.selectVersion0141Button,
								activity.downMore0141Button, activity.clearMore0141Button);
					}
				}
				else
				{
					activity.setButtonsVisible(activity.downMore0141Button, activity.selectVersion0141Button,
							activity.installMore0141Button, activity.clearMore0141Button);
				}
				break;
			case MSG_APK_0150:
				if (activity.more0150Installed)
				{
					if (activity.checkMoreSound(MORE_INDEX_APK_0150))
					{
						activity.addLayoutToMap(7);
						activity.setButtonsVisible(activity.clearMore0150Button, activity.installMore0150Button,
								activity.selectVersion0150Button, activity.downMore0150Button);
					}
					else
					{
						activity.setButtonsVisible(activity.installMore0150Button, activity.clearMore0150Button,
								activity.selectVersion0150Button, activity.downMore0150Button);
					}
				}
				else
				{
					activity.setButtonsVisible(activity.downMore0150Button, activity.installMore0150Button,
							activity.selectVersion0150Button, activity.clearMore0150Button);
				}
				break;
			case MSG_APK_0161:
				if (activity.more0161Installed)
				{
					if (activity.checkMoreSound(MORE_INDEX_APK_0161))
					{
						activity.addLayoutToMap(8);
						activity.setButtonsVisible(activity.clearMore0161Button, activity.installMore0161Button,
								activity.selectVersion0161Button, activity.downMore0161Button);
					}
					else
					{
						activity.setButtonsVisible(activity.installMore0161Button, activity.clearMore0161Button,
								activity.selectVersion0161Button, activity.downMore0161Button);
					}
				}
				else
				{
					activity.setButtonsVisible(activity.downMore0161Button, activity.clearMore0161Button,
							activity.selectVersion0161Button, activity.installMore0161Button);
				}
				break;
			case MSG_APK_1000:
			{
				if (activity.more1000Installed) {
					if (activity.checkMoreSound(MORE_INDEX_APK_1000)) {
						activity.addLayoutToMap(9);
						activity.setButtonsVisible(activity.clearMore1000Button, activity.installMore1000Button,
								activity.selectVersion1000Button, activity.downMore1000Button);
					} else {
						activity.setButtonsVisible(activity.installMore1000Button, activity.clearMore1000Button,
								activity.selectVersion1000Button, activity.downMore1000Button);
					}
				} else {
					activity.setButtonsVisible(activity.downMore1000Button, activity.clearMore1000Button,
							activity.selectVersion1000Button, activity.installMore1000Button);
				}
			}
			break;
			default:
				break;
			}
		}
	}


	/**
	 * Unpacks a sound pack or starts installing an APK. It returns early when checkMoreSound
	 * reports the resource already in place. For an APK, when any build of the game package is
	 * installed, the user is sent to uninstall it first, and pendingUninstallIndex is set for
	 * UninstallReceiver.
	 */
	private void installMoreResource(int mroeIndex)
	{
		if (checkMoreSound(mroeIndex) && mroeIndex != MORE_INDEX_3)
		{
			return;
		}
		switch (mroeIndex)
		{
		case MORE_INDEX_FIREARMS_0121:
			// The receiver is registered before the task is queued, so the result broadcast has a
			// listener when it arrives.
			ReceiverRegistry.register(unzipReceiver);
			ZipTaskManager.getInstance().addZipTask("unzipMoreResFirearms",
					FileUtils.getRootPath() + "more_sepack0121.zip",
					FileUtils.getRootPath() + "sound/");
			break;
		case MORE_INDEX_FIREARMS_0130:
			ReceiverRegistry.register(unzipReceiver);
			ZipTaskManager.getInstance().addZipTask("unzipMoreResFirearms13",
					FileUtils.getRootPath() + "more_sepack0130.zip",
					FileUtils.getRootPath() + "sound/");
			break;
		case MORE_INDEX_APK_0150:
		{
			// The platform holds one build per package name, so an existing build is removed
			// before this APK is offered to the installer.
			if (!PackageUtils.isInstalled(AppSystemUtils.getPackageManager(), "com.mojang.minecraftpe"))
			{
				installApk(FileUtils.getRootPath() + "MC_0.15.1.2_example.apk");
			}
			else
			{
				UiNavigator.showToast(self, "需要先卸载原有版本！");
				pendingUninstallIndex = MORE_INDEX_APK_0141;
				uninstallPackage("com.mojang.minecraftpe");
			}
		}
		break;
		case MORE_INDEX_APK_0161:
		{
			if (!PackageUtils.isInstalled(AppSystemUtils.getPackageManager(), "com.mojang.minecraftpe"))
			{
				installApk(FileUtils.getRootPath() + "MC_0.15.90.2_hlx.apk");
			}
			else
			{
				UiNavigator.showToast(self, "需要先卸载原有版本！");
				pendingUninstallIndex = MORE_INDEX_APK_0141;
				uninstallPackage("com.mojang.minecraftpe");
			}
		}
		break;
		case MORE_INDEX_APK_1000: {
			if (!PackageUtils.isInstalled(AppSystemUtils.getPackageManager(), "com.mojang.minecraftpe")) {
				installApk(FileUtils.getRootPath() + "MC_1.0.0.0_hlx.apk");
			} else {
				UiNavigator.showToast(self, "需要先卸载原有版本！");
				pendingUninstallIndex = MORE_INDEX_APK_0150;
				uninstallPackage("com.mojang.minecraftpe");
			}
		}
			break;
		case MORE_INDEX_APK_0141:
		{
			if (!PackageUtils.isInstalled(AppSystemUtils.getPackageManager(), "com.mojang.minecraftpe"))
			{
				installApk(FileUtils.getRootPath() + "MC_0.14.1_example.apk");
			}
			else
			{
				UiNavigator.showToast(self, "需要先卸载旧版本！");
				pendingUninstallIndex = MORE_INDEX_APK_0150;
				uninstallPackage("com.mojang.minecraftpe");
			}
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Deletes the patched native library in the app's data directory so that no copy made for an
	 * earlier build stays behind. Any error from that delete, such as a missing file, is
	 * swallowed. The APK is then opened with the system package installer.
	 */
	private void installApk(String path)
	{
		try {
			FileUtils.deleteFile("/data/data/com.example.mctool/app_patched/libminecraftpe.so");
		} catch (Exception e) {
		}
		
		File file = new File(path);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// A file URI plus the package-archive MIME type is what routes the intent to the package
		// installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// If no activity can handle the intent, only a log line is written and the user sees
		// nothing.
		if (UtilsApkPackage.availableIntent(this, intent))
		{
			startActivityForResult(intent, mRequestCode);
		}
		else
		{
			HLog.verbose(TAG, "cann't open apk install");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
			// resultCode is not inspected. With mRequestCode at its initial 0, every returning
			// result triggers refreshVersionState.
			if (mRequestCode == 0) {
				refreshVersionState();
			}
	}

	/**
	 * Opens the system uninstall prompt. The outcome arrives later in UninstallReceiver as a
	 * package-removed broadcast, or not at all if the user cancels.
	 */
	private void uninstallPackage(String packName)
	{
		Uri packageURI = Uri.parse("package:" + packName);
		Intent uninstallInent = new Intent();
		uninstallInent.setAction(Intent.ACTION_DELETE);
		uninstallInent.setData(packageURI);
		startActivity(uninstallInent);
	}
	
	/**
	 * Rereads the APK install state off the UI thread: checkRunnable fills the static installState
	 * fields, then the callback switches to the UI thread to hide the dialog and redraw the rows.
	 */
	private void refreshVersionState() {
		loadingDialog.show();
		AsyncTaskCenter.getInstance().execute(checkRunnable, new AsyncTaskCenter.RunnableCallback() {
			@Override
			public void onCallback()
			{
				///< update the ui 
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						updateLayoutStates();
					}
				});
			}
		});
	 }
	
	/**
	 * For each APK row, state 1 shows clear, maps the row and selects it (performClick leads to
	 * the toast or restart dialog). State 2 shows install and unmaps the row. Any other value,
	 * including 0 before a check has finished, shows download and unmaps it.
	 */
	private void updateLayoutStates() {
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.cancel();
		}
		HLog.verbose("MCVersionSelect","DTPrint onLocGameDataResFinish ==> [%d,%d] ==> ", installState0161,installState1000);
		if (installState0150 == 1) {
			setButtonsVisible(clearMore0150Button, installMore0150Button, downMore0150Button, selectVersion0150Button);
			addLayoutToMap(7);
			moreLayout0150.performClick();
		} else if (installState0150 == 2) {
			setButtonsVisible(installMore0150Button, clearMore0150Button, downMore0150Button, selectVersion0150Button);
			removeLayoutFromMap(7);
		} else {
			setButtonsVisible(downMore0150Button, clearMore0150Button, installMore0150Button, selectVersion0150Button);
			removeLayoutFromMap(7);
		}

		if (installState0161 == 1) {
			setButtonsVisible(clearMore0161Button, installMore0161Button, downMore0161Button, selectVersion0161Button);
			addLayoutToMap(8);
			moreLayout0161.performClick();
		} else if (installState0161 == 2) {
			setButtonsVisible(installMore0161Button, clearMore0161Button, downMore0161Button, selectVersion0161Button);
			removeLayoutFromMap(8);
		} else {
			setButtonsVisible(downMore0161Button, clearMore0161Button, installMore0161Button, selectVersion0161Button);
			removeLayoutFromMap(8);
		}

		if (installState1000 == 1) {
			setButtonsVisible(clearMore1000Button, installMore1000Button, downMore1000Button, selectVersion1000Button);
			addLayoutToMap(9);
			moreLayout1000.performClick();
		} else if (installState1000 == 2) {
			setButtonsVisible(installMore1000Button, clearMore1000Button, downMore1000Button, selectVersion1000Button);
			removeLayoutFromMap(9);
		} else {
			setButtonsVisible(downMore1000Button, clearMore1000Button, installMore1000Button, selectVersion1000Button);
			removeLayoutFromMap(9);
		}
		
		if (installState0141 == 1) {
			setButtonsVisible(clearMore0141Button, downMore0141Button, installMore0141Button, selectVersion0141Button);
			addLayoutToMap(5);
			moreLayout0141.performClick();
		} else if (installState0141 == 2) {
			setButtonsVisible(installMore0141Button, downMore0141Button, clearMore0141Button, selectVersion0141Button);
			removeLayoutFromMap(5);
		} else {
			setButtonsVisible(downMore0141Button, installMore0141Button, clearMore0141Button, selectVersion0141Button);
			removeLayoutFromMap(5);
		}
	}
	
	private void checkInstalledVersions()
	{
		///< first check if installed the 0150 version 
		if (PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe", "0.15.4.0")) {
			installState0150 = 1;
		} else if (checkMoreInstalled(MORE_INDEX_APK_0150)) {
			installState0150 = 2;
		} else {
			installState0150 = 3;
		}
		
		///< second check if installed the 0161 version
		if (PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe", "0.16.1.0")) {
			installState0161 = 1;
		} else if (checkMoreInstalled(MORE_INDEX_APK_0161)) {
			installState0161 = 2;
		} else {
			installState0161 = 3;
		}
		
		///< third check if installed the 1000 version
		if (PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe", "1.0.0.7")) {
			installState1000 = 1;
		} else if (checkMoreInstalled(MORE_INDEX_APK_1000)) {
			installState1000 = 2;
		} else {
			installState1000 = 3;
		}
		
		if (PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe", "0.14.1")) {
			installState0141 = 1;
		} else if (checkMoreInstalled(MORE_INDEX_APK_0141)) {
			installState0141 = 2;
		} else {
			installState0141 = 3;
		}
	}

	/**
	 * Tells whether a resource is ready to use: a sound pack by the files in its unpacked folder,
	 * an APK by the game package being installed at that exact version. Unknown indices,
	 * MORE_INDEX_3 among them, give false.
	 */
	private boolean checkMoreSound(int moreIndex)
	{
		boolean ret = false;
		switch (moreIndex)
		{
		case MORE_INDEX_FIREARMS_0121:
			ret = FirearmsPack0121.getInstance().hasSoundFiles(FileUtils.getRootPath() + "sound/枪械js音效包");
			break;
		case MORE_INDEX_FIREARMS_0130:
			ret = FirearmsPack0130.getInstance().hasSoundFiles(FileUtils.getRootPath() + "sound/枪械js音效包13");
			break;
		case MORE_INDEX_APK_0150:
			ret = PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe","0.15.4.0");
			break;
		case MORE_INDEX_APK_0161:
			ret = PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe","0.16.1.0");
			break;
		case MORE_INDEX_APK_1000:
			ret = PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe", "1.0.0.7");
			break;
		case MORE_INDEX_APK_0141:
			ret = PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe", "0.14.1");
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Tells whether a resource has been obtained: a sound pack by its downloaded zip, an APK by
	 * the same exact-version test that checkMoreSound uses. Unknown indices give false.
	 */
	private boolean checkMoreInstalled(int moreIndex)
	{
		boolean ret = false;
		switch (moreIndex)
		{
		case MORE_INDEX_FIREARMS_0121:
			ret = FirearmsPack0121.getInstance().hasZip(FileUtils.getRootPath() + "more_sepack0121.zip");
			break;
		case MORE_INDEX_FIREARMS_0130:
			ret = FirearmsPack0130.getInstance().hasZip(FileUtils.getRootPath() + "more_sepack0130.zip");
			break;
		case MORE_INDEX_APK_0141:
			ret = PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe", "0.14.1");
			break;
		case MORE_INDEX_APK_0150:
			ret = PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe","0.15.4.0");
			break;
		case MORE_INDEX_APK_0161:
			ret = PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe","0.16.1.0");
			break;
		case MORE_INDEX_APK_1000:
			ret = PackageUtils.isVersionInstalled(getPackageManager(), "com.mojang.minecraftpe", "1.0.0.7");
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * The index goes into pendingMoreDeleteIndex before the dialog opens, because onOk reads it
	 * from that field only when the user confirms.
	 */
	private void confirmMoreDelete(int moreResIndex)
	{
		pendingMoreDeleteIndex = moreResIndex;
		DialogManager dialogManager = new DialogManager(this);
		DialogManager.StyleHolder style = new DialogManager.StyleHolder();
		style.colorUnMarkedButton = ThemeManager.getColor(self, android.R.attr.textColorSecondary);
		style.colorButton = self.getResources().getColor(R.color.dialog_ok_btn_color);
		dialogManager.showOkCancelDialog("提示", "删除资源后，若想恢复，需要重新下载哦！您确定要删除吗？", "删除", "取消", true, new DialogManager.OkCancelDialogListener()
		{
			@Override
			public void onOk()
			{
				deleteMoreResource();
			}

			@Override
			public void onCancel()
			{
			}
		}, style);
	}

	/**
	 * MORE_INDEX_* chosen for deletion. Its initial 0 matches no case in deleteMoreResource.
	 */
	private int pendingMoreDeleteIndex;

	/**
	 * For a sound pack, only the zip is deleted and the row goes back to its download button. For
	 * an APK, the system uninstall is started and the row change is left to UninstallReceiver,
	 * keyed by pendingUninstallIndex.
	 */
	private void deleteMoreResource()
	{
		switch (pendingMoreDeleteIndex)
		{
		case MORE_INDEX_FIREARMS_0121:
		{
			FileUtils.deleteFile(FileUtils.getRootPath() + "more_sepack0121.zip");
			setButtonsVisible(downFirearms0121Button, installFirearms0121Button, clearFirearms0121Button, null);
		}
		break;
		case MORE_INDEX_FIREARMS_0130:
		{
			FileUtils.deleteFile(FileUtils.getRootPath() + "more_sepack0130.zip");
			setButtonsVisible(downFirearms0130Button, installFirearms0130Button, clearFirearms0130Button, null);
		}
		break;
		case MORE_INDEX_APK_0150:
		{
			pendingUninstallIndex = MORE_INDEX_APK_0150;
			uninstallPackage("com.mojang.minecraftpe");
		}
		break;
		case MORE_INDEX_APK_0161:
		{
			pendingUninstallIndex = MORE_INDEX_APK_0161;
			uninstallPackage("com.mojang.minecraftpe");
		}
		break;
		case MORE_INDEX_APK_1000: {
			pendingUninstallIndex = MORE_INDEX_APK_1000;
			uninstallPackage("com.mojang.minecraftpe");
		}
			break;
		case MORE_INDEX_APK_0141:
		{
			pendingUninstallIndex = MORE_INDEX_APK_0141;
			uninstallPackage("com.mojang.minecraftpe");
		}
		break;

		default:
			break;
		}
	}

	private void showMoreDownloadConfirm(int moreResIndex)
	{
		// The index is kept in a field because startMoreDownload runs later, from the dialog's OK
		// callback.
		pendingMoreIndex = moreResIndex;
		String msg = null;
		switch (moreResIndex)
		{
		case MORE_INDEX_FIREARMS_0121:
			msg = "将为您下载插件(2.2MB)以支持最新功能";
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 2099200L)
			{
				msg += ", (手机剩余空间不足2.2M，请清理后重新下载)";
			}
			break;
		case MORE_INDEX_FIREARMS_0130:
			msg = "将为您下载插件(2.2MB)以支持最新功能";
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 2099200L)
			{
				msg += ", (手机剩余空间不足2.2M，请清理后重新下载)";
			}
			break;
		case MORE_INDEX_APK_0150:
		{
			msg = String.format(Locale.getDefault(), "将为您下载%s版本以支持最新功能","V0.15.4");
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 20971520L)
			{
				msg += ", (手机剩余空间不足20M，请清理后重新下载)";
			}
		}
		break;
		case MORE_INDEX_APK_0161:
		{
			msg = String.format(Locale.getDefault(), "将为您下载%s版本以支持最新功能","V0.16.1");
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 44040192L)
			{
				msg += ", (手机剩余空间不足42M，请清理后重新下载)";
			}
		}
		break;
		case MORE_INDEX_APK_1000: {
			msg = String.format(Locale.getDefault(), "将为您下载%s版本以支持最新功能","V1.0.0.7");
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 62914560L)
			{
				msg += ", (手机剩余空间不足60M，请清理后重新下载)";
			}
		}
			break;
		case MORE_INDEX_APK_0141:
		{
			msg = String.format(Locale.getDefault(), "将为您下载%s版本以支持最新功能","V0.14.1");
			if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 19922944L)
			{
				msg += ", (手机剩余空间不足19M，请清理后重新下载)";
			}
		}
		break;
		default:
			break;
		}
		// For an index with no case, msg is still null when it is passed to the dialog.
		DialogManager dialogManager = new DialogManager(self);
		dialogManager.showOkCancelDialog("提示", msg, "确定", "取消", true, new DialogManager.OkCancelDialogListener()
		{

			@Override
			public void onOk()
			{
				startMoreDownload();
			}

			@Override
			public void onCancel()
			{
			}
		});
	}

	private int pendingMoreIndex;

	/**
	 * Picks the file name and URL for pendingMoreIndex. Without the UtilsUcMobile path, the row is
	 * put in its in-progress look, where only the select button shows, and the file is queued
	 * under the root path. APKs go to handleUcInstall when UtilsUcMobile reports its APK
	 * available, and then the row shows its download button again.
	 */
	private void startMoreDownload()
	{
		String fileName = "";
		String url = "";
		boolean useUc = false;
		boolean canUseUc = UtilsUcMobile.isUcApkAvailable();
		switch (pendingMoreIndex)
		{
		case MORE_INDEX_FIREARMS_0121:
		{
			fileName = "more_sepack0121.zip";
			url = LocalStoreStrings.FIREARMS_0121_URL;
			setButtonsVisible(selectFirearms0121Button, clearFirearms0121Button, installFirearms0121Button,
					downFirearms0121Button);
		}
		break;
		case MORE_INDEX_FIREARMS_0130:
		{
			fileName = "more_sepack0130.zip";
			url = LocalStoreStrings.FIREARMS_0130_URL;
			setButtonsVisible(selectFirearms0130Button, clearFirearms0130Button, installFirearms0130Button,
					downFirearms0130Button);
		}
		break;
		case MORE_INDEX_APK_0150:
		{
			url = LocalStoreStrings.APK_0150_URL;
			fileName = "MC_0.15.1.2_example.apk";
			if (canUseUc)
			{
				useUc = true;
				setButtonsVisible(downMore0150Button, installMore0150Button, clearMore0150Button,
						selectVersion0150Button);
			}
			else
			{
				setButtonsVisible(selectVersion0150Button, installMore0150Button, clearMore0150Button,
						downMore0150Button);
			}
		}
		break;
		case MORE_INDEX_APK_0161:
		{
			url = LocalStoreStrings.APK_0161_URL;
			fileName = "MC_0.15.90.2_hlx.apk";
			if (canUseUc)
			{
				useUc = true;
				setButtonsVisible(downMore0161Button, installMore0161Button, clearMore0161Button,
						selectVersion0161Button);
			}
			else
			{
				setButtonsVisible(selectVersion0161Button, installMore0161Button, clearMore0161Button,
						downMore0161Button);
			}
		}
		break;
		case MORE_INDEX_APK_1000: {
			url = LocalStoreStrings.APK_1000_URL;
			fileName = "MC_1.0.0.0_hlx.apk";
			if (canUseUc)
			{
				useUc = true;
				setButtonsVisible(downMore1000Button, installMore1000Button, clearMore1000Button,
						selectVersion1000Button);
			}
			else
			{
				setButtonsVisible(selectVersion1000Button, installMore1000Button, clearMore1000Button, downMore1000Button);
			}
		}
			break;
		case MORE_INDEX_APK_0141:
		{
			url = LocalStoreStrings.APK_0141_URL;
			fileName = "MC_0.14.1_example.apk";
			if (canUseUc)
			{
				useUc = true;
				setButtonsVisible(downMore0141Button, installMore0141Button, clearMore0141Button,
						selectVersion0141Button);
			}
			else
			{
				setButtonsVisible(selectVersion0141Button, installMore0141Button, clearMore0141Button,
						downMore0141Button);
			}
		}
		break;
		default:
			break;
		}
		if (useUc)
		{
			handleUcInstall(url, pendingMoreIndex);
		}
		else
		{
			addDownloadTask(url, FileUtils.getRootPath(), fileName);
		}
	}

	/**
	 * Shows the first button and hides the other three with GONE, so they take no layout space.
	 * Null arguments are skipped, which lets rows with three buttons pass null. Example:
	 * setButtonsVisible(clear, down, select, null) leaves only the clear button on screen.
	 */
	private void setButtonsVisible(Button visibleButton, Button hiddenButton1, Button hiddenButton2, Button hiddenButton3)
	{
		HLog.verbose("MCVersionSelect","DTPrint setButtonVisible 000");
		
		if (visibleButton != null)
		{
			visibleButton.setVisibility(View.VISIBLE);
		}

		if (hiddenButton1 != null)
		{
			hiddenButton1.setVisibility(View.GONE);
		}

		if (hiddenButton2 != null)
		{
			hiddenButton2.setVisibility(View.GONE);
		}

		if (hiddenButton3 != null)
		{
			hiddenButton3.setVisibility(View.GONE);
		}
	}

	/**
	 * The clear buttons of the zip packs only record which pack to delete. The file is removed in
	 * deleteGamePack once the dialog is confirmed.
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btnclearGameVersion0105:
				pendingClearIndex = ACTION_0;
				showDeleteConfirm(self);
				break;
			case R.id.btnclearGameVersion0111:
				pendingClearIndex = ACTION_1;
				showDeleteConfirm(self);
				break;
			case R.id.btnclearGameVersion0121:
				pendingClearIndex = ACTION_2;
				showDeleteConfirm(self);
				break;
			case R.id.btnclearGameVersion0130:
				pendingClearIndex = ACTION_3;
				showDeleteConfirm(self);
				break;
			case R.id.btnclearGameVersion0131:
				pendingClearIndex = ACTION_4;
				showDeleteConfirm(self);
				break;
			}
		}
	};

	/**
	 * For a zip pack's download button, an absent pack opens the download prompt, while a present
	 * pack goes straight to switchVersionOrConfirm.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btnDownGameVersion0105:
					selectedVersionIndex = 0;
					selectedVersionName = "V0.10.5";
					if (!installed0105)
						showDownloadConfirm();
					else
						switchVersionOrConfirm();
					break;
				case R.id.btnDownGameVersion0111:
					selectedVersionIndex = 1;
					selectedVersionName = "V0.11.1";
					if (!installed0111)
						showDownloadConfirm();
					else
						switchVersionOrConfirm();
					break;
				case R.id.btnDownGameVersion0121:
					selectedVersionIndex = 2;
					selectedVersionName = (Build.VERSION.SDK_INT < 11) ? "V0.12.1" : "V0.12.3";
					if (!installed0121)
						showDownloadConfirm();
					else
						switchVersionOrConfirm();
					break;
				case R.id.btnDownGameVersion0130:
					selectedVersionIndex = 3;
					selectedVersionName = "V0.13.0";
					if (!installed0130)
						showDownloadConfirm();
					else
						switchVersionOrConfirm();
					break;
				case R.id.btnDownGameVersion0131:
					selectedVersionIndex = 4;
					selectedVersionName = "V0.13.1";
					if (!installed0131)
						showDownloadConfirm();
					else
						switchVersionOrConfirm();
					break;
			default:
					break;
			}
		}
	};

	/**
	 * Dispatches the APK and sound-pack buttons by view id to install, the download prompt, the
	 * delete prompt or selection.
	 */
	private View.OnClickListener moreClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btnInstallMoreV0150:
					installMoreResource(MORE_INDEX_APK_0150);
					RecordFlags.setFlagOne(true);
					break;
				case R.id.btnDownMoreV0150:
					showMoreDownloadConfirm(MORE_INDEX_APK_0150);
					break;
				case R.id.btnClearMoreV0150:
					confirmMoreDelete(MORE_INDEX_APK_0150);
					break;
				case R.id.btnSelectGameVersion0150:
					selectVersion0150();
					break;
				case R.id.btnInstallMoreV0161:
					installMoreResource(MORE_INDEX_APK_0161);
					RecordFlags.setFlagTwo(true);
					break;
				case R.id.btnDownMoreV0161:
					showMoreDownloadConfirm(MORE_INDEX_APK_0161);
					break;
				case R.id.btnClearMoreV0161:
					confirmMoreDelete(MORE_INDEX_APK_0161);
					break;
				case R.id.btnSelectGameVersion0161:
					selectVersion0161();
					break;
					
				case R.id.btnInstallMoreV1000: {
					installMoreResource(MORE_INDEX_APK_1000);
					RecordFlags.setFlagThree(true);
				}
					break;
				case R.id.btnDownMoreV1000:
					showMoreDownloadConfirm(MORE_INDEX_APK_1000);
					break;
				case R.id.btnClearMoreV1000:
					confirmMoreDelete(MORE_INDEX_APK_1000);
					break;
				case R.id.btnSelectGameVersion1000:
					selectVersion1000();
					break;
					
				case R.id.btnInstallMoreV0141:
					installMoreResource(MORE_INDEX_APK_0141);
					RecordFlags.setFlagFour(true);
					break;
				case R.id.btnDownMoreV0141:
					showMoreDownloadConfirm(MORE_INDEX_APK_0141);
					break;
				case R.id.btnClearMoreV0141:
					confirmMoreDelete(MORE_INDEX_APK_0141);
					break;
				case R.id.btnSelectGameVersion0141:
					selectVersion0141();
					break;
					
				case R.id.btnInstallMoreFirearms0121:
					installMoreResource(MORE_INDEX_FIREARMS_0121);
					break;
				case R.id.btnDownMoreFirearms0121:
					showMoreDownloadConfirm(MORE_INDEX_FIREARMS_0121);
					break;
				case R.id.btnClearMoreFirearms0121:
					confirmMoreDelete(MORE_INDEX_FIREARMS_0121);
					break;
				case R.id.btnInstallMoreFirearms0130:
					installMoreResource(MORE_INDEX_FIREARMS_0130);
					break;
				case R.id.btnDownMoreFirearms0130:
					showMoreDownloadConfirm(MORE_INDEX_FIREARMS_0130);
					break;
				case R.id.btnClearMoreFirearms0130:
					confirmMoreDelete(MORE_INDEX_FIREARMS_0130);
					break;
			default:
					break;
			}
		}
	};

	/**
	 * Reacts to package-removed broadcasts for any package. When UtilsUcMobile reports its APK
	 * available, the whole APK state is rechecked. Otherwise, for the game package only, the row
	 * named by pendingUninstallIndex loses its selection and mapping, its downloaded APK is
	 * deleted, and it shows its download button. The index is reset first, so a later unrelated
	 * removal does not clear the row again.
	 */
	public class UninstallReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A broadcast without data carries no package name to test.
			if (intent == null || intent.getData() == null)
			{
				return;
			}
			HLog.verbose(TAG, "action: %s scheme: %s version: %d", intent.getAction(), intent.getData()
					.getSchemeSpecificPart(), pendingUninstallIndex);

			if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && UtilsUcMobile.isUcApkAvailable())
			{
				refreshVersionState();
			}
			else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
					&& "com.mojang.minecraftpe".equals(intent.getData().getSchemeSpecificPart()))
			{
				if (pendingUninstallIndex == MORE_INDEX_APK_0141) {
					pendingUninstallIndex = -1;
					onVersionCleared(moreLayout0141, 5);
					FileUtils.deleteFile(FileUtils.getRootPath() + "MC_0.14.1_example.apk");
					setButtonsVisible(downMore0141Button, selectVersion0141Button, clearMore0141Button,
							installMore0141Button);
				} else if (pendingUninstallIndex == MORE_INDEX_APK_0150) {
					pendingUninstallIndex = -1;
					onVersionCleared(moreLayout0150, 7);
					FileUtils.deleteFile(FileUtils.getRootPath() + "MC_0.15.1.2_example.apk");
					setButtonsVisible(downMore0150Button, installMore0150Button, selectVersion0150Button, clearMore0150Button);
				} else if (pendingUninstallIndex == MORE_INDEX_APK_0161) {
					pendingUninstallIndex = -1;
					onVersionCleared(moreLayout0161, 8);
					FileUtils.deleteFile(FileUtils.getRootPath() + "MC_0.15.90.2_hlx.apk");
					setButtonsVisible(downMore0161Button, installMore0161Button, selectVersion0161Button, clearMore0161Button);
				} else if (pendingUninstallIndex == MORE_INDEX_APK_1000) {
					pendingUninstallIndex = -1;
					onVersionCleared(moreLayout1000, 9);
					FileUtils.deleteFile(FileUtils.getRootPath() + "MC_1.0.0.0_hlx.apk");
					setButtonsVisible(downMore1000Button, installMore1000Button, selectVersion1000Button, clearMore1000Button);
				}
			}
		}
	}

	/**
	 * Only the name is taken from the stored choice; selectedVersionIndex keeps its default 0
	 * until a row is chosen.
	 */
	private void loadSelectedVersion()
	{
		selectedVersionName = GameLaunchConfig.getInstance().getVersionDisplayName(false);
	}

	/**
	 * The task is kept in a field so onDestroy can cancel it.
	 */
	private void startLocalDataCheck()
	{
		localDataTask = new CheckLocalDataAsnycTask();
		localDataTask.execute(new String[0]);
	}

	/**
	 * Reselects the stored version by tapping its row. The tap is ignored unless the row is
	 * already in layoutById, and a stored -1 or 6 selects nothing.
	 */
	private void restoreLastVersion()
	{
		int nLastVersionIndex = GameLaunchConfig.getInstance().getGameVersionIndex();
		switch (nLastVersionIndex)
		{
		case 0:
			versionLayout0105.performClick();
			break;
		case 1:
			versionLayout0111.performClick();
			break;
		case 2:
			versionLayout0121.performClick();
			break;
		case 3:
			versionLayout0130.performClick();
			break;
		case 4:
			versionLayout0131.performClick();
			break;
		case 5:
			moreLayout0141.performClick();
			break;
		case 7:
			moreLayout0150.performClick();
			break;
		case 8:
			moreLayout0161.performClick();
			break;
		case 9:
			moreLayout1000.performClick();
			break;
		default:
			break;
		}
	}

	/**
	 * A zip pack counts as present only if its file exists under the root path and its MD5 matches
	 * the expected digest, ignoring case. Indices 2 to 4 expect a different digest below SDK 11,
	 * where startGamePackDownload uses the _OLD URLs. The pack for index 1 is named game_pack0110.
	 */
	private boolean isGamePackValid(int nIndex)
	{
		String zipFileName = "";
		String gamePackName = "";
		String MD5 = "";
		switch (nIndex)
		{
		case 0:
			gamePackName = "game_pack0105";
			zipFileName = FileUtils.getRootPath() + gamePackName + ".zip";
			MD5 = "F10667DAE47B568948ADDBA8B95A5375";
			break;
		case 1:
			gamePackName = "game_pack0110";
			zipFileName = FileUtils.getRootPath() + gamePackName + ".zip";
			MD5 = "1144BD2012AB5A3A3DD8C14EF1373368";
			break;
		case 2:
			gamePackName = "game_pack0121";
			zipFileName = FileUtils.getRootPath() + gamePackName + ".zip";
			MD5 = (Build.VERSION.SDK_INT < 11) ? "2F5A6A458442925FFE7D78715F4262C3" : "C00D29E562DF03FFE7D2AC47BFA04CE9";
			break;
		case 3:
			gamePackName = "game_pack0130";
			zipFileName = FileUtils.getRootPath() + gamePackName + ".zip";
			MD5 = (Build.VERSION.SDK_INT < 11) ? "69176E104F77F2E40A20A8B09A98B6FF"
					: "F79DDE7F69F2E17FA90126EAFAF5DFC1";
			break;
		case 4:
			gamePackName = "game_pack0131";
			zipFileName = FileUtils.getRootPath() + gamePackName + ".zip";
			MD5 = (Build.VERSION.SDK_INT < 11) ? "69176E104F77F2E40A20A8B09A98B6FF"
					: "A60E8DFBC86A809CB1027DAF9B54D27D";
			break;
		}

		if (FileUtils.isExist(zipFileName))
		{
			String fileMD5 = FileUtils.getFileMD5(zipFileName);
			if (fileMD5.equalsIgnoreCase(MD5))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs after the delete dialog's OK, for the pack in pendingClearIndex. It clears the pack's
	 * flag and unmaps the row, also resetting the stored choice if that row was selected. Then it
	 * deletes the zip and shows the download button.
	 */
	private void deleteGamePack()
	{
		switch (pendingClearIndex)
		{
			case ACTION_0:
				installed0105 = false;
				onVersionCleared(versionLayout0105, 0);
				FileUtils.deleteFile(FileUtils.getRootPath() + "game_pack0105.zip");
				setButtonsVisible(downVersion0105Button, clearVersion0105Button, selectVersion0105Button, null);
				break;
			case ACTION_1:
				installed0111 = false;
				onVersionCleared(versionLayout0111, 1);
				FileUtils.deleteFile(FileUtils.getRootPath() + "game_pack0110.zip");
				setButtonsVisible(downVersion0111Button, selectVersion0111Button, clearVersion0111Button, null);
				break;
			case ACTION_2:
				installed0121 = false;
				onVersionCleared(versionLayout0121, 2);
				FileUtils.deleteFile(FileUtils.getRootPath() + "game_pack0121.zip");
				setButtonsVisible(downVersion0121Button, selectVersion0121Button, clearVersion0121Button, null);
				break;
			case ACTION_3:
				installed0130 = false;
				onVersionCleared(versionLayout0130, 3);
				FileUtils.deleteFile(FileUtils.getRootPath() + "game_pack0130.zip");
				setButtonsVisible(downVersion0130Button, selectVersion0130Button, clearVersion0130Button, null);
				break;
			case ACTION_4:
				installed0131 = false;
				onVersionCleared(versionLayout0131, 4);
				FileUtils.deleteFile(FileUtils.getRootPath() + "game_pack0131.zip");
				setButtonsVisible(downVersion0131Button, selectVersion0131Button, clearVersion0131Button, null);
				break;
		}
	}

	/**
	 * A non-clickable row is the selected one, because versionItemClickListener disables the
	 * chosen row. Clearing it therefore also stores -1 as the chosen index before the row is
	 * unmapped and unhighlighted.
	 */
	private void onVersionCleared(RelativeLayout relativeLayout, int layoutID)
	{
		if (!relativeLayout.isClickable())
		{
			selectedVersionIndex = -1;
			saveSelectedVersion();
		}
		removeLayoutFromMap(layoutID);
	}

	/**
	 * Saves the choice directly when it equals the last launched index, or when nothing has been
	 * launched yet (-1). Otherwise it asks for a restart and saves only if the user agrees.
	 * Example: last launched 3; picking 0.13.1 (index 4) opens the dialog, while picking 0.13.0
	 * (index 3) shows the toast and saves.
	 */
	private void switchVersionOrConfirm()
	{
		if ((selectedVersionIndex == GameLaunchConfig.getInstance().getLastVersionIndex())
				|| (GameLaunchConfig.getInstance().getLastVersionIndex() == -1))
		{
			UiNavigator.showToast(self, "已选择" + selectedVersionName + "版本");
			saveSelectedVersion();
		}
		else
		{
			showRestartDialog(selectedVersionName);
		}
	}

	private void saveSelectedVersion()
	{
		GameLaunchConfig.getInstance().setGameVersionIndex(selectedVersionIndex);
	}

	/**
	 * On OK the choice is written before restartApp is called. Cancelling keeps the stored index,
	 * although the row tapped stays highlighted.
	 */
	private void showRestartDialog(String newVersion)
	{
		DialogManager dialogManager = new DialogManager(self);
		dialogManager.showOkCancelDialog("提示",
				String.format("切换到(%s)版本需要重启程序才能继续，是否重启？", newVersion), "确定", "取消",
				true, new DialogManager.OkCancelDialogListener()
				{
					@Override
					public void onOk()
					{
						UiNavigator.showToast(self, "已选择" + selectedVersionName + "版本");
						saveSelectedVersion();
						MCLauncherActivity105.restartApp(self, Constants.ReStartSoftFlag.MC_RESTART_BLACK.Value());
					}

					@Override
					public void onCancel()
					{
					}
				});
	}

	/**
	 * Prompt for a zip pack, with a low-space warning under 14 MiB (14,680,064 bytes) for indices
	 * 0 and 1, 15 MiB (15,728,640) for 2 and 3, and 17 MiB (17,825,792) for 4. The message for
	 * indices 0 and 1 comes from a string resource.
	 */
	private void showDownloadConfirm()
	{
		String msg = null;
		switch (selectedVersionIndex)
		{
			case 0:
			case 1:
				msg = self.getResources().getString(R.string.TipMCOldVerDown);
				if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 14680064L)
				{
					msg += ", (手机剩余空间不足14M，请清理后重新下载)";
				}
				break;
			case 2:
			case 3:
				msg = "将为您下载插件(15MB)以支持最新功能";
				if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 15728640L)
				{
					msg += ", (手机剩余空间不足11M，请清理后重新下载)";
				}
				break;
			case 4:
				msg = "将为您下载插件(17MB)以支持最新功能";
				if (FileUtils.getFreeSpace(FileUtils.getStoragePath()) < 17825792L)
				{
					msg += ", (手机剩余空间不足17M，请清理后重新下载)";
				}
				break;
		}
		DialogManager dialogManager = new DialogManager(self);
		dialogManager.showOkCancelDialog("提示", msg, "确定", "取消", true, new DialogManager.OkCancelDialogListener()
		{

			@Override
			public void onOk()
			{
				startGamePackDownload();
			}

			@Override
			public void onCancel()
			{
			}
		});
	}

	/**
	 * Queues the pack under the root path as its name plus .zip, and shows the select button in
	 * place of the clear and download buttons while it runs. Below SDK 11 the 0.12, 0.13.0 and
	 * 0.13.1 packs come from the _OLD URLs, which onDownloadSucceeded and onDownloadFailed also
	 * accept.
	 */
	private void startGamePackDownload()
	{
		String fileName = "";
		String url = "";
		switch (selectedVersionIndex)
		{
			case 0:
				fileName = "game_pack0105";
				url = Constants.URL_GAME_PACK_0105;
				setButtonsVisible(selectVersion0105Button, clearVersion0105Button, downVersion0105Button, null);
				break;
			case 1:
				fileName = "game_pack0110";
				url = Constants.URL_GAME_PACK_0110;
				setButtonsVisible(selectVersion0111Button, clearVersion0111Button, downVersion0111Button, null);
				break;
			case 2:
				fileName = "game_pack0121";
				url = (Build.VERSION.SDK_INT < 11) ? Constants.URL_GAME_PACK_0121_OLD : Constants.URL_GAME_PACK_0121;
				setButtonsVisible(selectVersion0121Button, clearVersion0121Button, downVersion0121Button, null);
				break;
			case 3:
				fileName = "game_pack0130";
				url = (Build.VERSION.SDK_INT < 11) ? Constants.URL_GAME_PACK_0130_OLD : Constants.URL_GAME_PACK_0130;
				setButtonsVisible(selectVersion0130Button, clearVersion0130Button, downVersion0130Button, null);
				break;
			case 4:
				fileName = "game_pack0131";
				url = (Build.VERSION.SDK_INT < 11) ? Constants.URL_GAME_PACK_0131_OLD : Constants.URL_GAME_PACK_0131;
				setButtonsVisible(selectVersion0131Button, clearVersion0131Button, downVersion0131Button, null);
				break;
		}
		addDownloadTask(url, FileUtils.getRootPath(), fileName + ".zip");
	}

	/**
	 * Confirmation for deleting a zip pack. The pack to delete was already stored in
	 * pendingClearIndex by clearClickListener.
	 */
	private void showDeleteConfirm(Context this_)
	{
		DialogManager dialogManager = new DialogManager(this_);
		dialogManager.showOkCancelDialog("提示", "删除资源后，若想恢复，需要重新下载哦！您确定要删除吗？", "确定", "取消", true,
				new DialogManager.OkCancelDialogListener()
				{
					@Override
					public void onOk()
					{
						deleteGamePack();
					}

					@Override
					public void onCancel()
					{
					}
				});
	}

	/**
	 * Shows the header's right image button and ties it to a two-item popup. The item order must
	 * match the positions tested in PopupItemListener: 0 logs WEB_DISK_CLICK and 1 logs
	 * TUTORIAL_CLICK.
	 */
	private void setupHeaderMenu()
	{
		boolean dayMode = ThemeManager.isDayMode();
		msgTipView.setVisibility(View.GONE);

		final ImageButton view = (ImageButton) findViewById(R.id.sys_header_right_img);
		view.setVisibility(View.VISIBLE);
		view.setImageResource(dayMode ? R.drawable.more_day_selector : R.drawable.more_night_selector);
		// The padding is 11 dp, converted to pixels for this screen's density.
		int padding = DisplayUtils.dipToPx(this, 11);
		view.setPadding(padding, padding, padding, padding);
		view.setVisibility(View.VISIBLE);

		List<TitledImage> texts = new ArrayList<TitledImage>();
		TitledImage item1 = new TitledImage(dayMode ? R.drawable.online_disk_day : R.drawable.online_disk_night, "网盘下载",
				false);
		TitledImage item2 = new TitledImage(dayMode ? R.drawable.tutorial_day : R.drawable.tutorial_night, "教程", false);
		texts.add(item1);
		texts.add(item2);

		final SpinnerPopup popup = new SpinnerPopup(self, new PopupItemListener(), texts);
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popup.show(view);
			}
		});
	}

	/**
	 * Records a statistics event for the chosen popup item and opens its help page. The first
	 * item's page depends on whether the SDK is below 11.
	 */
	private class PopupItemListener implements SpinnerPopup.OnItemSelectedListener
	{

		@Override
		public void onItemSelected(int position)
		{
			if (position == 0)
			{
				StatisticsManager.getInstance().recordEvent(StatEvents.WEB_DISK_CLICK);
				if (Build.VERSION.SDK_INT < 11)
				{
					ToastUtil.openUrl(self, WIKI_URL_25, "网盘下载");
				}
				else
				{
					ToastUtil.openUrl(self, WIKI_URL_26, "网盘下载");
				}
			}
			else if (position == 1)
			{
				StatisticsManager.getInstance().recordEvent(StatEvents.TUTORIAL_CLICK);
				ToastUtil.openUrl(self, WIKI_URL_24, "教程");
			}
		}
	}
	/**
	 * Binds the select and clear buttons of the zip packs and adjusts the rows to the SDK. Below
	 * SDK 11 the 0.12 label reads V0.12.1, the 0.13.0 row is shown and 0.13.1 is hidden.
	 */
	private void bindSelectButtons()
	{
		selectVersion0105Button = (Button) findViewById(R.id.btnSelectGameVersion0105);
		selectVersion0111Button = (Button) findViewById(R.id.btnSelectGameVersion0111);
		selectVersion0121Button = (Button) findViewById(R.id.btnSelectGameVersion0121);
		selectVersion0130Button = (Button) findViewById(R.id.btnSelectGameVersion0130);
		selectVersion0131Button = (Button) findViewById(R.id.btnSelectGameVersion0131);
		selectVersion0105Button.setOnClickListener(mClickListener);
		selectVersion0111Button.setOnClickListener(mClickListener);
		selectVersion0121Button.setOnClickListener(mClickListener);
		selectVersion0130Button.setOnClickListener(mClickListener);
		selectVersion0131Button.setOnClickListener(mClickListener);

		TextView tempView = (TextView) findViewById(R.id.tv_GameVersion0121);
		tempView.setText((Build.VERSION.SDK_INT < 11) ? "V0.12.1" : "V0.12.3");

		if (Build.VERSION.SDK_INT < 11)
		{
			findViewById(R.id.ly_GameVersion0130).setVisibility(View.VISIBLE);
			findViewById(R.id.ly_GameVersion0131).setVisibility(View.GONE);
		}

		clearVersion0105Button = (Button) findViewById(R.id.btnclearGameVersion0105);
		clearVersion0111Button = (Button) findViewById(R.id.btnclearGameVersion0111);
		clearVersion0121Button = (Button) findViewById(R.id.btnclearGameVersion0121);
		clearVersion0130Button = (Button) findViewById(R.id.btnclearGameVersion0130);
		clearVersion0131Button = (Button) findViewById(R.id.btnclearGameVersion0131);
		clearVersion0105Button.setOnClickListener(clearClickListener);
		clearVersion0111Button.setOnClickListener(clearClickListener);
		clearVersion0121Button.setOnClickListener(clearClickListener);
		clearVersion0130Button.setOnClickListener(clearClickListener);
		clearVersion0131Button.setOnClickListener(clearClickListener);
	}
	
	private void updateMoreVisibility() {
		if (Build.VERSION.SDK_INT < 11) {
			findViewById(R.id.rlyMoreV0150).setVisibility(View.GONE);
			findViewById(R.id.rlyMoreV0161).setVisibility(View.GONE);
			findViewById(R.id.rlyMoreV1000).setVisibility(View.GONE);
			findViewById(R.id.rlyMoreV0141).setVisibility(View.GONE);
		}
		
		installFirearms0121Button.setVisibility(View.GONE);
		clearFirearms0121Button.setVisibility(View.GONE);
		downFirearms0121Button.setVisibility(View.VISIBLE);
		
		installFirearms0130Button.setVisibility(View.GONE);
		clearFirearms0130Button.setVisibility(View.GONE);
		downFirearms0130Button.setVisibility(View.VISIBLE);
		
		if (UtilsVersion.hasMarshmallow()) {
			findViewById(R.id.ly_GameVersion0131).setVisibility(View.GONE);
			findViewById(R.id.ly_GameVersion0121).setVisibility(View.GONE);
			findViewById(R.id.ly_GameVersion0111).setVisibility(View.GONE);
			findViewById(R.id.ly_GameVersion0105).setVisibility(View.GONE);
			findViewById(R.id.rlyMoreFirearms0130).setVisibility(View.GONE);
			findViewById(R.id.rlyMoreFirearms0121).setVisibility(View.GONE);
			findViewById(R.id.block).setVisibility(View.GONE);
		}
		
		if (Build.VERSION.SDK_INT < 17) {   ///< not 4.2 or more didnot show the update ui 
			findViewById(R.id.rlyMoreV0161).setVisibility(View.GONE);
			findViewById(R.id.rlyMoreV1000).setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the zip packs' download buttons and the two sound-pack select buttons; only the
	 * download buttons get mClickListener.
	 */
	private void bindDownloadButtons()
	{
		selectFirearms0130Button = (Button) findViewById(R.id.btnSelectGameMoreFirearms0130);
		selectFirearms0121Button = (Button) findViewById(R.id.btnSelectGameMoreFirearms0121);
		downVersion0131Button = (Button) findViewById(R.id.btnDownGameVersion0131);
		downVersion0130Button = (Button) findViewById(R.id.btnDownGameVersion0130);
		downVersion0121Button = (Button) findViewById(R.id.btnDownGameVersion0121);
		downVersion0111Button = (Button) findViewById(R.id.btnDownGameVersion0111);
		downVersion0105Button = (Button) findViewById(R.id.btnDownGameVersion0105);
		downVersion0131Button.setOnClickListener(mClickListener);
		downVersion0130Button.setOnClickListener(mClickListener);
		downVersion0121Button.setOnClickListener(mClickListener);
		downVersion0111Button.setOnClickListener(mClickListener);
		downVersion0105Button.setOnClickListener(mClickListener);
	}

	@Override
	protected int getDayTheme()
	{
		return R.style.McAppTheme;
	}

	@Override
	protected int getNightTheme()
	{
		return R.style.McAppTheme_Night;
	}

	/**
	 * Deletes any earlier file with the same name first, so the finished file is the fresh
	 * download. Then it queues an auto-starting task of type 1000006 with notifyProgress off.
	 * Completion comes back through DownloadCallbackHandler.
	 */
	private void addDownloadTask(String url, String dir, String fileName)
	{

		FileUtils.deleteFile(dir + fileName);
		ResTaskInfo tInfo = new ResTaskInfo();
		tInfo.url = url;
		tInfo.filename = fileName;
		tInfo.type = 1000006;
		tInfo.dir = dir;
		tInfo.autoStart = true;
		tInfo.notifyProgress = false;
		ResourceCtrl.getInstance().addTask(tInfo);
		UiNavigator.showToast(self, "后台下载中...");
	}

	/**
	 * Clears the flag of the resource the URL belongs to and puts its row back on the download
	 * button. An unknown URL changes nothing.
	 */
	private void onDownloadFailed(String url)
	{
		if (url.equals(Constants.URL_GAME_PACK_0105))
		{
			installed0105 = false;
			setButtonsVisible(downVersion0105Button, clearVersion0105Button, selectVersion0105Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0110))
		{
			installed0111 = false;
			setButtonsVisible(downVersion0111Button, clearVersion0111Button, selectVersion0111Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0121) || url.equals(Constants.URL_GAME_PACK_0121_OLD))
		{
			installed0121 = false;
			setButtonsVisible(downVersion0121Button, clearVersion0121Button, selectVersion0121Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0130) || url.equals(Constants.URL_GAME_PACK_0130_OLD))
		{
			installed0130 = false;
			setButtonsVisible(downVersion0130Button, clearVersion0130Button, selectVersion0130Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0131) || url.equals(Constants.URL_GAME_PACK_0131_OLD))
		{
			installed0131 = false;
			setButtonsVisible(downVersion0131Button, clearVersion0131Button, selectVersion0131Button, null);
		}
		else if (url.equals(LocalStoreStrings.APK_0150_URL))
		{
			more0150Installed = false;
			setButtonsVisible(downMore0150Button, clearMore0150Button, installMore0150Button, selectVersion0150Button);
		}
		else if (url.equals(LocalStoreStrings.APK_0161_URL))
		{
			more0161Installed = false;
			setButtonsVisible(downMore0161Button, clearMore0161Button, installMore0161Button, selectVersion0161Button);
		}
		else if (url.equals(LocalStoreStrings.APK_1000_URL))
		{
			more1000Installed = false;
			setButtonsVisible(downMore1000Button, clearMore1000Button, installMore1000Button, selectVersion1000Button);
		} else if (url.equals(LocalStoreStrings.APK_0141_URL)) {
			more0141Installed = false;
			setButtonsVisible(downMore0141Button, clearMore0141Button, installMore0141Button, selectVersion0141Button);
		}
		else if (url.equals(LocalStoreStrings.FIREARMS_0121_URL))
		{
			firearms0121Installed = false;
			setButtonsVisible(downFirearms0121Button, clearFirearms0121Button, installFirearms0121Button,
					selectFirearms0121Button);
		}
		else if (url.equals(LocalStoreStrings.FIREARMS_0130_URL))
		{
			firearms0130Installed = false;
			setButtonsVisible(downFirearms0130Button, clearFirearms0130Button, installFirearms0130Button,
					selectFirearms0130Button);
		}

	}

	/**
	 * On each progress event the row keeps its in-progress look: the select button shows and the
	 * action buttons are hidden. Sound packs choose the order of the hidden buttons by
	 * checkMoreSound.
	 */
	private void onDownloadProgress(String url)
	{
		if (url.equals(Constants.URL_GAME_PACK_0105))
		{
			setButtonsVisible(selectVersion0105Button, clearVersion0105Button, downVersion0105Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0110))
		{
			setButtonsVisible(selectVersion0111Button, clearVersion0111Button, downVersion0111Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0121) || url.equals(Constants.URL_GAME_PACK_0121_OLD))
		{
			setButtonsVisible(selectVersion0121Button, clearVersion0121Button, downVersion0121Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0130) || url.equals(Constants.URL_GAME_PACK_0130_OLD))
		{
			setButtonsVisible(selectVersion0130Button, clearVersion0130Button, downVersion0130Button, null);
		}
		else if (url.equals(Constants.URL_GAME_PACK_0131) || url.equals(Constants.URL_GAME_PACK_0131_OLD))
		{
			setButtonsVisible(selectVersion0131Button, clearVersion0131Button, downVersion0131Button, null);
		}
		else if (url.equals(LocalStoreStrings.APK_0141_URL))
		{
			setButtonsVisible(selectVersion0141Button, clearMore0141Button, installMore0141Button, downMore0141Button);
		}
		else if (url.equals(LocalStoreStrings.APK_0150_URL))
		{
			setButtonsVisible(selectVersion0150Button, clearMore0150Button, installMore0150Button, downMore0150Button);
		}
		else if (url.equals(LocalStoreStrings.APK_0161_URL))
		{
			setButtonsVisible(selectVersion0161Button, clearMore0161Button, installMore0161Button, downMore0161Button);
		}
		else if (url.equals(LocalStoreStrings.APK_1000_URL))
		{
			setButtonsVisible(selectVersion1000Button, clearMore1000Button, installMore1000Button, downMore1000Button);
		}		
		else if (url.equals(LocalStoreStrings.FIREARMS_0121_URL))
		{
			if (checkMoreSound(MORE_INDEX_FIREARMS_0121))
			{
				setButtonsVisible(selectFirearms0121Button, clearFirearms0121Button, installFirearms0121Button,
						downFirearms0121Button);
			}
			else
			{
				setButtonsVisible(selectFirearms0121Button, installFirearms0121Button, clearFirearms0121Button,
						downFirearms0121Button);
			}
		}
		else if (url.equals(LocalStoreStrings.FIREARMS_0130_URL))
		{
			firearms0130Installed = true;
			if (checkMoreSound(MORE_INDEX_FIREARMS_0130))
			{
				setButtonsVisible(selectFirearms0130Button, clearFirearms0130Button, installFirearms0130Button,
						downFirearms0130Button);
			}
			else
			{
				setButtonsVisible(selectFirearms0130Button, installFirearms0130Button, clearFirearms0130Button,
						downFirearms0130Button);
			}
		}
	}

	/**
	 * Detaches what onCreate set up: both event callbacks, the package receiver, the pending
	 * install-state check and the scan task. checkRunnable is nulled only after AsyncTaskCenter
	 * has been asked to cancel it.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventNotifyCenter.remove(activityCallback);
		EventNotifyCenter.remove(versionCallback);
		AsyncTaskCenter.getInstance().cancel(checkRunnable);
		unregisterReceiver(uninstallReceiver);
		checkRunnable = null;
		if (localDataTask != null)
		{
			localDataTask.cancel(true);
		}
	}

	/**
	 * Returns whatever UtilsUcMobile.checkAndDownloadUcMobile reports for this activity.
	 */
	@Override
	public boolean a(com.uc.channelsdk.adhost.export.a advertInfo)
	{
		return UtilsUcMobile.checkAndDownloadUcMobile(this);
	}

	/**
	 * APK path used when UtilsUcMobile's APK is available. If the game package is installed, the
	 * user is sent to uninstall it, pendingUninstallIndex is set, the cached patched library is
	 * deleted, and nothing is downloaded yet. Otherwise the row's record flag is set and the APK
	 * URL goes to UtilsUcMobile.downloadApk. When UtilsUcMobile reports its APK outdated, an
	 * update of it is requested instead.
	 */
	private void handleUcInstall(String apkUrl, int moreIndex)
	{
		boolean willUninstall = false;
		switch (moreIndex)
		{
		case MORE_INDEX_APK_0141:
		{
			if (PackageUtils.isInstalled(AppSystemUtils.getPackageManager(), "com.mojang.minecraftpe"))
			{
				UiNavigator.showToast(self, "需要先卸载旧版本！");
				pendingUninstallIndex = MORE_INDEX_APK_0150;
				uninstallPackage("com.mojang.minecraftpe");
				willUninstall = true;
				
				try {
					FileUtils.deleteFile("/data/data/com.example.mctool/app_patched/libminecraftpe.so");
				} catch (Exception e) {
				}
			}
		}
		break;
		case MORE_INDEX_APK_0150:
		{
			if (PackageUtils.isInstalled(AppSystemUtils.getPackageManager(), "com.mojang.minecraftpe"))
			{
				UiNavigator.showToast(self, "需要先卸载原有版本！");
				pendingUninstallIndex = MORE_INDEX_APK_0141;
				uninstallPackage("com.mojang.minecraftpe");
				willUninstall = true;
				
				try {
					FileUtils.deleteFile("/data/data/com.example.mctool/app_patched/libminecraftpe.so");
				} catch (Exception e) {
				}
			}
		}
		break;
		case MORE_INDEX_APK_0161:
		{
			if (PackageUtils.isInstalled(AppSystemUtils.getPackageManager(), "com.mojang.minecraftpe"))
			{
				UiNavigator.showToast(self, "需要先卸载原有版本！");
				pendingUninstallIndex = MORE_INDEX_APK_0141;
				uninstallPackage("com.mojang.minecraftpe");
				willUninstall = true;
				
				try {
					FileUtils.deleteFile("/data/data/com.example.mctool/app_patched/libminecraftpe.so");
				} catch (Exception e) {
				}
			}
		}
		break;
		case MORE_INDEX_APK_1000: {
			if (PackageUtils.isInstalled(AppSystemUtils.getPackageManager(), "com.mojang.minecraftpe")) {
				UiNavigator.showToast(self, "需要先卸载原有版本！");
				pendingUninstallIndex = MORE_INDEX_APK_0150;
				uninstallPackage("com.mojang.minecraftpe");
				willUninstall = true;
				
				try {
					FileUtils.deleteFile("/data/data/com.example.mctool/app_patched/libminecraftpe.so");
				} catch (Exception e) {
				}
			}
		}
		break;
		default:
			break;
		}
		if (!willUninstall)
		{
			switch (moreIndex)
			{
			case MORE_INDEX_APK_0141:
				RecordFlags.setFlagFour(true);
				break;
			case MORE_INDEX_APK_0150:
				RecordFlags.setFlagOne(true);
				break;
			case MORE_INDEX_APK_0161:
				RecordFlags.setFlagTwo(true);
				break;
			case MORE_INDEX_APK_1000:
				RecordFlags.setFlagThree(true);
				break;
			default:
				break;
			}
			if (UtilsUcMobile.isUcMobileOutdated(self))
			{
				UtilsUcMobile.checkAndDownloadUcMobile(self);
			}
			else
			{
				UtilsUcMobile.downloadApk(apkUrl);
			}
		}
	}
	
}
