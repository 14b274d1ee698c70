package com.brataza.service.com.backend.requests;

/**Ein CancelTriggerEvent wird erzeugt,wenn sich der Status des
 * &uuml;berwachten CancelTriggers ge&auml;ndert hat (enabled,disabled bzw. 
 * canceled).
 */
public class CancelTriggerEvent {

	/**Status,in welchem sich der CancelTrigger nach der &Auml;nderung
	 * befindet.
	 */
	public final static int CANCELED = 0;
	public final static int ENABLED = 1;
	public final static int DISABLED = 2;

	/** Der derzeitige Status des &uuml;berwachten CancelTriggers.
	 * 
	 */
	private int state;

	/**Der &uuml;berwachte CancelTrigger.
	 * 
	 */
	private CancelTrigger trigger;

	/**
	 * state is one of CANCELED, ENABLED or DISABLED; the value is not checked.
	 */
	public CancelTriggerEvent(int state, CancelTrigger trigger) {
		this.state = state;
		this.trigger = trigger;
	}
	
	/** Liefert den &uuml;berwachten CancelTrigger.
	 * 
	 */
	public CancelTrigger getTrigger() {
		return this.trigger;
	}

	/** liefert den derzeitigen &uuml;berwachten Status des CancelTriggers
	 * 
	 */
	public int getChange() {
		// Returns the state after the change, not the previous one.
		return this.state;
	}

}
