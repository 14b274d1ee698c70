package com.brataza.mdal.backend.core;

import com.brataza.mdal.backend.MdalDataRequest;

/**
 * This class is used to associate MdalDataRequests to BackendRequests. It also 
 * stores the request string sent to the backend, the backend subscription and the reply.
 */
public class MappedRequest {
	private MdalDataRequest mdalRequest;
	private Object backendSubscription;
	private BackendRequest backendRequest;
	/**
	 * One of the strings from createRequestStrings, so one MdalDataRequest may yield several
	 * mapped requests, one per string.
	 */
	private String backendRequestInstance;
	private Object reply;
	
	/**
	 * returns the value of reply.
	 */
	public Object getReply() {
		return reply;
	}
	/**
	 * sets the value of reply.
	 * 
	 * @param reply
	 */
	public void setReply(Object reply) {
		this.reply = reply;
	}
	
	/**
	 * Creates a new mapped request with the backendRequest instance being one
	 * of those returned by one call to createRequestStrings(MdalDataRequest)
	 * of the backendRequest.
	 * 
	 * @param mdalRequest request coming from the application.
	 * @param backendRequest request sent to the backend
	 * @param backendRequestInstance one of the request strings derived from
	 *                               backendRequest using createRequestStrings(MdalDataRequest)
	 */
	public MappedRequest(MdalDataRequest mdalRequest, BackendRequest backendRequest, String backendRequestInstance) {
		// backendSubscription and reply stay null until their setters are called.
		this.mdalRequest=mdalRequest;
		this.backendRequest=backendRequest;
		this.backendRequestInstance=backendRequestInstance;
	}
	/**
	 * @return Returns the backendRequestInstance.
	 */
	public String getBackendRequestInstance() {
		return backendRequestInstance;
	}
	/**
	 * @param backendRequestInstance The backendRequestInstance to set.
	 */
	public void setBackendRequestInstance(String backendRequestInstance) {
		this.backendRequestInstance = backendRequestInstance;
	}
	/**
	 * @return Returns the backendRequest.
	 */
	public BackendRequest getBackendRequest() {
		return backendRequest;
	}
	/**
	 * @param backendRequest The backendRequest to set.
	 */
	public void setBackendRequest(BackendRequest backendRequest) {
		this.backendRequest = backendRequest;
	}
	/**
	 * @return Returns the backendSubscription.
	 */
	public Object getBackendSubscription() {
		return backendSubscription;
	}
	/**
	 * @param backendSubscription The backendSubscription to set.
	 */
	public void setBackendSubscription(Object backendSubscription) {
		this.backendSubscription = backendSubscription;
	}
	/**
	 * @return Returns the mdalRequest.
	 */
	public MdalDataRequest getMdalRequest() {
		return mdalRequest;
	}
	/**
	 * @param mdalRequest The mdalRequest to set.
	 */
	public void setMdalRequest(MdalDataRequest mdalRequest) {
		this.mdalRequest = mdalRequest;
	}
	
	/**
	 * @return Returns the request and the backend request instance.
	 */
	public String toString() {
		// Requires mdalRequest to be non-null. An unset backendRequestInstance shows as "null"
		// after the semicolon.
		return mdalRequest.toString()+";"+backendRequestInstance;
	}
}
