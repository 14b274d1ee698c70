/*
 * Value object handed to listeners when a session's connection state changes, carrying the new
 * state, the previous state and the session, all set once by the constructor and never changed.
 */
package com.brataza.push.core.impl;

import com.brataza.push.core.PushSession;
import com.brataza.push.core.PushStateChangedEvent;

public class PushStateChangedEventImpl implements PushStateChangedEvent {
	private int state, oldState; private PushSession session;

	public PushStateChangedEventImpl(final PushSession session, final int state, int oldState) {
		this.state = state; this.oldState = oldState; this.session = session;
	}
	
	public int getState() {
		return state;
	}

	public PushSession getSession() {
		return session;
	}

	public int getOldState() {
		return oldState;
	}
}
