/*
 * Shows a fixed, categorised list of story chapters and lets the user open, download or delete
 * each chapter's resources. initData builds the rows and hands that same list to
 * StorySelectAdapter. CheckGameDataAsnycTask then sets each row's downloaded flag in the
 * background from StoryModeHelper's directory and zip checks, and refreshes the list when done. A
 * tap in normal mode opens a downloaded chapter or asks to download it; in delete mode it asks to
 * delete a downloaded one. The chosen chapter or item is kept in a field until the dialog callback
 * runs. A finished download or a change from the adapter listener re-runs the disk check, and the
 * title bar's message badge follows the two registered broadcast receivers.
 */
package hlx.mcstorymode.storyselect;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.ToastUtil;
import com.welvavan.StatisticsManager;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.mctool.R;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.UiHelper;
import com.welvavan.ui.base.BaseThemeFragment;
import com.welvavan.utils.UtilsDownloadFile;
import com.welvavan.utils.FileUtils;
import com.welvavan.framework.base.widget.title.TitleBar;

import hlx.data.tongji.StatEvents;
import hlx.mcstorymode.StoryModeHelper;
import hlx.ui.UiNavigator;
import com.welvavan.widget.dialog.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryPageFragment extends BaseThemeFragment {

    private static final String TAG = "StoryPageFragment";
    private static final boolean DEBUG = false;

    /**
     * Read by the item click handler and mirrored into the adapter. The delete button flips it,
     * and reloadStories resets it to 0.
     */
    private int showMode = 0; //0为默认模式,1为删除模式

    //下载确认框点击监听类
    private class DownloadConfirmListener implements ConfirmDialog.ConfirmDialogListener{
        @Override
        public void onNeutral() {}

        @Override
        public void onConfirm() {
            // pendingChapterIndex was set by the item click that opened this dialog, so the
            // download targets the tapped chapter. The plugin name is the task's only argument,
            // and the zip path is given to the downloader as its file path.
            String fileName = StoryModeHelper.getStoryPluginName(pendingChapterIndex);
            String filePath = StoryModeHelper.getZipPath(pendingChapterIndex);

            new UtilsDownloadFile(mActivity, filePath, true, new DownloadCallback()).execute(new String[] { fileName });
        }

        @Override
        public void onCancel() {}

        @Override
        public void onDismiss() {}
    }

    //资源下载回调
    private class DownloadCallback implements UtilsDownloadFile.DownloadFileListener {
        @Override
        public void onStateChanged(int state, String data) {
            // 3: 下载完成
            if (state == 3){
                // Completion does not mark a single item. It starts a fresh background check, so
                // every row's downloaded flag is recomputed from disk.
                if(adapterListener != null)
                    adapterListener.onResourceChanged();
            }
        }

        @Override
        public void onProgress(int cur, int max) {
        }
    }

    public static StoryPageFragment newInstance() {
        StoryPageFragment storyPageFragment = new StoryPageFragment();
        return storyPageFragment;
    }

    private TitleBar titleBar; // 标题栏
    protected MsgtipReciver msgTipReceiver;
    protected ClearMsgReciver clearMsgReceiver;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivStoryPageBack:
                    // 关闭页面
                    if (mActivity != null && !mActivity.isFinishing())
                        mActivity.finish();
                    break;
                case R.id.ivStoryFeedback:
                    // 反馈
                    ToastUtil.openTopic(mActivity, 10217023L, false);
                    break;
                case R.id.ivStoryContribute:
                    // 投稿
                    ToastUtil.openTopic(mActivity, 11406664L, false);
                    break;
                case R.id.ivStoryResDel:
                    // 切换删除模式
                    showMode = (showMode + 1) % 2;
                    adapter.setShowMode(showMode);
                    if(showMode == 0) {
                        deleteButton.setBackgroundResource(R.mipmap.ico_story_page_trash);
                    } else if(showMode == 1) {
                        deleteButton.setBackgroundResource(R.mipmap.ico_story_page_del_confirm);
                    }
                    break;
            }
        }
    };

    private ImageView feedbackButton;
    private ListView listView;
    private Activity mActivity;
    private StorySelectAdapter adapter;
    private TextView checkTipsText;
    private ImageView deleteButton;

    private List<StoryItem> items;
    private StoryItem selectedItem;
    private int pendingChapterIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_fragment_story, null);

        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        // The bar is hidden but still configured, because refreshMsgBadge and hideMsgBadge look up
        // tv_msg inside it.
        titleBar.setVisibility(View.GONE);
        titleBar.setLeftLayout(R.layout.home_left_btn);
        titleBar.setRightLayout(R.layout.home_right_btn);

        // Registered on every view creation, and released in onDestroyView.
        msgTipReceiver = new StoryPageFragment.MsgtipReciver();
        clearMsgReceiver = new StoryPageFragment.ClearMsgReciver();
        ReceiverRegistry.registerMsgTipReceiver(msgTipReceiver);
        ReceiverRegistry.registerClearMsgReceiver(clearMsgReceiver);
        titleBar.findViewById(R.id.img_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.openMessages(getActivity(), HTApplication.getMsgCounts());
            }
        });

        // initData must come first: bindViews attaches the adapter it creates, and reloadStories
        // needs both items and deleteButton.
        initData();

        bindViews(view);
        reloadStories();

        return view;
    }

    private void reloadStories() {
        // Clearing the flags first makes rows show as not downloaded until the background check
        // finishes and sets them again.
        for (StoryItem item : items) {
            item.downloaded = false;
        }

        StoryPageFragment.CheckGameDataAsnycTask task = new StoryPageFragment.CheckGameDataAsnycTask();
        task.execute(new String[] {});

        // Every reload starts in normal mode, so a recreated view never opens in delete mode.
        showMode = 0;
        deleteButton.setBackgroundResource(R.mipmap.ico_story_page_trash);
        adapter.setShowMode(showMode);
    }

    private void initData() {
        mActivity = getActivity();
        // adapterListener is set by a field initializer, which runs before onCreateView, so it is
        // already non-null here.
        adapter = new StorySelectAdapter(mActivity, adapterListener);
        items = new ArrayList<StoryItem>();

        //官方故事
        items.add(new StoryItem(1, true, 0, false, true, false));
        items.add(new StoryItem(1, false, 2, false, true, false));
        items.add(new StoryItem(1, false, 4, false, false, false));
        //玩家原创
        items.add(new StoryItem(2, true, 0, false, true, false));
        items.add(new StoryItem(2, false, 5, false, true, false));
        items.add(new StoryItem(2, false, 3, false, true, false));
        items.add(new StoryItem(2, false, 6, false, false, false));
        items.add(new StoryItem(2, false, 7, false, false, false));
        //MC故事
        items.add(new StoryItem(3, true, 0, false, true, false));
        items.add(new StoryItem(3, false, 1, false, false, false));

        adapter.setData(items);
    }

    private void bindViews(View view) {
        view.findViewById(R.id.ivStoryPageBack).setOnClickListener(mClickListener);

        feedbackButton = ((ImageView) view.findViewById(R.id.ivStoryFeedback));
        feedbackButton.setOnClickListener(mClickListener);

        view.findViewById(R.id.ivStoryContribute).setOnClickListener(mClickListener);

        checkTipsText = (TextView) view.findViewById(R.id.tvStoryResCheckTips);
        deleteButton = (ImageView) view.findViewById(R.id.ivStoryResDel);
        deleteButton.setOnClickListener(mClickListener);

        listView = ((ListView) view.findViewById(R.id.lvStoryChapterSelected));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new  AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter shows this same list, so the clicked position indexes items directly.
            StoryItem item = items.get(position);

            // Header rows only label a category and ignore taps.
            if (item.showCateName){
                return;
            }

            // In mode 1, a tap on a chapter that is not downloaded does nothing, matching the
            // adapter, which shows delete icons only on downloaded rows.
            switch (showMode){
                case 0:
                    if (item.downloaded){
                        //已下载
                        UiNavigator.openChapter(mActivity, item.chapterIndex);
                        reportChapterOpen(item.chapterIndex);
                    } else {
                        //未下载
                        pendingChapterIndex = item.chapterIndex;
                        showDownloadConfirm();
                    }
                    break;
                case 1:
                    if (item.downloaded)
                        onDeleteRequested(item);
                    break;
            }
        }
    };

    private void reportChapterOpen(int chapter) {
        // Only chapters 1 to 7 have an event; any other index leaves id null and sends nothing.
        String id = null;
        switch (chapter) {
            case 1:
                id = StatEvents.STORY_CHAPTER_1;
                break;
            case 2:
                id = StatEvents.STORY_CHAPTER_2;
                break;
            case 3:
                id = StatEvents.STORY_CHAPTER_3;
                break;
            case 4:
                id = StatEvents.STORY_CHAPTER_4;
                break;
            case 5:
                id = StatEvents.STORY_CHAPTER_5;
                break;
            case 6:
                id = StatEvents.STORY_CHAPTER_6;
                break;
            case 7:
                id = StatEvents.STORY_CHAPTER_7;
                break;
        }
        if (id != null)
            StatisticsManager.getInstance().sendEvent(id);
    }

    private void onDeleteRequested(StoryItem item){
        // Kept in a field because the dialog's onConfirm runs later and reads selectedItem.
        this.selectedItem = item;
        showDeleteConfirm(mActivity);
    }

    //显示删除确认框
    private void showDeleteConfirm(Context context){
        ConfirmDialog dia = new ConfirmDialog((Activity) context, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onNeutral() {
            }

            @Override
            public void onConfirm() {
                StoryPageFragment.this.deleteStory(selectedItem);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        });
        dia.setContent("提示", "删除资源后，若想恢复，需要重新下载哦！您确定要删除吗？");
        dia.setButtons("取消", "确定");
        dia.showDialog();
    }

    //删除资源
    private void deleteStory(StoryItem item){
        // The zip is removed for every chapter, whatever its index.
        String chapterZipPath = StoryModeHelper.getZipPath(item.chapterIndex);
        FileUtils.deleteFile(chapterZipPath);

        // Chapter 1 loses only the files at the top of its directory (see deleteOfficialFiles);
        // chapters 2 to 7 pass the directory path itself to deleteFile; any other index loses only
        // the zip.
        switch (item.chapterIndex){
            case 1:
                deleteOfficialFiles();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                FileUtils.deleteFile(StoryModeHelper.getStoryDirPath(item.chapterIndex));
                break;
            default:
                break;
        }

        // The flag is cleared directly rather than by rerunning the check, and update rebinds the
        // rows so the title darkens and the delete icon hides.
        item.downloaded = false;
        adapter.update();
    }

    //删除章节1目录下的文件,保留子目录
    private void deleteOfficialFiles(){
        final String officialPluginDirParh = StoryModeHelper.getStoryDirPath(1);

        File dir = new File(officialPluginDirParh);
        // listFiles returns null when the path is missing or not a readable directory, and then
        // nothing is deleted.
        File[] curFiles = dir.listFiles();
        if (curFiles == null)
            return;
        for (File file : curFiles){
            if(!file.isDirectory()){
                // Only plain files are removed; subdirectories and their contents stay.
                String curFilePath = officialPluginDirParh + File.separator + file.getName();
                FileUtils.deleteFile(curFilePath);
            }
        }
    }

    //显示下载确认框
    private void showDownloadConfirm() {
        // Each prompt builds a new dialog with its own listener, which downloads whatever
        // pendingChapterIndex holds when confirmed.
        ConfirmDialog mDownTipsDlg = null;
        mDownTipsDlg = new ConfirmDialog(mActivity, new DownloadConfirmListener());
        mDownTipsDlg.setContent("提示", StoryModeHelper.getDownloadPrompt(pendingChapterIndex));
        mDownTipsDlg.setButtons("取消", "确定");
        mDownTipsDlg.showDialog();
    }


    protected void refreshMsgBadge() {
        MsgCounts msgCounts = HTApplication.getMsgCounts();
        // Null counts count as 0, which hides the badge. Example: 150 shows "99+" and 7 shows "7".
        long count = (msgCounts == null) ? 0 : msgCounts.getAll();
        TextView tv = (TextView) titleBar.findViewById(R.id.tv_msg);

        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            if (count > 99) {
                tv.setText("99+");
            } else {
                tv.setText(String.valueOf(msgCounts.getAll()));
            }
        } else
            tv.setVisibility(View.GONE);
    }

    protected void hideMsgBadge() {
        TextView tv = (TextView) titleBar.findViewById(R.id.tv_msg);
        tv.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each receiver is nulled after unregistering, so a repeated call skips it; onCreateView
        // creates and registers new ones.
        if (msgTipReceiver != null) {
            ReceiverRegistry.unregisterReceiver(msgTipReceiver);
            msgTipReceiver = null;
        }
        if (clearMsgReceiver != null) {
            ReceiverRegistry.unregisterReceiver(clearMsgReceiver);
            clearMsgReceiver = null;
        }
    }

    protected class MsgtipReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMsgBadge();
        }

    }

    protected class ClearMsgReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideMsgBadge();
        }
    }

    /**
     * Shared by the adapter and DownloadCallback. Each change starts a new check task instead of
     * patching one row.
     */
    private StorySelectAdapter.ResourceListener adapterListener = new StorySelectAdapter.ResourceListener() {
        @Override
        public void onResourceChanged() {
            StoryPageFragment.CheckGameDataAsnycTask task = new StoryPageFragment.CheckGameDataAsnycTask();
            task.execute(new String[] {});
        }
    };

    /**
     * doInBackground runs checkGameData off the main thread, and onPostExecute passes its result
     * to onCheckFinished on the main thread.
     */
    public class CheckGameDataAsnycTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            listView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Object o) {
            onCheckFinished((String) o);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return checkGameData((String[]) params);
        }

        protected String checkGameData(String... params) {
            // The result is always "success", and onCheckFinished does not read it.
            String retVal = "success";

            if (items != null)
                for (StoryItem item : items) {
                    // A chapter counts as downloaded if its extracted directory or its zip passes
                    // the check. The zip is checked only when the directory check fails.
                    if (StoryModeHelper.checkStoryDir(item.chapterIndex))
                        item.downloaded = true;
                    else if (StoryModeHelper.checkStoryZip(item.chapterIndex))
                        item.downloaded = true;
                    else
                        item.downloaded = false;
                }

            return retVal;
        }

        protected void onCheckFinished(String result) {
            listView.setVisibility(View.VISIBLE);
            // The adapter holds this same list, so a notify is enough to redraw rows with the new
            // flags.
            adapter.notifyDataSetChanged();
        }
    }

}
