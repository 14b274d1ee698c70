/*
 * Sends XML documents to one backend URL by HTTP POST and parses the XML reply. sendRequest can
 * let a RequestInterceptor rewrite or answer the request locally; otherwise it writes the
 * document, attaches a session cookie held in a static field shared by all instances, updates it
 * from the response, notifies listeners, and maps failures to CommunicationException with
 * localized messages. For SSL failures it relies on the server certificate that
 * ConnectionInitializer stores through setServerCertificate. initializeConnection starts that
 * thread and waitForConnection blocks until it ends, so calling both before the first request lets
 * certificate errors be explained.
 */
package com.brataza.communication;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.service.com.backend.requests.CanceledException;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.service.com.backend.requests.CommunicationService;
import com.brataza.service.com.backend.requests.ConnectionEstablishedListener;
import com.brataza.service.com.backend.requests.IConnectionConfiguration;
import com.brataza.service.com.backend.requests.RequestInterceptor;
import com.brataza.util.VariantInputStream;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <p>
 * Title: CommunicationService
 * </p>
 * <p>
 * Description: implements the {@link com.brataza.service.com.backend.requests.CommunicationService
 * CommunicationService} interface using URL connections via HTTP.
 * </p>
 */
public class HttpCommunicationService implements CommunicationService {
  
  private static Logger logger = com.brataza.lib.data.logservice.Logger.getLogger(HttpCommunicationService.class
      .getName());
  
  private URL url = null;
  private IConnectionConfiguration configuration = null;
  /**
   * Static, so one cookie serves every instance; the empty string means none yet, and it holds
   * only the name=value part of the last Set-Cookie header.
   */
  private static String cookie = "";
  /**
   * Written from ConnectionInitializer's thread and read only in sendRequest's error handling;
   * stays null until a handshake reaches the server trust check.
   */
  private X509Certificate serverCertificate = null;
  private LinkedList<ConnectionEstablishedListener> connectionListeners = new LinkedList<ConnectionEstablishedListener>();
  private RequestInterceptor interceptor = null;
  private ConnectionInitializer connectionInitializer = null;
  
  public HttpCommunicationService(IConnectionConfiguration configuration) throws MalformedURLException {
    this.configuration = configuration;
    this.url = new URL(this.configuration.getURL());
  }
  
  public void setServerCertificate(X509Certificate x509Certificate) {
    this.serverCertificate = x509Certificate;
  }
  
  public RequestInterceptor getInterceptor() {
    return interceptor;
  }
  
  public void setInterceptor(RequestInterceptor interceptor) {
    this.interceptor = interceptor;
  }
  
  /**
   * @param ceml
   *          the ConnectionEstablishedListener object to add.
   */
  public void addConnectionEstablishedListener(ConnectionEstablishedListener ceml) {
    // Listeners are notified in insertion order; a listener added twice is notified twice.
    connectionListeners.add(ceml);
  }
  
  /**
   * Runs on the requesting thread after every response is opened, passing this service.
   */
  private void notifyConnectionEstablished() {
    for (ConnectionEstablishedListener cel : connectionListeners) {
      cel.connectionEstablished(this);
    }
  }
  
