/*
 * Opens a CONNECT tunnel through an HTTP proxy using the Basic scheme. authorize gets credentials
 * from the default Authenticator, opens a new SocketChannel to the proxy and stores it in the
 * shared HttpProxy. It then sends CONNECT for the target host and port with a Proxy-authorization
 * header. On a 200 reply, the channel left in the proxy object is the tunnel; missing credentials
 * or any other response code closes it and throws IOException.
 */
package com.brataza.push.transport.network.proxy;

import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.transport.network.core.ChannelInputStream;
import com.brataza.push.transport.network.core.ChannelOutputStream;
import com.brataza.push.transport.network.http.HttpRequest;
import com.brataza.push.transport.network.http.HttpResponse;
import com.brataza.push.transport.network.http.MimeParameters;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.nio.channels.SocketChannel;

import java.util.Base64;

public class BasicAuthorization  extends AbstractAuthorization {

	HttpProxy proxy;
	
	public BasicAuthorization (HttpProxy proxy) {
		this.proxy = proxy;
	}
	
	@Override
	public void authorize (HttpResponse response) throws IOException {
    	boolean forGranted = true;
    	if (forGranted) {
    		// Credentials are requested for the proxy host and port, with the proxy host as prompt.
    		InetAddress inetAddr = InetAddress.getByName(proxy.proxyHost);
			// A null result means no credentials, which leads to the final else branch.
			PasswordAuthentication passwordAuth = 
				privilegedRequestPasswordAuthentication(proxy.proxyHost, inetAddr, proxy.proxyPort, "http", proxy.proxyHost ,"Basic", new URL("http://"+proxy.proxyHost+":"+proxy.proxyPort+"/"), 0);
	        InetSocketAddress isa;
	        isa = new InetSocketAddress(proxy.proxyHost, proxy.proxyPort);
	        try {
	            // This replaces proxy.socketChannel, so the channel it held before is no longer
	            // reachable through the proxy object.
	            proxy.socketChannel = SocketChannel.open();
	            proxy.socketChannel.connect(isa);
	        } catch (IOException ioe) {
	        	// A failed connect closes the half-opened channel before the exception is
	        	// rethrown.
	        	if (proxy.socketChannel != null)
	        		try {proxy.socketChannel.close();} catch(Exception e){}
	        		throw ioe;
	        }
	        ChannelOutputStream outputStream = new ChannelOutputStream (proxy.socketChannel);
	        HttpRequest request = new HttpRequest (outputStream);
	        // The target is in host:port form, and HttpRequest.write takes the Host header from
	        // it.
	        request.setUri (proxy.host+":"+proxy.port);
	        request.setRequestType ("CONNECT");
	        MimeParameters mimeParameters = request.getMimeParameters ();
	        mimeParameters.addParameter ("Accept","text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2", true);
	        // Reserves the header's position. Because replace is true, the encoded value below
	        // replaces it in place.
	        mimeParameters.addParameter ("Proxy-authorization","Basic", true);
	        if (passwordAuth != null) {
	        	// The token is the user name, a colon and the password. Each password char is cast
	        	// to a byte, so only chars up to 255 keep their value. For example, user "u" and
	        	// password "p" give "u:p", which becomes "Basic dTpw".
	        	byte[] n = (passwordAuth.getUserName()+":").getBytes ();
	        	char[] p = passwordAuth.getPassword();
	        	byte[] auth = new byte[n.length+p.length];
	        	System.arraycopy(n, 0, auth, 0, n.length);
	        	 int i, k;
	        	for (i = 0, k = n.length; i < p.length; i++, k++) {
	        		auth[k] = (byte) p[i];
	        	}
	           String pauth = "Basic "+Base64.getEncoder().encodeToString(auth);
	           if (pauth.equals (null)) {
	        	   PushControllerImpl.debug (0, "Can't authorize basic on the http proxy, wrong user/pass");
	        	   throw new IOException ("Can't authorize  basic on the http proxy, wrong user/pass");
	           }
		       mimeParameters.addParameter ("Proxy-authorization",pauth, true);
	           // Headers go out in this order: Accept, Proxy-authorization, then the Host header
	           // that write adds.
	           request.write ();
		       ChannelInputStream in = new ChannelInputStream (proxy.socketChannel);
		       HttpResponse proxyResponse = new HttpResponse (in);
		       proxyResponse.parse ();
		       // On 200 the channel stays open in proxy.socketChannel as the established tunnel
		       // for the caller.
		       if (proxyResponse.getResponseCode () == 200) {
		    	   return;
		       } else if (proxyResponse.getResponseCode () == 407) {
		    	   
		       }
		          // A 407 and every other non-200 code both fall through to here.
		          PushControllerImpl.debug (0, "Can't authorize basic on the http proxy Err["+proxyResponse.getResponseCode()+"]"+proxyResponse.getResponseMesage());
		          try {proxy.socketChannel.close();} catch(Exception e){}
		          throw new IOException ("Can't authorize  basic on the http proxyErr["+proxyResponse.getResponseCode()+"]"+proxyResponse.getResponseMesage());
	        } else {
	        	PushControllerImpl.debug (0, "Can't authorize basic on the http proxy");
	        	try {proxy.socketChannel.close();} catch(Exception e){}
		        throw new IOException ("Can't authorize  basic on the http proxy");
	        }
    	}
	}

}
