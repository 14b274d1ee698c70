package com.brataza.service.com;

import com.brataza.service.com.backend.requests.CommunicationService;
import com.brataza.service.com.backend.requests.IConnection;

import java.net.MalformedURLException;
import java.util.Collection;

/**
 * Interface for one specific request service.
 * Request service are connected to one or more request templates constructing valid requests for server.
 */
public interface IRequestService {

	/**
	 * Creates a request for the given request template.
	 * @param template  Template to connect this service to, may be null for a general request.
	 * @param context  Some client context information.
	 * @return Created request.
	 */
	public IRequest getRequest(IRequestTemplate template, Object context);

	/**
	 * In one packet with all other requests of these characteristics.
	 * @param requests  Requests to execute. Have to implement interface IRequest.
	 * May not be null.
	 * @return Created multi request.
	 */
	public IMultiRequest getMultiRequest(Collection<IRequest> requests);

	/**
	 * Adds a service state change listener.
	 * @param  listener  Listener to add. Should not have been put into listener already.
	 */
	public void addServiceStateListener(IServiceStateListener listener);

	/**
	 * Removes a service state change listener.
	 * @param  listener  Listener to remove. No effect if listener has not been put into listener set.
	 */
	public void removeServiceStateListener(IServiceStateListener listener);
	
	/**
	 * Connects this service. Returns connection, null if connection could not be established jet.
	 * See communication exception for occurring errors after connection established.
	 */
	public IConnection connect() throws MalformedURLException;

	/**
	 * Sets a communication service. Has to have templates set and everything. Used for multi and simple request
	 * execution.
	 * @param communicationService  Webservice to use or null. Does not have to be registered.
	 */
	public void setCommunicationService(CommunicationService communicationService);

	/**
	 * Gets a communication service. The returned service has to have templates set and everything. Used for multi and simple request
	 * execution.
	 * Return code may be null if service currently not available or not connected.
	 */
	public CommunicationService getCommunicationService();

	/**
	 * Gets the configuration this service was created with.
	 */
	public IRequestServiceConfiguration getConfiguration();
}
