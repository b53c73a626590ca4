/*
 * Provides one shared panel whose views exist only after attachView, so attachView must run before
 * setActive, onMapChanged or onRefresh. The day and night buttons share one listener, which picks
 * a time by the button's id and passes it to GameTimeTracker.syncGameTime. The two checkboxes
 * share another listener, which picks sprint or see-through by id. While open, the panel shows the
 * game time reduced to one day of DAY_LENGTH ticks.
 */
package com.welvavan.mcfloat;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.welvavan.mcgame.GameTimeTracker;
import com.welvavan.mcgame.SprintController;
import com.welvavan.mcgame.perspective.PerspectiveBlocks;
import com.welvavan.mcinterface.GameInterface;
import com.welvavan.mctool.R;

/**
 * The common functions: day or night, sprinting, and seeing through blocks (versions 5, 7, 8, 9).
 * The game's time of day is shown while the panel is open.
 */
public class FloatFuncPanel implements FloatMenuController.FloatPanel {

    /** Ticks of the game's day: 0 is morning, 14000 night. */
    private static final int TIME_DAY = 0;
    private static final int TIME_NIGHT = 14000;
    private static final int DAY_LENGTH = 19200;

    private static FloatFuncPanel instance;

    private View rootView;
    private TextView timeText;
    private CheckBox sprintCheck;
    private CheckBox perspectiveCheck;

    public static synchronized FloatFuncPanel getInstance() {
        if (instance == null) {
            instance = new FloatFuncPanel();
        }
        return instance;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any id other than the night button's, including the day button's, syncs TIME_DAY.
            GameTimeTracker.syncGameTime(v.getId() == R.id.floatFuncBtnNight ? TIME_NIGHT : TIME_DAY);
        }
    };

    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (button.getId() == R.id.floatFuncChkSprint) {
                SprintController.setSprintLevel(isChecked ? 2 : 0);
            } else {
                // Every box other than the sprint box lands here, so the see-through box switches
                // on when checked and off when unchecked.
                PerspectiveBlocks.setPerspective(isChecked, true);
            }
        }
    };

    public void attachView(View view) {
        rootView = view;
        rootView.setVisibility(View.GONE);
        timeText = (TextView) view.findViewById(R.id.floatFuncTextTime);
        view.findViewById(R.id.floatFuncBtnDay).setOnClickListener(clickListener);
        view.findViewById(R.id.floatFuncBtnNight).setOnClickListener(clickListener);
        sprintCheck = (CheckBox) view.findViewById(R.id.floatFuncChkSprint);
        perspectiveCheck = (CheckBox) view.findViewById(R.id.floatFuncChkPerspective);
        sprintCheck.setOnCheckedChangeListener(checkListener);
        perspectiveCheck.setOnCheckedChangeListener(checkListener);
        int version = GameInterface.getGameVersion();
        // Version 5, or any version from 7 up, shows the box; version 6, for example, hides it.
        perspectiveCheck.setVisibility(version == 5 || version >= 7 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActive(boolean isActive) {
        rootView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        if (isActive) {
            onRefresh();
        }
    }

    /** A new world starts with plain running and no see-through blocks. */
    @Override
    public void onMapChanged(String mapLocation) {
        // setChecked calls the listener only when the state changes, so a box that was checked
        // also turns its function off in the game.
        sprintCheck.setChecked(false);
        perspectiveCheck.setChecked(false);
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRefresh() {
        int time = GameTimeTracker.getCurGameTime() % DAY_LENGTH;
        // For example, a game time of 21000 becomes 1800 after the modulo. That is below 12000, so
        // the day label is shown with 1800.
        timeText.setText((time < 12000 ? "白天 " : "黑夜 ") + time);
    }
}
