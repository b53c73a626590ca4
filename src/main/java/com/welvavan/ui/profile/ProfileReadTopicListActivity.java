/*
 * Shows the locally stored topic read history as a list and reloads it from ReadHistoryManager on
 * every onResume, so the list reflects changes made elsewhere. Tapping a row opens that topic for
 * a result. When the detail screen returns RESULT_OK with a "delPostId" extra, that id is kept in
 * delPostId and passed into the next reload. The header's right button opens a confirmation
 * dialog, and its confirm action clears all history and closes the screen.
 */
package com.welvavan.ui.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.topic.SimpleTopicItem;
import com.welvavan.ui.base.HTBaseActivity;
import com.welvavan.ui.itemadapter.topic.SimpleTopicItemAdapter;
import com.welvavan.utils.AdapterFactory2;
import com.welvavan.utils.ReadHistoryManager;
import com.simple.colorful.ThemeManager;
import com.simple.colorful.setter.ThemeSetter;

import java.util.ArrayList;

public class ProfileReadTopicListActivity extends HTBaseActivity {
    private Activity activity;

    private ListView listView;

    private SimpleTopicItemAdapter adapter;

    /**
     * Holds the rows the adapter shows; onResume replaces this list with a freshly loaded one
     * rather than changing it in place.
     */
    private ArrayList dataList = new ArrayList();

    /**
     * Id reported back by the topic detail screen; it stays 0 until such a result arrives.
     */
    private long delPostId = 0;

    /**
     * Request code used both when opening a topic and when matching its result in
     * onActivityResult.
     */
    private final int topicDetailRequest = 0x01;
    private final int resultCodeBase = 110;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_readtopic_list);

        msgTipView.setVisibility(View.GONE);

        headerRightButton.setText("清空");
        headerRightButton.setVisibility(View.VISIBLE);
        headerRightButton.setOnClickListener(clearClickListener);
        setHeaderBackText("浏览历史");
        listView = (ListView) findViewById(R.id.list);
        adapter = (SimpleTopicItemAdapter) AdapterFactory2.createSimpleTopicAdapter(this, dataList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers onActivityResult before onResume when this screen returns to the front,
        // so the id stored here is already set when onResume reloads the list.
        if (requestCode == topicDetailRequest)
            if ((resultCode == activity.RESULT_OK) && (data != null)) {
                this.delPostId = data.getLongExtra("delPostId", 0L);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReadHistoryManager.getInstance();
        // Reload the history, passing the id of a topic deleted in the detail screen
        dataList = (ArrayList) ReadHistoryManager.loadHistory(delPostId);
        // The field was just reassigned, so the adapter must be given the new list or it would
        // keep showing the old one.
        adapter.setData(dataList);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ListView listView = (ListView) adapterView;
            SimpleTopicItem data = (SimpleTopicItem) listView.getItemAtPosition(position);
            // A null row opens nothing.
            if (data != null) {
                UiHelper.openTopicForResult(activity, data.postID,
                        topicDetailRequest);
            }
        }

    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showClearConfirmDialog("您确定要清空所有浏览历史吗？");
        }
    };

    public void showClearConfirmDialog(String msg) {
        final Dialog dialog = new Dialog(this, ThemeManager.getDialogTheme());
        View layout = LayoutInflater.from(this).inflate(R.layout.include_dialog_two, null);
        TextView tv_msg = (TextView) layout.findViewById(R.id.tv_msg);

        tv_msg.setText(msg);
        // Not cancelable, so only the cancel or confirm buttons close the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ReadHistoryManager.getInstance().clearHistory();
                // The screen closes after clearing instead of showing an empty list.
                activity.finish();
            }
        });
    }

    @Override
    protected void configureTheme(com.simple.colorful.Colorful.ThemeBuilder builder) {
        super.configureTheme(builder);

        // The adapter is only created in onCreate after super.onCreate, so this guard skips
        // theming the list if configureTheme runs before it exists.
        if (adapter != null) {
            ThemeSetter setter = new ThemeSetter(listView);
            setter.addColorfulView(adapter);
            builder.addSetter(setter);
        }

        builder.background(android.R.id.content, R.attr.backgroundDefault);
    }
}
