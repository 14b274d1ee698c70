/*
 * Starts an MdgServer over a file with one instrument, configures MdalConfig, connects
 * PushSessionMgrMDG to the server and then checks three things: a one-off request, the first image
 * of a subscription and a change pushed later. Values go from the file's PRICE and BID keys to the
 * LAST_PRICE and BID_PRICE attributes. The backend and the server are closed in the finally block
 * whether the checks pass or fail.
 */
package com.brataza.mdal.backend.mdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.brataza.mdal.backend.IdentityQuoteKeyMapper;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalDataRequestFactory;
import com.brataza.mdal.backend.MdalQuoteKeyImpl;
import com.brataza.mdal.backend.MdalSubscription;
import com.brataza.mdal.backend.StateEvent;
import com.brataza.mdal.backend.Subscription;
import com.brataza.mdal.backend.SubscriptionEvent;
import com.brataza.mdal.backend.SubscriptionListener;
import com.brataza.mdal.config.MdalConfig;

import mdgserver.MdgServer;

/**
 * With the stand-in market-data server running, PushSessionMgrMDG logs in, a data request returns
 * the server's values, and a change sent to the server reaches a subscriber's callback.
 */
public class PushSessionMgrMDGTest {

	/**
	 * Each test gets a fresh folder that holds the instrument file and the push log, and the
	 * folder is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loginRequestAndPushedChange() throws Exception {
		File data = folder.newFile("instruments.txt");
		// The bracketed line names the instrument by its ISIN, and the key lines after it are that
		// instrument's fields.
		Files.write(data.toPath(), Arrays.asList("[ISIN=XX0000000001]", "PRICE=84.12", "BID=84.10"), StandardCharsets.UTF_8);
		MdgServer server = new MdgServer(data, 0);
		server.start();
		MdalConfig config = MdalConfig.getInstanceImpl();
		// The push log is written into the temporary folder, and the path is given with a trailing
		// separator.
		config.setPushLogPath(folder.getRoot().getPath() + File.separator);
		config.setCountry("DE");
		config.setQuoteKeyMapper(new IdentityQuoteKeyMapper());
		Hashtable<String, String> settings = new Hashtable<String, String>();
		settings.put("CHOST_LIST", "localhost");
		// Each list holds one entry: the local host and the port that getPort reports for the
		// running server.
		settings.put("CPORT_LIST", String.valueOf(server.getPort()));
		PushSessionMgrMDG backend = new PushSessionMgrMDG();
		try {
			backend.connect(settings, "user", "secret", "test");
			// The session must exist and its state must be OK before any request is sent.
			assertTrue(backend.isSessionCreated());
			assertEquals(StateEvent.STATE_OK, backend.getState().getState());

			MdalQuoteKeyImpl key = new MdalQuoteKeyImpl();
			key.setSecurityCodeType("ISIN");
			key.setSecurityCode("XX0000000001");
			// The first-level request is answered directly with the file's PRICE of 84.12, which
			// comes back as LAST_PRICE.
			MdalDataObject quote = backend.request(MdalDataRequestFactory.createFirstLevelManagerRequest(key));
			assertTrue(quote.wasStatusOk());
			assertEquals(Double.valueOf(84.12), quote.getFloatValue("LAST_PRICE"));

			// Callbacks can arrive on another thread, so they are handed over through a blocking
			// queue, and the test thread waits up to ten seconds for each one.
			final BlockingQueue<MdalDataObject> arrived = new LinkedBlockingQueue<MdalDataObject>();
			MdalSubscription subscription = new MdalSubscription();
			subscription.setRequest(MdalDataRequestFactory.createFirstLevelManagerRequest(key));
			subscription.setListener(new SubscriptionListener() {
				public void dataArrived(Subscription s, MdalDataObject dataObject) {
					arrived.add(dataObject);
				}

				// Changes in the subscription's state are not checked here.
				public void subscriptionChanged(SubscriptionEvent event) {
				}
			});
			backend.subscribe(subscription);
			// The first object after subscribing is the image, which still holds 84.12.
			MdalDataObject image = arrived.poll(10, TimeUnit.SECONDS);
			assertNotNull(image);
			assertEquals(Double.valueOf(84.12), image.getFloatValue("LAST_PRICE"));

			// A second MdgServer run in -send mode connects to the running server's port and sends
			// a new PRICE for the same ISIN.
			MdgServer.main(new String[] { "-send", "-p", String.valueOf(server.getPort()), "ISIN=XX0000000001", "PRICE=85.03" });

			MdalDataObject pushed = arrived.poll(10, TimeUnit.SECONDS);
			assertNotNull(pushed);
			// Only LAST_PRICE is listed as updated, yet the pushed object still carries the
			// unchanged BID of 84.10 taken from the image.
			assertEquals(Arrays.asList("LAST_PRICE"), Arrays.asList(pushed.getUpdateEvent().getUpdatedAttributeNames()));
			assertEquals(Double.valueOf(85.03), pushed.getFloatValue("LAST_PRICE"));
			assertEquals(Double.valueOf(84.10), pushed.getFloatValue("BID_PRICE"));
		} finally {
			// This runs even when an assertion fails, so the session and the port do not outlast
			// the test.
			backend.disconnect();
			server.stop();
		}
	}
}
