/*
 * Turns an image request into a decoded image for a subscriber. fetchDecodedImage gives the
 * request an id, tells the listeners it started and queues a Request on a two-thread executor.
 * Request.start picks the byte source by Uri scheme, encode tags the bytes with a format from the
 * config's checkers, and Request.onNewResult decodes them, stores the image in the memory cache,
 * tells the listeners and hands the result to the subscriber through the caller's executor.
 * Failures take the same route through onFailure, and a cancelled context stops delivery. The
 * memory cache, disk cache and id counter are shared by all requests.
 */
package com.welvavan.image.pipeline.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.ByteStreams;
import com.welvavan.framework.base.utils.Files;
import com.welvavan.image.base.binaryresource.BinaryResource;
import com.welvavan.image.base.cache.common.CacheKey;
import com.welvavan.image.base.cache.common.StreamWriters;
import com.welvavan.image.base.cache.disk.FileCache;
import com.welvavan.image.base.imageformat.ImageFormat;
import com.welvavan.image.base.imagepipeline.bitmaps.BitmapConfigProvider;
import com.welvavan.image.base.imagepipeline.common.ImageDecodeOptions;
import com.welvavan.image.base.imagepipeline.image.CloseableBitmap;
import com.welvavan.image.base.imagepipeline.image.CloseableImage;
import com.welvavan.image.base.imagepipeline.image.CloseableStaticBitmap;
import com.welvavan.image.base.imagepipeline.image.EncodedImage;
import com.welvavan.image.base.imagepipeline.image.ImmutableQualityInfo;
import com.welvavan.image.core.common.references.CloseableReference;
import com.welvavan.image.pipeline.cache.BitmapMemoryCache;
import com.welvavan.image.pipeline.decoder.ImageDecoder;
import com.welvavan.image.pipeline.listener.RequestListener;
import com.welvavan.image.pipeline.producers.Consumer;
import com.welvavan.image.pipeline.producers.FetchState;
import com.welvavan.image.pipeline.producers.NetworkFetcher;
import com.welvavan.image.pipeline.producers.ProducerContext;
import com.welvavan.image.pipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Loads images: decoded images from the memory cache; http(s) pictures from the disk cache
 * or else through the network fetcher (their bytes then go to the disk cache); local files
 * from disk. Bytes are decoded by the decoder of their format (the config's own formats) or
 * by the platform, downsampled to the requested size when the config allows, and kept in the
 * memory cache.
 */
public class ImagePipeline {

    private static final String TAG = "ImagePipeline";

    private final ImagePipelineConfig config;
    private final BitmapMemoryCache memoryCache;
    private final FileCache fileCache;
    /**
     * Every Request.start runs here, so at most two requests read the disk cache or a file at
     * once; for disk-cache hits and files, the decode also runs on these threads.
     */
    private final ExecutorService diskExecutor = Executors.newFixedThreadPool(2);
    /**
     * incrementAndGet makes the ids 1, 2, 3 and so on in call order; they tie listener calls and
     * log lines to one request.
     */
    private final AtomicLong requestIds = new AtomicLong();

    ImagePipeline(ImagePipelineConfig config, BitmapMemoryCache memoryCache, FileCache fileCache) {
        this.config = config;
        this.memoryCache = memoryCache;
        this.fileCache = fileCache;
    }

    /**
     * Handed the outcome of a request.
     */
    public interface ImageSubscriber {

        void onNewResult(CloseableImage image);

        void onFailure(Throwable throwable);
    }

    /** The decoded image the memory cache holds for the request, or null. */
    public CloseableImage getCachedImage(ImageRequest request, Object callerContext) {
        CloseableReference<CloseableImage> reference = memoryCache.get(
                config.getCacheKeyFactory().getCacheKey(request, callerContext));
        // The disk cache does not take part here; a miss is only null, and nothing is fetched.
        CloseableImage image = reference == null ? null : reference.get();
        // A bitmap image that was closed while still cached has a null bitmap and is reported as a
        // miss. Images that are not bitmaps are returned as they are.
        return image instanceof CloseableBitmap && ((CloseableBitmap) image).getUnderlyingBitmap() == null
                ? null : image;
    }

    /**
     * Starts loading the request on background threads; the subscriber is called through
     * callbackExecutor unless the returned context is cancelled first.
     */
    public ProducerContext fetchDecodedImage(ImageRequest request, Object callerContext,
            ImageSubscriber subscriber, Executor callbackExecutor) {
        // Listeners hear onRequestStart on the caller's thread before the job is queued, so it
        // comes before any success or failure call for the same id.
        final ProducerContext context = new ProducerContext(String.valueOf(requestIds.incrementAndGet()), request);
        for (RequestListener listener : config.getRequestListeners()) {
            listener.onRequestStart(request, context.getId());
        }
        final Request job = new Request(context, callerContext, subscriber, callbackExecutor);
        // The method returns at once. If the returned context is cancelled before start runs, the
        // request ends with a log line only: no listener end call and no subscriber call.
        diskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                job.start();
            }
        });
        return context;
    }

    public void clearMemoryCaches() {
        memoryCache.clear();
    }

    /** Drops the full-size decoded picture at uri from the memory cache. */
    public void evictFromMemoryCache(Uri uri) {
        // The key is the one a 0×0 request with a null caller context gets, so images stored under
        // keys from sized requests or other caller contexts stay cached.
        memoryCache.remove(config.getCacheKeyFactory().getCacheKey(new ImageRequest(uri, 0, 0), null));
    }

    /** One request on its way through the caches, the fetch and the decoder. */
    private class Request implements Consumer<EncodedImage> {

        private final ProducerContext context;
        private final ImageRequest request;
        private final Object callerContext;
        private final ImageSubscriber subscriber;
        private final Executor callbackExecutor;
        /**
         * Set only from a network response by the fetcher, and passed to listeners on success; it
         * stays null for disk-cache hits and local files.
         */
        private Map<String, String> extraMap;

        Request(ProducerContext context, Object callerContext, ImageSubscriber subscriber, Executor callbackExecutor) {
            this.context = context;
            this.request = context.getImageRequest();
            this.callerContext = callerContext;
            this.subscriber = subscriber;
            this.callbackExecutor = callbackExecutor;
        }

        void start() {
            if (context.isCancelled()) {
                onCancellation();
                return;
            }
            Uri uri = request.getSourceUri();
            String scheme = uri.getScheme();
            try {
                // The scheme comparison is exact and case-sensitive, so a scheme such as "HTTP"
                // goes to the unsupported branch.
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    CacheKey key = config.getCacheKeyFactory().getEncodedCacheKey(request);
                    // A disk-cache hit skips the network. On a miss, the same key goes to fetch so
                    // that the downloaded bytes are stored where the next request looks for them.
                    BinaryResource cached = fileCache.getResource(key);
                    if (cached != null) {
                        onNewResult(encode(cached.getBytes()));
                    } else {
                        fetch(config.getNetworkFetcher(), key);
                    }
                } else if (scheme == null || "file".equals(scheme)) {
                    // The whole file is read into memory before its format is checked; a read
                    // error goes to the catch below.
                    onNewResult(encode(Files.toByteArray(new File(uri.getPath()))));
                } else {
                    onFailure(new IOException("unsupported image uri " + uri));
                }
            } catch (IOException e) {
                // An IOException from the disk cache, the file read or encode is reported the same
                // way as a decode failure.
                onFailure(e);
            }
        }

        /**
         * The type parameter ties the fetch state to the fetcher that made it, so the state can be
         * handed back to startFetch and getExtraMap. The state is made with this Request as its
         * consumer.
         */
        private <S extends FetchState> void fetch(final NetworkFetcher<S> fetcher, final CacheKey key) {
            final S fetchState = fetcher.createFetchState(this, context);
            fetcher.startFetch(fetchState, new NetworkFetcher.Callback() {
                @Override
                public void onResponse(InputStream response, int responseLength) throws IOException {
                    // The buffer starts at the reported length when that is above 8192, else at
                    // 8192. An unknown length of -1 gives 8192; a length of 100000 gives 100000,
                    // so the copy does not need to grow the buffer.
                    ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(responseLength, 8192));
                    ByteStreams.copy(response, out);
                    byte[] bytes = out.toByteArray();
                    // extraMap is set before the result is passed on, so listeners see it in
                    // onRequestSuccess.
                    extraMap = fetcher.getExtraMap(fetchState, bytes.length);
                    // If the disk-cache write fails, the failure is only logged: the image is
                    // still decoded and delivered, and a later request for it goes to the network
                    // again.
                    try {
                        fileCache.insert(key, StreamWriters.fromBytes(bytes));
                    } catch (IOException e) {
                        HLog.warn(TAG, "disk cache write failed for %s: %s", request, e);
                    }
                    // Encoding and decoding then run on whatever thread calls onResponse.
                    fetchState.getConsumer().onNewResult(encode(bytes));
                }

                @Override
                public void onFailure(Throwable throwable) {
                    fetchState.getConsumer().onFailure(throwable);
                }

                @Override
                public void onCancellation() {
                    fetchState.getConsumer().onCancellation();
                }
            });
        }

        @Override
        public void onNewResult(EncodedImage encodedImage) {
            CloseableImage image = decode(encodedImage);
            // A null image means neither a decoder from the config nor the platform could read the
            // bytes; the message names the format and byte count.
            if (image == null) {
                onFailure(new IOException("cannot decode " + encodedImage + " of " + request));
                return;
            }
            // The image is cached before listeners and the subscriber hear of it.
            // BitmapMemoryCache.put skips images larger than maxCacheEntrySize, but they are still
            // delivered; the image the put replaces is not used.
            memoryCache.put(config.getCacheKeyFactory().getCacheKey(request, callerContext), CloseableReference.of(image));
            for (RequestListener listener : config.getRequestListeners()) {
                listener.onRequestSuccess(request, context.getId(), extraMap);
            }
            deliver(image, null);
        }

        @Override
        public void onFailure(Throwable throwable) {
            // Listeners run on the working thread; the subscriber is called later through
            // callbackExecutor.
            for (RequestListener listener : config.getRequestListeners()) {
                listener.onRequestFailure(request, context.getId(), throwable);
            }
            deliver(null, throwable);
        }

        @Override
        public void onCancellation() {
            // A cancellation only logs: listeners and the subscriber are not called.
            HLog.verbose(TAG, "request %s cancelled", context.getId());
        }

        private void deliver(final CloseableImage image, final Throwable throwable) {
            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Checked when the callback runs, so a cancel that comes after decoding still
                    // drops the result. The image stays in the memory cache.
                    if (context.isCancelled()) {
                        return;
                    }
                    if (image != null) {
                        subscriber.onNewResult(image);
                    } else {
                        subscriber.onFailure(throwable);
                    }
                }
            });
        }

        private CloseableImage decode(EncodedImage encodedImage) {
            ImageDecodeOptions options = new ImageDecodeOptions(request.getResizeWidth(), request.getResizeHeight(),
                    config.isDownsampleEnabled());
            // A format with no entry in the map falls back to the platform decoder. Most often
            // this is DEFAULT, unless the config maps it.
            ImageDecoder decoder = config.getImageDecoderConfig().getCustomImageDecoders().get(encodedImage.getImageFormat());
            if (decoder != null) {
                // The decoder gets the whole length and full quality, since a request decodes only
                // complete images.
                return decoder.decode(encodedImage, encodedImage.getSize(), ImmutableQualityInfo.FULL_QUALITY, options);
            }
            return decodeDefault(encodedImage.getBytes(), options);
        }
    }

    /** The bytes with the format their header shows: one of the config's own, or DEFAULT. */
    private EncodedImage encode(byte[] bytes) {
        // Checkers are tried in the order the config gives them, and the first one that returns a
        // format wins.
        for (ImageFormat.FormatChecker checker : config.getImageDecoderConfig().getCustomImageFormatCheckers()) {
            // The header is clipped to the data. A 3-byte file checked by a checker that wants 12
            // bytes gets a 3-byte array and a headerSize of 3.
            int headerSize = Math.min(checker.getHeaderSize(), bytes.length);
            ImageFormat format = checker.determineFormat(Arrays.copyOf(bytes, headerSize), headerSize);
            if (format != null) {
                return new EncodedImage(bytes, format);
            }
        }
        // No checker matched, so the bytes go to the platform decoder in Request.decode.
        return new EncodedImage(bytes, ImageFormat.DEFAULT);
    }

    /** The platform's decoding, by powers of two smaller while the picture stays at least the target size. */
    private static CloseableImage decodeDefault(byte[] bytes, ImageDecodeOptions options) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // Downsampling needs the flag and at least one target side above 0. A target side of 0
        // sets no limit on that side, since any size is at least 0.
        if (options.downsampleEnabled && (options.targetWidth > 0 || options.targetHeight > 0)) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // This pass reads only the width and height, not the pixels.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
            int sampleSize = 1;
            // The sample size doubles while the next halving still meets both targets. For
            // 4000×3000 with a 500×400 target, /2 gives 2000×1500 and /4 gives 1000×750, but /8
            // gives 375 < 400, so the size stays 4 and the result is 1000×750. The > 0 tests end
            // the loop when both targets are 0 or the bounds could not be read.
            while (bounds.outWidth / (sampleSize * 2) >= options.targetWidth
                    && bounds.outHeight / (sampleSize * 2) >= options.targetHeight
                    && bounds.outWidth / (sampleSize * 2) > 0 && bounds.outHeight / (sampleSize * 2) > 0) {
                sampleSize *= 2;
            }
            decodeOptions.inSampleSize = sampleSize;
        }
        // Bytes the platform cannot read give null, which onNewResult reports as a failure.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, decodeOptions);
        // This constructor passes no releaser, so closing the image drops its bitmap reference
        // without recycling it.
        return bitmap == null ? null
                : new CloseableStaticBitmap(bitmap, BitmapConfigProvider.getDefaultProvider(), ImageFormat.DEFAULT, 0);
    }
}
