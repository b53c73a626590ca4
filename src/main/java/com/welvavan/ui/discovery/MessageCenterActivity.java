/*
 * Shows the logged-in user's message list and keeps the app-wide unread counts up to date.
 * requestMsgCounts can be called from anywhere and stores the fetched counts in HTApplication once
 * the request finishes. onCreate builds the list; it sends a logged-out user to login and closes,
 * and otherwise starts a MsgListRequest whose result arrives in this activity's onFinish. When
 * that result is a list, onFinish fills the adapter and replaces the stored counts with a
 * MsgCounts built from null.
 */
package com.welvavan.ui.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welvavan.HTApplication;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.SessionManager;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.data.message.SysMsgItem;
import com.welvavan.http.base.HttpResult;
import com.welvavan.http.base.HttpResultListener;
import com.welvavan.http.message.MsgCountsRequest;
import com.welvavan.http.message.MsgListRequest;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.message.SysMsgItemAdapter;

import java.util.List;

/**
 * The logged-in user's messages (replies, follows, credits sent), newest first. Reading them
 * marks them read, so the unread counts drop to zero and the badges go.
 */
public class MessageCenterActivity extends HTBaseActivity {

    /**
     * Created in onCreate before the login check, so it exists whenever onFinish receives the
     * list.
     */
    private SysMsgItemAdapter adapter;

    /** Asks the backend for the unread counts; HTApplication keeps them and tells the badges. */
    public static void requestMsgCounts() {
        MsgCountsRequest request = new MsgCountsRequest();
        request.setListener(new HttpResultListener() {
            @Override
            public void onSuccess(HttpResult result) {
            }

            @Override
            public void onFailure(HttpResult result) {
            }

            @Override
            public void onFinish(HttpResult result) {
                // Only onFinish acts, so the counts are stored whether or not the request
                // succeeded, provided the result carries a MsgCounts; any other data leaves the
                // stored counts unchanged.
                if (result.getData() instanceof MsgCounts) {
                    HTApplication.setMsgCounts((MsgCounts) result.getData());
                }
            }
        });
        request.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setHeaderBackText(getString(R.string.message_center));
        msgTipView.setVisibility(View.GONE);
        ListView list = (ListView) findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new SysMsgItemAdapter(this);
        list.setAdapter(adapter);
        // Without a session there are no messages to fetch, so the login screen opens and this
        // activity closes before any list request is sent.
        if (!SessionManager.getInstance().isLoggedIn()) {
            UiHelper.startLogin(this);
            finish();
            return;
        }
        MsgListRequest request = new MsgListRequest();
        // This activity is the callback, so the result reaches the onFinish below.
        request.setCallback(this);
        request.execute();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFinish(HttpResult response) {
        super.onFinish(response);
        if (response.getData() instanceof List) {
            adapter.setData((List<SysMsgItem>) response.getData());
            // Only a list result resets the stored counts; a response carrying anything else keeps
            // them.
            HTApplication.setMsgCounts(new MsgCounts(null));
        }
    }
}
