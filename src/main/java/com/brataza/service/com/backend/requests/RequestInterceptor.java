package com.brataza.service.com.backend.requests;

import org.w3c.dom.Document;

/**
 * Definiert die Schnittstelle eines RequestInterceptor, damit von ausserhalb
 * das Anfrage-Telegramm bzw. das Antwort-Telegramm veraendert werden kann.
 */

public interface RequestInterceptor {

	/**
	 * Bietet die M&ouml;glichkeit von ausserhalb das XAMLRequest zu veraendern.
	 * 
	 * @param functionName
	 *            Function Name des Requests.
	 * @param request
	 *            Zu veraendernder XML Request.
	 */
	public Document manipulateRequest(String functionName, Document request);

	/**
	 * Bietet die M&ouml;glichkeit von ausserhalb ohne Request an das
	 * XAMLRequest etwas um zu leiten.
	 * 
	 * @param functionName
	 *            Function Name des Requests.
	 * @param request
	 *            Zu veraendernder XML Request.
	 */
	public Document replyRequest(String functionName, Document request);

	/**
	 * Bietet die M&ouml;glichkeit von ausserhalb das XAMLResponse zu ver-
	 * aendern.
	 * 
	 * @param functionName
	 *            Function Name des Requests.
	 * @param request
	 *            Urspruenglicher XML Request.
	 * @param response
	 *            Zu veraendernder XML Response.
	 */
	public Document replyRequestWithResponse(String functionName,
			Document request, Document response);

}
