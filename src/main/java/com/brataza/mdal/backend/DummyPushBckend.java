/*
 * No-op PushBackend: every method either does nothing or returns null, 0 or false, so callers get
 * empty answers and no session without any connection being made.
 */
package com.brataza.mdal.backend;

import java.util.Hashtable;
import java.util.Set;

public class DummyPushBckend implements PushBackend {

	public void addStateChangeListener(StateChangeListener listener) {
	}

	/**
	 * Declares MdalPushException but never throws it; both connect overloads return a null
	 * session.
	 */
	public PushBackendSession connect(Hashtable record, String name,
			String password, String domain) throws MdalPushException {
		return null;
	}

	public PushBackendSession connect(Hashtable record)
			throws MdalPushException {
		return null;
	}

	public void disconnect() {
	}

	/**
	 * Returns null rather than an empty set, so callers iterating the result must check for null.
	 */
	public Set getCurrentSubscriptions() {
		return null;
	}

	/**
	 * Reports id 0 and a null name.
	 */
	public int getPushBackendId() {
		return 0;
	}

	public String getPushBackendName() {
		return null;
	}

	public StateEvent getState() {
		return null;
	}

	/**
	 * A false here matches connect returning no session.
	 */
	public boolean isSessionCreated() {
		return false;
	}

	public void removeStateChangeListener(StateChangeListener listener) {
	}

	public MdalDataObject request(MdalDataRequest request) {
		return null;
	}

	public MdalDataObject[] request(MdalDataRequest[] request) {
		return null;
	}

	public void subscribe(Subscription[] subscriptions) {
	}

	public void subscribe(Subscription subscription) {
	}

	public void unsubscribe(Subscription subscription) {
	}

	public void unsubscribe(Subscription[] subscriptions) {
		
	}

	public void updateQuoteTrafic() {
	}

	public long getPushTicks() {
		return 0;
	}

	public long getPushTraffic() {
		return 0;
	}

	public int getQuoteTraffic() {
		return 0;
	}
	public void displayControlCenter() {
		
	}

}
