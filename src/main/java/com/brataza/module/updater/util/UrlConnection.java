package com.brataza.module.updater.util;

import com.brataza.module.updater.data.communication.CommunicationTools;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens connections to the update server through the proxy of the proxy file.
 */
public class UrlConnection {

	/** time to wait for the connection, in milliseconds */
	private static final int CONNECT_TIMEOUT = 30000;

	/** time to wait for data, in milliseconds */
	private static final int READ_TIMEOUT = 90000;

	/**
	 * @param url the address, e.g. of version.xml
	 * @return the connection, not connected yet, so request properties can still be set
	 * @throws IOException if the address is malformed or can not be opened
	 */
	public static URLConnection createURLConnection(String url) throws IOException {
		CommunicationTools.setProxy();
		URLConnection connection = new URL(url).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setUseCaches(false);
		return connection;
	}
}
