package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.ProgramConfiguration;
import com.brataza.brokerage.startrader.businessmodel.exceptions.ClassifiedExceptionFactory;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.IServiceListener;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.lib.osgi.utilities.RequiredServices;
import com.brataza.module.updater.data.communication.CommunicationTools;
import com.brataza.service.com.IRequestService;
import com.brataza.service.com.IRequestServiceConfiguration;
import com.brataza.service.com.IRequestServiceFactory;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.com.backend.requests.CommunicationService;
import com.brataza.service.com.backend.requests.ConnectionEstablishedListener;
import com.brataza.service.com.backend.requests.IConnection;
import com.brataza.service.core.IArgumentService;
import com.brataza.service.core.IUserConfiguration;

import java.net.MalformedURLException;

import javax.net.ssl.HostnameVerifier;

import org.osgi.framework.BundleContext;

/**
 * Startrader implementation of a RequestService.
 *
 */
public class RequestServiceManager extends AbstractOSGiService {

	/**
	 * Java bean managing all relevant configuration needed to get the request
	 * service running For details see the corresponding interface documentation
	 */
	private static IRequestServiceConfiguration requestServiceConfiguration = new IRequestServiceConfiguration() {

		/**
		 * Returns the company code, used as language code.
		 */
		public String getLanguageCode() {
			// Each getter looks up its service again on every call, so the configuration always
			// reflects the argument and user configuration services registered at the time the
			// request service asks.
			return OSGiServices.get(IArgumentService.class)
					.getCompanyCode();
		}

		/**
		 * Returns true if compression is used for communication with
		 * backend.
		 */
		public boolean useCompression() {
			// Compression stays off unless the user configuration sets use.compression.
			return OSGiServices.get(
					IUserConfiguration.class).getBoolean(
					"use.compression", false);
		}

		/**
		 * Returns the hostname verifier used for the backend connection.
		 */
		public HostnameVerifier getHostNameVerifier() {
			return CommunicationTools.getHostnameVerifier();
		}

		
		/**
		 * Returns the url of the backend servlet.
		 */
		public String getURL() {
			return OSGiServices.get(IArgumentService.class)
					.getServletUrl();
		}

	};

	// caches the request service
	private IRequestService coreRequestService = null;

	// caches the communication connection
	private IConnection connection = null;

	/**
	 * Initialize settings
	 */
	@Override
	protected void initService(BundleContext context) {
		// loadService reads IRequestServiceFactory, so it has to be listed here as a required
		// service.
		setRequiredServices(new Class[] { ProgramConfiguration.class,
				IRequestServiceFactory.class });

		setProvidedServices(new Class[] { RequestServiceManager.class });
	}

	/**
	 * Get required core request service and connect to backend.
	 */
	@Override
	protected void loadService() {
		OSGiServices.get(IRequestServiceFactory.class)
				.addExceptionFactory(
						ClassifiedExceptionFactory.getInstance());
		coreRequestService = OSGiServices.get(
				IRequestServiceFactory.class)
				.createDefaultRequestService(requestServiceConfiguration);
		// Any failure to connect is ignored so that super.loadService() still runs and the service
		// is published; connection then keeps its previous value, which is null on first load.
		try {
			initializeConnection();
		} catch (Exception e) {
			// do nothing here
		}
		super.loadService();
	}

	public RequestServiceManager() {
		// Each time the factory becomes available, the exception factory is registered again and
		// the cached request service is rebuilt. No new connection is opened here. deactivate
		// leaves the old service cached.
		OSGiServices.addListener(new RequiredServices(
				IRequestServiceFactory.class), new IServiceListener() {

			public void activate() {
				OSGiServices.get(IRequestServiceFactory.class)
						.addExceptionFactory(
								ClassifiedExceptionFactory.getInstance());
				coreRequestService = OSGiServices.get(
						IRequestServiceFactory.class)
						.createDefaultRequestService(
								requestServiceConfiguration);

			}

			public void deactivate() {
			}
		}, getClass());
	}

	/**
	 * Start connecting to backend.
	 * @throws CommunicationException 
	 */
	public void initializeConnection() throws CommunicationException {
		// The proxy is set before connect() so that the connection attempt uses it.
		CommunicationTools.setProxy();
		try {
			// Requires coreRequestService to have been created by loadService or by the listener;
			// otherwise this throws a NullPointerException.
			connection = coreRequestService.connect();
			// Communication is flagged as initialised only once the connection is actually
			// established, not when connect() returns.
			connection.addConnectionEstablishedListener(new ConnectionEstablishedListener() {
				public void connectionEstablished(
						CommunicationService service) {
					CommunicationTools.setInit(true);
				}
			});
		}  catch (MalformedURLException e) {
			// A bad servlet URL is reported as INTERNAL_ERROR, with the configured URL inserted
			// into the localized message.
			throw new CommunicationException(
					CommunicationException.INTERNAL_ERROR, BusinessModel
							.getInstance().getLocalizedString(
									"MalformedServletURL",
									new String[] { requestServiceConfiguration.getURL() }), e);
		} 
	}

	/**
	 * Return core request service
	 */
	public IRequestService getCoreRequestService() {
		return coreRequestService;
	}

	/**
	 * Wait for connection to established
	 */
	public void waitForConnection() {
		// If no connection was ever obtained, this returns at once without waiting.
		if (connection != null)
			connection.waitForConnection();
	}

}
