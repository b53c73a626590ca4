/*
 * Immutable settings for ImagePainter, built through a nested builder: a required Context and an
 * optional disk cache path. The builder rejects a null Context when it is created, and the
 * constructor checks it again. The path is copied as given, so it may be null if setDiskCachePath
 * is never called.
 */
package com.welvavan;

import android.content.Context;

import com.welvavan.framework.base.utils.Preconditions;

public class PainterConfig {

	private final Context mContext;
	
	private final String diskCachePath;
	
	private PainterConfig(PainterConfigBuilder builder){
		this.mContext = Preconditions.checkNotNull(builder.mContext);
		this.diskCachePath = builder.diskCachePath;
	}
	
	public String getDiskCachePath(){
		return diskCachePath;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public static PainterConfigBuilder builder(Context context){
		return new PainterConfigBuilder(context);
	}	
	
	public static class PainterConfigBuilder {
		
		private final Context mContext;
		
		private String diskCachePath;
		
		private PainterConfigBuilder(Context context){
			this.mContext = Preconditions.checkNotNull(context);
		}
		
		/**
		 * Returns the builder itself so calls can be chained before build(); calling this again
		 * replaces the earlier path.
		 */
		public PainterConfigBuilder setDiskCachePath(String diskCachePath){
			this.diskCachePath = diskCachePath;
			return this;
		}
		
		public PainterConfig build(){
			return new PainterConfig(this);
		}
	}
	
}
