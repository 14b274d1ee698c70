/*
 * Handles a 407 from the proxy by letting the JDK's internal sun.net HttpURLConnection run its
 * doTunneling step, then taking over the raw socket. TunnelConnection targets the destination host
 * and port and always uses the proxy given at construction. TunnelHttpClient overrides doConnect
 * so that the socket comes from a SocketChannel it keeps. authorize connects and then stores that
 * channel in the HttpProxy, so later traffic uses the connection the internal client set up.
 */
package com.brataza.push.transport.network.proxy;

import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.transport.network.http.HttpResponse;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

import sun.net.www.http.HttpClient;
import sun.net.www.protocol.http.Handler;
import sun.net.www.protocol.http.HttpURLConnection;

public class JavaTransparentAuthorisation extends AbstractAuthorization {

	HttpProxy proxy;
	
	public JavaTransparentAuthorisation (HttpProxy proxy) {
		this.proxy = proxy;
	}
	
	@Override
	public void authorize (HttpResponse response) throws IOException {
	    TunnelConnection tunnelConnection = new TunnelConnection (proxy.proxyHost, proxy.proxyPort, proxy.host, proxy.port);
			tunnelConnection.connect ();
	    proxy.socketChannel = tunnelConnection.getSocketChannel ();
	}
	
	static class TunnelHttpClient extends HttpClient {

		SocketChannel socketChannel;
		
		public TunnelHttpClient(URL url, String proxyName, int proxyPort) throws IOException {
			super(url, proxyName, proxyPort);
		}
		
		/**
		 * The client's socket is the channel's own socket, so the JDK client and the channel share
		 * one connection, and getSocketChannel can hand it over afterwards.
		 */
		protected Socket doConnect (String server, int port) throws IOException, UnknownHostException {
	        InetSocketAddress isa;
	        isa = new InetSocketAddress(server, port);
	        socketChannel = SocketChannel.open();
	        socketChannel.connect(isa);
	        return socketChannel.socket();
		}
		
	}

	static class TunnelConnection extends HttpURLConnection {

		TunnelHttpClient client;
		
		String proxyHost;
		
		int proxyPort;
		
		/**
		 * On malformed input this logs the error and returns null, which then goes to the
		 * superclass constructor.
		 */
		private static URL toUrl (String host, int port) {
			try {
				return new URL ("http://"+host+":"+port);
			} catch (MalformedURLException e) {
				PushControllerImpl.debug (2, e);
				e.printStackTrace();
			}
			return null;
		}
		
		public TunnelConnection (String proxyHost, int proxyPort, String host, int port) throws IOException {
			// The Handler is built with the proxy host and port.
			super(toUrl (host, port), new Handler (proxyHost, proxyPort));
			this.proxyHost = proxyHost;
			this.proxyPort = proxyPort;
		}
		
		public void connect () throws IOException {
			// A second connect call returns at once.
			if (super.connected)
				return;
			plainConnect ();
			// doTunneling is skipped when the client reports a cached connection.
			if (!super.http.isCachedConnection ()) {
			    doTunneling ();
			}
		}
		
		protected void plainConnect () throws IOException {
			if (connected)
				return;
			try {
				// This assigns both the inherited http field and client, so getSocketChannel reads
				// the same client the superclass uses.
				http = client = new TunnelHttpClient (url, proxyHost, proxyPort);
				ps = (PrintStream) http.getOutputStream ();
			} catch (IOException ioe) {
				throw ioe;
			}
			connected = true;			
		}
		
	    protected void setProxiedClient(URL url, String proxyHost, int proxyPort)
	        throws IOException {
		setProxiedClient (url, proxyHost, proxyPort, false);
	    }

	    protected void proxiedConnect(URL url, String proxyHost, int proxyPort,
	                boolean useCache) throws IOException {
		    // The security check uses the proxy arguments passed in, which can differ from the
		    // stored proxy used below.
		    SecurityManager sm = System.getSecurityManager();
		    if (sm != null) {
		        sm.checkConnect(proxyHost, proxyPort);
		    }
			// always connects through the proxy given at construction
			http = client = new TunnelHttpClient (url, this.proxyHost, this.proxyPort);
		}

		protected void setProxiedClient(URL url, String proxyHost, int proxyPort,
               boolean useCache) throws IOException {
			// useCache reaches proxiedConnect, which does not read it.
			proxiedConnect (url, proxyHost, proxyPort,
				    useCache);
		}
		
		/**
		 * connect must run first; before that, client is null and this throws
		 * NullPointerException.
		 */
		public SocketChannel getSocketChannel () {
			return client.socketChannel;
		}
		
	}
}
