/*
 * Sets up the image pipeline library once for the app and exposes it through a singleton. init
 * builds the instance from a PainterConfig. The constructor then builds an ImagePipelineConfig and
 * hands it to ImagePipelineFactory. That config combines a memory cache, a disk cache sized from
 * free space, a logging request listener, downsampling, a network fetcher, a bitmap counter
 * tracker and a ThemeImage decoder. When the tracked bitmap count or size reaches its limit, the
 * tracker calls back into onLowMemory, which forwards to ImageMemoryRegistry.
 */
package com.welvavan;

import android.content.Context;

import com.welvavan.framework.base.image.ImageLoader;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.Preconditions;
import com.welvavan.framework.base.utils.Supplier;
import com.welvavan.framework.base.utils.UtilsFile;
import com.welvavan.image.base.cache.disk.DiskCacheConfig;
import com.welvavan.image.base.imagepipeline.cache.MemoryCacheParams;
import com.welvavan.image.pipeline.core.ImagePipelineConfig;
import com.welvavan.image.pipeline.core.ImagePipelineFactory;
import com.welvavan.image.pipeline.decoder.ImageDecoderConfig;
import com.welvavan.image.pipeline.listener.RequestListener;
import com.welvavan.image.pipeline.listener.RequestLoggingListener;
import com.welvavan.image.pipeline.memory.BitmapCounter;
import com.welvavan.image.pipeline.memory.BitmapCounterTracker;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class ImagePainter {

	private static final String TAG = "Painter";
	
	private static ImagePainter instance = null;
	
	/**
	 * instance stays null until init has run, so calling this earlier fails the not-null check
	 * with the given message.
	 */
	public static ImagePainter getInstance(){
		return Preconditions.checkNotNull(instance, "Painter was not initialized!");
	}
	
	/**
	 * Later calls are ignored, so the first PainterConfig wins for the life of the process.
	 */
	public static void init(PainterConfig config){
		if(instance == null){
			instance = new ImagePainter(config);
		}
	}
	
	private final PainterConfig config;
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// normal config
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private ImagePainter(PainterConfig config){
		// Field initializers such as bitmapCounterTrackerSupplier run before this body, so the
		// supplier exists when getImagePipeline reads it.
		this.config = Preconditions.checkNotNull(config);
		
    	// hand the pipeline config to the image library
    	ImagePipelineFactory.initialize(getImagePipeline(this.config.getContext()));
    	
	}
	
	public ImageLoader getImageLoader(){
		return new ImageLoader(null, null, null);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// image pipeline config
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private ImagePipelineConfig imagePipeline;
	
	/**
	 * The pipeline gets a fresh tracker from each get() call, and each tracker reports back to
	 * this ImagePainter.
	 */
	private Supplier<BitmapCounterTracker> bitmapCounterTrackerSupplier = new Supplier<BitmapCounterTracker>() {
		
		@Override
		public BitmapCounterTracker get() {
			return createCounterTracker();
		}
		
		public BitmapCounterTracker createCounterTracker(){
			return new BitmapCounterTracker(){

				@Override
				public void onIncrease(BitmapCounter counter) {
					// Trims memory once the count reaches getMaxCount() or the total size goes over
					// getMaxSize().
					if(counter.getCount() >= counter.getMaxCount() || counter.getSize() > counter.getMaxSize()){
						HLog.warn(TAG, "bitmap counter tracker increase hit to limit");
						// Runs on every increase while the counter stays at or over its limit, not
						// just once. For example, with a max count of 10, the 10th and 11th
						// bitmaps each trigger a trim.
						ImagePainter.this.onLowMemory();
					}
				}

				@Override
				public void onDecrease(BitmapCounter counter) {
					
				}
				
			};
		}
		
	};
	
	/**
	 * Builds the config on the first call and caches it, so later calls return the same object
	 * whatever context is passed. The builder steps only set separate options, and build() comes
	 * last.
	 */
	public ImagePipelineConfig getImagePipeline(Context context){
		if(imagePipeline != null){
			return imagePipeline;
		}

		ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
		
		configureCache(configBuilder, context);

        configureRequestListeners(configBuilder);
		
		configureOptions(configBuilder);
		
		configureDecoder(configBuilder);
		
		imagePipeline = configBuilder.build();
		
		return imagePipeline;
	}
	
	private void configureDecoder(ImagePipelineConfig.Builder configBuilder){
		// Registers ThemeImage.THEME_FORMAT with its own header checker and decoder, so the
		// pipeline can recognise and decode that format.
		ImageDecoderConfig imageDecoderConfig = ImageDecoderConfig.newBuilder()
                .addDecodingCapability(ThemeImage.THEME_FORMAT, ThemeImage.newHeaderChecker(), ThemeImage.newDecoder())
                .build();
		
		configBuilder.setImageDecoderConfig(imageDecoderConfig);
	}
	
	private void configureCache(ImagePipelineConfig.Builder configBuilder, Context context){
		// One params object is built here and the supplier below returns that same object on every
		// call.
		final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
				MemoryConfig.MEMORY_CACHE_SIZE,
				Integer.MAX_VALUE,
				MemoryConfig.MEMORY_CACHE_SIZE,
				Integer.MAX_VALUE,
				Integer.MAX_VALUE
	    );
		
		// The directory is created up front because its path is used both for the free-space query
		// and as the disk cache base.
		final File diskCacheDir = UtilsFile.getDiskCacheDir(config.getContext(), config.getDiskCachePath());
		if(!diskCacheDir.exists()){
			diskCacheDir.mkdirs();
		}
		
		// half of the free space, capped at 40 MB
		long diskCacheSize = UtilsFile.availableSpace(diskCacheDir.getPath()) / 2;
		// For example, 100 MB free gives 50 MB, which is cut to 41943040 bytes, while 20 MB free
		// gives 10 MB, which is kept.
		diskCacheSize = Math.min(diskCacheSize, 41943040L);
		
		// Memory trimming goes through the ImageMemoryRegistry singleton and disk trimming through
		// ImageDiskRegistry, under the "images-new" subdirectory.
		configBuilder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
		    @Override
		    public MemoryCacheParams get() {
		        return bitmapCacheParams;
		    }
		}).setMemoryTrimmableRegistry(ImageMemoryRegistry.getInstance()).setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(diskCacheDir).setBaseDirectoryName("images-new").setDiskTrimmableRegistry(ImageDiskRegistry.getInstance())
		    	  .setMaxCacheSize(diskCacheSize).build());
		
	}
	
	private void configureRequestListeners(ImagePipelineConfig.Builder configBuilder){
		Set<RequestListener> requestListeners = new HashSet<>();
		requestListeners.add(new RequestLoggingListener());
		configBuilder.setRequestListeners(requestListeners);
	}
	
	private void configureOptions(ImagePipelineConfig.Builder configBuilder){
		 configBuilder.setDownsampleEnabled(true);
		 
		 // The same supplier field is passed here that the tracker limit logic relies on.
		 configBuilder.setBitmapCounterTrackerSupplier(bitmapCounterTrackerSupplier);
		 
		 // Network loads go through NetworkFetchProducer, with its own thread pool and redirect
		 // handling.
		 configBuilder.setNetworkFetcher(new NetworkFetchProducer());
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// memory trim
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void onLowMemory(){
		ImageMemoryRegistry.getInstance().onLowMemory();
	}
	
	/**
	 * This clears the pipeline's memory caches directly, while onLowMemory goes through
	 * ImageMemoryRegistry instead.
	 */
	public void trimMemory() {
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }
	
}
