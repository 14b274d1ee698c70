package com.brataza.lib.core.listeners;

/**
 * Is told about a new value.
 *
 * @param <T>
 *            type of the value
 */
public interface Listener<T> {

	/**
	 * Called with the new value.
	 */
	void update(T value);
}
