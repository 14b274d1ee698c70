package com.brataza.mdal.backend;

/**
 * Both subscription overrides only delegate to the transforming manager.
 */
public class SwitchingPushBackendManager extends TransformingPushBackendManager {
	
	public void subscribe(Subscription oldSubscription) throws MdalPushException {
		super.subscribe(oldSubscription);
	}
	
	public void unsubscribe(Subscription oldSubscription) throws MdalPushException {
		super.unsubscribe(oldSubscription);
	}
	
	/**
	 * management events of type 1 are ignored; all others are passed on
	 * to the base manager.
	 */
	public void process(MdalManagementEvent mdalManagementEvent) {
		// Events with code 1 stop here and never reach the base manager.
		if(mdalManagementEvent.getEvent()!= MdalManagementEvent.EVT_SWITCH ) {
			super.process(mdalManagementEvent);
		}
	}
}
