/*
 * Runs one HTTPS handshake against the configured URL on a separate thread so that the server's
 * first certificate is captured before real requests need it. prepareSslConnection builds an SSL
 * context whose trust manager passes every check to the platform's default X509 trust manager.
 * Before the server check, it hands the first certificate of the chain to the owning service when
 * that service is an HttpCommunicationService. Opening the output stream makes the connection
 * connect, and nothing is sent. Any exception ends the attempt inside the catch, so the only
 * visible result is whether a certificate was recorded.
 */
package com.brataza.communication;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.backend.requests.CommunicationService;
import com.brataza.service.com.backend.requests.IConnectionConfiguration;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import java.io.OutputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/*
 * Opens an SSL connection to the configured backend in a background thread and
 * records the server certificate for the communication service.
 */
public class ConnectionInitializer extends Thread {
  
  private static Logger logger = com.brataza.lib.data.logservice.Logger.getLogger(ConnectionInitializer.class
      .getName());
  
  private CommunicationService service;
  private IConnectionConfiguration configuration = null;
  
  public ConnectionInitializer(CommunicationService service, IConnectionConfiguration configuration) {
    this.service = service;
    this.configuration = configuration;
  }
  
  /**
   * Returns the first X509TrustManager in the array, or null when the array is null or holds none;
   * with null, the wrapper below rejects every client and server check.
   */
  private static X509TrustManager findX509TrustManager(TrustManager[] managers) {
    if (managers != null) {
      for (TrustManager manager : managers) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    }
    return null;
  }
  
  private void prepareSslConnection() {
    logger.log(5, "Connection initialization!");
    
    try {
      URL url = new URL(configuration.getURL());
      
      SSLSocketFactory factory = null;
      if ("https".equalsIgnoreCase(url.getProtocol()) == true) {
        factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
      }
      SSLContext sc = SSLContext.getInstance("SSL");
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory fall back to the platform's default trust store.
      tmf.init((KeyStore) null);
      final X509TrustManager defaultTm = findX509TrustManager(tmf.getTrustManagers());
      // checks certificates against the platform's default trust store, remembering the server's one
      X509TrustManager tm = new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
          if (defaultTm == null) throw new CertificateException("No default trust manager");
          defaultTm.checkClientTrusted(cert, authType);
        }
        
        public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
          // The leaf certificate is stored before validation runs, so even a chain the default
          // manager rejects leaves its certificate in the service, where sendRequest later uses it
          // to report validity dates.
          if ((cert != null) && (cert.length > 0) && (cert[ 0 ] != null)
              && (service instanceof HttpCommunicationService)) {
            ((HttpCommunicationService) service).setServerCertificate(cert[ 0 ]);
          }
          if (defaultTm == null) throw new CertificateException("No default trust manager");
          defaultTm.checkServerTrusted(cert, authType);
        }
        
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
          return (defaultTm != null) ? defaultTm.getAcceptedIssuers() : new X509Certificate[]{};
        }
      };
      
      // The cast assumes an https URL; for any other protocol a ClassCastException ends the
      // attempt in the catch below.
      HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
      // POST encoding requested
      httpsConnection.setDoOutput(true);
      httpsConnection.setHostnameVerifier(configuration.getHostNameVerifier());
      
      // The context must be initialized before getSocketFactory is called, which otherwise throws
      // IllegalStateException.
      sc.init(null, new TrustManager[]{ tm }, new SecureRandom());
      factory = sc.getSocketFactory();
      httpsConnection.setSSLSocketFactory(factory);
      // get the output stream to write to
      OutputStream outStream = null;
      
      // Opening the output stream forces the connect and handshake, which drives checkServerTrusted.
      // Nothing is written.
      outStream = httpsConnection.getOutputStream();
      
      // close the output stream
      outStream.close();
      
    } catch (Exception e) {
    
    }
    
    // Logged whether the handshake succeeded or failed.
    logger.log(5, "End of initialization!");
  }
  
  /**
   * Invoked on the new thread by start(); HttpCommunicationService.waitForConnection joins this
   * thread.
   */
  @Override
  public void run() {
    prepareSslConnection();
  }
}
