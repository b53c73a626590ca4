/*
 * Small popup menu for the fairy whose only item, tvCloseFairy, forwards a tap to
 * Callback.onCloseFairy. The view and PopupWindow are built lazily on the first show call and
 * reused after that. The screen size is read once at that point. showAtLocation places the menu
 * beside the anchor on the side nearer the middle of the screen. showAsDropDown simply shows it
 * under the anchor.
 */
package hlx.mcfairy;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvavan.utils.DisplayUtils;
import com.welvavan.mctool.R;

public class FairyMenuPopup {
    public interface Callback {
        void onCloseFairy();
    }

    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mView;
    private Callback mCallback;

    /**
     * Filled by initPopup on first use and not updated later, so the values reflect the screen
     * size at that moment.
     */
    private int screenHeight;
    private int screenWidth;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvCloseFairy:
                    // With a null callback the tap is ignored, and the popup is not dismissed here
                    // in either case.
                    if(mCallback != null) mCallback.onCloseFairy();
                    break;
            }
        };
    };

    public FairyMenuPopup(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void showAtLocation(View parent, int gravity, int xOffset,
            int yOffset) {
        initPopup();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        int viewWidth = parent.getWidth();
        int viewHeigth = parent.getHeight();
        // Example: with screenWidth 1080, an anchor at x 700 is past 540, so the menu goes left at
        // xOffset minus the anchor width; an anchor at x 200 puts it to the right.
        boolean isShowLeft = location[0] > screenWidth / 2;
        boolean isShowTop = location[1] < screenHeight / 2;
        if (isShowLeft) {
            // The vertical shift adds half the anchor height and half the menu height; before the
            // menu view has been laid out, getHeight returns 0, so only half the anchor height
            // applies.
            mPopupWindow.showAtLocation(parent, gravity, xOffset - viewWidth, yOffset
                    + (viewHeigth / 2) + (mView.getHeight() / 2));
        } else {
            mPopupWindow.showAtLocation(parent, gravity, xOffset + viewWidth, yOffset
                    + (viewHeigth / 2) + (mView.getHeight() / 2));
        }
    }

    public void showAsDropDown(View parent, int xOffset, int yOffset) {
        initPopup();
        mPopupWindow.showAsDropDown(parent, xOffset, yOffset);
    }

    private void initPopup() {
        if (mPopupWindow == null) {
            mView = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(

            R.layout.lyt_pop_fairy_menu, null);
            mView.findViewById(R.id.tvCloseFairy).setOnClickListener(mClickListener);

            screenHeight = DisplayUtils.getScreenPixHeight(mContext);
            screenWidth = DisplayUtils.getScreenPixWidth(mContext);

            mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // This runs on every show; focusable and outside-touchable together with a background
        // drawable let a touch outside the popup dismiss it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
}
