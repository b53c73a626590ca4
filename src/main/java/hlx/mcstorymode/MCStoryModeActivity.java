/*
 * Runs an interactive story screen, driving it through one main-thread handler. On resume, a
 * background check unpacks the story archive if its folder fails the check, then loads the chapter
 * data, restores saved progress and steps through story nodes. Each step is a delayed
 * MSG_PLAY_NEXT message whose delay is scaled by the chosen speed. Variable nodes change a string
 * map and branch without being shown; other nodes are appended to the list. The pause flag, the
 * pending-jump flag and currentNodeId let the pause button and the lifecycle methods hold back and
 * later resend a scheduled jump.
 */
package hlx.mcstorymode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.data.storymode.StoryChapter;
import com.welvavan.data.storymode.StoryMedia;
import com.welvavan.data.storymode.StoryResponse;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.GameStatsStore;
import com.welvavan.mctool.R;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.utils.FileUtils;
import com.welvavan.widget.ZipTaskManager;

import welvavan.mcstorymode.storyutils.StoryUtils;
import hlx.tips.TipsManager;
import hlx.ui.UiNavigator;
import com.welvavan.widget.dialog.ConfirmDialog;
import hlx.utils.OnViewClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in fields shared by the handler, the click and item listeners, the unzip
 * receiver and both async tasks.
 */
@SuppressLint("HandlerLeak") 
public class MCStoryModeActivity extends Activity
{
	/******************************** CONSTANTS ********************************/
	private static final boolean DEBUG = false;
	private static final String TAG = "MCStoryModeActivity";

	/**
	 * The handler switches on these codes; MSG_PLAY_NEXT carries the id of the target node in
	 * msg.obj.
	 */
	private static final int MSG_TICK = 0; //游戏计时的信息
	private static final int MSG_SHOW_PAGE = 1; //显示剧情页面
	private static final int MSG_PLAY_NEXT = 2; //播放下一段并且将当前的内容唯一ID保存
	private static final int MSG_LOAD_DATA = 3; //读取剧情数据
	private static final int MSG_UNZIP = 4; //开始解压缩

	private static final int MSG_RESET = 1;
	
	private static final boolean ENABLE_LOG = false;
	
	/************************* MEMBERS *************************/
	//context
	private Activity activity;

	//剧情数据
	private List<StoryChapter> storyItems;
	private StoryMedia storyInfo;
	private Map<String, String> variables;
	private MediaPlayer bgmPlayer;

	//内容页面
	private StoryListViewAdapter listAdapter;
	private ListView listView;

	//加载页面
	private LinearLayout loadingLayout;

	//暂停按钮
	private TextView pauseButton;

	//数据加载页面
	private LinearLayout gameLoadingLayout;
	private TextView tipsText;

	//参数
	private String cachedId; //缓存当前播放的唯一标识ID
	private int storyIndex; //当前剧情的索引
	private BroadcastReceiver unzipReceiver; //解压缩的广播接收器
	private int elapsedSeconds; //当前游戏时长(秒)
	private TextView speedButton; // 游戏速度按钮

	//状态
	private boolean needUnzip = true; //是否需要解压缩
	private boolean pendingJump = false; //是否等待播放下一节点
	private boolean paused = false; //是否点击了暂停按钮，暂停按钮置于True，恢复置于False
	/**
	 * Holds the id of the node whose jump is scheduled. The sentinel string means no jump is
	 * scheduled, and the pause button and onResume compare against it. It becomes null when a
	 * variable node finds no matching branch.
	 */
	private String currentNodeId = "原始标志"; //当前播放节点的唯一ID

	/**
	 * Parallel arrays sharing one index: the value is passed as the scale factor when a node's
	 * delay is computed, and the label is shown on the speed button.
	 */
	private static float[] SPEED_VALUES = {0.25f, 0.5f, 1f, 2f, 3f};
	private static String[] SPEED_LABELS = {"0.25", "0.5", "1.0", "2.0", "3.0"};
	/**
	 * Index 2 selects 1f.
	 */
	private int speedIndex = 2; // using x1.0 as default

