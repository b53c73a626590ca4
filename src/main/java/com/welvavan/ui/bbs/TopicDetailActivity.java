/*
 * Shows one topic and its comments page by page, and lets a logged-in user comment, praise,
 * favourite, share and give credits. Page 1, or any page while the topic itself is still unknown,
 * comes through TopicModule.requestTopicDetail and arrives in moduleCallback. Later pages come
 * from commentListRequest and arrive in onFinish. Both paths end in showPage, which puts the topic
 * first only on page 1. Praise state comes back through mapCallback, and favourite, share and
 * credit replies through moduleCallback. Handlers that get an id drop replies for other posts;
 * both callbacks are added in onCreate and removed in onDestroy.
 */
package com.welvavan.ui.bbs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.utils.ReadHistoryManager;
import com.welvavan.bbs.R;
import com.welvavan.data.PageList;
import com.welvavan.data.SessionManager;
import com.welvavan.data.UserBaseInfo;
import com.welvavan.data.topic.CommentItem;
import com.welvavan.data.topic.TopicDetail;
import com.welvavan.data.topic.TopicInfoBase;
import com.welvavan.data.topic.TopicItem;
import com.welvavan.data.topic.TopicPraiseInfo;
import com.welvavan.data.topic.TopicPraiseState;
import com.welvavan.framework.base.notification.CallbackHandler;
import com.welvavan.framework.base.notification.EventNotifyCenter;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.bbs.topic.CommentListRequest;
import com.welvavan.http.bbs.topic.CommentPostRequest;
import com.welvavan.module.MapEvent;
import com.welvavan.module.ModuleEvent;
import com.welvavan.module.topic.TopicModule;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.topic.ResTopicDetailItemAdapter;
import com.welvavan.utils.ErrorMessageFormatter;
import com.welvavan.widget.dialog.EditTextDialog;

/**
 * A topic with its comments, a page of TopicDetail.PAGE_SIZE at a time: the header
 * (TopicDetailTitle) with praises, views and comments, the topic and the comments
 * (ResTopicDetailItemAdapter), praise, favourite, share, the page grid
 * (TopicDetailPageTurnLayout) and a comment box; a tapped comment is answered, and given
 * credits with a reason (the topic when none is tapped).
 */
public class TopicDetailActivity extends HTBaseActivity implements View.OnClickListener {

    /**
     * Extras: either a whole TopicItem or just its post id. When a TopicItem is given, its post id
     * wins over EXTRA_POST_ID.
     */
    public static final String EXTRA_TOPIC = "topic";
    public static final String EXTRA_POST_ID = "post_id";

    /**
     * Request-type tags set on the two reused requests so that onFinish can tell their replies
     * apart.
     */
    private static final int REQUEST_COMMENTS = 1;
    private static final int REQUEST_POST_COMMENT = 2;

    private long postId;
    private TopicItem topic;
    /** The users the topic reminds, shown under it on the first page. */
    private java.util.List<UserBaseInfo> remindUsers = new java.util.ArrayList<UserBaseInfo>();
    /**
     * pageNo is 1-based and is the page being loaded or shown. total is the comment count from the
     * detail reply; it goes up by one per posted comment so that pageCount can be worked out
     * again.
     */
    private int pageNo = 1;
    private int pageCount = 1;
    private int total;
    /**
     * favorite mirrors the server's isFavorite == 1 and then each favourite reply. praised turns a
     * second praise tap into a hint instead of a request.
     */
    private boolean favorite;
    private boolean praised;
    /** The comment answered and given credits; null: the topic. */
    private CommentItem replyItem;

    private TopicDetailTitle detailTitle;
    private ResTopicDetailItemAdapter adapter;
    private EditText commentEdit;
    private TextView praiseView;
    private TextView favorView;
    private TextView pageView;
    private Dialog pageDialog;

    /**
     * Both requests report to this activity's onFinish and onFailure. They are reused, so a
     * setting such as the comment id stays until it is set again.
     */
    private final CommentListRequest commentListRequest = new CommentListRequest();
    private final CommentPostRequest commentPostRequest = new CommentPostRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        setHeaderBackText("话题详情");
        topic = (TopicItem) getIntent().getParcelableExtra(EXTRA_TOPIC);
        postId = topic != null ? topic.getPostID() : getIntent().getLongExtra(EXTRA_POST_ID, 0);

