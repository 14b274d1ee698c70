/*
 * Opens a channel to the SOCKS proxy and then talks to it in blocking steps. The client offers its
 * methods, runs the username/password exchange if the proxy picks that method, and sends a CONNECT
 * for host:port by domain name. It then skips the proxy's bound address, so the channel it returns
 * starts at the target's first byte. Every step reads exact byte counts through read(), and any
 * IOException closes the channel before it is rethrown.
 */
package com.brataza.push.transport.network.proxy;

import com.brataza.push.core.impl.PushControllerImpl;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Reaches host:port through a SOCKS 5 proxy (RFC 1928). The proxy resolves the host name itself.
 * Username/password authentication (RFC 1929) is used when the proxy asks for it, with the
 * credentials of the default Authenticator.
 */
public class SocksProxy extends AbstractProxy {

  private static final byte VERSION = 5;
  private static final byte NO_AUTHENTICATION = 0;
  private static final byte USER_PASSWORD = 2;
  private static final byte NO_ACCEPTABLE_METHOD = (byte) 0xFF;
  private static final byte CONNECT = 1;
  private static final byte ADDRESS_IPV4 = 1;
  private static final byte ADDRESS_DOMAIN = 3;
  private static final byte ADDRESS_IPV6 = 4;

  private static final String[] REPLIES = {
    "succeeded",
    "general SOCKS server failure",
    "connection not allowed by ruleset",
    "network unreachable",
    "host unreachable",
    "connection refused",
    "TTL expired",
    "command not supported",
    "address type not supported"};

  public SocksProxy(String proxyHost, int proxyPort, String host, int port) {
    super(proxyHost, proxyPort, host, port);
  }

  @Override
  public SocketChannel connect() throws IOException {
    try {
      socketChannel = SocketChannel.open();
      socketChannel.connect(new InetSocketAddress(proxyHost, proxyPort));
      negotiateMethod();
      sendConnectRequest();
      return socketChannel;
    }
    catch (IOException ioe) {
      // Closing the channel here leaves the caller no half-open channel, and close errors are
      // swallowed so that the original exception is the one that propagates.
      if (socketChannel != null) {
        try {
          socketChannel.close();
        }
        catch (Exception e) {
        }
      }
      throw ioe;
    }
  }

  /**
   * Offers no authentication and username/password, and authenticates if the proxy picks the
   * latter.
   */
  private void negotiateMethod() throws IOException {
    // The greeting is version 5, a method count of 2, then the codes for no authentication and for
    // username/password.
    write(new byte[] {VERSION, 2, NO_AUTHENTICATION, USER_PASSWORD});
    ByteBuffer answer = read(2);
    if (answer.get() != VERSION) {
      throw new IOException("SOCKS: proxy [" + proxyHost + ":" + proxyPort + "] does not speak SOCKS 5");
    }
    byte method = answer.get();
    if (method == USER_PASSWORD) {
      authenticate();
    } else if (method != NO_AUTHENTICATION) {
      // A refusal arrives as 0xFF, which the signed byte logs as -1.
      PushControllerImpl.debug(0, "SOCKS: no acceptable authentication method, proxy answered " + method);
      throw new IOException("SOCKS: no acceptable authentication method");
    }
  }

  private void authenticate() throws IOException {
    PasswordAuthentication auth = AbstractAuthorization.privilegedRequestPasswordAuthentication(proxyHost,
        InetAddress.getByName(proxyHost), proxyPort, "SOCKS5", "SOCKS authentication", null, null, 0);
    if (auth == null) {
      PushControllerImpl.debug(0, "SOCKS: proxy needs a user and password, none given");
      throw new IOException("SOCKS: proxy needs a user and password");
    }
    // Example: user "bob" and password "pw" give 3 + 3 + 2 = 8 bytes: 1, 3, "bob", 2, "pw", where
    // each length fits in one byte.
    byte[] user = auth.getUserName().getBytes("ISO-8859-1");
    byte[] password = new String(auth.getPassword()).getBytes("ISO-8859-1");
    ByteBuffer request = ByteBuffer.allocate(3 + user.length + password.length);
    request.put((byte) 1).put((byte) user.length).put(user).put((byte) password.length).put(password);
    write(request.array());
    ByteBuffer answer = read(2);
    // The version byte of the answer is skipped; a status of 0 means success.
    answer.get();
    if (answer.get() != 0) {
      PushControllerImpl.debug(0, "SOCKS: can't authorize on the proxy, wrong user/pass");
      throw new IOException("SOCKS: can't authorize on the proxy, wrong user/pass");
    }
  }

  /**
   * Asks the proxy to connect to host:port and skips the bound address of its answer.
   */
  private void sendConnectRequest() throws IOException {
    byte[] name = host.getBytes("ISO-8859-1");
    // The 7 bytes are the four header bytes, one name-length byte and two port bytes. So
    // "example.org" (11 bytes) gives an 18-byte request, and port 443 is written big-endian as
    // 0x01 0xBB.
    ByteBuffer request = ByteBuffer.allocate(7 + name.length);
    request.put(VERSION).put(CONNECT).put((byte) 0).put(ADDRESS_DOMAIN);
    request.put((byte) name.length).put(name).putShort((short) port);
    write(request.array());

    ByteBuffer answer = read(4);
    answer.get();
    // The mask keeps codes above 127 positive, so any code from 9 upward is reported as "error n"
    // rather than as an index into REPLIES.
    int reply = answer.get() & 0xFF;
    answer.get();
    byte addressType = answer.get();
    if (reply != 0) {
      String reason = reply < REPLIES.length ? REPLIES[reply] : "error " + reply;
      PushControllerImpl.debug(0, "SOCKS: proxy can't connect to [" + host + ":" + port + "]: " + reason);
      throw new IOException("SOCKS: proxy can't connect to " + host + ":" + port + ": " + reason);
    }
    int addressLength;
    if (addressType == ADDRESS_IPV4) {
      addressLength = 4;
    } else if (addressType == ADDRESS_IPV6) {
      addressLength = 16;
    } else if (addressType == ADDRESS_DOMAIN) {
      // For a domain, the length byte comes before the name itself.
      addressLength = read(1).get() & 0xFF;
    } else {
      throw new IOException("SOCKS: unknown address type " + addressType);
    }
    // The address and its two-byte port are read and discarded; for IPv4 that is 6 bytes.
    read(addressLength + 2);
  }

  private void write(byte[] data) throws IOException {
    ByteBuffer buffer = ByteBuffer.wrap(data);
    // A channel write may take only part of the buffer, so the loop keeps writing until nothing
    // remains.
    while (buffer.hasRemaining()) {
      socketChannel.write(buffer);
    }
  }

  /**
   * Reads exactly count bytes from the still blocking channel.
   */
  private ByteBuffer read(int count) throws IOException {
    ByteBuffer buffer = ByteBuffer.allocate(count);
    while (buffer.hasRemaining()) {
      if (socketChannel.read(buffer) < 0) {
        throw new EOFException("SOCKS: proxy closed the connection");
      }
    }
    // The flip lets the caller read from the first received byte.
    buffer.flip();
    return buffer;
  }
}