	/************************* LISTENERS *************************/
	private OnViewClickListener clickListener = new OnViewClickListener() {
		@Override
		public void onClick(View vw) {
			switch (vw.getId()) {
			case R.id.tvStoryPause:
				// The pause button only acts while a jump is scheduled, meaning the id is not the
				// sentinel; a null id counts as scheduled.
				if(currentNodeId==null || !currentNodeId.equals("原始标志"))
				{
					if (paused) {
						Message msg = new Message();
						msg.what = MSG_PLAY_NEXT;
						msg.obj = currentNodeId;
						
						// The jump is resent only if MSG_PLAY_NEXT arrived during the pause and
						// set pendingJump. Otherwise the original delayed message is still queued
						// and plays on its own.
						if(pendingJump) {
							messageHandler.sendMessage(msg);
						}
						//恢复
						vw.setBackgroundColor(0x88ffffff);
						((TextView) vw).setText("暂停");
					} else {
						
						// Clears any flag left from an earlier pause, so resuming cannot send the
						// same jump twice.
						pendingJump = false;
						//暂停
						vw.setBackgroundColor(0x88888888);
						((TextView) vw).setText("恢复");
					}
					paused = !paused;
				}
				break;
			case R.id.tvStorySpeed:
				// Cycles through the five speeds, so pressing at index 4 (3x) wraps to index 0
				// (0.25x). Only delays scheduled after the change use the new value.
				speedIndex = (speedIndex + 1) % SPEED_VALUES.length;
				speedButton.setText("X" + SPEED_LABELS[speedIndex]);
				UiNavigator.showToast(activity, getString(R.string.story_mode_speed_changed, SPEED_LABELS[speedIndex]));
				break;
			default:
				break;
			}
		}
	};

	private StoryListViewAdapter.ItemSelectListener itemSelectListener = new StoryListViewAdapter.ItemSelectListener() {
		
		@Override
		public void onItemSelected(String nodeId, long timeInMillis)
		{
			// A choice made in the list schedules a jump to the chosen node after the given delay.
			// Storing the id lets the pause button hold the jump back.
			Message msg = new Message();
			msg.obj = nodeId;
			msg.what = MSG_PLAY_NEXT;
			currentNodeId = (String) msg.obj;
			loadingLayout.setVisibility(View.VISIBLE);
			refreshList();
			messageHandler.sendMessageDelayed(msg, timeInMillis);		
			
		}
	};

