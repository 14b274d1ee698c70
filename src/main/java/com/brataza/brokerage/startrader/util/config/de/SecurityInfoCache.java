package com.brataza.brokerage.startrader.util.config.de;

import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The Class SecurityInfoCache.
 */
public class SecurityInfoCache
{
	
	/** The cache. */
	private static Map<String, CacheEntry> cache = new LinkedHashMap<String, CacheEntry>();
	
	/** The Constant EXPIRATION_MILLIS. */
	private static final long EXPIRATION_MILLIS = 600000; // 10 Minutes.
	
	/**
	 * Adds the entry.
	 * 
	 * @param key
	 *            the key
	 * @param info
	 *            the info
	 */
	public static void addEntry(String key, SecurityInfo info)
	{
		CacheEntry entry = new CacheEntry(info);
		// Adding an existing key replaces its entry and restarts its ten-minute lifetime.
		cache.put(key, entry);
	}
	
	/**
	 * Gets the entry.
	 * 
	 * @param key
	 *            the key
	 * @return the entry
	 */
	public static SecurityInfo getEntry(String key)
	{
		CacheEntry entry = cache.get(key);
		// Age is not checked here, so callers use isExpired first to avoid stale data. Null is
		// returned for an unknown key or a stored null info.
		return entry != null ? entry.getInfo() : null;
	}
	
	/**
	 * Checks if is expired.
	 * 
	 * @param key
	 *            the key
	 * @return true, if is expired
	 */
	public static boolean isExpired(String key)
	{
		CacheEntry entry = cache.get(key);
		// An unknown key counts as expired, so callers treat it like a stale entry.
		if (entry == null)
			return true;
		
		Date now = new Date();
		// For example, an entry stored at 1,000,000 ms expires once the clock passes 1,600,000 ms.
		Date expirationTime = new Date(entry.getTimestamp().getTime() + EXPIRATION_MILLIS);
		
		// The comparison is strict, so an entry exactly 600,000 ms old is still valid. Expired
		// entries are removed only here, when checked.
		if (now.getTime() > expirationTime.getTime())
		{
			remove(key);
			return true;
		}
		return false;
	}
	
	/**
	 * Removes the entry.
	 * 
	 * @param key
	 *            the key
	 */
	private static void remove(String key)
	{
		cache.remove(key);
	}
	
	/**
	 * The Class CacheEntry.
	 */
	private static class CacheEntry
	{
		
		/** The timestamp. */
		private Date timestamp;
		
		/** The info. */
		private SecurityInfo info;
		
		/**
		 * Instantiates a new cache entry.
		 * 
		 * @param info
		 *            the info
		 */
		public CacheEntry(SecurityInfo info)
		{
			// The timestamp is taken at construction, so each put starts a new lifetime.
			setTimestamp(new Date());
			setInfo(info);
		}
		
		/**
		 * Gets the timestamp.
		 * 
		 * @return the timestamp
		 */
		public Date getTimestamp()
		{
			return timestamp;
		}
		
		/**
		 * Sets the timestamp.
		 * 
		 * @param timestamp
		 *            the new timestamp
		 */
		public void setTimestamp(Date timestamp)
		{
			this.timestamp = timestamp;
		}
		
		/**
		 * Gets the info.
		 * 
		 * @return the info
		 */
		public SecurityInfo getInfo()
		{
			return info;
		}
		
		/**
		 * Sets the info.
		 * 
		 * @param info
		 *            the new info
		 */
		public void setInfo(SecurityInfo info)
		{
			this.info = info;
		}
		
	}
}
