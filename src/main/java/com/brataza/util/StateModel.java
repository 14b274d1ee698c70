package com.brataza.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Base of models with a state: keeps the state listeners and tells them of changes.
 */
public abstract class StateModel {

	/** The registered listeners; code that changes or reads it holds its lock. */
	protected final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

	public void addStateListener(ChangeListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeStateListener(ChangeListener listener) {
		removeImpl(listener);
	}

	/**
	 * Removes the listener; subclasses hook in here.
	 */
	protected void removeImpl(ChangeListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Tells all listeners (a snapshot of them) that the state changed, with this model as source.
	 */
	protected void fireStateChanged() {
		List<ChangeListener> targets;
		synchronized (listeners) {
			targets = new ArrayList<ChangeListener>(listeners);
		}
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener l : targets) {
			l.stateChanged(event);
		}
	}
}
