/*
 * Shows a window of three consecutive photos from a circular list: slot i shows urls[(offset + i)
 * % size], so with fewer than three photos the same one repeats. The step runnable, posted on the
 * main looper, moves offset on by one every three seconds and reposts itself until stopAnimation
 * removes it. A click on a slot maps it back to the list index the same way. setImageUrls copies
 * the list each time and resets offset when it no longer fits the new list.
 */
package com.welvavan.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvavan.ImagePainter;
import com.welvavan.bbs.R;
import com.welvavan.framework.base.image.PaintView;
import com.welvavan.framework.base.utils.UtilUri;

import java.util.ArrayList;
import java.util.List;

/**
 * A wallpaper of three photos side by side; while animated it moves on by one photo every few
 * seconds. A tap on a slice reports the photo it shows.
 */
public class SliceWallpaper extends LinearLayout {

    public interface ImageClickListener {
        void onImageClick(int position, List<String> data);
    }

    private static final int[] SLICE_IDS = {R.id.iv_slice_1, R.id.iv_slice_2, R.id.iv_slice_3};
    private static final long STEP_MS = 3000;

    private final PaintView[] slices = new PaintView[SLICE_IDS.length];
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> urls = new ArrayList<String>();
    private ImageClickListener imageClickListener;
    private int offset;

    /**
     * Reposts itself after each step, so a single startAnimation keeps it running.
     */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 5 photos, offset 4 becomes 0.
            offset = urls.isEmpty() ? 0 : (offset + 1) % urls.size();
            showSlices();
            handler.postDelayed(this, STEP_MS);
        }
    };

    public SliceWallpaper(Context context) {
        this(context, null);
    }

    public SliceWallpaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < slices.length; i++) {
            // A final copy of the loop index for the click listener to use.
            final int slot = i;
            slices[i] = new PaintView(context);
            slices[i].setId(SLICE_IDS[i]);
            slices[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            slices[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null && !urls.isEmpty()) {
                        // For example, offset 3 with slot 2 and 4 photos gives index 1; the
                        // listener receives the view's own copy of the list.
                        imageClickListener.onImageClick((offset + slot) % urls.size(), urls);
                    }
                }
            });
            // Width 0 with weight 1 splits the width equally among the three slices.
            addView(slices[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setImageClickListener(ImageClickListener listener) {
        imageClickListener = listener;
    }

    /** The photos to show; fromStart shows the first three again, else the current ones stay. */
    public void setImageUrls(List<String> urls, boolean fromStart) {
        // Copied, so later changes to the caller's list don't reach the view until it is set
        // again.
        this.urls = new ArrayList<String>(urls);
        // Keeps the current window unless fromStart asks otherwise or the offset lies past the new
        // list's end.
        if (fromStart || offset >= this.urls.size()) {
            offset = 0;
        }
        showSlices();
    }

    public void startAnimation() {
        // Removing first stops a second start from posting a second loop that would step twice as
        // fast.
        handler.removeCallbacks(step);
        handler.postDelayed(step, STEP_MS);
    }

    public void stopAnimation() {
        handler.removeCallbacks(step);
    }

    private void showSlices() {
        // With an empty list nothing is set, so the slices keep whatever they last showed.
        for (int i = 0; i < slices.length && !urls.isEmpty(); i++) {
            slices[i].setUri(UtilUri.getUriOrNull(urls.get((offset + i) % urls.size())))
                    .setImageLoader(ImagePainter.getInstance().getImageLoader());
        }
    }
}
