package com.brataza.mdal.backend;

/** 
 * This Manager class wraps each subscription in a TransformableSubscripition
 * that records the selected push backend.
 */
public class TransformingPushBackendManager extends BasePushBackendManager {

	/**
	 * subscribes a wrapped copy of the subscription at the push backend selected for it.
	 */
	public void subscribe(Subscription oldSubscription) throws MdalPushException {
		PushBackend selectedPushBackend = getBackendForSubscription(oldSubscription);
		
		if(selectedPushBackend==null) {
			// Building this message requires the subscription's request and key to be non-null.
			throw new MdalPushException("No push backend available for requested subscription: "+oldSubscription.getRequest().getKey().toString());
		}
		
		// The backend receives this wrapper, not the caller's subscription. The wrapper passes
		// listener and request through from the original and carries the selected backend id.
		TransformableSubscripition newSubscription = new TransformableSubscripition();
		newSubscription.setOriginalSubscription(oldSubscription);
		newSubscription.setPushBackendId(selectedPushBackend.getPushBackendId());		
		selectedPushBackend.subscribe(newSubscription);
	}
	
	public void unsubscribe(Subscription oldSubscription) throws MdalPushException {
		PushBackend selectedPushBackend = getBackendForSubscription(oldSubscription);
		
		if(selectedPushBackend==null) {
			throw new MdalPushException("No push backend available for requested subscription: "+oldSubscription.getRequest().getKey().toString());
		}
		
		TransformableSubscripition newSubscription = new TransformableSubscripition();
		newSubscription.setOriginalSubscription(oldSubscription);
		newSubscription.setPushBackendId(selectedPushBackend.getPushBackendId());		
		selectedPushBackend.unsubscribe(oldSubscription);
	}

}