  /**
   * @see com.brataza.service.com.backend.requests.CommunicationService#sendRequest(org.w3c.dom.Document, boolean,
   *      com.brataza.service.com.backend.requests.CancelTrigger)
   */
  @Override
  public Document sendRequest(Document outputDocument, boolean requestNeedsNoResponse, CancelTrigger trigger)
      throws CommunicationException, CanceledException {
    
    // Only a warning is logged; the request still proceeds on the event dispatch thread.
    if (SwingUtilities.isEventDispatchThread()) {
      logger.log(1, new RuntimeException("Performing Request in EDT (=Swing, =AWT) -Thread. Fix it!"));
    }
    
    // manipulateRequest may substitute the document; a non-null result from replyRequest is
    // returned at once, with no network traffic.
    RequestInterceptor icep = getInterceptor();
    if (icep != null) {
      Document tempDoc = icep.manipulateRequest(extractServiceName(outputDocument), outputDocument);
      if (tempDoc != null) {
        outputDocument = tempDoc;
      }
      Document snd = icep.replyRequest(extractServiceName(outputDocument), outputDocument);
      if (snd != null) {
        return snd;
      }
      
    }
    
    Document inputDocument = null;
    
    HttpURLConnection connection = null;
    String errdesc = null;
    int responseCode = 0;
    try {
    
      logger.log(5, "CS: Connecting to " + url.toString() + " ...");
      
      // The do-while(false) body runs exactly once.
      do {
      
        connection = (HttpURLConnection) url.openConnection();
        
        // Any CanceledException from these checks passes through the first catch unchanged instead
        // of being wrapped; mode 1 disables the trigger right after this first check.
        if (trigger != null) {
          trigger.check();
          if (trigger.getMode() == 1) {
            trigger.setEnabled(false);
          }
        }
        
        // POST encoding requested
        connection.setDoOutput(true);
        
        connection.setUseCaches(false);
        
      } while (false);
      
      // utf8 content type
      
      connection.setRequestProperty("Content-Type", "text/xml;charset=UTF-8");
      
      // A null or empty cookie sends no Cookie header.
      String cook = getCookie();
      
      if (cook != null) {
        if (!cook.equals("")) {
          connection.setRequestProperty("Cookie", cook);
        }
      }
      
      if (connection instanceof HttpsURLConnection) {
        HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
        HostnameVerifier verifier = configuration.getHostNameVerifier();
        httpsConnection.setHostnameVerifier(verifier);
      }
      
      OutputStream outStream = null;
      
      try {
      
        outStream = connection.getOutputStream();
        
        DomHelper.writeToStream(outputDocument, outStream, true);
        
        outStream.close();
        
      } catch (IOException ioe) {
        if (trigger != null) {
          trigger.check();
        }
        throw ioe;
      }
      
      if (trigger != null) {
        trigger.check();
      }
      
      // HttpURLConnection throws here for error statuses, before responseCode is assigned, so the
      // catch then sees 0 and skips the status branch.
      InputStream is = connection.getInputStream();
      
      responseCode = connection.getResponseCode();
      
      notifyConnectionEstablished();
      
      String headerField = connection.getHeaderField("Set-Cookie");
      
      logger.log(5, "CS: Cookie: " + (headerField == null ? "none" : "received"));
      
      // Only the part before the first semicolon is kept, e.g. "SID=abc; Path=/" becomes
      // "SID=abc"; it replaces the shared cookie for all instances.
      if (headerField != null && !headerField.trim().equals("")) {
      
        int cookieEnd = headerField.indexOf(";");
        cookie = cookieEnd >= 0 ? headerField.substring(0, cookieEnd) : headerField;
        logger.log(5, "CS: Cookie retrieved from response");
      
      }
      
      String respLabel = connection.getResponseMessage();
      
      if (trigger != null) {
        trigger.check();
      }
      
      logger.log(5, "CS: Response: " + responseCode + " :" + respLabel + ", "
          + connection.getContentLength());
      
      inputDocument = DomHelper.readFromStream(new VariantInputStream(is));
      
      Element doc = inputDocument.getDocumentElement();
      // DOM returns "" for a missing attribute, so errdesc is never null here; each '&' becomes a
      // newline, e.g. "a&b" becomes "a\nb", and the result is written back into the document.
      errdesc = doc.getAttribute("errordesc");
      errdesc = errdesc.replace('&', '\n');
      try {
        doc.removeAttribute("errordesc");
        doc.setAttribute("errordesc", errdesc);
      } catch (Exception ex) {
      
      }
      
      if (icep == null) {
        return inputDocument;
      }
      
      // The interceptor may substitute the reply; null keeps the parsed one.
      Document receiver = icep.replyRequestWithResponse(extractServiceName(outputDocument), outputDocument,
        inputDocument);
      if (receiver == null) {
        return inputDocument;
      } else {
        return receiver;
      }
      
    } catch (CanceledException ce) {
      throw ce;
      
    } catch (Exception e) {
      
      HttpCommunicationService.logger.log(1, e);
      
      if (trigger != null) {
        trigger.check();
      }
      
      // Status 200 or 0 (never read) falls through to the SSL classification below; any other
      // status throws here with the reply's errordesc, when a reply was parsed, prefixed on its
      // own line to the generic connect message.
      if (responseCode == HttpURLConnection.HTTP_OK || responseCode == 0) {
      } else {
        errdesc = null;
        if (inputDocument != null) {
          Element xmldoc = inputDocument.getDocumentElement();
          if (xmldoc != null) {
            errdesc = xmldoc.getAttribute("errordesc");
          }
        }
        
        switch (responseCode) {
          
          default:
            String msg = NLS.getNLS("communication.request.connect");
            if (errdesc != null) {
              msg = errdesc + '\n' + msg;
            }
            throw new CommunicationException(CommunicationException.SYSTEM_ERROR, msg);
        }
      }
      
      // SSLHandshakeException extends SSLException, so it must be tested before the general SSL
      // case.
      if (e instanceof SSLHandshakeException) {
        throw new CommunicationException(CommunicationException.SYSTEM_ERROR, NLS.getNLS(
            "communication.request.cert0", new Object[]{ url }));
      }
      
      if (e instanceof SSLException) {
      
        // Without a recorded certificate, or with one valid today, the generic SSL message
        // follows.
        if (serverCertificate != null) {
        
          boolean expired = false;
          
          try {
            serverCertificate.checkValidity(new Date());
          } catch (CertificateExpiredException ex) {
            expired = true;
          } catch (CertificateNotYetValidException ex) {
            expired = true;
          }
          
          if (expired == true) {
            DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
            // Message arguments in order: start of validity, end of validity, today, each as a
            // short locale date.
            Object[] objs = new String[ 3 ];
            objs[ 0 ] = format.format(serverCertificate.getNotBefore());
            objs[ 1 ] = format.format(serverCertificate.getNotAfter());
            objs[ 2 ] = format.format((new Date()));
            throw new CommunicationException(CommunicationException.SYSTEM_ERROR, NLS.getNLS(
                "communication.request.cert1", objs));
          }
          
        }
        
        throw new CommunicationException(CommunicationException.SYSTEM_ERROR,
            NLS.getNLS("communication.request.cert2"));
      }
      
      // Every remaining failure, including plain I/O and XML parse errors, ends with this message
      // naming the URL.
      throw new CommunicationException(CommunicationException.SYSTEM_ERROR, NLS.getNLS("communication.request.cert3",
          new Object[]{ url }));
      
    }
    
  }
  
