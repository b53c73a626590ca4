/*
 * Builds one radio button for each zone mode from the manager's name table and shows, for the
 * chosen mode, its best score plus either a running notice or the last round's result. The start
 * button hands the chosen mode to the shared manager and shows a toast when the manager refuses.
 * The text is redrawn after each choice, each start and each showing, and leaving the map stops
 * any running round.
 */
package com.welvavan.mcfloat;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavan.ToastUtil;
import com.welvavan.mcfloat.InstanceZones.InstanceZonesManager;
import com.welvavan.mctool.R;
import com.welvavan.widget.ButtonImageRadio;

/**
 * The zone panel: pick a mode, see its best score and the last round's result, start a round.
 */
public class InsZonesPanel implements FloatMenuController.FloatPanel {

    private final Activity activity;
    private final View rootView;
    private final TextView infoText;
    /**
     * Sized like the mode name table, whose index 0 holds null, so slot 0 stays empty and buttons
     * sit at 1 upward.
     */
    private final ButtonImageRadio[] modeButtons = new ButtonImageRadio[InstanceZonesManager.MODE_NAMES.length];
    /**
     * Mode index into the manager's tables; it starts at 1, the first real mode.
     */
    private int mode = 1;

    public InsZonesPanel(Activity activity, View view) {
        this.activity = activity;
        rootView = view;
        rootView.setVisibility(View.GONE);
        infoText = (TextView) view.findViewById(R.id.floatInsZonesTextInfo);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.floatInsZonesModeList);
        // Starts at 1 to skip the null name at index 0.
        for (int n = 1; n < modeButtons.length; n++) {
            // Copied to a final local so each listener keeps its own index.
            final int index = n;
            modeButtons[n] = new ButtonImageRadio(activity, null);
            modeButtons[n].setText(InstanceZonesManager.MODE_NAMES[n]);
            modeButtons[n].setImages(R.drawable.ic_float_menu_inszones_ture, R.drawable.ic_float_menu_inszones_false);
            modeButtons[n].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectMode(index);
                }
            });
            list.addView(modeButtons[n]);
        }
        view.findViewById(R.id.floatInsZonesBtnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start returns false while a round is running, when not in game, or when the
                // mode's missions fail to load.
                if (!InstanceZonesManager.getInstance().start(InsZonesPanel.this.activity, mode)) {
                    ToastUtil.show(InsZonesPanel.this.activity, "请进入游戏后再开始，或先结束正在进行的挑战");
                }
                // Redrawn on both paths, so the running notice shows right after a successful
                // start.
                showInfo();
            }
        });
        selectMode(1);
    }

    private void selectMode(int index) {
        mode = index;
        for (int n = 1; n < modeButtons.length; n++) {
            modeButtons[n].setChecked(n == index);
        }
        showInfo();
    }

    private void showInfo() {
        InstanceZonesManager manager = InstanceZonesManager.getInstance();
        // The best score comes from stored values and is 0 for a mode with none yet.
        String text = InstanceZonesManager.MODE_NAMES[mode] + " 最高分 " + manager.getBestScore(mode);
        if (manager.isRunning()) {
            text += "\n挑战进行中";
        } else if (manager.getResult().length() > 0) {
            text += "\n" + manager.getResult();
        }
        infoText.setText(text);
    }

    @Override
    public void setActive(boolean isActive) {
        rootView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive) {
            showInfo();
        }
    }

    @Override
    public void onMapChanged(String mapLocation) {
    }

    /** The map is being left: a running round ends. */
    @Override
    public void onReset() {
        InstanceZonesManager.getInstance().stop();
    }

    @Override
    public void onRefresh() {
    }
}
