package com.brataza.brokerage.startrader.businessmodel.quotekeylinks;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.osgi.activator.OSGiServiceActivator;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

/**
 * A link source, as a table that links its selected security to other panels has one: it fires
 * each security to the listener linked to it, and while it fires none, no thread is left running
 * for it (sources are made and dropped as panels open and close).
 */
public class QuoteKeyLinkSourceTest {

	@Test
	public void anIdleSourceLeavesNoThreadAndStillFiresItsNextKey() throws Exception {
		TinyOSGi framework = new TinyOSGi();
		new OSGiServiceActivator().start(framework);
		QuoteKeyLinksManager links = new QuoteKeyLinksManager();
		links.setBackgroundRegistration(false);
		links.start(framework);
		List<IQuoteKey> received = new CopyOnWriteArrayList<IQuoteKey>();
		QuoteKeyLinkListener listener = new QuoteKeyLinkListener() {
			@Override
			public void quoteKeyChanged(IQuoteKey key) {
				received.add(key);
			}
		};
		listener.setQuoteKeyLinkableUniqueId("listener");
		links.registerLinkable(listener);
		QuoteKeyLinkSource source = new QuoteKeyLinkSource();
		source.setQuoteKeyLinkableUniqueId("source");
		links.link(source, listener);
		IQuoteKey first = quoteKey(), second = quoteKey();

		source.fireLinkableListeners(first);
		waitUntil(() -> received.size() == 1);
		assertSame(first, received.get(0));
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(thread -> thread.getName().equals(QuoteKeyLinkSource.LinkableListenersProcessor.class.getName())));
		source.fireLinkableListeners(second);
		waitUntil(() -> received.size() == 2);
		assertSame(second, received.get(1));
	}

	/** A security that nothing here reads. */
	private static IQuoteKey quoteKey() {
		return (IQuoteKey) Proxy.newProxyInstance(IQuoteKey.class.getClassLoader(), new Class[] { IQuoteKey.class },
				(proxy, method, args) -> null);
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