  /**
   * Builds the path with backslashes, e.g. user.dir "C:\app" and "req.xml" give
   * "C:\app\current\logs\req.xml"; the directories are not created, and any failure is only
   * logged. FileWriter replaces existing content.
   */
  public void writeXMLDocument(String fileName, Document doc) {
    String xmlString = "";
    File file = null;
    String dirName = "";
    String absFileName = "";
    
    try {
      xmlString = documentToString(doc);
    } catch (Exception e) {
      logger.log(1, e);
      return;
    }
    
    try {
    
      dirName = System.getProperty("user.dir") + "\\current";
      dirName = dirName + "\\" + "logs\\";
      
      absFileName = dirName + fileName;
      
      file = new File(absFileName);
      
      if (!file.exists()) {
        file.createNewFile();
      }
      
      FileWriter writer = new FileWriter(file);
      
      writer.write(xmlString);
      writer.close();
      
    } catch (Exception e2) {
      logger.log(1, dirName + ", " + fileName, e2);
    }
    
  }
  
  private String documentToString(Document doc) throws Exception {
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    DomHelper.writeToStream(doc, baos, true);
    
    // ByteArrayOutputStream.toString decodes with the platform default charset.
    return baos.toString().toString();
    
  }
  
  /**
   * Splits the serialized XML at double quotes and returns the segment after the first one
   * containing "servicename" past its start, e.g. <req servicename="Login"> gives "Login". Without
   * a match it returns the whole text, and it returns "" if serialization fails.
   */
  private String extractServiceName(Document doc) {
    
    String docString = "";
    try {
      docString = documentToString(doc);
    } catch (Exception e) {
      logger.log(1, e);
      return docString;
    }
    String[] tempString = docString.split("\"");
    
    int i = 0;
    
    // the value follows the quote after the "servicename" attribute name
    while (i + 1 < tempString.length) {
      if (tempString[ i ].indexOf("servicename") > 0) {
        
        return tempString[ i + 1 ];
        
      }
      i++;
    }
    
    return docString;
  }
  
  /**
   * Initializes the HttpsURLConnection
   */
  public void initializeConnection() throws MalformedURLException {
    // Each call starts a new thread and replaces the reference, so waitForConnection joins only
    // the latest one.
    connectionInitializer = new ConnectionInitializer(this, configuration);
    connectionInitializer.start();
  }
  
  /**
   * Returns at once if the thread has finished or was never started; an interrupt ends the wait
   * early and restores the thread's interrupt flag.
   */
  public void waitForConnection() {
    
    if (isInitializationFinished()) {
      return;
    }
    
    try {
      if (connectionInitializer != null) {
        connectionInitializer.join();
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      
    }
  }
  
  private boolean isInitializationFinished() {
    // False when no initializer was ever started.
    return ((connectionInitializer != null) && (connectionInitializer.isAlive() == false)) ? true : false;
  }
  
  public void setCookie(String cookie) {
    
    System.out
        .println("*****In HttpCommunicationService before the if (cookiesFromLastResponse == null) with new cookie value setting");
    
    // Only takes effect while no cookie is stored; once one is set, later calls are ignored,
    // though a Set-Cookie header in a response still overwrites it.
    if (HttpCommunicationService.cookie == null || HttpCommunicationService.cookie.equals("")) {
    
      System.out.println("");
      logger.log(4, "*****In HttpCommunicationService with new cookie value setting done");
      HttpCommunicationService.cookie = cookie;
    
    }
    
  }
  
  private String getCookie() {
  
    return cookie;
  
  }
  
}
