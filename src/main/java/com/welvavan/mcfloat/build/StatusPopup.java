/*
 * Shows a small grey status label in a popup near the top-left of the game activity. setVisible
 * rebuilds the popup and label on each change from hidden to shown, then shows or dismisses it.
 * updateText writes to the label only while it is showing. Nothing appears if GameInterface yields
 * no activity.
 */
package com.welvavan.mcfloat.build;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.mcfloat.AndroidAppUtil;
import com.welvavan.mcinterface.GameInterface;
import com.mojang.minecraftpe.MainActivity;

public class StatusPopup {

    private TextView statusView = null;
    private PopupWindow popup = null;
	private MainActivity activity = null;
    private boolean created = false;
    private boolean showing = false;

    public void setVisible(boolean bShow, String inputStatusStr) {
        // Hiding an already hidden popup does nothing.
        if (!showing && !bShow) {
            return;
        }

        if (!showing && bShow) {
            createPopup();
        }

        // If no activity has ever been found, created stays false and showing is not set, so the
        // next show request tries creation again.
        if (!created) {
            return;
        }

        showing = bShow;

        if (!showing) {
            popup.dismiss();
        }
        else {
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP|Gravity.LEFT, AndroidAppUtil.dpToPx(5), 0);
            // The text is set after showing becomes true because updateText ignores calls while
            // hidden.
            updateText(inputStatusStr);
        }
    }

    public void setStatusText(String content) {
        this.updateText(content);
    }

    public void updateText(String inputStatusStr) {
        if (!showing) {
            return;
        }
        
        // A null string keeps the previous text.
        if (inputStatusStr == null) return;

        statusView.setText(inputStatusStr);
    }

	private void createPopup() {

        if (GameInterface.getActivityRef() != null) {
            activity = (MainActivity) GameInterface.getActivityRef().get();

            if ( activity == null) {
                return;
            }
        }
        else {
            return;
        }

        statusView = new TextView(activity);
        statusView.setGravity(Gravity.CENTER);
        statusView.setTextColor(Color.WHITE);
        statusView.setTextSize(13);
        statusView.setBackgroundColor(0x88888888);
        RelativeLayout pane = new RelativeLayout(activity);
        // The label's height is fixed at 30 dp, and its width follows the text.
        int pad = AndroidAppUtil.dpToPx(30);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pad);
        pane.addView(statusView, statusParams);

        popup = new PopupWindow(activity);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setContentView(pane);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        created = true;
    }
}
