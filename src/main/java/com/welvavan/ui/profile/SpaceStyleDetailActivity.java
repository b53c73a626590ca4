package com.welvavan.ui.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvavan.HTApplication;
import com.welvavan.UiHelper;
import com.welvavan.bbs.R;
import com.welvavan.data.message.MsgCounts;
import com.welvavan.framework.base.widget.pager.PagerFragment;
import com.welvavan.framework.base.widget.pager.PagerSelectedAdapter;
import com.welvavan.framework.base.widget.pager.SelectedViewPager;
import com.welvavan.framework.base.widget.title.TitleBar;
import com.welvavan.module.profile.SpaceItem;
import com.welvavan.service.ReceiverRegistry;
import com.welvavan.ui.base.HTBaseThemeActivity;

import java.util.ArrayList;

/**
 * 空间风格详情，按页浏览
 */
public class SpaceStyleDetailActivity extends HTBaseThemeActivity {

    public static final String EXTRA_SPACE_STYLES = "EXTRA_SPACE_STYLES";
    public static final String EXTRA_SPACE_STYLE_POSITION = "EXTRA_SPACE_STYLE_POSITION";
    public static final String EXTRA_FROM_HOME = "EXTRA_FROM_HOME";

    private SelectedViewPager viewPager;
    private TextView msgBadge;

    private int mPosition;
    private ArrayList<SpaceItem> styles;
    private RefreshBadgeReceiver refreshReceiver;
    private ClearBadgeReceiver clearReceiver;
    private boolean fromHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_style_detail);

        // Saved state takes precedence over the intent. Both use the same keys, so a recreated
        // activity keeps its list and flags.
        if (savedInstanceState != null) {
            styles = savedInstanceState.getParcelableArrayList(EXTRA_SPACE_STYLES);
            fromHome = savedInstanceState.getBoolean(EXTRA_FROM_HOME, true);
            mPosition = savedInstanceState.getInt(EXTRA_SPACE_STYLE_POSITION, 0);
        } else {
            styles = getIntent().getParcelableArrayListExtra(EXTRA_SPACE_STYLES);
            fromHome = getIntent().getBooleanExtra(EXTRA_FROM_HOME, true);
            mPosition = getIntent().getIntExtra(EXTRA_SPACE_STYLE_POSITION, 0);
        }

        initTitleBar();
        viewPager = (SelectedViewPager) findViewById(R.id.viewpager);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
        viewPager.setAdapter(new PagerSelectedAdapter(getSupportFragmentManager()) {
            @Override
            public PagerFragment getItem(int position) {
                return createFragment(position);
            }

            @Override
            public int getCount() {
                // One page per style, and positions index straight into styles, so the list must
                // be set before the adapter is attached.
                return styles.size();
            }

            public SpaceStyleDetailFragment createFragment(int position) {
                return SpaceStyleDetailFragment.newInstance(fromHome, styles.get(position));
            }
        });
        // mPosition is only read from extras or saved state. Page swipes never change it, so a
        // restored activity reopens at the same starting index.
        viewPager.setCurrentItem(mPosition);
    }

    private void initTitleBar() {
        refreshReceiver = new RefreshBadgeReceiver();
        clearReceiver = new ClearBadgeReceiver();
        // Registered here and released in onDestroy.
        ReceiverRegistry.registerMsgCountReceiver(refreshReceiver);
        ReceiverRegistry.registerClearMsgReceiver(clearReceiver);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftLayout(R.layout.include_topiclist_titlebar_left);
        titleBar.setRightLayout(R.layout.include_topiclist_titlebar_right);

        Button back = (Button) titleBar.findViewById(R.id.sys_header_back);
        back.setText(R.string.space_style);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        msgBadge = (TextView) titleBar.findViewById(R.id.tv_msg);
        ImageButton imgMsg = (ImageButton) titleBar.findViewById(R.id.img_msg);
        imgMsg.setVisibility(View.VISIBLE);
        imgMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.openMessages(SpaceStyleDetailActivity.this, HTApplication.getMsgCounts());
            }
        });
        View refreshBtn = titleBar.findViewById(R.id.sys_header_flright_img);
        refreshBtn.setVisibility(View.GONE);
        View backEntry = titleBar.findViewById(R.id.ll_topic_left);
        backEntry.setVisibility(View.GONE);
        // Must follow the msgBadge lookup above, because updateMsgTip does nothing while msgBadge
        // is null.
        updateMsgTip();
    }


    private class ClearBadgeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hidden with INVISIBLE, which keeps its layout space, whereas a zero count in
            // updateMsgTip uses GONE.
            if (msgBadge != null)
                msgBadge.setVisibility(View.INVISIBLE);
        }
    }

    private class RefreshBadgeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMsgTip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing each field after unregistering makes repeated runs skip the registry call.
        if (refreshReceiver != null) {
            ReceiverRegistry.unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (clearReceiver != null) {
            ReceiverRegistry.unregisterReceiver(clearReceiver);
            clearReceiver = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(EXTRA_SPACE_STYLES, styles);
        outState.putBoolean(EXTRA_FROM_HOME, fromHome);
        outState.putInt(EXTRA_SPACE_STYLE_POSITION, mPosition);
    }

    @Override
    protected void updateMsgTip() {
        if (msgBadge != null) {
            // A missing MsgCounts counts as zero and hides the badge.
            long count = 0;
            MsgCounts cnt = HTApplication.getMsgCounts();
            if (cnt != null) {
                count = cnt.getAll();
            }
            if (count > 0) {
                msgBadge.setVisibility(View.VISIBLE);
                // Counts above 99 collapse to a fixed label: 150 shows "99+", while 42 shows "42".
                if (count > 99) {
                    msgBadge.setText("99+");
                } else {
                    // cnt is non-null here, since count only rises above zero when cnt was found.
                    msgBadge.setText(String.valueOf(cnt.getAll()));
                }
            } else {
                msgBadge.setVisibility(View.GONE);
            }
        }
    }

}
