/*
 * Opens a tunnel to host:port through an HTTP proxy with a CONNECT request. connect calls
 * sendConnectRequest, which opens the SocketChannel inherited from AbstractProxy, writes CONNECT
 * and parses the reply. On 200 that same channel is returned. On 407 it is closed and
 * JavaTransparentAuthorisation replaces socketChannel with the channel it authenticates over. Any
 * other code closes the channel and throws.
 */
package com.brataza.push.transport.network.proxy;

import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.transport.network.core.ChannelInputStream;
import com.brataza.push.transport.network.core.ChannelOutputStream;
import com.brataza.push.transport.network.http.HttpRequest;
import com.brataza.push.transport.network.http.HttpResponse;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class HttpProxy extends AbstractProxy {

	public HttpProxy (String proxyHost, int proxyPort, String host, int port) {
		super (proxyHost, proxyPort, host, port);
	}
	
	private HttpResponse sendConnectRequest () throws IOException {
        InetSocketAddress isa;
        isa = new InetSocketAddress(proxyHost, proxyPort);
        try {
            socketChannel = SocketChannel.open();
            socketChannel.connect(isa);
        } catch (IOException ioe) {
        	// The channel is closed if the connect fails, so a failed attempt does not leave an
        	// open socket behind.
        	if (socketChannel != null)
        		try {socketChannel.close();} catch(Exception e){}
        		throw ioe;
        }
        try {
        ChannelOutputStream outputStream = new ChannelOutputStream (socketChannel);
        HttpRequest request = new HttpRequest (outputStream);
        request.setUri (host+":"+port);
        request.setRequestType ("CONNECT");
        request.getMimeParameters ().addParameter ("Accept","text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2", true);
        request.write ();
        ChannelInputStream in = new ChannelInputStream (socketChannel);
        HttpResponse response = new HttpResponse (in);
        // parse reads only the status line and headers, so the channel stays positioned right
        // after the blank line, where tunneled data begins.
        response.parse ();
        return response;
        } catch (IOException ioe) {
        	try {socketChannel.close();} catch(Exception e){}
        	throw ioe;
        }
	}

	@Override
	public SocketChannel connect () throws IOException {
		HttpResponse response = sendConnectRequest ();
		if (response.getResponseCode () == 200) {
			return socketChannel;
		} else if (response.getResponseCode () == 407) {
			PushControllerImpl.debug (1, "HTTP: Need authorization");
			// The rejected connection is closed because the authorizer opens its own connection to
			// the proxy.
			socketChannel.close ();
			JavaTransparentAuthorisation ja = new JavaTransparentAuthorisation(this);
			ja.authorize(response);
			// This returns the field as authorize reassigned it, not the channel closed above.
			return socketChannel;
		}
		try {socketChannel.close();} catch(Exception e){}
		throw new IOException ("HTTP proxy CONNECT failed: " + response.getResponseCode ());
	}
	
}
