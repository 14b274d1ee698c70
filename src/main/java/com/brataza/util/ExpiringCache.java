package com.brataza.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache whose entries expire a fixed time after they were cached; an expired entry is dropped
 * when it is read.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class ExpiringCache<K, V> {

	private final long expiration;

	private final Map<K, V> values = new HashMap<K, V>();

	private final Map<K, Long> cachedAt = new HashMap<K, Long>();

	/**
	 * @param expiration time in ms an entry stays valid
	 */
	public ExpiringCache(long expiration) {
		this.expiration = expiration;
	}

	/** Caches the value for the key, replacing an older one. */
	public synchronized void cache(K key, V value) {
		values.put(key, value);
		cachedAt.put(key, Long.valueOf(System.currentTimeMillis()));
	}

	/**
	 * @return the value of the key, or null if there is none or it has expired
	 */
	public synchronized V get(K key) {
		Long at = cachedAt.get(key);
		if (at == null) {
			return null;
		}
		if (System.currentTimeMillis() - at.longValue() > expiration) {
			removeKey(key);
			return null;
		}
		return values.get(key);
	}

	/** Drops the entry of the key. */
	public synchronized void removeKey(K key) {
		values.remove(key);
		cachedAt.remove(key);
	}

	/**
	 * @return the keys of the entries cached (expired ones included until read)
	 */
	public synchronized Enumeration<K> getKeys() {
		return Collections.enumeration(new java.util.ArrayList<K>(values.keySet()));
	}
}
