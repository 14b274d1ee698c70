/*
 * Single-method callback that receives a StateEvent carrying a state code, a session and a
 * message.
 */
package com.brataza.mdal.backend;

public interface StateChangeListener {
	public void stateChanged(StateEvent se);
}
