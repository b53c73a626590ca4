package com.welvavan.framework.base.http.datasource.cache;

import java.util.Collections;
import java.util.Map;

/**
 * A store of replies, keyed by the request's cache key.
 */
public interface Cache
{

	Entry get(String key);

	void put(String key, Entry entry);

	/** Loads the store; called on a worker thread before the first get. */
	void initialize();

	void remove(String key);

	void clear();

	/** One stored reply and how long it stays fresh. */
	class Entry
	{

		public byte[] data;

		/** for If-None-Match */
		public String etag;

		public long serverDate;

		/** for If-Modified-Since */
		public long lastModified;

		/** time (ms since the epoch) after which the entry may no longer be used */
		public long ttl;

		public Map<String, String> responseHeaders = Collections.emptyMap();

		public boolean isExpired()
		{
			return ttl < System.currentTimeMillis();
		}

	}

}
