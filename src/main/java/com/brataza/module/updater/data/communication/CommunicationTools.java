package com.brataza.module.updater.data.communication;

import com.brataza.update.config.UpdateConf;

import java.io.File;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Connection settings shared by the updater and the program: SSL and the proxy of the proxy file
 * (<code>proxy.xml</code>, see {@link UpdateConf}), applied through the JVM's proxy properties.
 */
public class CommunicationTools {

	/** the JVM's own host name check, taken before anything could replace it */
	private static final HostnameVerifier HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/** set once the program's connection to its server is established */
	private static boolean init = false;

	/**
	 * Sets up TLS for the https connections of the updater and the program.
	 */
	public static void initSSL() {
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, null, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(HOSTNAME_VERIFIER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the host name check for https connections
	 */
	public static HostnameVerifier getHostnameVerifier() {
		return HOSTNAME_VERIFIER;
	}

	/**
	 * @param newInit <code>true</code> once the connection to the server is established
	 */
	public static void setInit(boolean newInit) {
		init = newInit;
	}

	/**
	 * @return <code>true</code> if the proxy file says to connect through the proxy
	 */
	public static boolean isUseProxy() {
		return UpdateConf.getUpdateInstance().useProxy();
	}

	/**
	 * Stores in the proxy file whether to connect through the proxy, and applies it.
	 */
	public static void setUseProxy(boolean useProxy) {
		UpdateConf conf = UpdateConf.getUpdateInstance();
		conf.setUseProxy(useProxy);
		conf.saveContent();
		setProxy();
	}

	/**
	 * Writes the proxy file if it does not exist yet.
	 */
	public static void createProxyFile() {
		UpdateConf conf = UpdateConf.getUpdateInstance();
		if (!new File(conf.getFilename()).isFile()) {
			conf.saveContent();
		}
	}

	/**
	 * Applies the proxy of the proxy file to the connections opened from now on: a SOCKS or an
	 * HTTP/HTTPS proxy, with user and password if the proxy asks for them; without proxy, direct
	 * connections.
	 */
	public static void setProxy() {
		UpdateConf conf = UpdateConf.getUpdateInstance();
		String host = conf.getProxyHost().trim();
		String port = conf.getProxyPort().trim();
		boolean use = conf.useProxy() && host.length() > 0;
		boolean socks = use && conf.isSocksProxy();
		setProperty("socksProxyHost", socks ? host : null);
		setProperty("socksProxyPort", socks ? port : null);
		setProperty("http.proxyHost", use && !socks ? host : null);
		setProperty("http.proxyPort", use && !socks ? port : null);
		setProperty("https.proxyHost", use && !socks ? host : null);
		setProperty("https.proxyPort", use && !socks ? port : null);

		if (use && conf.getProxyAuthorization()) {
			final String user = conf.getProxyUser();
			final String pass = conf.getProxyPass();
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					if (getRequestorType() != RequestorType.PROXY) {
						return null;
					}
					return new PasswordAuthentication(user == null ? "" : user, (pass == null ? "" : pass).toCharArray());
				}
			});
		} else {
			Authenticator.setDefault(null);
		}
	}

	private static void setProperty(String key, String value) {
		if (value == null || value.length() == 0) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}
}
