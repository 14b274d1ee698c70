package com.brataza.service.com.backend.requests;

import javax.net.ssl.HostnameVerifier;

/**
 * Declares the configuration set every IConnection needs for being created
 * with.
 * 
 */
public interface IConnectionConfiguration {

	/**
	 * Declares the url of the service we want to connect.
	 * 
	 * @return The url to be requested.
	 */
	public String getURL();

	/**
	 * Declares the HostNameVerifier to user at openConnection.
	 * 
	 * @return HostNameVerifier to use.
	 */
	public HostnameVerifier getHostNameVerifier();
}
