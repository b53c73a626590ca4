package com.welvavan.framework.base.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvavan.image.base.imagepipeline.image.CloseableBitmap;
import com.welvavan.image.base.imagepipeline.image.CloseableImage;
import com.welvavan.image.pipeline.producers.ProducerContext;

/**
 * An ImageView that shows the picture at a Uri, loaded through the image pipeline. A new Uri
 * cancels the load of the one before; only the latest load is shown.
 */
public class PipelineView extends ImageView {

    private Load current;

    public PipelineView(Context context) {
        super(context);
    }

    public PipelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PipelineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Told how a load goes. Progress is known only at the end: 1 just before onSucc.
     */
    public interface Callback {

        void onSucc(Drawable drawable);

        void onFailed();

        void onProgressUpdate(float percent);
    }

    public void setUri(Uri uri, Config config, Callback callback) {
        load(new ImageLoader(null, null, null), uri, config, null, callback);
    }

    /** Shows the loading state, then the picture at uri (a null uri shows the loading state only). */
    void load(ImageLoader loader, Uri uri, Config config, Object tag, Callback callback) {
        if (current != null) {
            current.cancel();
            current = null;
        }
        showLoading();
        if (uri != null) {
            current = new Load(callback);
            loader.load(current, config.toRequest(uri), tag);
        }
    }

    /** Shown while a picture loads; keeps what is shown. */
    protected void showLoading() {
    }

    /** immediate: the picture was in memory and shows as the load starts. */
    protected void showImage(Drawable drawable, boolean immediate) {
        setImageDrawable(drawable);
    }

    /** Shown when a picture fails to load; keeps what is shown. */
    protected void showFailure() {
    }

    /** One load of this view; it shows its outcome unless a later load replaced it. */
    class Load implements com.welvavan.image.pipeline.core.ImagePipeline.ImageSubscriber {

        private final Callback callback;
        private ProducerContext context;
        private boolean cancelled;

        Load(Callback callback) {
            this.callback = callback;
        }

        void started(ProducerContext context) {
            this.context = context;
        }

        boolean isCancelled() {
            return cancelled;
        }

        void cancel() {
            cancelled = true;
            if (context != null) {
                context.cancel();
            }
        }

        @Override
        public void onNewResult(CloseableImage image) {
            if (cancelled) {
                return;
            }
            Drawable drawable = new BitmapDrawable(getResources(), ((CloseableBitmap) image).getUnderlyingBitmap());
            showImage(drawable, context == null);
            if (callback != null) {
                callback.onProgressUpdate(1f);
                callback.onSucc(drawable);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (cancelled) {
                return;
            }
            showFailure();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }
}
