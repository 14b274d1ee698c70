package com.brataza.push.transport.network.proxy;

import java.io.IOException;
import java.nio.channels.SocketChannel;

/**
 * Reaches host:port through a proxy at proxyHost:proxyPort. connect() returns a channel on which
 * the transport talks to host:port as if connected directly.
 */
public abstract class AbstractProxy {

  protected String proxyHost;
  protected int proxyPort;
  protected String host;
  protected int port;

  /**
   * Channel to the proxy; after a successful connect() the tunnel to host:port.
   */
  protected SocketChannel socketChannel;

  public AbstractProxy(String proxyHost, int proxyPort, String host, int port) {
    this.proxyHost = proxyHost;
    this.proxyPort = proxyPort;
    this.host = host;
    this.port = port;
  }

  /**
   * Connects to the proxy and sets up the tunnel to host:port.
   *
   * @return the blocking channel of the tunnel
   * @throws IOException if the proxy cannot be reached or refuses the tunnel
   */
  public abstract SocketChannel connect() throws IOException;
}
