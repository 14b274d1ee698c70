/*
 * Holds one backend configuration, the communication service used by every Request it creates, and
 * a list of service-state listeners. The communication service is either injected with
 * setCommunicationService or created lazily by connect as an HttpCommunicationService from the
 * configuration. Requests read it only when they send, so one of these must happen first.
 */
package com.brataza.impl.com;

import com.brataza.communication.HttpCommunicationService;
import com.brataza.service.com.IMultiRequest;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.IRequestService;
import com.brataza.service.com.IRequestServiceConfiguration;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.com.IServiceStateListener;
import com.brataza.service.com.ServiceState;
import com.brataza.service.com.backend.requests.CommunicationService;
import com.brataza.service.com.backend.requests.IConnection;

import java.net.MalformedURLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class RequestService implements IRequestService
{
	/**
	 * request service configuration
	 */
	private IRequestServiceConfiguration configuration = null;

	/**
	 * list of <code>ServiceStateListener</code>s
	 */
	private LinkedList<IServiceStateListener> stateListeners = new LinkedList<IServiceStateListener>();

	private int requestCount = 0;

	/**
	 * to synchronize requests. Used to issue a new {@link IRequest}.
	 */
	private Object lock = new Object();

	private CommunicationService communicationService = null;

	public RequestService(IRequestServiceConfiguration configuration)
	{
		this.configuration = configuration;
	}

	public CommunicationService getCommunicationService()
	{
		return this.communicationService;
	}

	public void setCommunicationService(CommunicationService communicationService)
	{
		this.communicationService = communicationService;
	}

	public IConnection connect() throws MalformedURLException
	{
		// Created only on the first call; later calls return the same instance, and an instance
		// set earlier is kept.
		if(this.communicationService == null)
			this.communicationService = new HttpCommunicationService(this.configuration);
		return this.communicationService;
	}

	/**
	 * adds a listener for {@link ServiceState} changes.
	 */
	@Override
	public void addServiceStateListener(IServiceStateListener l)
	{
		// Duplicates are allowed, so a listener added twice is notified twice;
		// removeServiceStateListener drops only the first occurrence.
		stateListeners.add(l);
	}

	/**
	 * remove a listener of {@link ServiceState} changes.
	 */
	@Override
	public void removeServiceStateListener(IServiceStateListener l)
	{
		stateListeners.remove(l);
	}

	/**
	 * create a {@link MultiRequest} object for the given requests, which must be {@link Request} objects returned by #getRequest().
	 */
	@Override
	public IMultiRequest getMultiRequest(Collection<IRequest> requests)
	{
		// The collection is kept as given, not copied, so later changes to it affect what execute
		// sends.
		return new MultiRequest(requests);
	}

	/**
	 * @return a new server request object.
	 */
	public IRequest getRequest(IRequestTemplate requestTemplate, Object context)
	{
		Request request;
		synchronized(lock)
		{
			// Each request keeps a reference to this service for its communication service and
			// configuration.
			request = new Request(this, requestTemplate, context);
		}
		return request;
	}

	@Override
	public IRequestServiceConfiguration getConfiguration()
	{
		return configuration;
	}

	void fireConnectionStateChanged(ServiceState state)
	{
		Iterator<IServiceStateListener> iter = stateListeners.iterator();
		// Notifies listeners in the order they were added, passing this service as the source.
		while(iter.hasNext())
		{
			IServiceStateListener l = iter.next();
			l.serviceStateChanged(this, state);
		}
	}

	
}
