/*
 * Topic list screen for one forum category. The category arrives as the "category" parcelable
 * extra. When it is absent, reload asks TopicModule for category 68, and the message-297 handler
 * stores the reply, builds the header and reloads. Server replies come back as EventNotifyCenter
 * messages to mCallback, which is registered in onCreate and removed in onDestroy. reload requests
 * the first 20 topics for the current category, tag and sort order, and paging requests the next
 * 20 from tableList.getStart().
 */
package com.welvavan.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvavan.framework.AppConfig;
import com.welvavan.BbsCallback;
import com.welvavan.BbsManager;
import com.welvavan.PageNavigator;
import com.welvavan.bbs.R;
import com.welvavan.data.LoginManager;
import com.welvavan.data.TableList;
import com.welvavan.data.TagInfo;
import com.welvavan.data.category.TopicCategory;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.module.BbsEvent;
import com.welvavan.module.topic.CategoryTopicModule;
import com.welvavan.module.topic.TopicModule;
import com.welvavan.ui.base.HTBaseLoadingActivity;
import com.welvavan.utils.AdapterFactory;
import com.welvavan.utils.LoadMoreScrollListener;
import com.welvavan.utils.UtilsMenu;
import com.welvavan.widget.TagClassifyLayout;
import com.welvavan.widget.dialog.MenuDialog;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends HTBaseLoadingActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        TagClassifyLayout.OnTagSelectedListener
{
    Button btnFirst;
    Button btnSecond;
    Button btnSignIn;
    Button btnFourth;
	private ImageButton btnPost;
	private ImageButton btnSearch;
    
	private TopicCategory topicCategory;
	private TopicListTitle topicTitle;
	private BaseAdapter adapter = null;
	private PullToRefreshListView listView;
	private TableList tableList = new TableList();
	private TagClassifyLayout tagClassifyLayout;
	private LoadMoreScrollListener loadMoreListener;
	private List<TagInfo> topicTagList = new ArrayList<>();

	/**
	 * Tag filter sent with every list request; it stays 0 until onTagSelected sets it.
	 */
	private long tagId = 0;
	/**
	 * The sort order is sent as the enum ordinal and starts at active-time order.
	 */
	private int sortBy = UtilsMenu.MENU_TOPIC_LIST.FILTER_ACTIVE_TIME.ordinal();
	private MenuDialog menuDialog = null;
    /**
     * Set when message 294 arrives, so a later result code 10 does not repeat the sign-in check.
     */
    boolean signInChecked = false;

	private final int pageSize = 10;
	private CallbackHandler mCallback = new CallbackHandler(){
		@EventNotifyCenter.MessageHandler(message = 294)
		public void onRecvTopicCateSignInCheck(boolean succ, boolean signed){
            signInChecked = true;
			if (!succ && btnSignIn != null) {
				btnSignIn.setClickable(true);
			}
		}
		
		@EventNotifyCenter.MessageHandler(message = 295)
		public void onRecvTopicCateSignIn(boolean succ){
		}
		
		@EventNotifyCenter.MessageHandler(message = 296)
		public void onRecvCateTopicList(boolean succ,TableList tableList,long start,long tagId,int sortBy){
		}
		
		@EventNotifyCenter.MessageHandler(message = 297)
		public void onRecvMapCateDetail(boolean succ, TopicCategory catInfo) {
		    // Acts only while no category is known, so a later detail reply leaves the current
		    // category untouched. On success it builds the header, then calls reload, which now
		    // requests topics instead of the category detail.
		    if (topicCategory == null) {
		    	if (succ) {
		    		topicCategory = catInfo;
		    		init();
		    		reload();
		    	} else {
		    		PageNavigator.showErrorToast(TopicListActivity.this, "访问失败");
		    	}
		    }
		}
		
		@EventNotifyCenter.MessageHandler(message = 2325)
		public void onRecvMapListChanged(boolean result) {
		    // A map list change refreshes the screen only when category 68 is shown.
		    if (topicCategory != null &&
		            topicCategory.getCategoryID() == 68L) {
		        reload();
		    }
            
		}
	};
	
	private UtilsMenu.MENU_TOPIC_LIST sortOption = UtilsMenu.MENU_TOPIC_LIST.FILTER_ACTIVE_TIME;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // This may be null; init then waits for the category detail reply.
        topicCategory = getIntent().getParcelableExtra("category");
        
		// Registered before reload so that its reply is received.
		EventNotifyCenter.add(BbsEvent.class, mCallback);
		if (topicCategory != null) {
    		init();
		}
		initListView();
		showLoading();
		
		reload();
	}
    
    @Override
    protected void onPause(){
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
	@Override
	protected void onLoadRetry() {
		super.onLoadRetry();
		reload();
	}
	
	private void requestDefaultCategory() {
	    if (topicCategory == null) {
	        TopicModule.getInstance().requestCategoryDetail(68L);
	    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered so that messages stop reaching a destroyed screen.
		EventNotifyCenter.remove(mCallback);
	}

	private void init(){
		setHeaderBackText(topicCategory.getTitle());
        
		tagClassifyLayout = (TagClassifyLayout)findViewById(R.id.classifylayout);
		tagClassifyLayout.setOnTagSelected(this);

		initTitle();
		initHeaderButtons();
        
        // The id is recorded as a string; for example, 68 becomes "68".
        AppConfig.getInstance().recordCategory(
                String.valueOf(topicCategory.getCategoryID()));
	}
	
	private void initTitle(){
		topicTitle = new TopicListTitle(this);
        topicTitle.setTopicCategory(topicCategory);
		if (topicCategory.getCategoryID() != 0) {
		}
		
	}
	private void initListView() {
		adapter = AdapterFactory.createTopicAdapter(this, tableList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reload();
			}
		});
        loadMoreListener = new LoadMoreScrollListener(listView.getRefreshableView());
        loadMoreListener.setOnLoadDataListener(new LoadMoreScrollListener.OnLoadDataListener() {
			@Override
			public void onLoadData() {
				if (tableList != null) {
                    loadMoreTopics();
				}
			}

			@Override
			public boolean shouldLoadData() {
				// A null tableList stops paging and tells the listener that loading is done;
				// otherwise paging continues while the server reports more.
				boolean more = true;
				if (tableList == null) {
					more = false;
					loadMoreListener.onLoadComplete();
				} else {
					more = tableList.isHasMore();
				}
				return more;
			}
		});
		listView.setOnScrollListener(loadMoreListener);
	}
	private void initHeaderButtons(){
		btnPost = (ImageButton) findViewById(R.id.sys_header_flright_img);
		btnPost.setImageResource(R.drawable.btn_post_selector);
		// The post button is shown only for a real category, meaning an id other than 0.
		if (topicCategory.getCategoryID() != 0) {
			btnPost.setVisibility(View.VISIBLE);
		}
		btnPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

                // categories 68 and 69 are handed to the app callback instead of the topic editor
                if (68L == topicCategory.getCategoryID() ||
                        69L == topicCategory.getCategoryID()) {
                    BbsCallback callback = BbsManager.getInstance().getCallback();
                    if (callback != null) {
                        callback.onPostResource(TopicListActivity.this);
                    }
                    return;
                }

				PageNavigator.startPublishTopic(TopicListActivity.this, topicCategory.getCategoryID(),
						topicTagList, 0);
			}
		});
		btnSearch = (ImageButton) findViewById(R.id.header_flright_second_img);
		btnSearch.setImageResource(R.drawable.btn_main_search_selector);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Search needs a login and a user level of at least getIsSearch(). For example, a
				// level 2 user in a category needing 3 gets the toast naming level 3.
				if (!LoginManager.getInstance().isLoggedIn()){
					PageNavigator.startLogin(TopicListActivity.this);
				}
				else if (LoginManager.getInstance().getLevel() < topicCategory.getIsSearch()){
					String msg = "抱歉！目前搜索只对" + topicCategory.getIsSearch() + "级以上的葫芦娃开放。";
					PageNavigator.showToast(TopicListActivity.this, msg);
				}
				else{
					PageNavigator.startTopicSearch(TopicListActivity.this, topicCategory);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from a child screen refreshes the list. Code 10 triggers a sign-in check
		// unless a check has already returned.
		if (resultCode == Activity.RESULT_OK){
			reload();
		}
        else if (resultCode == 10) {//check sign in info
            if (!signInChecked) {
                checkSignIn();
            }
        }
	}
	
	public void reload(){
        if (topicCategory == null) {
            requestDefaultCategory();
        } else {
            // Start 0 and count 20 fetch the first page.
            CategoryTopicModule.getInstance().requestTopicList(topicCategory.getCategoryID(), tagId, 0, 20, sortBy);
        }
	}
	
	public void loadMoreTopics(){
		// Continues from the offset that tableList reports, with the same count of 20.
		CategoryTopicModule.getInstance().requestTopicList(topicCategory.getCategoryID(), tagId, tableList.getStart(), 20, sortBy);
	}
		
	private void signIn()
	{
		// Disabled so the request is not sent twice while it is pending.
		btnSignIn.setClickable(false);
        CategoryTopicModule.getInstance().requestSignIn(LoginManager.getInstance().getUserid(), topicCategory.getCategoryID());
	}
	
	private void checkSignIn()
	{
		// btnSignIn can be null here, so only the request itself always goes out.
		if (btnSignIn != null) {
			btnSignIn.setClickable(false);
		}
        CategoryTopicModule.getInstance().requestCheckSignIn(LoginManager.getInstance().getUserid(), topicCategory.getCategoryID());
	}
	
	@Override
	public void onTagSelected(long tag_id) {
		this.tagId = tag_id;
		// The old tag's rows are cleared and shown empty before the new request goes out.
		tableList.clear();
		((BaseAdapter)adapter).notifyDataSetChanged();
		reload();
	}
	
	@Override
	public void onClick(View v){
		v.getId();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // The item comes from the list's own adapter at the clicked position and is cast to
        // TopicItem.
        TopicItem item = (TopicItem) parent.getAdapter().getItem(position);
        // The category title is attached to the item before its detail screen opens.
        item.setCategoryName(topicCategory.getTitle());

        PageNavigator.startTopicDetail(this, item, topicCategory.getCategoryID());
	}
}
