/*
 * Stores each reply as one file under the root folder and keeps an in-memory map of file sizes, so
 * the total stays under a byte limit. initialize rebuilds the map from the files. get reads only
 * keys in the map, and put writes the file, records its size and prunes the least recently used
 * entries. Every public method locks the instance, so the map, the total and the files change
 * together.
 */
package com.welvavan.framework.base.http.datasource.cache;

import com.welvavan.framework.base.http.toolbox.HttpLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of replies in files under one folder, one file per key, pruned to a size limit, the
 * least recently used first.
 */
public class DiskBasedCache implements Cache
{

	private static final int DEFAULT_MAX_BYTES = 5 * 1024 * 1024;
	/**
	 * Written first in every entry file; in initialize, a file that does not start with it is not
	 * counted.
	 */
	private static final int MAGIC = 0x20150306;

	/** file size by key, in access order */
	private final LinkedHashMap<String, Long> mSizes = new LinkedHashMap<String, Long>(16, .75f, true);
	private final File mRootDirectory;
	private final int mMaxBytes;
	/**
	 * The sum of the sizes in mSizes, in bytes; putSize, remove, prune and clear keep it equal to
	 * that sum.
	 */
	private long mTotalSize;

	public DiskBasedCache(File rootDirectory, int maxBytes)
	{
		mRootDirectory = rootDirectory;
		mMaxBytes = maxBytes;
	}

	public DiskBasedCache(File rootDirectory)
	{
		this(rootDirectory, DEFAULT_MAX_BYTES);
	}

	@Override
	public synchronized void initialize()
	{
		if (!mRootDirectory.exists())
		{
			mRootDirectory.mkdirs();
			return;
		}
		File[] files = mRootDirectory.listFiles();
		if (files == null)
		{
			return;
		}
		for (File file : files)
		{
			DataInputStream in = null;
			try
			{
				in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
				// Only the key is read here, but the size counted is the whole file, header
				// included.
				if (in.readInt() == MAGIC)
				{
					putSize(in.readUTF(), file.length());
				}
			}
			catch (IOException e)
			{
				// A file too short to read the header from is deleted.
				file.delete();
			}
			finally
			{
				close(in);
			}
		}
	}

	@Override
	public synchronized Entry get(String key)
	{
		// A key not loaded or written in this run misses without touching the disk; get also marks
		// the key as just used in the access-ordered map.
		if (mSizes.get(key) == null)
		{
			return null;
		}
		File file = getFileForKey(key);
		DataInputStream in = null;
		try
		{
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
			// The stored key is compared because file names come from hash codes, so two different
			// keys can name the same file.
			if (in.readInt() != MAGIC || !key.equals(in.readUTF()))
			{
				throw new IOException("not an entry of " + key);
			}
			Entry entry = new Entry();
			entry.etag = in.readUTF();
			// put writes a null etag as the empty string; this turns it back into null.
			if (entry.etag.isEmpty())
			{
				entry.etag = null;
			}
			entry.serverDate = in.readLong();
			entry.lastModified = in.readLong();
			entry.ttl = in.readLong();
			int headers = in.readInt();
			entry.responseHeaders = new HashMap<String, String>();
			for (int i = 0; i < headers; i++)
			{
				entry.responseHeaders.put(in.readUTF(), in.readUTF());
			}
			entry.data = new byte[in.readInt()];
			in.readFully(entry.data);
			return entry;
		}
		catch (IOException e)
		{
			HttpLog.e("cache read " + file, e);
			remove(key);
			return null;
		}
		finally
		{
			close(in);
		}
	}

	@Override
	public synchronized void put(String key, Entry entry)
	{
		File file = getFileForKey(key);
		DataOutputStream out = null;
		try
		{
			mRootDirectory.mkdirs();
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
			out.writeInt(MAGIC);
			out.writeUTF(key);
			out.writeUTF(entry.etag == null ? "" : entry.etag);
			out.writeLong(entry.serverDate);
			out.writeLong(entry.lastModified);
			out.writeLong(entry.ttl);
			out.writeInt(entry.responseHeaders.size());
			for (Map.Entry<String, String> header : entry.responseHeaders.entrySet())
			{
				out.writeUTF(header.getKey());
				out.writeUTF(header.getValue());
			}
			out.writeInt(entry.data.length);
			out.write(entry.data);
			// Closed before measuring, so the buffered bytes are on disk and file.length() gives
			// the full size.
			out.close();
			out = null;
			putSize(key, file.length());
			// Pruning goes eldest first, so the entry just written is removed too if it alone
			// exceeds the limit.
			prune();
		}
		catch (IOException e)
		{
			HttpLog.e("cache write " + file, e);
			file.delete();
		}
		finally
		{
			close(out);
		}
	}

	@Override
	public synchronized void remove(String key)
	{
		getFileForKey(key).delete();
		Long size = mSizes.remove(key);
		if (size != null)
		{
			mTotalSize -= size;
		}
	}

	@Override
	public synchronized void clear()
	{
		for (String key : mSizes.keySet())
		{
			getFileForKey(key).delete();
		}
		mSizes.clear();
		mTotalSize = 0;
	}

	private void putSize(String key, long size)
	{
		Long old = mSizes.put(key, size);
		// Adds the size difference, so rewriting a 100-byte entry with 150 bytes raises the total
		// by 50.
		mTotalSize += size - (old == null ? 0 : old);
	}

	private void prune()
	{
		// Access order puts the least recently used first. With a 5 MB limit and 6 MB stored,
		// entries go from the front until the total is 5 MB or less.
		Iterator<Map.Entry<String, Long>> it = mSizes.entrySet().iterator();
		while (mTotalSize > mMaxBytes && it.hasNext())
		{
			Map.Entry<String, Long> eldest = it.next();
			getFileForKey(eldest.getKey()).delete();
			mTotalSize -= eldest.getValue();
			it.remove();
		}
	}

	private File getFileForKey(String key)
	{
		// The name is the hex hash codes of the key's two halves; a key of length 7 splits into 3
		// and 4 characters.
		int half = key.length() / 2;
		String name = Integer.toHexString(key.substring(0, half).hashCode())
				+ Integer.toHexString(key.substring(half).hashCode());
		return new File(mRootDirectory, name);
	}

	private static void close(java.io.Closeable closeable)
	{
		if (closeable != null)
		{
			try
			{
				closeable.close();
			}
			catch (IOException e)
			{
			}
		}
	}

}