	/************************* HANDLERS *************************/
	protected Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages still queued after the activity starts finishing are dropped.
			if (activity == null || activity.isFinishing()) return;
			switch (msg.what) {
			// Posted once the chapter data has loaded. Hides the data-loading layout, restores
			// progress and starts the self-rescheduling one-second tick.
			case MSG_SHOW_PAGE:
				gameLoadingLayout.setVisibility(View.GONE);
				reloadData();
				
				/*开始计时，1s后发送计时消息*/
				messageHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
				break;
			case MSG_TICK:
				if (!paused) {
					elapsedSeconds++;
					// Play time is credited in 5 second batches, so up to 4 seconds are never
					// recorded. A tick that finds the game paused adds nothing, but the next tick
					// is still scheduled.
					if (elapsedSeconds == 5) {
						//走到这里已经5秒了
						GameStatsStore.getInstance().addStoryGameTime(5);
						elapsedSeconds = 0;
					}
				}
				// The next tick is always scheduled; the chain ends only when onDestroy removes
				// MSG_TICK.
				messageHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
				break;
			case MSG_PLAY_NEXT:
			{
				// While paused the message is consumed; currentNodeId still holds the target so
				// the jump can be resent on resume.
				if(!paused) {
					//未暂停，播放下一节点
					currentNodeId = "原始标志";
					pendingJump = false;
					loadingLayout.setVisibility(View.GONE);
					advanceTo((String) msg.obj);
				} else {
					//暂停中，等待恢复后再跳转
					pendingJump = true;
				}
				break;
			}
			case MSG_LOAD_DATA:
			{
				// loadStory ignores its parameters, so an empty array is passed.
				LoadDataAsnycTask task = new LoadDataAsnycTask();
				task.execute(new String[0]);
				break;
			}
			case MSG_UNZIP:
			{
				// The first request registers the receiver and queues the unzip. If the folder
				// still fails the check afterwards, the second request shows an alert and closes
				// the screen.
				if (needUnzip) {
					needUnzip = false;
					ReceiverRegistry.register(unzipReceiver);
					String zipPath = StoryModeHelper.getZipPath(storyIndex);
					String outPath = StoryModeHelper.getStoryDirPath(storyIndex);
					File file = new File(outPath);
					// A plain file at the output path would block creating the directory, so it is
					// deleted first.
					if (file.exists() && !file.isDirectory()) {
						FileUtils.deleteFile(outPath);
						FileUtils.mkdir(outPath);
					} else {
						FileUtils.mkdir(outPath);
					}
					ZipTaskManager.getInstance().addZipTask("unzipStoryZip", zipPath, outPath);
				} else {
					UiNavigator.showAlert(activity, "抱歉，请切换版本重试.");
					activity.finish();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_storymode);
		initFields();
		playBgm();
		bindViews();
	}
	
	/**
	 * Must run before bindViews, which attaches the adapter built here. The story index comes from
	 * the intent and defaults to 0.
	 */
	private void initFields() {
		activity = this;
		elapsedSeconds = 0;
		storyIndex = getIntent().getIntExtra("storyIndex", 0);
		listAdapter = new StoryListViewAdapter(activity, itemSelectListener,
				StoryModeHelper.getStoryDirPath(storyIndex), true);
		unzipReceiver = new UnzipReceiver();
	}
	
	/**
	 * The previous player is released first, because onResume calls this again. If the asset
	 * cannot be set as the source, prepare throws and that failure is logged as well.
	 */
	private void playBgm() {
		if (bgmPlayer != null) bgmPlayer.release();
		bgmPlayer = new MediaPlayer();
		AssetManager am = activity.getAssets();
		try {
			AssetFileDescriptor afd = am.openFd("calm2.mp3");
			bgmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
			afd.close();
		} catch (Exception e) {
			HLog.verbose("Exception", "GET IT");
		}
		try {
			bgmPlayer.prepare();
			bgmPlayer.start();
			bgmPlayer.setLooping(true);
		} catch (Exception e) {
			HLog.verbose("Exception", "GET IT,%s",e.toString());
		}
	}
	/**
	 * 将Views加载到Layout中
	 */
	private void bindViews() {
		// The adapter was built in initFields.
		listView = (ListView) findViewById(R.id.lvStoryMode);
		listView.setAdapter(listAdapter);
		loadingLayout = (LinearLayout) findViewById(R.id.llyStoryModeLoading);
		loadingLayout.setVisibility(View.GONE);
		gameLoadingLayout = (LinearLayout) findViewById(R.id.llyStoryMGameLoading);
		tipsText = ((TextView) findViewById(R.id.tvStoryMGameTips));
		tipsText.setText(TipsManager.getTips(this));
		tipsText.setSelected(true);

		pauseButton = (TextView) findViewById(R.id.tvStoryPause);
		pauseButton.setOnClickListener(clickListener);
		speedButton = (TextView) findViewById(R.id.tvStorySpeed);
		speedButton.setText("X" + SPEED_LABELS[speedIndex]);
		speedButton.setOnClickListener(clickListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// A null list means the data was never loaded, so a first resume goes through the check
		// and load tasks. A later resume continues the story instead.
		if (storyItems != null) {
			Message msg = new Message();
			msg.what = MSG_PLAY_NEXT;
			msg.obj = currentNodeId;

			// Resends a jump held during the pause when a target id is stored. The second branch
			// sends when the id is the sentinel and the last shown item is not an option node.
			if(pendingJump && (currentNodeId==null||!currentNodeId.equals("原始标志"))) {
				messageHandler.sendMessage(msg);
			}else if (pendingJump && currentNodeId.equals("原始标志") && (storyItems.size()>0 && !storyItems.get(storyItems.size()-1).title.equals("hlx_option"))) {
				messageHandler.sendMessage(msg);
			}

			// onPause set paused; clearing it here lets ticks count again and future jumps play.
			paused = false;
			playBgm();
			pauseButton.setBackgroundColor(0x88ffffff);
			pauseButton.setText("暂停");
		} else {
			CheckDataAsnycTask task = new CheckDataAsnycTask();
			task.execute(new String[0]);
		}
	}
	
	/**
	 * The archive must be read before resumeStory, which decides where to continue from the
	 * restored list.
	 */
	private void reloadData() {
		loadArchive();
		resumeStory();
	}
	
	/**
	 * With no saved response the fields keep their values, which are null on first entry, and
	 * resumeStory starts fresh.
	 */
	private void loadArchive() {
		StoryResponse response = StoryModeStorage.loadStory(StoryModeHelper.getStoryFolderName(storyIndex));
		if(response != null) {
			storyItems = response.data;
			variables = response.attrs;
		}
	}
	
	/**
	 * 读取存档
	 */
	private void resumeStory() {
		// Fresh start: storyInfo.thumbUrl is used as the id of the first node.
		if (storyItems == null || storyItems.size() == 0) {
			storyItems = new ArrayList<StoryChapter>();
			variables = new HashMap<String, String>();
			listAdapter.updateData(storyItems, variables);
			advanceTo(storyInfo.thumbUrl);
		} else {
			// A last saved item whose mId equals storyInfo.text means the whole story was
			// finished.
			if (storyItems.get(storyItems.size() - 1).mId.equals(storyInfo.text)) {
				/*读取存档发现已经播完了*/
				listAdapter.updateData(storyItems, variables);
				refreshList();
				showReplayDialog();
			} else if (storyInfo.linkUrl != null && storyItems.get(storyItems.size() - 1).sections.get(0).nextId != null
					&&storyItems.get(storyItems.size() - 1).sections.get(0).nextId.equals(storyInfo.linkUrl)) {
				/*读取存档发现已经播完第一章了*/
				listAdapter.updateData(storyItems, variables);
				refreshList();
				showEndDialog(false);
			} else {
				/*正常继续*/
				String tmpId = storyItems.get(storyItems.size() - 1).mId;
				storyItems.remove(storyItems.size() - 1);
				listAdapter.updateData(storyItems, variables);
				refreshList();
				advanceTo(tmpId);
			}
		}
	}

	/**
	 * 通关后重玩提示框
	 */
	private void showReplayDialog() {
		// Restarting clears the history and variables and begins again at the first node; the
		// other buttons only show the restored history.
		ConfirmDialog dialog = new ConfirmDialog(activity,
				new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onRestart() {
						storyItems.clear();
						variables.clear();
						listAdapter.updateData(storyItems, variables);
						listAdapter.notifyDataSetChanged();
						advanceTo(storyInfo.thumbUrl);
					}
					
					@Override
					public void onCancel() {
						listAdapter.updateData(storyItems, variables);
						refreshList();
					}
					
					@Override
					public void onConfirm() {
						listAdapter.updateData(storyItems, variables);
						refreshList();
					}
					
					@Override
					public void onDismiss() {}
				});
		dialog.setTitleAndMessage("提示",
				"您已通关，是否重玩以体验更多剧情？");
		dialog.setButtonTexts("回顾过去", "重新体验");
		dialog.showDialog();
	}

	/**
	 * 全部播完提示框
	 */
	private void showEndDialog(final boolean isReaded) {
		ConfirmDialog dialog = new ConfirmDialog(activity,
				new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onRestart() {
						storyItems.clear();
						variables.clear();
						listAdapter.updateData(storyItems, variables);
						listAdapter.notifyDataSetChanged();
						advanceTo(storyInfo.thumbUrl);
					}
					
					@Override
					public void onCancel() {
						listAdapter.updateData(storyItems, variables);
						refreshList();
					}

					@Override
					public void onDismiss() {}

					@Override
					public void onConfirm() {
						listAdapter.updateData(storyItems, variables);
						refreshList();
					}

				});
		dialog.setTitleAndMessage("提示",
				"欲知后事如何，请听下回分解！敬请期待噢！^_^");
		// Passing null as the second text when isReaded is true; advanceTo passes true, while
		// resumeStory passes false.
		dialog.setButtonTexts("回顾过去", isReaded ? null : "重新体验");
		dialog.showDialog();
	}
	