        ListView list = (ListView) findViewById(R.id.list);
        detailTitle = new TopicDetailTitle(this);
        list.addHeaderView(detailTitle);
        adapter = new ResTopicDetailItemAdapter(this);
        // A tap on the topic row resets the reply and credit target to the topic; a tap on a
        // comment makes that comment the target.
        adapter.setItemClickListener(new ResTopicDetailItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(boolean isTopic, CommentItem item) {
                replyTo(isTopic ? null : item);
            }
        });
        list.setAdapter(adapter);
        // A passed TopicItem fills the header at once, before the detail reply arrives.
        if (topic != null) {
            detailTitle.setTopicDetail(topic);
        }

        commentEdit = (EditText) findViewById(R.id.et_comment);
        praiseView = (TextView) findViewById(R.id.tv_praise);
        favorView = (TextView) findViewById(R.id.tv_favor);
        pageView = (TextView) findViewById(R.id.tv_page);
        // One listener, onClick, serves all six controls and switches on the view id.
        for (int id : new int[]{R.id.btn_send, R.id.tv_praise, R.id.tv_favor, R.id.tv_credit, R.id.tv_share, R.id.tv_page}) {
            findViewById(id).setOnClickListener(this);
        }

        // Post id and page size are fixed here; loadPage changes only the page number for each
        // request.
        commentListRequest.setRequestType(REQUEST_COMMENTS);
        commentListRequest.setListener(this);
        commentListRequest.setPostId(postId);
        commentListRequest.setPageSize(TopicDetail.PAGE_SIZE);
        commentPostRequest.setRequestType(REQUEST_POST_COMMENT);
        commentPostRequest.setListener(this);

        EventNotifyCenter.add(ModuleEvent.class, moduleCallback);
        EventNotifyCenter.add(MapEvent.class, mapCallback);
        loadPage(1);
        // Praise state is asked for only when a user is logged in, since onClick requires a login
        // before praising.
        if (SessionManager.getInstance().isLoggedIn()) {
            TopicModule.getInstance().checkTopicPraised(postId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both handlers keeps replies that arrive after the screen is gone from reaching
        // its views.
        EventNotifyCenter.remove(moduleCallback);
        EventNotifyCenter.remove(mapCallback);
    }

    /** The first page comes with the topic; the others are pages of comments. */
    private void loadPage(int page) {
        // pageNo is set before the request so that showPage, run when the reply comes, knows
        // whether this is page 1 and must lead with the topic.
        pageNo = page;
        // showPage needs the topic, so while it is unknown any page is fetched together with the
        // topic detail.
        if (page == 1 || topic == null) {
            TopicModule.getInstance().requestTopicDetail(postId, page, false);
        } else {
            commentListRequest.setPageNo(page);
            commentListRequest.execute();
        }
    }

    /**
     * Builds the adapter's page. On page 1 the topic and its reminded users go before the
     * comments; other pages hold comments only. The pager text is then filled from pageNo and
     * pageCount.
     */
    private void showPage(java.util.List<?> comments) {
        PageList page = new PageList();
        if (pageNo == 1) {
            page.add(topic);
            page.getRemindUsers().addAll(remindUsers);
        }
        page.addAll(comments);
        adapter.setPageList(page);
        adapter.setTopicCategory(topic.getCategory());
        adapter.notifyDataSetChanged();
        pageView.setText(getString(R.string.page_format, pageNo, pageCount));
    }

    private void refreshFavorite() {
        favorView.setText(favorite ? R.string.favored : R.string.favor);
    }

    /** The next comment answers item (null: the topic itself). */
    private void replyTo(CommentItem item) {
        // Comment id 0 is sent when the reply is to the topic itself. The hint names the user
        // being answered, so the target stays visible.
        replyItem = item;
        commentPostRequest.setCommentId(item == null ? 0 : item.getCommentID());
        commentEdit.setHint(item == null ? getString(R.string.comment_hint) : "回复 " + item.getNick());
        commentEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Share and the page grid work while logged out. Every other control sends a logged-out
        // user to the login screen instead.
        if (id == R.id.tv_share) {
            TopicModule.getInstance().requestTopicShare();
            return;
        }
        if (id == R.id.tv_page) {
            showPageGrid();
            return;
        }
        if (!SessionManager.getInstance().isLoggedIn()) {
            UiHelper.openLogin(this);
            return;
        }
        if (id == R.id.tv_praise) {
            if (praised) {
                UiHelper.showHint(this, "已经赞过了");
            } else {
                TopicModule.getInstance().praiseTopic(postId);
            }
        } else if (id == R.id.tv_favor) {
            // The favourite button stays unclickable until onFavorite answers, so no second
            // request goes out with the same stale favorite value.
            favorView.setClickable(false);
            TopicModule.getInstance().requestFavoriteTopic(postId, !favorite);
        } else if (id == R.id.tv_credit) {
            // Credits go to the comment tapped last, or to the topic when none was tapped or after
            // a comment was posted.
            giveCredits(replyItem);
        } else if (id == R.id.btn_send) {
            // The text is trimmed first, so input of only whitespace counts as empty.
            String text = commentEdit.getText().toString().trim();
            if (text.length() < 1) {
                UiHelper.showToast(this, "内容不能为空");
                return;
            }
            // Send stays disabled until onFinish or onFailure enables it again, which prevents
            // double posting.
            v.setEnabled(false);
            commentPostRequest.setPostId(postId);
            commentPostRequest.setDetail(text);
            commentPostRequest.execute();
        }
    }

    /** Asks how many credits and why, then gives them to item (null: the topic). */
    private void giveCredits(final CommentItem item) {
        // Two dialogs in a row: confirming the amount opens the reason dialog, and only confirming
        // that one sends the transfer. Cancelling either dialog sends nothing.
        EditTextDialog amount = new EditTextDialog(this, new EditTextDialog.EditTextCallback() {
            @Override
            public void onConfirm(final String score) {
                EditTextDialog reason = new EditTextDialog(TopicDetailActivity.this, new EditTextDialog.EditTextCallback() {
                    @Override
                    public void onConfirm(String text) {
                        // The first argument says whether the id is a comment id (true) or the
                        // post id (false). Amount and reason are sent as trimmed text.
                        TopicModule.getInstance().requestCreditTransfer(item != null,
                                item == null ? postId : item.getCommentID(), score.trim(), text.trim());
                    }

                    @Override
                    public void onCancel2() {
                    }
                });
                reason.setTitleAndMessage("理由", "");
            }

            @Override
            public void onCancel2() {
            }
        });
        amount.setTitleAndMessage(item == null ? "送葫芦" : "送葫芦给 " + item.getNick(), "");
        amount.setHintText("数量");
    }

    private void showPageGrid() {
        // The grid gets the current page and the range 1 to pageCount. Choosing a page dismisses
        // the dialog and loads that page through loadPage.
        TopicDetailPageTurnLayout grid = new TopicDetailPageTurnLayout(this, pageNo, 1, pageCount, Math.max(pageCount, 5));
        grid.setOnPageItemClick(new TopicDetailPageTurnLayout.OnPageItemClickListener() {
            @Override
            public void onPageSelected(int pageIndex) {
                pageDialog.dismiss();
                loadPage(pageIndex);
            }
        });
        pageDialog = new Dialog(this);
        pageDialog.setContentView(grid);
        pageDialog.show();
    }

    @Override
    public void onFinish(HttpResult response) {
        super.onFinish(response);
        // Only status 1 counts as success; if a comment page fails, the page already shown stays
        // as it was.
        if (response.getRequestType() == REQUEST_COMMENTS) {
            if (response.getStatus() == 1) {
                showPage((PageList) response.getData());
            }
        } else if (response.getRequestType() == REQUEST_POST_COMMENT) {
            // The send button is enabled again whatever the status is.
            findViewById(R.id.btn_send).setEnabled(true);
            if (response.getStatus() == 1) {
                UiHelper.showSuccessToast(this, "评论成功");
                commentEdit.setText("");
                replyTo(null);
                // the new comment is the last one: show the page it is on
                total++;
                // Ceiling division. With a page size of 10, total going from 20 to 21 gives (21 +
                // 9) / 10 = 3, so page 3 is loaded. Math.max keeps the count at least 1.
                pageCount = Math.max(1, (total + TopicDetail.PAGE_SIZE - 1) / TopicDetail.PAGE_SIZE);
                loadPage(pageCount);
            } else {
                UiHelper.showToast(this, ErrorMessageFormatter.format(response.getErrorCode(), response.getErrorMsg()));
            }
        }
    }

    @Override
    public void onFailure(HttpResult response) {
        super.onFailure(response);
        // Any failed request re-enables send, including a failed comment-list request.
        findViewById(R.id.btn_send).setEnabled(true);
    }

    private final CallbackHandler moduleCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 2304)
        public void onTopicDetail(boolean succ, TopicDetail info, long id) {
            // Replies for other posts are dropped. A failure shows the server's code and message,
            // or a generic error when there is no reply body.
            if (id != postId) {
                return;
            }
            if (!succ || info == null || !info.isSucc()) {
                UiHelper.showToast(TopicDetailActivity.this, info == null ? "访问错误" : ErrorMessageFormatter.format(info.code, info.msg));
                return;
            }
            // Each successful reply replaces the topic, the reminded users, the counts and the
            // favourite state. It also records the topic in read history, including on page
            // changes.
            topic = info.post;
            ReadHistoryManager.getInstance().addHistory(topic);
            remindUsers = info.remindUsers;
            total = info.total;
            pageCount = info.getPageCount();
            favorite = info.isFavorite == 1;
            detailTitle.setTopicDetail(topic);
            refreshFavorite();
            showPage(info.comments);
        }

        @EventNotifyCenter.MessageHandler(message = 2306)
        public void onCreditTransfer(boolean succ, TopicInfoBase info) {
            if (succ && info.isSucc()) {
                UiHelper.showSuccessToast(TopicDetailActivity.this, "赠送成功");
                // A successful transfer reloads the current page so the new credits show.
                loadPage(pageNo);
            } else {
                UiHelper.showToast(TopicDetailActivity.this, info == null ? "访问错误" : ErrorMessageFormatter.format(info.code, info.msg));
            }
        }

        @EventNotifyCenter.MessageHandler(message = 2313)
        public void onFavorite(boolean succ, long id, boolean isFavor) {
            if (id != postId) {
                return;
            }
            // Any reply for this post makes the button clickable again. On success, favorite takes
            // the state the reply reports rather than a local flip.
            favorView.setClickable(true);
            if (succ) {
                favorite = isFavor;
                refreshFavorite();
                UiHelper.showSuccessToast(TopicDetailActivity.this, isFavor ? "收藏成功" : "已取消收藏");
            } else {
                UiHelper.showToast(TopicDetailActivity.this, "访问错误");
            }
        }

        @EventNotifyCenter.MessageHandler(message = 2312)
        public void onShareAddress(boolean succ, String address) {
            // address is used as a format string with the post id filled in. The subject is the
            // topic title, or empty while the topic is unknown.
            if (succ && address != null) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, topic == null ? "" : topic.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, String.format(address, postId));
                startActivity(Intent.createChooser(send, "分享到"));
            }
        }
    };

    private final CallbackHandler mapCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 604)
        public void onPraiseChecked(long id, boolean succ, TopicPraiseState state) {
            if (id == postId && succ) {
                // praised is true only when isPraise == 1, and it sets the button text. A failed
                // check changes nothing.
                praised = state.isPraise == 1;
                praiseView.setText(praised ? "已赞" : "赞");
            }
        }

        @EventNotifyCenter.MessageHandler(message = 602)
        public void onPraised(long id, boolean succ, TopicPraiseInfo info) {
            if (id != postId) {
                return;
            }
            if (succ) {
                praised = true;
                praiseView.setText("已赞");
                // On success the header's praise count and its visibility come from the count in
                // the reply, not from a local +1.
                detailTitle.updatePraiseVisibility(info.praise);
                detailTitle.setPraiseCount(info.praise);
            } else {
                UiHelper.showToast(TopicDetailActivity.this, info == null ? "访问错误" : ErrorMessageFormatter.format(info.code, info.msg));
            }
        }
    };
}
