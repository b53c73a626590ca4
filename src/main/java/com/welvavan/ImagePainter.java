package com.welvavan;

import android.content.Context;

import com.welvavan.framework.base.image.ImageLoader;
import com.welvavan.framework.base.log.HLog;
import com.welvavan.framework.base.utils.Preconditions;
import com.welvavan.framework.base.utils.Supplier;
import com.welvavan.framework.base.utils.UtilsFile;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the image pipeline setup for the whole process. Call init before getInstance, or
 * getInstance fails with "Painter was not initialized!".
 */
public class ImagePainter {

	private static final String TAG = "Painter";
	
	private static ImagePainter instance = null;
	
	public static ImagePainter getInstance(){
		return Preconditions.checkNotNull(instance, "Painter was not initialized!");
	}
	
	/**
	 * Only the first config takes effect; later calls leave the existing instance unchanged.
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
		this.config = Preconditions.checkNotNull(config);
		
    	// hand the pipeline config to the image library
    	com.welvavan.image.fresco.c.a(this.config.getContext(), getImagePipeline(this.config.getContext()));
    	
	}
	
	/**
	 * Returns a new ImageLoader on every call, built with all-null arguments.
	 */
	public ImageLoader getImageLoader(){
		return new ImageLoader(null, null, null);
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// image pipeline config
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private com.welvavan.image.pipeline.core.f imagePipeline;
	
	private Supplier<com.welvavan.image.pipeline.memory.c> bitmapCounterTrackerSupplier = new Supplier<com.welvavan.image.pipeline.memory.c>() {
		
		@Override
		public com.welvavan.image.pipeline.memory.c get() {
			return createCounterTracker();
		}
		
		public com.welvavan.image.pipeline.memory.c createCounterTracker(){
			return new com.welvavan.image.pipeline.memory.c(){

				@Override
				public void a(com.welvavan.image.pipeline.memory.a counter) {
					// Trims memory once the count reaches ot() or the total size goes over
					// getMaxSize().
					if(counter.getCount() >= counter.ot() || counter.getSize() > counter.getMaxSize()){
						HLog.warn(TAG, "bitmap counter tracker increase hit to limit");
						ImagePainter.this.onLowMemory();
					}
				}

				@Override
				public void b(com.welvavan.image.pipeline.memory.a counter) {
					
				}
				
			};
		}
		
	};
	
	/**
	 * Built once and cached. Later calls return the same pipeline whatever context they pass.
	 */
	public com.welvavan.image.pipeline.core.f getImagePipeline(Context context){
		if(imagePipeline != null){
			return imagePipeline;
		}

		com.welvavan.image.pipeline.core.f.a configBuilder = com.welvavan.image.pipeline.core.f.aM(context);
		
		configureCache(configBuilder, context);

        configureRequestListeners(configBuilder);
		
		configureOptions(configBuilder);
		
		configureDecoder(configBuilder);
		
		imagePipeline = configBuilder.mP();
		
		return imagePipeline;
	}
	
	private void configureDecoder(com.welvavan.image.pipeline.core.f.a configBuilder){
		com.welvavan.image.pipeline.decoder.c imageDecoderConfig = com.welvavan.image.pipeline.decoder.c.og()
                .a(ThemeImage.THEME_FORMAT, ThemeImage.newHeaderChecker(), ThemeImage.newDecoder())
                .oh();
		
		configBuilder.a(imageDecoderConfig);
	}
	
	private void configureCache(com.welvavan.image.pipeline.core.f.a configBuilder, Context context){
		// The first and third values are MEMORY_CACHE_SIZE and the rest are Integer.MAX_VALUE, so
		// only the MEMORY_CACHE_SIZE values can act as limits.
		final com.welvavan.image.base.imagepipeline.cache.f bitmapCacheParams = new com.welvavan.image.base.imagepipeline.cache.f(
				MemoryConfig.MEMORY_CACHE_SIZE,
				Integer.MAX_VALUE,
				MemoryConfig.MEMORY_CACHE_SIZE,
				Integer.MAX_VALUE,
				Integer.MAX_VALUE
	    );
		
		final File diskCacheDir = UtilsFile.getDiskCacheDir(config.getContext(), config.getDiskCachePath());
		// Created first so that availableSpace below measures the cache directory's own path.
		if(!diskCacheDir.exists()){
			diskCacheDir.mkdirs();
		}
		
		// half of the free space, capped at 40 MB
		long diskCacheSize = UtilsFile.availableSpace(diskCacheDir.getPath()) / 2;
		// Example: with 100 MB free, half is 50 MB, capped to 40 MB. With 60 MB free, the cache
		// gets 30 MB.
		diskCacheSize = Math.min(diskCacheSize, 41943040L);
		
		configBuilder.d(new Supplier<com.welvavan.image.base.imagepipeline.cache.f>() {
		    @Override
		    public com.welvavan.image.base.imagepipeline.cache.f get() {
		        return bitmapCacheParams;
		    }
		}).a(ImageMemoryRegistry.getInstance()).c(com.welvavan.image.base.cache.disk.b.aG(context).u(diskCacheDir).bn("images-new").a(ImageDiskRegistry.getInstance())
		    	  .K(diskCacheSize).hq());
		
	}
	
	private void configureRequestListeners(com.welvavan.image.pipeline.core.f.a configBuilder){
		Set<com.welvavan.image.pipeline.listener.c> requestListeners = new HashSet<>();
		requestListeners.add(new com.welvavan.image.pipeline.listener.d());
		configBuilder.c(requestListeners);
	}
	
	private void configureOptions(com.welvavan.image.pipeline.core.f.a configBuilder){
		 configBuilder.ah(true);
		 
		 configBuilder.g(bitmapCounterTrackerSupplier);
		 
		 configBuilder.a(new NetworkFetchProducer());
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// memory trim
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void onLowMemory(){
		// Delegates to ImageMemoryRegistry. The bitmap counter tracker also calls this when a
		// limit is hit.
		ImageMemoryRegistry.getInstance().onLowMemory();
	}
	
	public void trimMemory() {
        com.welvavan.image.pipeline.core.h.mZ().lL().cA();
    }
	
}
