/*
 * Extends the core TCP transport with a login handshake over a URL connection.
 * checkAuthetification posts an XML request built by createRequest, naming the session, user,
 * offered ciphers and application version, and then reads the reply. On success it keeps the
 * Set-Cookie header, may take host and port from the reply, and installs an AES or Blowfish
 * encrypter keyed with the returned key. Failures leave the session without an encrypter.
 */
package com.brataza.impl.com.fepush;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.core.impl.PushSessionImpl;
import com.brataza.push.encryption.AesEncrypter;
import com.brataza.push.encryption.BlowfishEncrypter;
import com.brataza.push.encryption.PushEncrypter;
import com.brataza.push.transport.network.tcp.TcpTransport;
import com.brataza.push.utils.dom.DomHelper;
import com.brataza.service.com.fepush.IFrontEndPushManager;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.w3c.dom.Document;

import java.util.Base64;

public class TcpTransportWithUrlAuthentification extends TcpTransport
{
  static Logger log = Logger.getLogger(TcpTransportWithUrlAuthentification.class.getName());
  private String url;
  private String userId;

  public TcpTransportWithUrlAuthentification(String url, String userId)
  {
    // Host "" and port -1 leave the endpoint open; checkAuthetification then reads host and port
    // from the server reply.
    super("", -1);
    this.userId = userId;
    this.url = url;
  }
  public TcpTransportWithUrlAuthentification(String url, String userId, String host, int port) {
    super(host, port);
    this.userId = userId;
    this.url = url;
  }

  public Document createRequest(Document doc, PushSessionImpl session, String encryption)
  {
    DomHelper.setAttribute(doc.getDocumentElement(), "servicename", "StormLogin");

    DomHelper.addElement(doc, "session", session.getSessionId());
    DomHelper.addElement(doc, "sessionId", session.getSessionId());
    DomHelper.addElement(doc, "user", this.userId);
    DomHelper.addElement(doc, "encryption", encryption);
    // The ip element is always the loopback string, not the client's own address.
    DomHelper.addElement(doc, "ip", "127.0.0.1");

    DomHelper.addElement(doc, "AppVersionNo", OSGiServices.get(IFrontEndPushManager.class).getConfiguration().getAppVersion());

    return doc;
  }

  protected void checkAuthetification()
    throws IOException
  {
    PushSessionImpl session = (PushSessionImpl)getPushSession();
    // The encrypter is cleared first, so a failed or rejected handshake never leaves an earlier
    // key in place.
    session.setEncrypter(null);
    try {
      PushControllerImpl.debug(2, "checkAuthetification() to the :[" + this.url + "]");
      URL bestUrl = new URL(this.url);
      URLConnection urlConnection = bestUrl.openConnection();
      urlConnection.setDoOutput(true);

      // Blowfish is always offered; AES is added only when AesEncrypter reports it is initialized,
      // giving "Blowfish, AES".
      String encryptions = "Blowfish";
      if (AesEncrypter.isInit())
        encryptions = encryptions + ", AES";
      PushControllerImpl.debug(2, "Avialible encryptions :[" + encryptions + "]");

      Document doc = createRequest(DomHelper.createDocument("request"), session, encryptions);

      DomHelper.writeToStream(doc, urlConnection.getOutputStream(), true);

      doc = DomHelper.readFromStream(urlConnection.getInputStream());
      // An error reply is printed to standard error, and the session is closed; the method then
      // returns normally without throwing.
      if (DomHelper.getAttribute(doc.getDocumentElement(), "errorcode", 1) == 1) {
        DomHelper.writeToStream(doc, System.err, true);
        getPushSession().close();
        if ((urlConnection instanceof HttpURLConnection))
          ((HttpURLConnection)urlConnection).disconnect();
        return;
      }

      if ((urlConnection instanceof HttpURLConnection)) {
        // The cookie is kept only for HTTP connections; other URL types leave the inherited field
        // unchanged.
        this.cookie = ((HttpURLConnection)urlConnection).getHeaderField("Set-Cookie");
      }

      String encryption = DomHelper.getElementValue(doc.getDocumentElement(), "encryption");
      try
      {
        // Host and port come from the server response when none were configured.
        if (this.port == -1) {
          this.host = DomHelper.getElementValue(doc.getDocumentElement(), "host");
          // If the port is missing or not numeric, the error is logged and the handshake goes on,
          // possibly with the host already replaced while the port stays -1.
          this.port = Integer.parseInt(DomHelper.getElementValue(doc.getDocumentElement(), "port"));
        }

      }
      catch (Exception e)
      {
        log.log(1, e);
      }

      String key = DomHelper.getElementValue(doc.getDocumentElement(), "key");

      try
      {
        // A failure to record the server version is ignored.
        OSGiServices.get(IFrontEndPushManager.class).setServerVersion(DomHelper.getElementValue(doc.getDocumentElement(), "version"));
      }
      catch (Exception x) {
      }
      // The MIME decoder skips line breaks in the key; a missing key throws here and surfaces as
      // an IOException.
      byte[] keyBytes = Base64.getMimeDecoder().decode(key);

      PushEncrypter encrypter = null;
      PushControllerImpl.debug(2, "Selected encryption :[" + encryption + "]");
      // Only the exact string "AES" selects AES; any other value, including a missing element,
      // gives Blowfish.
      if ("AES".equals(encryption))
        encrypter = new AesEncrypter(keyBytes);
      else {
        encrypter = new BlowfishEncrypter(keyBytes);
      }
      session.setEncrypter(encrypter);

      if ((urlConnection instanceof HttpURLConnection))
        ((HttpURLConnection)urlConnection).disconnect();
    }
    catch (ConnectException e)
    {
      // Both handlers clear the encrypter again and rethrow as an IOException carrying only the
      // message text, so callers see one exception type.
      PushControllerImpl.debug(0, e);
      session.setEncrypter(null);
      throw new IOException(e.getMessage());
    }
    catch (Exception e) {
      PushControllerImpl.debug(0, e);
      session.setEncrypter(null);
      throw new IOException(e.getMessage());
    }
  }
}
