package com.brataza.brokerage.startrader.businessmodel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.TreeSet;

import org.junit.Assume;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.brataza.brokerage.startrader.StandInProgram;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.bm.marketdata.news.INewsListener;
import com.brataza.service.bm.marketdata.news.INewsService;
import com.brataza.service.clientcore.csvalues.ICSTitle;
import com.brataza.service.clientcore.csvalues.ICSTitleId;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.IUserConfiguration;

import newsserver.NewsServer;

/**
 * The program's news service, pointed at the stand-in news server by the user configuration,
 * lists today's news (not yesterday's) and the news of a security (of all days, no other's). A
 * request without a date, as the first update poll sends, that finds no newer news leaves today's
 * news open for later ones.
 */
public class NewsServiceTest {

	/** The titles that a listener was handed last, once there are as many as expected. */
	static class Titles implements INewsListener {
		/**
		 * The TreeSet sorts the titles, so the comparison does not depend on the order in which
		 * entries arrive.
		 */
		final TreeSet<String> titles = new TreeSet<String>();

		public void loadingStart() {
		}

		/**
		 * Shares the monitor with await, so notifyAll wakes a waiting await to count again.
		 */
		public synchronized void loadingDone(Collection<INewsEntry> entries) {
			for (INewsEntry entry : entries) {
				titles.add(entry.get(ICSTitle.class).getSystemValue());
			}
			notifyAll();
		}

		synchronized TreeSet<String> await(int count) throws InterruptedException {
			// Waits in 200 ms steps for at most 10 s, then returns whatever has arrived, so a
			// shortfall shows in the assertion rather than as a hang.
			for (long end = System.currentTimeMillis() + 10000; titles.size() < count && System.currentTimeMillis() < end;) {
				wait(200);
			}
			return titles;
		}
	}

	@Test
	public void todaysNewsAndASecuritysNewsComeFromTheNewsServer() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandInProgram.start();
		File data = Files.createTempFile("news", ".txt").toFile();
		// Each line gives day offset, time, codes, source, title and text. 0 is today and -1
		// yesterday, which is why Dividende appears for A0TST1 but not among today's titles.
		Files.write(data.toPath(), Arrays.asList("0 | 08:10 | WKN=A0TST1 ISIN=XX0000000001 | Dienst | Prognose erhöht | Text",
				"0 | 09:40 | WKN=A0TST2 | Dienst | Liefervertrag | Text", "0 | 11:15 | | Dienst | Konjunktur | Text",
				"-1 | 15:45 | WKN=A0TST1 | Dienst | Dividende | Text"), StandardCharsets.UTF_8);
		NewsServer server = new NewsServer(data, 0);
		server.start();
		try {
			Document user = OSGiServices.get(IUserConfiguration.class).getDocument();
			Element news = user.createElement("news_information");
			for (String name : new String[] { "base_url", "latest_url" }) {
				news.appendChild(user.createElement(name)).setTextContent("http://localhost:" + server.getPort() + "/news?code=");
			}
			user.getDocumentElement().appendChild(news);

			Titles today = new Titles();
			OSGiServices.get(INewsService.class).subscribeNews(new Date(), today);
			assertEquals("[Konjunktur, Liefervertrag, Prognose erhöht]", today.await(3).toString());

			Titles security = new Titles();
			OSGiServices.get(INewsService.class).subscribeNews("A0TST1", security);
			assertEquals("[Dividende, Prognose erhöht]", security.await(2).toString());

			NewsCache cache = new NewsCache();
			NewsSet set = new NewsSet(new Date());
			NewsEntry newest = new NewsEntry();
			newest.set(ICSTitleId.class, OSGiServices.get(ICSValueFactory.class).get(ICSTitleId.class, "9999999"));
			set.addSingleNews(newest);
			cache.addNewsSetToCache(set.getnewskey(), set);
			// The argument has a direction but no date, like the first update poll. The set
			// already holds one entry, and it must stay not greater-complete.
			NewsRequestArgument greater = new NewsRequestArgument();
			greater.setDirection("greater");
			new GetNewsJob(0, cache).executeJob(greater);
			assertFalse(set.getisGreaterComplete());
		} finally {
			// Runs even when an assertion fails, so the server does not outlive the test.
			server.stop();
		}
	}
}
