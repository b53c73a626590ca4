package hlx.widget.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * A header tile that flips through its pictures; a tap reports the picture shown at that moment.
 */
public class FlipperView extends ViewFlipper {

    public interface OnFlipperClickListener {
        void onClick(View view);
    }

    public FlipperView(Context context) {
        super(context);
    }

    public FlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(final OnFlipperClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && getCurrentView() != null) {
                    listener.onClick(getCurrentView());
                }
            }
        });
    }
}
