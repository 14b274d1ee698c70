package com.brataza.mdal.backend;

/**
 * Wraps an original subscription and records the push backend it was assigned to.
 */
public class TransformableSubscripition implements Subscription {
	private Subscription originalSubscription = null;
	private MdalDataRequest backendEncodedRequest = null;
	/**
	 * -1 means no push backend has been assigned yet.
	 */
	private int pushBackendId=-1;
	
	public void setBackendEncodedRequest(MdalDataRequest argBackendEncodedRequest) {
		backendEncodedRequest= argBackendEncodedRequest; 
	}

	/**
	 * @return Returns the originalSubscription.
	 */
	public Subscription getOriginalSubscription() {
		return originalSubscription;
	}
	/**
	 * @param originalSubscription The originalSubscription to set.
	 */
	public void setOriginalSubscription(Subscription originalSubscription) {
		this.originalSubscription = originalSubscription;
	}
	
	/**
	 * based on the original subscription!
	 */
	public SubscriptionListener getListener() {
		// Without an original subscription, both the listener and the request are null.
		return originalSubscription!=null?originalSubscription.getListener():null;
	}
	/**
	 * based on the original subscription.
	 */
	public MdalDataRequest getRequest() {
		return originalSubscription!=null?originalSubscription.getRequest():null;
	}
	public int getPushBackendId() {
		return pushBackendId;
	}
	public void setPushBackendId(int pushBackendId) {
		this.pushBackendId = pushBackendId;
	}
}