	/**
	 * 主剧情跳转
	 */
	private void advanceTo(final String id) {
		// An unknown id, or a node with no title, only logs and stops the story from advancing.
		final StoryChapter data = StoryChapterManager.getInstance().getItem(id);

		if (data == null || data.title == null) {
			HLog.verbose(TAG, "LSPrint 无法读取下一节点！");
			return;
		}

		// Variable nodes are not displayed. The first non-null field picks the operation on the
		// variable it names, using the first section's mValue: cover and background assign, picUrl
		// adds, thumb subtracts and createDate multiplies. Values are stored as strings and parsed
		// as floats, so "3" plus "2" is stored as "5.0".
		if (data.title.equals("hlx_manager")) {
			//达成一个数值设置指令
			Message msg = new Message();
			msg.obj = null;
			
			if(data.cover!=null) {
				variables.put(data.cover, data.sections.get(0).mValue);
				msg.obj = data.sections.get(0).nextId;
			}else if(data.background!=null) {
				variables.put(data.background, data.sections.get(0).mValue);
				msg.obj = data.sections.get(0).nextId;
			}else if (data.picUrl!=null) {
				variables.put(data.picUrl, 
						String.valueOf(Float.parseFloat(variables.get(data.picUrl))+Float.parseFloat(data.sections.get(0).mValue)));	
				msg.obj = data.sections.get(0).nextId;
			}else if (data.thumb!=null) {
				variables.put(data.thumb, 
						String.valueOf(Float.parseFloat(variables.get(data.thumb))-Float.parseFloat(data.sections.get(0).mValue)));	
				msg.obj = data.sections.get(0).nextId;
			}else if(data.createDate!=null) {
				variables.put(data.createDate, 
						String.valueOf(Float.parseFloat(variables.get(data.createDate))*Float.parseFloat(data.sections.get(0).mValue)));
				msg.obj = data.sections.get(0).nextId;
			}else if (data.updateDate!=null) {
				// Branching scans sections from last to first, and the first match supplies the
				// next id. For example, with the variable at 7.0 and mValue "<=10", 7 <= 10
				// matches.
				for (int i = data.sections.size()-1 ; i >= 0; i--) {
					// Two-character operators are cut with substring(2). "<=" and ">=" compare
					// inclusively, and any other value containing "=" is treated as equality
					// within 0.00001.
					if (data.sections.get(i).mValue.contains("=")) {
						if (data.sections.get(i).mValue.startsWith("<")) {
							if (Float.parseFloat(variables.get(data.updateDate))<=
									Float.parseFloat(data.sections.get(i).mValue.substring(2))) {
								msg.obj = data.sections.get(i).nextId;
								break;
							}
						}else if (data.sections.get(i).mValue.startsWith(">")) {
							if (Float.parseFloat(variables.get(data.updateDate))>=
									Float.parseFloat(data.sections.get(i).mValue.substring(2))) {
								msg.obj = data.sections.get(i).nextId;
								break;
							}
						}else {
							float check = Float.parseFloat(variables.get(data.updateDate))-Float.parseFloat(data.sections.get(i).mValue.substring(2));
							if (0<=Math.abs(check)&&Math.abs(check)<0.00001) {
								msg.obj = data.sections.get(i).nextId;
								break;
							}
						}
					}else {
						// Without "=", "<" and ">" compare strictly after cutting one character.
						// Any other value stops the scan with a null target.
						if (data.sections.get(i).mValue.startsWith("<")) {
							if (Float.parseFloat(variables.get(data.updateDate))<
									Float.parseFloat(data.sections.get(i).mValue.substring(1))) {
								msg.obj = data.sections.get(i).nextId;
								break;
							}
						}else if (data.sections.get(i).mValue.startsWith(">")) {
							if (Float.parseFloat(variables.get(data.updateDate))>
									Float.parseFloat(data.sections.get(i).mValue.substring(1))) {
								msg.obj = data.sections.get(i).nextId;
								break;
							}
						}else {
							msg.obj = null;
							break;
						}
					}
				}
			}
			// The target may be null here. The delay comes from the node's extra value, scaled by
			// the current speed.
			msg.what = MSG_PLAY_NEXT;
			currentNodeId = (String) msg.obj;
			messageHandler.sendMessageDelayed(msg, 
					StoryUtils.parseSecondsToMillisScaled(data.extra, 1, SPEED_VALUES[speedIndex]));
		}else {
			
			// Displayed nodes are appended to the list before the next step is decided.
			listAdapter.addItem(data);
			refreshList();
			
			// Option nodes schedule nothing; the story continues when itemSelectListener receives
			// a choice.
			if(data.title.equals("hlx_option")) {
				//等待播放选项完成
			}else if(data.sections.get(0).nextId!=null && data.sections.get(0).nextId.equals(storyInfo.linkUrl)) {
					//通关第一段剧情,等待加载下一段剧情包
					showEndDialog(true);
			}else if(data.mId!=null && data.mId.equals(storyInfo.text)) {
				//通关所有章节 暂时使用Toast提示 ，可优化
				UiNavigator.showToast(activity,"游戏已通关！");
			}else {
				// A regular node shows the loading overlay and schedules its successor, so the
				// story advances one node per delay.
				loadingLayout.setVisibility(View.VISIBLE);
				Message msg = new Message();
				msg.obj = data.sections.get(0).nextId;
				msg.what = MSG_PLAY_NEXT;
				currentNodeId = (String) msg.obj;
				messageHandler.sendMessageDelayed(msg,
						StoryUtils.parseSecondsToMillisScaled(data.extra, 1, SPEED_VALUES[speedIndex]));
			}
		}

	}
	/**
	 * 通知listView进行数据更新
	 */
	private void refreshList() {
		// Attaching the adapter again and selecting the last row scrolls the list to the newest
		// item.
		listView.setAdapter(listAdapter);
		listView.setSelection(listAdapter.getCount() - 1);
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * 保存数据
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		// Saves the shown items and variables under the story's folder name. Setting paused stops
		// ticks from counting and holds any delayed jump that arrives while the screen is in the
		// background.
		StoryModeStorage.saveStory(
				StoryModeHelper.getStoryFolderName(storyIndex), "", storyItems,
				variables);
		paused = true;
		if(bgmPlayer!=null) bgmPlayer.stop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only the tick chain is removed; other queued messages are dropped by the isFinishing
		// check.
		messageHandler.removeMessages(MSG_TICK);
		if(bgmPlayer!=null) bgmPlayer.release();
	}

