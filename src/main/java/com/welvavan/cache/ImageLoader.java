package com.welvavan.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.welvavan.image.base.imagepipeline.image.CloseableBitmap;
import com.welvavan.image.base.imagepipeline.image.CloseableImage;
import com.welvavan.image.pipeline.core.ImagePipeline;
import com.welvavan.image.pipeline.core.ImagePipelineFactory;
import com.welvavan.image.pipeline.request.ImageRequest;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * The older picture loader of NetImageView, over the image pipeline and its caches: it shows
 * the default resource, then the picture at the URL with its corners rounded by roundPx
 * (bitmap pixels). A view shows the picture of the URL it was given last; asking again for
 * the URL a view is loading starts nothing new. Main thread only.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
    private final Map<ImageView, String> loading = new WeakHashMap<ImageView, String>();
    private final Executor mainExecutor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(ImageView view, int defaultRes, String url, float roundPx) {
        if (url == null || url.length() == 0 || url.equals(loading.get(view))) {
            return;
        }
        wanted.put(view, url);
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        load(view, url, url, roundPx, null);
    }

    /** Shows the small picture until the full one is there. */
    public void displayImageWithThumb(ImageView view, String url, String thumbUrl, int defaultRes) {
        wanted.put(view, url);
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        boolean[] fullShown = new boolean[1];
        load(view, url, url, 0, fullShown);
        if (!fullShown[0] && thumbUrl != null && thumbUrl.length() > 0) {
            load(view, url, thumbUrl, 0, fullShown);
        }
    }

    /** Lets the memory cache drop the picture at url (rounded copies are made per view, not kept). */
    public void recycleImage(String url, float roundPx) {
        if (url != null && url.length() > 0) {
            pipeline().evictFromMemoryCache(Uri.parse(url));
        }
    }

    /**
     * Loads url for a view that wants wantedUrl; the thumbnail load of displayImageWithThumb
     * shows only while fullShown is unset.
     */
    private void load(final ImageView view, final String wantedUrl, final String url, final float roundPx,
            final boolean[] fullShown) {
        final boolean isFull = url.equals(wantedUrl);
        ImagePipeline.ImageSubscriber subscriber = new ImagePipeline.ImageSubscriber() {
            @Override
            public void onNewResult(CloseableImage image) {
                if (isFull && url.equals(loading.get(view))) {
                    loading.remove(view);
                }
                if (!wantedUrl.equals(wanted.get(view)) || (!isFull && fullShown[0])) {
                    return;
                }
                if (isFull && fullShown != null) {
                    fullShown[0] = true;
                }
                Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                view.setImageBitmap(roundPx > 0 ? round(bitmap, roundPx) : bitmap);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (isFull && url.equals(loading.get(view))) {
                    loading.remove(view);
                }
            }
        };
        ImageRequest request = new ImageRequest(Uri.parse(url), 0, 0);
        CloseableImage cached = pipeline().getCachedImage(request, null);
        if (cached != null) {
            subscriber.onNewResult(cached);
            return;
        }
        if (isFull) {
            loading.put(view, url);
        }
        pipeline().fetchDecodedImage(request, null, subscriber, mainExecutor);
    }

    private static Bitmap round(Bitmap source, float roundPx) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), roundPx, roundPx, paint);
        return output;
    }

    private static ImagePipeline pipeline() {
        return ImagePipelineFactory.getInstance().getImagePipeline();
    }
}
