package com.welvavan.framework.base.image;

import android.os.Handler;
import android.os.Looper;

import com.welvavan.image.base.imagepipeline.image.CloseableImage;
import com.welvavan.image.pipeline.core.ImagePipeline;
import com.welvavan.image.pipeline.core.ImagePipelineFactory;
import com.welvavan.image.pipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Loads pictures into PipelineViews through the image pipeline (null arguments: the process's
 * pipeline, the main thread, no caller context). A picture in memory shows at once; other
 * loads of a view whose tag is paused (a list being flung) wait until the tag is resumed.
 * Paused tags are the process's, whichever loader paused them. Main thread only.
 */
public class ImageLoader {

    private static final Set<Object> pausedTags = new HashSet<Object>();
    private static final Map<Object, List<Runnable>> waiting = new HashMap<Object, List<Runnable>>();

    private final ImagePipeline imagePipeline;
    private final Executor uiExecutor;
    private final Object callerContext;

    public ImageLoader(ImagePipeline imagePipeline, final Handler uiHandler, Object callerContext) {
        this.imagePipeline = imagePipeline != null ? imagePipeline
                : ImagePipelineFactory.getInstance().getImagePipeline();
        final Handler handler = uiHandler != null ? uiHandler : new Handler(Looper.getMainLooper());
        this.uiExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };
        this.callerContext = callerContext;
    }

    public void pauseTag(Object tag) {
        if (tag != null) {
            pausedTags.add(tag);
        }
    }

    public void resumeTag(Object tag) {
        pausedTags.remove(tag);
        List<Runnable> starts = waiting.remove(tag);
        if (starts != null) {
            for (Runnable start : starts) {
                start.run();
            }
        }
    }

    void load(final PipelineView.Load load, final ImageRequest request, Object tag) {
        CloseableImage cached = imagePipeline.getCachedImage(request, callerContext);
        if (cached != null) {
            load.onNewResult(cached);
            return;
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (!load.isCancelled()) {
                    load.started(imagePipeline.fetchDecodedImage(request, callerContext, load, uiExecutor));
                }
            }
        };
        if (tag != null && pausedTags.contains(tag)) {
            List<Runnable> starts = waiting.get(tag);
            if (starts == null) {
                starts = new ArrayList<Runnable>();
                waiting.put(tag, starts);
            }
            starts.add(start);
        } else {
            start.run();
        }
    }
}
