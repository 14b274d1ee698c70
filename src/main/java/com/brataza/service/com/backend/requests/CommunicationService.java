package com.brataza.service.com.backend.requests;

import org.w3c.dom.Document;

/**
 * Schnittstelle f&uuml;r den Zugriff auf den Serverdienst.
 */
public interface CommunicationService extends IConnection {

	/**
	 * Liefert eine Referenz auf das Interceptor Objekt.
	 * 
	 * @return Referenz auf das Interceptor Objekt.
	 */
	public RequestInterceptor getInterceptor();

	/**
	 * Setzt die Referenz auf das Interceptor Objekt.
	 * 
	 * @param interceptor
	 *            Referenz auf das RequestInterceptor Objekt.
	 */
	public void setInterceptor(RequestInterceptor interceptor);

	/**
	 * Sendet einen XML Telegramm an den Server und liefert die Antwort an den
	 * Caller zurueck.
	 * 
	 * @param request
	 *            XML Request Telegramm.
	 * @param ct
	 *            CancelTrigger.
	 * @return XML Response Telegramm.
	 * @throws CommunicationException
	 *             Exception falls ein Kommunikationsfehler auftritt.
	 */
	public Document sendRequest(Document request, boolean expectReply, CancelTrigger ct)
			throws CommunicationException, CanceledException;
}
