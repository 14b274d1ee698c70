/*
 * Opens the proxy tunnel through the internal sun.net HttpURLConnection, with its own copies of
 * the nested client and connection classes. authorize builds a TunnelConnection to the target
 * through the proxy, connects it, and stores the client's SocketChannel in the HttpProxy. No code
 * in this class refers to a particular authentication scheme; the exchange with the proxy is left
 * to the superclass's doTunneling.
 */
package com.brataza.push.transport.network.proxy;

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

public class NTLMAuthorization extends AbstractAuthorization {

	HttpProxy proxy;
	
	public NTLMAuthorization (HttpProxy proxy) {
		this.proxy = proxy;
	}
	
	@Override
	public void authorize (HttpResponse response) throws IOException {
	    // The response argument is not read; everything is done over a new connection.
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
		 * The socket is taken from a SocketChannel kept in this field, so the negotiated
		 * connection can later be used as a channel.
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
		 * Unlike the other copy, this only prints the stack trace before returning null.
		 */
		private static URL toUrl (String host, int port) {
			try {
				return new URL ("http://"+host+":"+port);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		public TunnelConnection (String proxyHost, int proxyPort, String host, int port) throws IOException {
			super(toUrl (host, port), new Handler (proxyHost, proxyPort));
			this.proxyHost = proxyHost;
			this.proxyPort = proxyPort;
		}
		
		/**
		 * Once the connection is marked connected, further calls return at once; otherwise a fresh
		 * client is built and tunneling follows unless the connection is cached.
		 */
		public void connect () throws IOException {
			if (super.connected)
				return;
			plainConnect ();
			if (!super.http.isCachedConnection ()) {
			    doTunneling ();
			}
		}
		
		protected void plainConnect () throws IOException {
			if (connected)
				return;
			try {
				// The same client object fills both the superclass http field and client.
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
		    // The permission check uses the arguments passed in, while the client below always
		    // uses the stored proxy.
		    SecurityManager sm = System.getSecurityManager();
		    if (sm != null) {
		        sm.checkConnect(proxyHost, proxyPort);
		    }
			// always connects through the proxy given at construction
			http = client = new TunnelHttpClient (url, this.proxyHost, this.proxyPort);
		}

		protected void setProxiedClient(URL url, String proxyHost, int proxyPort,
               boolean useCache) throws IOException {
			proxiedConnect (url, proxyHost, proxyPort,
				    useCache);
		}
		
		/**
		 * This is valid only after connect; before that, client is null.
		 */
		public SocketChannel getSocketChannel () {
			return client.socketChannel;
		}
		
	}
}
