package com.brataza.push.transport.network.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.brataza.push.core.PushController;
import com.brataza.push.core.PushMessage;
import com.brataza.push.core.PushMessageEvent;
import com.brataza.push.core.PushServerSession;
import com.brataza.push.core.PushTextMessage;
import com.brataza.push.core.impl.PushMessageEventImpl;
import com.brataza.push.core.impl.PushMessageImpl;
import com.brataza.push.core.impl.PushSessionImpl;
import com.brataza.push.core.impl.PushTextMessageImpl;
import com.brataza.push.encryption.AesEncrypter;
import com.brataza.push.transport.core.StandartThreadStarter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A client transport frames an encrypted push message; the push server of com.brataza.push reads it back
 * into its session.
 */
public class TcpTransportTest {

  /** The session key as the login reply hands it over. */
  private static final String LOGIN_KEY = "q83vEjRWeJCrze8SNFZ4kA==";

  private int port;
  private PushServerSession listener;
  private PushServerSession server;
  private TcpTransport transport;
  private BlockingQueue<PushMessageEvent> received = new LinkedBlockingQueue<>();
  /** host:port that the SOCKS proxy was asked to reach */
  private BlockingQueue<String> relayed = new LinkedBlockingQueue<>();

  /**
   * Once for the class: the network task of the transports runs in the first controller's pool.
   */
  @BeforeClass
  public static void startController() {
    PushController.init(StandartThreadStarter.getInstance());
  }

  @AfterClass
  public static void stopController() {
    PushController.destroy();
  }

  @Before
  public void startServer() throws Exception {
    port = freePort();
    listener = PushController.createPushServerSession();
    listener.addTransport(new TcpTransport("127.0.0.1", port));
    listener.doListen();
    // The server side of session S1, holding the key it handed over at login.
    server = PushController.createPushServerSession();
    server.setEncrypter(new AesEncrypter(Base64.getDecoder().decode(LOGIN_KEY)));
    server.setSessionId("S1");
    server.addPushListener(e -> {
      if (e instanceof PushMessageEvent) {
        received.add((PushMessageEvent) e);
      }
    });
  }

  @After
  public void stopServer() {
    if (transport != null) {
      transport.close();
    }
    server.close();
    listener.stopListen();
    System.getProperties().remove("firewallSet");
    System.getProperties().remove("socksProxyHost");
    System.getProperties().remove("socksProxyPort");
  }

  @Test
  public void encryptedMessageIsReadBackByServerSession() throws Exception {
    sendQuote();
    assertQuoteReceived();
  }

  @Test
  public void messageReachesServerThroughSocksProxy() throws Exception {
    ServerSocket proxy = new ServerSocket(0);
    new Thread(() -> relayOneSocksConnection(proxy)).start();
    System.setProperty("firewallSet", "true");
    System.setProperty("socksProxyHost", "127.0.0.1");
    System.setProperty("socksProxyPort", String.valueOf(proxy.getLocalPort()));
    sendQuote();
    assertQuoteReceived();
    assertEquals("127.0.0.1:" + port, relayed.poll());
  }

  /**
   * After the first quote, the next two reach S1 in reverse order: all are delivered, in order. They
   * are handed to S1 directly, since a client resends its unconfirmed quote when its connection
   * comes up, and S1 always takes an id of 1.
   */
  @Test
  public void quotesArrivingOutOfOrderAreDeliveredInOrder() throws Exception {
    receiveQuote(1);
    receiveQuote(3);
    receiveQuote(2);
    for (long id = 1; id <= 3; id++) {
      assertEquals(id, ((PushMessageImpl) received.poll(10, TimeUnit.SECONDS).getMessage()).getMessageId());
    }
  }

  private void receiveQuote(long messageId) {
    PushTextMessageImpl message = new PushTextMessageImpl();
    message.setMessageId(messageId);
    ((PushSessionImpl) server).messageRecieved(new PushMessageEventImpl(message, server, "quotes"));
  }

  /**
   * Opens a client transport for session S1, which gets its key at login, and sends a quote.
   */
  private void sendQuote() throws IOException {
    // The client side of S1; its id is only sent, since the server session of this JVM is
    // registered under it.
    PushSessionImpl client = new PushSessionImpl() {
      public String getSessionId() {
        return "S1";
      }
    };
    transport = new TcpTransport("127.0.0.1", port) {
      protected void checkAuthetification() throws IOException {
        try {
          client.setEncrypter(new AesEncrypter(Base64.getMimeDecoder().decode(LOGIN_KEY)));
        } catch (GeneralSecurityException e) {
          throw new IOException(e);
        }
      }
    };
    client.addTransport(transport);
    transport.open();
    PushTextMessage message = (PushTextMessage) client.createMessage(PushMessage.TEXT_MESSAGE);
    message.setStringProperty("SERVICE", "QUOTE");
    message.setText("710000;12.50");
    client.sendMessage("quotes", message);
  }

  private void assertQuoteReceived() throws InterruptedException {
    PushMessageEvent event = received.poll(10, TimeUnit.SECONDS);
    assertNotNull(event);
    assertEquals("quotes", event.getQueueName());
    PushTextMessage message = (PushTextMessage) event.getMessage();
    assertEquals("QUOTE", message.getStringProperty("SERVICE"));
    assertEquals("710000;12.50", message.getText());
  }

  private static int freePort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /**
   * A SOCKS 5 proxy for one connection without authentication: connects to the requested
   * host:port and relays both ways.
   */
  private void relayOneSocksConnection(ServerSocket proxy) {
    try (ServerSocket s = proxy; Socket client = s.accept()) {
      DataInputStream in = new DataInputStream(client.getInputStream());
      OutputStream out = client.getOutputStream();
      in.readUnsignedByte();
      in.readFully(new byte[in.readUnsignedByte()]);
      out.write(new byte[] {5, 0});
      byte[] head = new byte[4];
      in.readFully(head);
      byte[] host = new byte[in.readUnsignedByte()];
      in.readFully(host);
      int targetPort = in.readUnsignedShort();
      relayed.add(new String(host, "ISO-8859-1") + ":" + targetPort);
      try (Socket target = new Socket(new String(host, "ISO-8859-1"), targetPort)) {
        out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        new Thread(() -> copy(target, client)).start();
        copy(client, target);
      }
    } catch (IOException e) {
      // the test fails on the missing message
    }
  }

  private static void copy(Socket from, Socket to) {
    try {
      InputStream in = from.getInputStream();
      byte[] buffer = new byte[1024];
      for (int n; (n = in.read(buffer)) > 0;) {
        to.getOutputStream().write(buffer, 0, n);
      }
    } catch (IOException e) {
      // connection closed
    }
  }
}
