/*
 * Shows a tip bubble beside an anchor view. The text is broken into lines of at most 10
 * characters, and the bubble is placed on the side toward the middle of the screen, with a
 * background drawable that matches that side. The view and PopupWindow are inflated on the first
 * show and reused for later tips, and the screen size is cached at that point. Each show also
 * records the anchor, its screen location and the chosen sides in fields.
 */
package hlx.mcfairy;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvavan.utils.DisplayUtils;
import com.welvavan.mctool.R;

public class FairyTipsPopup {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mView;
    private TextView mTipsText;
    /**
     * These, with mShowLeft and mShowTop, keep the anchor and placement from the most recent show
     * call.
     */
    private View mAnchorView;
    private int[] mLocation = new int[2];
    private boolean mShowLeft;
    private boolean mShowTop;
    private int screenHeight;
    private int screenWidth;

    public FairyTipsPopup(Context context) {
        mContext = context;
    }

    public void show(String inputTipsText, View parent, int gravity, int xOffset,
            int yOffset) {
        // With no anchor nothing is shown, and the popup is not created.
        if (parent == null)
            return;
        initPopup();
        String tmpShowText = wrapText(inputTipsText);
        mTipsText.setText(tmpShowText);
        parent.getLocationOnScreen(mLocation);
        int viewWidth = parent.getWidth();
        int viewHeigth = parent.getHeight();
        // Example: with screenWidth 720, an anchor at x 500 (more than 360) puts the bubble left
        // at xOffset minus the anchor width, with the left-box background.
        boolean isShowLeft = mLocation[0] > screenWidth / 2;
        mShowLeft = isShowLeft;
        boolean isShowTop = mLocation[1] < screenHeight / 2;
        mShowTop = isShowTop;
        mAnchorView = parent;
        if (isShowLeft) {
            mPopupWindow.showAtLocation(parent, gravity, xOffset - viewWidth, yOffset
                    + (viewHeigth / 2));
            mTipsText.setBackgroundResource(R.drawable.bg_fairy_mess_left_box);
        } else {
            mPopupWindow.showAtLocation(parent, gravity, xOffset + viewWidth, yOffset
                    + (viewHeigth / 2));
            mTipsText.setBackgroundResource(R.drawable.bg_fairy_mess_right_box);
        }
    }

    /**
     * Splits the text into chunks of 10 characters joined by newlines. For example, a 23-character
     * string becomes 10, 10 and 3 characters on three lines. A string of exactly 10 characters
     * gets no newline, and null input returns an empty string because the loop never runs.
     */
    private String wrapText(String inputText) {
        final int LINE_LEN = 10;
        String tmp = "";
        while (inputText != null) {
            if (inputText.length() <= LINE_LEN) {
                tmp += inputText;
                break;
            }
            tmp += (inputText.substring(0, LINE_LEN) + "\n");
            inputText = inputText.substring(LINE_LEN);
        }

        return tmp;
    }

    private void initPopup() {
        if (mPopupWindow == null) {
            mView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(

            R.layout.lyt_pop_fairy_tips_dlg, null);

            mTipsText = (TextView) mView.findViewById(R.id.tvFairyTips);
            screenHeight = DisplayUtils.getScreenPixHeight(mContext);
            screenWidth = DisplayUtils.getScreenPixWidth(mContext);

            mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // These run on every show; with a background drawable set, a touch outside the popup
        // dismisses it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
