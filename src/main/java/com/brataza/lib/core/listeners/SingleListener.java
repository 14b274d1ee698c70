package com.brataza.lib.core.listeners;

/**
 * Holds at most one {@link Listener} and passes updates on to it.
 *
 * @param <T>
 *            type of the value
 */
public class SingleListener<T> {

	private Listener<T> listener = null;

	/**
	 * Sets the listener, replacing the previous one; null removes it.
	 */
	public void setListener(Listener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Removes the listener.
	 */
	public void removeListener() {
		listener = null;
	}

	/**
	 * Passes the value to the listener, if there is one.
	 */
	protected void fireUpdate(T value) {
		Listener<T> current = listener;
		if (current != null) {
			current.update(value);
		}
	}
}
