/*
 * Collects the content of front-end push events, with a timestamp, in an in-memory list and lets a
 * cyclic runner drop entries older than the configured timeout. The list is the shared state:
 * pushPerformed appends, reorg removes from the front and getEntries copies the contents, each
 * while holding the list's lock. release stops the runner.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.fepush.FEPushEvent;
import com.brataza.service.com.fepush.IFEPushListener;
import com.brataza.service.core.IUserConfiguration;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class PushCacheDEPRO implements IFEPushListener {
	
	protected static final String PROFIT_AND_LOSS_REORG_INTERVAL = "profitAndLoss.pushCacheReorgInterval";
	protected static final String PROFIT_AND_LOSS_TIMEOUT = "profitAndLoss.pushCacheTimeout";

	class CacheEntry {
		protected long timestamp;
		Object content;
	}
	
	/**
	 * The configured timeout is read as seconds and turned into milliseconds, with 3600 seconds
	 * when the setting is not positive; the reorg interval falls back to 900 the same way.
	 */
	protected long timeout = 1000 * ((OSGiServices.get(IUserConfiguration.class).getBaseInt("bm", PROFIT_AND_LOSS_TIMEOUT) > 0 ) ? OSGiServices.get(IUserConfiguration.class).getBaseInt("bm", PROFIT_AND_LOSS_TIMEOUT) : 3600);
	protected long reorgPeriod = (OSGiServices.get(IUserConfiguration.class).getBaseInt("bm", PROFIT_AND_LOSS_REORG_INTERVAL) > 0 ) ? OSGiServices.get(IUserConfiguration.class).getBaseInt("bm", PROFIT_AND_LOSS_REORG_INTERVAL) : 15 * 60;
	protected List<CacheEntry> entries = new LinkedList<CacheEntry>();

	/**
	 * Fields initialise in declaration order, so reorgPeriod is already set when this runner is
	 * built.
	 */
	protected CyclicRunnerDEPRO cleanupRunner = new CyclicRunnerDEPRO(new Runnable() {
		@Override
		public void run() {
			reorg();
		}		
	}, reorgPeriod);
	
	@Override
	public void pushPerformed(FEPushEvent event) {
		CacheEntry ce = new CacheEntry();
		// Only service ids 4 and 3 fill the content; any other id, and a null event, still append
		// an entry whose content is null.
		if (null != event && event.getServiceId().intValue() == 4) {
			ce.content = event.getContent();
		} else if (null != event && event.getServiceId().intValue() == 3) {
			ce.content = event.getContent();
		}
				
		ce.timestamp = System.currentTimeMillis();
		synchronized (entries) {
			entries.add(ce);
		}
	}
	
	protected void reorg() {
		long currentTimeMillis = System.currentTimeMillis();
		synchronized (entries) {
			ListIterator<CacheEntry> i = entries.listIterator();
			// Stops at the first unexpired entry, since entries are appended in arrival order and
			// the older ones sit at the front.
			while (i.hasNext()) {
				CacheEntry ce = i.next();
				if (ce.timestamp + timeout < currentTimeMillis) {
					i.remove();
				}
				else {
					break;
				}
			}
		}
	}
	
	public Collection<Object> getEntries() {
		Collection<Object> result = new LinkedList<Object>();
		synchronized (entries) {
			for (CacheEntry ce : entries) {
				result.add(ce.content);
			}
		}
		return result;
	}
	
	public void release(){
			cleanupRunner.kill();
	}
}
