/*
 * Shows a challenge overlay at the top centre of the game screen with a countdown, score, kill
 * count, remaining time and a quit control. The popup is built on the first request to show it,
 * using the activity held by GameInterface. Its TextView fields stay null until that build
 * succeeds, so the setters and update methods need a successful first show before they are called.
 * A click on the quit view is passed to the ChallengeListener given to the constructor.
 */
package com.welvavan.mcfloat.InstanceZones;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.mctool.R;
import com.welvavan.mcinterface.GameInterface;
import com.mojang.minecraftpe.MainActivity;

import hlx.utils.TimeUtils;

public class ChallengeFloatWindow {
    /**
     * Becomes true only at the end of createPopup, after every view and popupWindow are assigned.
     */
    private boolean initialized = false;
    /**
     * Changes only once the popup exists, so it always matches what popupWindow is actually doing.
     */
    private boolean shown = false;

    private PopupWindow popupWindow = null;
    private MainActivity activity = null;
    private ChallengeListener listener;
    private ChallengeFloatWindow self = null;
    private TextView countDownView;
    private TextView timeView;
    private TextView scoreView;
    private TextView killMonsterView;
    private TextView quitView;
    public ChallengeFloatWindow(ChallengeListener listener) {
        this.listener = listener;
    }

    public void setShown(boolean show) {


        // Repeated calls with the same state return here, so dismiss or showAtLocation never runs
        // twice in a row.
        if (show == shown) {
            return;
        }

        // The popup is built lazily on first show
        if (!initialized && show) {
            createPopup();
        }

        // If createPopup returned early because no activity was available, nothing changes here
        // and a later setShown(true) tries the build again.
        if (initialized) {
            shown = show;
            if (!shown) {
                popupWindow.dismiss();
            } else {
                // The decor view serves only as the anchor window; top gravity with zero offsets
                // pins the popup to the top edge, centred horizontally.
                popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                        Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }
    }

    /**
     * timeView is null until createPopup succeeds, so this and the other setters need the popup to
     * have been shown at least once.
     */
    public void setTime(String time) {
        timeView.setText(time);
    }

    public String getTime() {
        return timeView.getText().toString();
    }

    public void setScore(String score) {
        scoreView.setText(score);
    }

    public String getScore() {
        return scoreView.getText().toString();
    }

    public void setKillMonsterNumber(String killMonsterNumber) {
        killMonsterView.setText(killMonsterNumber);
    }

    public String getKillMonsterNumber() {
        return killMonsterView.getText().toString();
    }

    public void setQuitText(String quitText) {
        quitView.setText(quitText);
    }

    /**
     * Unlike updateStats, this also replaces the quit text.
     */
    public void updateAll(String score, String KillMonsterNumber, String time, String quit) {
        setScore(score);
        setKillMonsterNumber(KillMonsterNumber);
        setTime(time);
        setQuitText(quit);
    }

    /**
     * Leaves the quit text as it is; TimeUtils.formatTime turns the seconds into the displayed
     * time string.
     */
    public void updateStats(int score, int killSum, int countDownSeconds) {
        setScore(String.valueOf(score));
        setKillMonsterNumber(String.valueOf(killSum));
        setTime(TimeUtils.formatTime(countDownSeconds));
    }

    /**
     * Each call makes the view visible again, even after hideCountDown.
     */
    public void showCountDown(int countDown) {
        countDownView.setVisibility(View.VISIBLE);
        countDownView.setText(String.valueOf(countDown));
    }

    public void hideCountDown() {
        // GONE rather than INVISIBLE, so the hidden countdown takes up no layout space.
        countDownView.setVisibility(View.GONE);
    }

    private void createPopup() {
        // Either a missing holder or an empty reference leaves initialized false, so a later show
        // attempt retries the build.
        if (GameInterface.getActivity() == null) {
            return;
        }

        activity = (MainActivity) GameInterface.getActivity().get();

        if (activity == null) {
            return;
        }

        self = this;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with no parent and then placed inside the LinearLayout created
        // below.
        View popup = inflater.inflate(R.layout.lyt_float_chalenge_show, null);
        countDownView = (TextView) popup.findViewById(R.id.tvChalengeCountDownShow);
        timeView = (TextView) popup.findViewById(R.id.tvFloatChalengeTime);
        scoreView = (TextView) popup.findViewById(R.id.tvFloatChalengeScore);
        killMonsterView = (TextView) popup.findViewById(R.id.tvFloatChalengeKillMonster);
        quitView = (TextView) popup.findViewById(R.id.tvFloatChalengeQuit);

        quitView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onQuitClicked();
            }
        });

        LinearLayout root = new LinearLayout(activity);

        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(popup,logoLayoutParams);
        popupWindow = new PopupWindow(activity);
        // A transparent background means only the inflated layout's own drawing is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setContentView(root);
        // Wrap-content width and height size the window to the inflated layout.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        initialized = true;
    }

    /**
     * Callback for the quit view; it runs from that view's click listener.
     */
    public interface ChallengeListener {
        void onQuitClicked();
    }
}
