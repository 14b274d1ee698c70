package com.brataza.lib.osgi.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.osgi.framework.BundleContext;

import com.brataza.infra.OSGi.TinyOSGi;
import com.brataza.lib.osgi.activator.OSGiServiceActivator;

/**
 * A service of the program's own small framework that is started, stopped and started again, as
 * its bundle is: the stop takes its service away, and the new start registers it once.
 */
public class AbstractOSGiServiceTest {

	/** The interface the service provides. */
	public interface ITestService {
	}

	public static class TestService extends AbstractOSGiService implements ITestService {

		public TestService() {
			setBackgroundRegistration(false);
		}

		@Override
		protected void initService(BundleContext context) {
			setProvidedServices(ITestService.class);
		}
	}

	@Test
	public void stopTakesTheServiceAwayAndANewStartRegistersItOnce() throws Exception {
		TinyOSGi framework = new TinyOSGi();
		new OSGiServiceActivator().start(framework);
		TestService service = new TestService();

		service.start(framework);
		assertSame(service, OSGiServices.fetch(ITestService.class));
		service.stop(framework);
		assertNull(OSGiServices.fetch(ITestService.class));
		service.start(framework);
		assertEquals(1, OSGiServices.getAll(ITestService.class).size());
	}
}
