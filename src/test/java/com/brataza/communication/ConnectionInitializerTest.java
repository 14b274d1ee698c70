/*
 * Starts a TLS server on a free loopback port using the shipped key store, and a background thread
 * accepts one connection and attempts the handshake. An HttpCommunicationService is then pointed
 * at that port, with setServerCertificate overridden to capture what it is given. The test passes
 * when the captured certificate equals the one the key store holds under its alias.
 */
package com.brataza.communication;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

import com.brataza.service.com.backend.requests.IConnectionConfiguration;

/**
 * The connection initializer of the communication service shakes hands with the configured
 * server and records its certificate.
 */
public class ConnectionInitializerTest {

	@Test
	public void initializationRecordsTheServerCertificate() throws Exception {
		KeyStore keys = KeyStore.getInstance("JKS");
		keys.load(ClassLoader.getSystemResourceAsStream("config/externalapi.key"), "externalapi".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "externalapi".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Only key managers are supplied. The null trust managers and random source leave the
		// platform defaults in place, so the server presents the key store's own certificate.
		context.init(keyManagers.getKeyManagers(), null, null);
		// Port 0 lets the system choose a free port. A backlog of 1 suffices for the single
		// client.
		try (SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1,
				InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					((SSLSocket) socket).startHandshake();
				} catch (IOException e) {
					// the client rejects the certificate, which is not in the default trust store
				}
			}).start();
			// A one-element array lets the anonymous subclass store the captured certificate from
			// inside its override.
			final X509Certificate[] recorded = new X509Certificate[1];
			HttpCommunicationService service = new HttpCommunicationService(new IConnectionConfiguration() {
				public String getURL() {
					return "https://localhost:" + server.getLocalPort() + "/";
				}

				public HostnameVerifier getHostNameVerifier() {
					return HttpsURLConnection.getDefaultHostnameVerifier();
				}
			}) {
				@Override
				public void setServerCertificate(X509Certificate certificate) {
					recorded[0] = certificate;
				}
			};

			service.initializeConnection();
			service.waitForConnection();

			assertEquals(keys.getCertificate("externalapi"), recorded[0]);
		}
	}
}