	/**
	 * 启动加载动画
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Both loading backgrounds must be AnimationDrawable for these casts, and the
			// animations start each time the window gains focus.
			LinearLayout loading = (LinearLayout) findViewById(R.id.llyStoryMGameLoading);

			AnimationDrawable loadingDrawable = (AnimationDrawable) loading
					.getBackground();
			loadingDrawable.start();


			ImageView loadingBackground = (ImageView) findViewById(R.id.ivStoryLoading);
			AnimationDrawable animationDrawable = (AnimationDrawable) loadingBackground
					.getBackground();
			animationDrawable.start();
		}
	}
	

	/**
	 * 解压缩数据文件的接收器
	 */
	private class UnzipReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only a successful result for the story unzip task counts; it triggers a new check,
			// which loads the data once the folder passes.
			String taskid = intent.getStringExtra("taskid");
			int success = intent.getIntExtra("success", 0);

			if (taskid != null && success == 1) {
				if (activity != null && !activity.isFinishing()
						&& taskid.equals("unzipStoryZip")) {
					CheckDataAsnycTask task = new CheckDataAsnycTask();
					task.execute(new String[0]);
				}
			}
		}
	}
	/**
	 * 读取数据
	 */	
	public class LoadDataAsnycTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// storyInfo is written on the worker thread and read on the main thread after
			// MSG_SHOW_PAGE is posted from onPostExecute.
			return loadStory((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onStoryLoaded((String) result);
		}

		@Override
		protected void onPreExecute() {
		}

		protected String loadStory(String... params) {
			String retVal = "success";

			// The chapter must be loaded before its summary can be fetched by folder name.
			StoryChapterManager.getInstance().loadChapter(storyIndex);
			storyInfo = StoryChapterManager.getInstance().getChapter(StoryModeHelper.getStoryFolderName(storyIndex));
			return retVal;
		}

		protected void onStoryLoaded(String result) {
			// The result string is ignored; only the page is shown.
			messageHandler.sendEmptyMessage(MSG_SHOW_PAGE);
		}
	}
	/**
	 * 检查数据
	 */	
	public class CheckDataAsnycTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return checkData((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDataChecked((String) result);
		}

		@Override
		protected void onPreExecute() {
		}

		protected String checkData(String... params) {
			String retVal = "success";

			// Runs on the worker thread. The handler was created on the main thread, so the
			// messages it posts are handled there.
			String mSoPath = activity.getApplicationContext().getFilesDir().getAbsolutePath();
			GameInterface.init(activity.getApplicationContext(),mSoPath);

			// Check dir
			if (!StoryModeHelper.checkStoryDir(storyIndex)) {
				messageHandler.sendEmptyMessage(MSG_UNZIP);
			}else {
				messageHandler.sendEmptyMessage(MSG_LOAD_DATA);
			}
				
			return retVal;
		}

		/**
		 * Nothing is done here; the next step has already been posted in checkData.
		 */
		protected void onDataChecked(String result) {
		}
	}
}
