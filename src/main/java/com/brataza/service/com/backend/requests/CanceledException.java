package com.brataza.service.com.backend.requests;

import com.brataza.util.ClassifiedException;

/**
 * Wird geworfen, wenn der {@link CancelTrigger Trigger} 
 * ausgel&ouml;st wurde.
 * 
 */
public class CanceledException extends ClassifiedException{

	/**
	 * Trigger,welcher abgefeuert wurde.
	 */
	CancelTrigger trigger;

	/**
	 * check() passes the canceled trigger itself, and getTrigger returns it so handlers can reset
	 * it.
	 */
	public CanceledException(CancelTrigger trigger) {
		this.trigger = trigger;
	}

	public CancelTrigger getTrigger() {
		return this.trigger;
	}

}
