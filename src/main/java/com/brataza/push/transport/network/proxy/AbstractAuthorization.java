/*
 * Base for proxy authentication strategies: subclasses implement authorize, which receives the
 * proxy's response to the first attempt. The static helper asks the default java.net.Authenticator
 * for credentials inside AccessController.doPrivileged, so the lookup runs with this class's
 * permissions rather than those of its callers.
 */
package com.brataza.push.transport.network.proxy;

import com.brataza.push.transport.network.http.HttpResponse;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;

public abstract class AbstractAuthorization {
	public abstract void authorize (HttpResponse response) throws IOException;
	
	public static PasswordAuthentication privilegedRequestPasswordAuthentication(
            final String host, final InetAddress addr, final int port,
            final String protocol, final String prompt, final String scheme, final URL url,
            final int authType) {
        return (PasswordAuthentication) AccessController.doPrivileged(
            new PrivilegedAction() {
                public Object run() {
                    // This six-argument lookup returns null when no default Authenticator is
                    // installed, and callers must handle that.
                    return Authenticator.requestPasswordAuthentication(
                        host, addr, port, protocol,
                        prompt, scheme );
                }
            });
  }

}
