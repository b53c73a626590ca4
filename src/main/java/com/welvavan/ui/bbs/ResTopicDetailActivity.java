package com.welvavan.ui.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.PageList;
import com.welvavan.data.map.MapCatalog;
import com.welvavan.data.topic.TopicDetail;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.topic.TopicModule;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.topic.ResTopicDetailItemAdapter;
import com.welvavan.widget.Constants;

/**
 * A shared resource (extra EXTRA_RES_INFO, a MapCatalog.MapInfo) with the topic it was posted in
 * (EXTRA_TOPIC_ID, else the resource's postID): the resource's header (ResTopicDetailTitle), the
 * topic and its comments (ResTopicDetailItemAdapter), and a button that downloads the resource or,
 * once it is there, starts the game with it. Subclasses tell the kind of resource; they use the
 * fields and hooks under one of two sets of names, so both are kept and both hooks are called.
 */
public abstract class ResTopicDetailActivity extends HTBaseActivity {

    public static final String EXTRA_RES_INFO = "res_info";
    public static final String EXTRA_TOPIC_ID = "topic_id";

    protected Activity activityContext;
    protected Activity activity;
    protected MapCatalog.MapInfo resInfo;
    /** The download button of the bottom bar, and the bar. */
    protected View downloadView;
    protected View downloadButton;
    protected View downloadArea;
    protected View downloadLayout;
    /** 0: the header's download button is the one shown; else the topic row's. */
    protected int viewMode;
    protected int pageIndex;
    protected ResTopicDetailTitle detailHeader;
    protected ResTopicDetailTitle headerTitle;
    protected ResTopicDetailItemAdapter detailFooter;
    protected ResTopicDetailItemAdapter pageTitle;
    protected long topicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_topic_detail);
        activityContext = activity = this;
        resInfo = getIntent().getParcelableExtra(EXTRA_RES_INFO);
        topicId = getIntent().getLongExtra(EXTRA_TOPIC_ID, resInfo == null ? 0 : resInfo.postID);
        setHeaderBackText(getTypeName());
        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setText(getSubmitLabel());
        headerRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.openTopicPublish(ResTopicDetailActivity.this, Constants.RESOURCE_CAT_ID, null, 0, 0);
            }
        });

        ListView list = (ListView) findViewById(R.id.list);
        detailHeader = headerTitle = new ResTopicDetailTitle(this);
        list.addHeaderView(detailHeader);
        detailFooter = pageTitle = new ResTopicDetailItemAdapter(this);
        detailFooter.setPrepareListener(new ResTopicDetailItemAdapter.PrepareListener() {
            @Override
            public void onPrepare() {
                rebindDownloadButton();
            }
        });
        detailFooter.setMapInfo(resInfo);
        list.setAdapter(detailFooter);
        downloadView = downloadButton = findViewById(R.id.btn_res_download);
        downloadArea = downloadLayout = findViewById(R.id.ly_res_download);
        if (resInfo != null) {
            detailHeader.setInfo(resInfo);
        }

        EventNotifyCenter.add(ModuleEvent.class, callback);
        bindDownloadButtons();
        bindClickListeners();
        requestMapDownload();
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDownloadText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(callback);
    }

    /** The topic the resource was posted in, with its comments. */
    protected void loadDetail() {
        if (topicId > 0) {
            TopicModule.getInstance().requestTopicDetail(topicId, 1, false);
        }
    }

    /** The buttons read "start" once the resource is there, else "download". */
    protected void refreshDownloadText() {
        boolean there = resInfo != null && (isJsDownloaded(resInfo) || isDownloaded(resInfo));
        String text = there ? "启动游戏" : "下载";
        ((Button) downloadButton).setText(text);
        detailHeader.getDownButton().setText(text);
        if (detailFooter.getDownButton() != null) {
            detailFooter.getDownButton().setText(text);
        }
    }

    /** Called once the topic's row, with its own download button, is shown. */
    public void rebindDownloadButton() {
        viewMode = pageIndex = 1;
        refreshDownloadText();
    }

    protected boolean isJsDownloaded(MapCatalog.MapInfo info) {
        return false;
    }

    protected boolean isDownloaded(MapCatalog.MapInfo info) {
        return false;
    }

    protected String getTypeName() {
        return "";
    }

    protected String getSubmitLabel() {
        return getPostTitle();
    }

    protected String getPostTitle() {
        return "投稿";
    }

    protected String getDownloadDir() {
        return getDownloadPath();
    }

    protected String getDownloadPath() {
        return null;
    }

    protected int getResourceId() {
        return getRequestId();
    }

    protected int getRequestId() {
        return 0;
    }

    protected int getResourceType() {
        return getDownFileType();
    }

    protected int getDownFileType() {
        return 0;
    }

    protected void bindDownloadButtons() {
    }

    protected void bindClickListeners() {
    }

    protected void requestMapDownload() {
    }

    private final CallbackHandler callback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 2304)
        public void onTopicDetail(boolean succ, TopicDetail info, long id) {
            if (id != topicId || !succ || info == null || !info.isSucc()) {
                return;
            }
            PageList page = new PageList();
            page.setIsTmp(1);
            page.add(info.post);
            page.addAll(info.comments);
            detailFooter.setTopicCategory(info.post.getCategory());
            detailFooter.setPageList(page);
            detailFooter.notifyDataSetChanged();
        }
    };
}
