/*
 * Registers itself as the IRequestServiceFactory service. It keeps one default RequestService, a
 * table of named RequestServices and a single DefaultErrorHandler that is returned to every caller
 * of getDefaultErrorHandler.
 */
package com.brataza.impl.com;

import com.brataza.infra.concurrent.IProcessor;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.com.IClassifiedExceptionFactory;
import com.brataza.service.com.IErrorHandler;
import com.brataza.service.com.IRequestService;
import com.brataza.service.com.IRequestServiceConfiguration;
import com.brataza.service.com.IRequestServiceFactory;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;

public class RequestServiceFactory extends AbstractOSGiService implements IRequestServiceFactory
{

	private RequestService defaultRequestService = null;

	private DefaultErrorHandler defaultErrorHandler = new DefaultErrorHandler();

	private Hashtable<String, RequestService> requestServices = new Hashtable<String, RequestService>(); 

	private IProcessor processor = null; 

	@SuppressWarnings("unchecked")
	@Override
	protected void initService(BundleContext context)
	{
		setProvidedServices(new Class[]{IRequestServiceFactory.class});		
	}

	@Override
	public IRequestService createDefaultRequestService(IRequestServiceConfiguration configuration)
	{
		// Each call replaces the previous default; earlier instances are not tracked.
		this.defaultRequestService = new RequestService(configuration);
		return this.defaultRequestService;
	}

	@Override
	public IRequestService createRequestService(String serviceName, IRequestServiceConfiguration configuration)
	{
		RequestService retVal = new RequestService(configuration);
		// A second call with the same name replaces the earlier service; a null name makes
		// Hashtable throw a NullPointerException.
		requestServices.put(serviceName, retVal); 
		return retVal; 
	}

	@Override
	public IRequestService getDefaultRequestService()
	{
		return this.defaultRequestService;
	}

	@Override
	public IRequestService getRequestService(String serviceName)
	{
		// Returns null for a name that was never registered.
		return requestServices.get(serviceName); 
	}

	@Override
	public IErrorHandler getDefaultErrorHandler()
	{
		return defaultErrorHandler;
	}
	
	public void addExceptionFactory(IClassifiedExceptionFactory factory)
	{
		// Factories added here affect every exception that the shared default handler builds from
		// then on.
		defaultErrorHandler.addExceptionFactory(factory);
	}
}
