package com.brataza.impl.core.clientcore.concurrency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.osgi.activator.OSGiServiceActivator;

/**
 * The echo service with its event bus, in the program's own small framework: once the service is
 * stopped, the echoes it scheduled come no more.
 */
public class SchedulerBasedEchoServiceTest {

	@Test
	public void stopEndsTheEchoesScheduled() throws Exception {
		TinyOSGi framework = new TinyOSGi();
		new OSGiServiceActivator().start(framework);
		SimpleEventBus bus = new SimpleEventBus();
		bus.setBackgroundRegistration(false);
		bus.start(framework);
		SchedulerBasedEchoService echoes = new SchedulerBasedEchoService();
		echoes.start(framework);

		AtomicInteger count = new AtomicInteger();
		echoes.pingCyclic(20, echo -> count.incrementAndGet()); // every 20 ms
		long end = System.currentTimeMillis() + 5000;
		while (count.get() == 0) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		echoes.stop(framework);
		Thread.sleep(100); // echoes already on the bus are still delivered
		int atStop = count.get();
		Thread.sleep(300);
		assertEquals(atStop, count.get());
	}
}
