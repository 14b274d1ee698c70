package com.brataza.service.com.backend.requests;

/**
 * Ein CancelTriggerListener,welcher eine konkrete Operation &uuml;berwachen
 * m&ouml;chte und im Falle des Abbruchwunsches diese Operation innerhalb des
 * Sockets bzw. serverseitig abbrechen m&ouml;chte.
 * 
 */
public interface CancelTriggerListener {

	/**
	 * Informiert den CancelTriggerListener
	 * &uuml;ber das CancelTriggerEvent.
	 * 
	 * @param e
	 *            CancelTriggerEvent welches an die Listener verschickt wird
	 */
	public void cancelTriggerChanged(CancelTriggerEvent e);
	
}
