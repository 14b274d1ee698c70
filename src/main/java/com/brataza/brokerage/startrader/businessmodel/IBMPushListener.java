package com.brataza.brokerage.startrader.businessmodel;

/**
 * <b>Dieses Interface erlaubt die Ausführung eines Pushcalls nach getaner Arbeit</b>
 */
public interface IBMPushListener<C> {

	/**
	 * Called after the work is done, with the caller's context of type C.
	 */
	public void pushPerformed(C context);

}
