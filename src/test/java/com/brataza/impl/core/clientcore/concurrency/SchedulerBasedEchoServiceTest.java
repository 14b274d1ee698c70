package com.brataza.impl.core.clientcore.concurrency;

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
		// Echoes already on the bus are still delivered; then none comes for 300 ms.
		end = System.currentTimeMillis() + 10000;
		for (int seen = -1; seen != count.get(); Thread.sleep(300)) {
			assertTrue("the echoes go on", System.currentTimeMillis() < end);
			seen = count.get();
		}
	}
}
