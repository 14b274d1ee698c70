package com.brataza.service.com.backend.requests;

import java.net.MalformedURLException;

/**
 * Definiert die Connection Zugriffsmethoden. Dazu geh&ouml;ren <td> <tr>
 * Starten der Connection </tr> <tr>
 * Auf sich auf die Connection verlassende Prozesse warten </tr> <tr>
 * Benachrichtigen von Listenern </tr>
 */
public interface IConnection {

	/**
	 * Beginnt mit der Connectionerzeugung.
	 * 
	 */
	public void initializeConnection() throws MalformedURLException;

	/**
	 * Wartet auf das Fertigwerden dieser Verbindung.
	 * 
	 */
	public void waitForConnection();

	/**
	 * Fuegt zu benachrichtigende Listener hinzu.
	 * 
	 */
	public void addConnectionEstablishedListener(
			ConnectionEstablishedListener cel);

}
