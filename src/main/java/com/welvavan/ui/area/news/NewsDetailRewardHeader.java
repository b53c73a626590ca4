/*
 * A header strip that inflates its own layout and opens a reward dialog when its reward area is
 * tapped. Picking one of six amount labels in the dialog shows a toast with that label's text and
 * then dismisses the dialog. The rewardDialog field links the two listeners, because the amount
 * listener closes whichever dialog was opened last.
 */
package com.welvavan.ui.area.news;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavan.bbs.R;
import com.simple.colorful.ThemeManager;

/**
 * 新闻详情页面打赏的区域
 */
public class NewsDetailRewardHeader extends LinearLayout {

    private LinearLayout huluRewardLayout;
    private LinearLayout rewardUserLayout;
    /**
     * Replaced by a new Dialog on each showRewardDialog call.
     */
    private Dialog rewardDialog;

    /**
     * 打赏按钮的点击事件
     */
    private View.OnClickListener rewardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击后弹出弹框
            showRewardDialog();

        }
    };

    /**
     * Shared by all six amount views, so the amount reported is whatever text the tapped view
     * shows.
     */
    private View.OnClickListener huluCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String huluNum = ((TextView)v).getText().toString();
            Toast.makeText(getContext(), "Hulu count is : " + huluNum, Toast.LENGTH_SHORT).show();

            // Set only after showRewardDialog has run, since that is the only place this listener
            // is attached.
            rewardDialog.dismiss();
        }
    };

    public NewsDetailRewardHeader(Context context) {
        super(context);
        // The inflated children are added directly to this layout, which must happen before
        // initView so that findViewById can find them.
        LayoutInflater.from(context).inflate(R.layout.include_news_detail_reward_header, this, true);
        initView();
    }

    private void initView() {
        //初始化打赏的view
        huluRewardLayout = (LinearLayout) findViewById(R.id.ll_hulu_reward);
        huluRewardLayout.setOnClickListener(rewardClickListener);

        //初始化打赏的用户的view
        rewardUserLayout = (LinearLayout) findViewById(R.id.ll_reward_user);
    }

    private void showRewardDialog() {
        rewardDialog = new Dialog(getContext(), ThemeManager.getDialogTheme());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.include_news_reward_dialog, null);
        rewardDialog.setCancelable(false);
        rewardDialog.setCanceledOnTouchOutside(true);
        rewardDialog.setContentView(dialogView);
        rewardDialog.show();

        // The lookups go through dialogView and not this header, because the amount views belong
        // to the dialog's own layout.
        dialogView.findViewById(R.id.tv_hulu_5).setOnClickListener(huluCountClickListener);
        dialogView.findViewById(R.id.tv_hulu_10).setOnClickListener(huluCountClickListener);
        dialogView.findViewById(R.id.tv_hulu_20).setOnClickListener(huluCountClickListener);
        dialogView.findViewById(R.id.tv_hulu_50).setOnClickListener(huluCountClickListener);
        dialogView.findViewById(R.id.tv_hulu_100).setOnClickListener(huluCountClickListener);
        dialogView.findViewById(R.id.tv_hulu_255).setOnClickListener(huluCountClickListener);
    }
}
