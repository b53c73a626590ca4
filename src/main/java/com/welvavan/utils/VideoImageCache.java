/*
 * Puts video snapshot bitmaps into the image pipeline's memory cache and main disk cache and reads
 * them back. Both methods build the cache key the same way, from ImageRequest.fromUri of the path
 * with a null caller context, so a path saved by saveBitmap is found by getBitmap. Reads try
 * memory first, then decode the disk copy.
 */
package com.welvavan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvavan.framework.base.log.HLog;
import com.welvavan.image.base.binaryresource.BinaryResource;
import com.welvavan.image.base.binaryresource.FileBinaryResource;
import com.welvavan.image.base.cache.common.CacheKey;
import com.welvavan.image.base.cache.common.StreamWriter;
import com.welvavan.image.base.imageformat.ImageFormat;
import com.welvavan.image.base.imagepipeline.bitmaps.BitmapConfigProvider;
import com.welvavan.image.base.imagepipeline.image.CloseableBitmap;
import com.welvavan.image.base.imagepipeline.image.CloseableImage;
import com.welvavan.image.base.imagepipeline.image.CloseableStaticBitmap;
import com.welvavan.image.core.common.references.CloseableReference;
import com.welvavan.image.pipeline.cache.CacheKeyFactory;
import com.welvavan.image.pipeline.core.ImagePipelineFactory;
import com.welvavan.image.pipeline.request.ImageRequest;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 视频截图 截图缓存到fresco的缓存管理中
 */
public class VideoImageCache {
    private static final String TAG = "VideoImageCache";

    /**
     * 保存Bitmap到缓存中
     *
     * @param filePath 文件路径
     */
    public static void saveBitmap(String filePath, Bitmap bitmap) {
        // The bitmap is wrapped as a static closeable image so the memory cache can hold it; both
        // caches use the same reference.
        final CloseableReference<CloseableImage> closeableReference = CloseableReference.of(new CloseableStaticBitmap(bitmap,
                BitmapConfigProvider.getDefaultProvider(), ImageFormat.DEFAULT, 0));
        CacheKeyFactory cacheKeyFactory = ImagePipelineFactory.getInstance().getConfig().getCacheKeyFactory();

        CacheKey temp = cacheKeyFactory.getCacheKey(ImageRequest.fromUri(filePath), null);
        // The memory entry is stored before the disk write, so it remains even if the disk insert
        // fails.
        ImagePipelineFactory.getInstance().getBitmapMemoryCache().put(temp, closeableReference);
        try {
            ImagePipelineFactory.getInstance().getMainFileCache().insert(temp, new StreamWriter() {
                @Override
                public void write(OutputStream os) throws IOException {
                    // The memory cache holds the same image, so the writer only reads it.
                    CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) closeableReference.get();
                    Bitmap underlyingBitmap = closeableStaticBitmap.getUnderlyingBitmap();
                    // PNG is lossless, so Android ignores the quality value 90 here.
                    underlyingBitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                }
            });
        } catch (IOException e) {
            // The IOException is logged and not rethrown; callers cannot tell the disk copy is
            // missing.
            HLog.error(TAG, "insert bitmap to main file cache error");
        }
    }

    /**
     * 从缓存中获取截图
     *
     * @param filepath 文件名
     */
    public static Bitmap getBitmap(String filepath) {
        Bitmap target = null;
        CacheKeyFactory cacheKeyFactory = ImagePipelineFactory.getInstance().getConfig().getCacheKeyFactory();
        CacheKey temp = cacheKeyFactory.getCacheKey(ImageRequest.fromUri(filepath), null);
        CloseableReference<CloseableImage> closeableReference = ImagePipelineFactory.getInstance()
                .getBitmapMemoryCache().get(temp);
        // A memory hit counts only when the reference, the image and its bitmap are all non-null;
        // otherwise the disk cache is tried.
        if (closeableReference != null && closeableReference.get() != null
                && ((CloseableBitmap) closeableReference.get()).getUnderlyingBitmap() != null) {
            target = ((CloseableBitmap) closeableReference.get()).getUnderlyingBitmap();
        } else {
            BinaryResource binaryResource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(temp);
            // Only file-backed resources can be decoded by path; a miss or any other resource type
            // returns null.
            if (binaryResource != null && binaryResource instanceof FileBinaryResource) {
                BitmapFactory.Options op = new BitmapFactory.Options();
                // A disk hit is decoded with default options on every call and is not put back
                // into the memory cache; decodeFile returns null if the file cannot be decoded.
                target = BitmapFactory.decodeFile(((FileBinaryResource) binaryResource).getFile().getAbsolutePath(),
                        op);
            }
        }
        return target;
    }
}
