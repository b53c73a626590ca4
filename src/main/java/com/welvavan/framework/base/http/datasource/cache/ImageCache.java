/*
 * Keeps pictures at two independent levels: an in-memory LRU sized in bitmap bytes, and one PNG
 * file per key in a folder. Callers fill each level themselves.
 */
package com.welvavan.framework.base.http.datasource.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoded pictures by URL: a memory cache bounded in bytes, and PNG files in a folder.
 */
public class ImageCache
{

	private final LruCache<String, Bitmap> mMemCache;
	private final File mDiskDir;

	public ImageCache(File diskDir, int memBytes)
	{
		mDiskDir = diskDir;
		mMemCache = new LruCache<String, Bitmap>(memBytes)
		{
			@Override
			protected int sizeOf(String key, Bitmap value)
			{
				// Counts each entry by its pixel bytes, so memBytes caps the memory the bitmaps
				// use rather than the number of entries.
				return value.getByteCount();
			}
		};
	}

	public Bitmap getMemCache(String key)
	{
		return mMemCache.get(key);
	}

	public void putMemCache(String key, Bitmap bitmap)
	{
		mMemCache.put(key, bitmap);
	}

	/** Decodes the stored file; called off the main thread. */
	public Bitmap getDiskCache(String key)
	{
		File file = fileFor(key);
		return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
	}

	public void putDiskCache(String key, Bitmap bitmap)
	{
		mDiskDir.mkdirs();
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(fileFor(key));
			// PNG is lossless, and the quality value is ignored for that format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (IOException e)
		{
			// A failed write leaves no partial file to be decoded later.
			fileFor(key).delete();
		}
		finally
		{
			try
			{
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	private File fileFor(String key)
	{
		return new File(mDiskDir, Integer.toHexString(key.hashCode()) + ".png");
	}

}
