package com.brataza.push.transport.network.tcp;

import com.brataza.push.core.PushDiagnosticListener;
import com.brataza.push.core.PushMessage;
import com.brataza.push.core.PushSession;
import com.brataza.push.core.impl.PushClientSessionImpl;
import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.core.impl.PushMessageImpl;
import com.brataza.push.core.impl.PushSessionImpl;
import com.brataza.push.encryption.PushEncrypter;
import com.brataza.push.transport.network.core.ChannelInputStream;
import com.brataza.push.transport.network.core.ChannelOutputStream;
import com.brataza.push.transport.network.core.NetworkTask;
import com.brataza.push.transport.network.core.NetworkTransport;
import com.brataza.push.transport.network.http.HttpConstants;
import com.brataza.push.transport.network.http.HttpRequest;
import com.brataza.push.transport.network.http.HttpResponse;
import com.brataza.push.transport.network.proxy.HttpProxy;
import com.brataza.push.transport.network.proxy.SocksProxy;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Properties;

/**
 * This class implements Transport over TCP/IP protocol for client/server work
 */
public class TcpTransport extends NetworkTransport {
    /**
     * Listening channel, set by doListen() and cleared by stopListen().
     */
    ServerSocketChannel serverChannel;

    /**
     * true, if uses firewall or proxy server connection
     */
    boolean useFirewall = false;

    /**
     * True if Proxy is configured through http.proxy system properties. In
     * other case - uses socks proxy
     */
    boolean useHttpProxy = false;

    boolean pending = false;

    /**
     * authenticated state
     */
    boolean authenticated = false;

    /**
     * true after the http header is sent, until the http answer is read
     */
    boolean httpHeaderSent = false;

    /**
     * Host to connect to
     */
    protected String host;

    /**
     * Port to connect to or to listen on
     */
    protected int port;

    /**
     * Cookie sent in the http header
     */
    protected String cookie;

    /**
     * Connection mode pinned by pinSettings(), -1 if not pinned
     */
    protected int bestMode = -1;

    /**
     * Last connection mode; decides whether the http header is sent
     */
    protected int lastMode = 0;

    /**
     * Used by server part to create server-side socket connection
     *
     * @param channel - SocketChannelImpl
     */
    private TcpTransport(SocketChannel channel) {
        // Server-side transports have no host or port, so open() is not meant for them.
        socketChannel = channel;
    }

    /**
     * Used for client connection
     *
     * @param host - host
     * @param port - port
     */
    public TcpTransport(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Setup best transport settings.
     */
    @Override
    public void pinSettings() {
        // open() flips lastMode after using it, so 1 - lastMode is the mode used by the most
        // recent open. Example: lastMode 0 is used, becomes 1, and pinning gives bestMode 0. An
        // already pinned mode is never replaced.
        if (bestMode == -1) {
            bestMode = 1 - lastMode;
        }
    }

    /**
     * Opens and connects to server
     * by SocketChannelImpl.
     *
     * @throws IOException
     */
    @Override
    public synchronized void open() throws IOException {
        // first try to close current socket channel
        if (socketChannel != null) {
            close();
        }
        //first authetificate
        debug(4, "Try to authetificate");
        checkAuthetification();
        debug(4, "Authentification is ok");
        authenticated = true;
        Properties props = System.getProperties();
        Object tmp = props.get("firewallSet");
        // Flags from system properties count only when their text is "true", ignoring case.
        useFirewall = tmp != null && tmp.toString().toLowerCase().equals("true");
        tmp = props.get("doNotUseHeader");
        boolean doNotUseHeader = tmp != null && tmp.toString().toLowerCase().equals("true");
        // A pinned mode replaces the alternating one. Otherwise lastMode flips on every open, so
        // successive opens alternate between sending and not sending the http header.
        if (bestMode >= 0) lastMode = bestMode;
        boolean isHeader = lastMode == 0;
        lastMode = 1 - lastMode;

        String host = this.host;
        int port = this.port;

        if (useFirewall) {
            debug(2, "Uses firewall");
            try {
                tmp = props.get("http.proxySet");
                useHttpProxy = tmp != null && tmp.toString().toLowerCase().equals("true");
                if (useHttpProxy) {
                    String proxyHost = props.get("http.proxyHost").toString();
                    int proxyPort = Integer.parseInt(props.get(
                            "http.proxyPort")
                            .toString());
                    debug(2, "Normal proxy [" + proxyHost + "], [" + proxyPort
                            + "]");
                    socketChannel = new HttpProxy(proxyHost, proxyPort, host,
                            port).connect();
                } else {
                    String proxyHost = props.get("socksProxyHost").toString();
                    int proxyPort = Integer.parseInt(props.get(
                            "socksProxyPort").toString());
                    debug(2, "Socks proxy [" + proxyHost + "], [" + proxyPort
                            + "]");
                    socketChannel = new SocksProxy(proxyHost, proxyPort, host,
                            port).connect();
                }
            } catch (IOException e) {
                debug(0, e);
                PushControllerImpl.getInstance().doDiagnostic(PushDiagnosticListener.NO_CONNECTION,
                        host + ":" + port, e);
                throw e;
            } catch (Exception e) {
                debug(0, e);
                PushControllerImpl.getInstance().doDiagnostic(PushDiagnosticListener.NO_CONNECTION,
                        host + ":" + port, e);
                useFirewall = false;
            }
        }
        if (!useFirewall) {
            try {
                InetSocketAddress targetAddress = new InetSocketAddress(
                        host, port);
                try {
                    socketChannel = SocketChannel.open();
                    socketChannel.connect(targetAddress);
                } catch (IOException e) {
                    PushControllerImpl.getInstance().doDiagnostic(PushDiagnosticListener.NO_CONNECTION,
                            host + ":" + port, e);
                    if (socketChannel != null) {
                        try {
                            socketChannel.close();
                        }
                        // CHECKSTYLE IGNORE EmptyBlock FOR NEXT 1 LINE
                        catch (Exception drop) {
                        }
                    }
                    throw e;
                }
            } catch (IOException e) {
                // A failed direct connect marks the session with connection state 2 before the
                // exception leaves open().
                PushSessionImpl pcs = (PushSessionImpl) getPushSession();
                if (pcs != null) {
                    //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                    pcs.setConnectionState(PushSession.CONNECTION_DISCONNECTED);
                }
                debug(0, "Connection error, session: "
                        + (pcs != null ? pcs.getSessionId() : null) + ", " + e.getMessage());
                debug(2, e);
                throw e;
            }
        }
        configureChannel(socketChannel);
        register(socketChannel,
                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                SelectionKey.OP_READ, this);

        debug(4, "Socket is opened correctly and ready for work");
        debug(2, "TCP connection established, session: "
                + this.getPushSession().getSessionId());
        // The header is only sent on direct connections and only on every other open, unless a
        // mode is pinned.
        if (!useFirewall && !isHeader) {
            debug(2, "Used http header");
            HttpRequest httpRequest = new HttpRequest(
                    new ChannelOutputStream(socketChannel));
            httpRequest.setUri("http://" + host + ":" + port + "/");
            httpRequest.setRequestType("POST");
            httpRequest.setWriteContentLength(false);
            httpRequest.getMimeParameters().addParameter("Accept",
                    "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2",
                    true);
            httpRequest.getMimeParameters().addParameter("Proxy-authorization",
                    "Basic", true);
            httpRequest.getMimeParameters().addParameter("Proxy-Connection",
                    "Keep-Alive".toLowerCase(), true);
            httpRequest.getMimeParameters()
                    .addParameter("Keep-Alive", "True", true);
            // An unset Content-Length property sends "0", the value "none" (any case) omits the
            // header, and any other value is sent as given.
            tmp = System.getProperty("Content-Length");
            String userContentLength = null;
            if (tmp == null) {
                userContentLength = "0";
            } else if ("none".equalsIgnoreCase((String) tmp)) {
                userContentLength = null;
            } else {
                userContentLength = (String) tmp;
            }
            debug(2, "Content-Length:" + userContentLength);
            if (userContentLength != null) {
                httpRequest.getMimeParameters().addParameter("Content-Length",
                        userContentLength, true);
            }
            httpRequest.getMimeParameters().addParameter("Cookie", this.cookie, true);
            httpRequest.write();
            httpHeaderSent = true;
        } else {
            debug(2, "Not used http header - proxy connection");
        }
        PushControllerImpl.getInstance().doDiagnostic(PushDiagnosticListener.CONNECTED,
                host + ":" + port, null);
    }

    /**
     * Process read by client side. Reads http answer, 2048 bytes and goes to
     * waiting read mode
     *
     * @throws IOException in any case of error
     */
    @Override
    // CHECKSTYLE IGNORE RedundantModifier FOR NEXT 1 LINE
    protected void processReadEvent() throws IOException {
        PushControllerImpl.getInstance().doDiagnostic(PushDiagnosticListener.FIREWALL_ANSWERED, null, null);
        // After a header was sent, the first read holds the http answer. It is consumed here so
        // the base class does not see it. A keep-alive follows whether or not the answer carried
        // PushEngine.
        if (httpHeaderSent) {
            //if client sends http header, it waits for http answer
            httpHeaderSent = false;
            HttpResponse response = new HttpResponse(
                    new ChannelInputStream(socketChannel));
            response.parse();
            if (response.getMimeParameters().getParameter("PushEngine") != null) {
                // established normal client connection
                ((PushClientSessionImpl) this.getPushSession())
                        .setConnectionState(PushSession.CONNECTION_CONNECTED);
            } else {
                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 2 LINES
                byte[] readBytes = new byte[2048];
                ByteBuffer buffer = ByteBuffer.wrap(readBytes);
                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                int length = read(buffer, readBytes.length, 500L);
                if (PushControllerImpl.isLevel(4) && length > 0) {
                    debug(4,
                            "read data: ["
                                    + formatHex(buffer.array(), 0, length)
                                    + "]");
                }
            }
            ((PushClientSessionImpl) this.getPushSession()).sendKeepAliveMessage(true);
        }
        super.processReadEvent();
    }

    private void configureChannel(SocketChannel channel) throws IOException {
        // Non-blocking mode is needed before the channel can be registered with the selector.
        channel.configureBlocking(false);
        channel.socket().setSoTimeout(20);
        channel.socket().setTcpNoDelay(true);
        channel.socket().setReuseAddress(true);
    }

    @Override
    public synchronized boolean sendMessage(String eventName, PushMessage msg) {
        PushMessageImpl m = (PushMessageImpl) msg;
        // 4 bytes for the message type
        int headerLength = 4;
        String id = null;

        if (authenticated) {
            //write session id
            id = getPushSession().getSessionId();
            headerLength += 2;
            if (id != null) {
                headerLength += id.getBytes().length;
            }
            headerLength += 2;
        }

        // The plain part holds an 8-byte message id, then an optional 2-byte name length and the
        // name, then the body. With no event name and a 10-byte body, bytes has 18 bytes.
        int size;
        if (eventName != null) {
            size = 8 + 2 + eventName.getBytes().length;
        } else {
            size = 8;
        }

        byte[] body = msg.getBytes();
        byte[] bytes = new byte[size + (body == null ? 0 : body.length)];
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.putLong(m.getMessageId());
        if (eventName != null) {
            buffer.putShort((short) eventName.getBytes().length);
            buffer.put(eventName.getBytes());
        }

        if (body != null) {
            buffer.put(body);
        }

        //encr
        PushEncrypter encr = null;
        if (getPushSession() == null) {
        } else {
            encr = ((PushSessionImpl) getPushSession()).getEncrypter();
        }
        // No encrypter, or a message type of 10000 or more, leaves the bytes unencrypted. The
        // frame below is sized from the bytes after this step, so encryption may change the
        // length.
        if (encr == null || msg.getMessageType() >= PushMessageImpl.TECHNICAL_MESSAGE) {
        } else {
            bytes = encr.encrypt(bytes, 0, bytes.length);
        }

        // The extra 4 bytes hold the length field. Continuing the example, 4 + 11 + 18 = 33 bytes
        // are allocated, and the length field written is 18 + 4 = 22 because it counts the type
        // field too.
        buffer = ByteBuffer.allocate(4
                + headerLength
                + bytes.length);
        if (authenticated) {
            //write session id
            if (id != null && id.length() > 0) {
                buffer.putShort((short) id.length());
                if (id != null) {
                    buffer.put(id.getBytes());
                }
            } else {
                buffer.putShort((short) 0);
            }
            //compression mode
            buffer.putShort((short) 1);
        }
        buffer.putInt(bytes.length + 4);
        //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        buffer.putInt(msg.getMessageType());
        buffer.put(bytes);

        buffer.flip();
        try {
            try {
                ((PushSessionImpl) getPushSession())
                        .setLastWriteTime(System.currentTimeMillis());
            } catch (Exception e) {
            }
            write(buffer);
            // authentication needed for once by message send
            authenticated = false;
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    @Override
    public synchronized void close() {
        // Each cleanup step has its own try so that one failure does not skip the rest. A null
        // channel only skips the key removal here and is checked again below.
        try {
            SelectionKey key = socketChannel.keyFor(selector);
            if (key != null) {
                try {
                    key.interestOps(0);
                } catch (Exception e) {
                }
                try {
                    key.cancel();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        debug(1, "Socket closed");
        if (socketChannel != null) {
            try {
                socketChannel.configureBlocking(true);
            } catch (Exception e) {
                // CHECKSTYLE IGNORE EmptyBlock FOR NEXT 1 LINE
            }
            try {
                // A linger of 1 second lets pending data be sent briefly when the socket is
                // closed.
                socketChannel.socket().setSoLinger(true, 1);
            } catch (Exception e) {
                // CHECKSTYLE IGNORE EmptyBlock FOR NEXT 1 LINE
            }
            try {
                socketChannel.socket().setTcpNoDelay(true);
            } catch (Exception e) {
                // CHECKSTYLE IGNORE EmptyBlock FOR NEXT 1 LINE
            }
            try {
                socketChannel.socket().setKeepAlive(false);
            } catch (Exception e) {
                // CHECKSTYLE IGNORE EmptyBlock FOR NEXT 1 LINE
            }
            try {
                socketChannel.socket().close();
            } catch (Exception e) {
                // CHECKSTYLE IGNORE EmptyBlock FOR NEXT 1 LINE
            }
            try {
                socketChannel.close();
            } catch (java.net.SocketException e) {
            } catch (Exception e) {
            }
        }
        // The field is cleared even if closing failed, so isOpen() reports false afterwards and
        // the session is set to state 3.
        socketChannel = null;
        PushSessionImpl session = (PushSessionImpl) this.getPushSession();
        if (session != null) {
            session.setSessionState(PushSessionImpl.SESSION_PENDING);
        }
    }

    @Override
    public boolean isOpen() {
        return socketChannel != null && socketChannel.isOpen();
    }

    @Override
    public boolean doListen() {
        try {

            // The listening channel is bound on all local addresses at port. Any failure is logged
            // and reported as false.
            this.serverChannel = ServerSocketChannel.open();
            serverChannel.configureBlocking(false);
            // Bind the server socket to the local host and port
            serverChannel.socket().setReuseAddress(true);
            InetSocketAddress isa = new InetSocketAddress(port);
            serverChannel.socket().bind(isa);
            // Register accepts on the server socket with the selector. This
            // step tells the selector that the socket wants to be put on the
            // ready list when accept operations occur, so allowing multiplexed
            // non-blocking I/O to take place.

            serverChannel.register(selector
                    //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                    , SelectionKey.OP_ACCEPT, this);
        } catch (Exception e) {
            debug(0, e);
            if (serverChannel != null) {
                try {
                    serverChannel.close();
                } catch (Exception drop) {
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean stopListen() {
        try {
            System.out.println("Stop listen socket");
            try {
                SelectionKey key = serverChannel.keyFor(selector);
                if (key != null) {
                    key.interestOps(0);
                    key.cancel();
                }
            } catch (Exception e) {
            }
            try {
                serverChannel.configureBlocking(true);
            } catch (Exception e) {
            }

            try {
                serverChannel.socket().close();
            } catch (java.net.SocketException e) {
            } catch (Exception e) {
            }
            // Stopping to listen also closes this transport's own client channel.
            try {
                socketChannel.close();
            } catch (java.net.SocketException e) {
            } catch (Exception e) {
            }
            socketChannel = null;
            serverChannel = null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Accepts socket channel
     *
     * @param key
     * @return true if channel has been accepted
     */
    @Override
    protected boolean doAccept(SelectionKey key) {
        try {
            SocketChannel channel = serverChannel.accept();
            if (channel != null) {
                // Accepted connections start out pending until run() reads their session id. true
                // is returned even when accepting fails.
                TcpTransport transport = new TcpTransport(channel);
                NetworkTask.addPendingTransport(transport);
                configureChannel(channel);
                register(channel, SelectionKey.OP_READ, transport);
                try {
                    debug(1, "Socket channel accepted");
                } catch (Exception drop) {
                    debug(0, drop);
                }
            } else {
                debug(0, "Null TCP socket channel accepted");
            }
        } catch (Exception e) {
            debug(0, e);
        }
        return true;
    }

    /**
     * Returns transport id
     */
    @Override
    public String getId() {
        // A local copy is used so that a concurrent close() cannot null the channel between the
        // check and its use.
        SocketChannel socket = socketChannel;
        return socket == null ? "TCP" : "TCP"
                + String.valueOf(socket.socket().getRemoteSocketAddress())
                + (socket.isOpen() ? "" : ";closed");
    }

    /**
     * Do something nessesary when we have to read data from socket.
     *
     * @param key
     * @return false if no worker thread could be started in time
     */
    @Override
    protected boolean doRead(SelectionKey key) {
        // OP_READ is switched off while a worker thread handles the data, so the selector does not
        // report the same data again.
        key.interestOps(key.interestOps() & (~SelectionKey.OP_READ));
        debug(4, "doRead: off read");
        long startTime = System.currentTimeMillis();
        while (true) {
            boolean result = PushControllerImpl.getInstance().getThreadPool()
                    .start(this, "Push:TcpClient");
            if (result) {
                break;
            } else {
                try {
                    //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                    Thread.sleep(1L);
                } catch (Exception drop) {
                }
            }
            // Starting a pool thread is retried every millisecond for up to 10 seconds. After that
            // read interest is restored so later data is still noticed, and false is returned.
            if (System.currentTimeMillis() - startTime
                    //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                    > 10000) {
                try {
                    debug(0, "Too long wait time");
                } catch (Exception e1) {
                    debug(0, e1);
                }
                key.interestOps(key.interestOps() | SelectionKey.OP_READ);
                debug(4, "doRead: on read]");
                return false;
            }
        }
        return true;
    }

    protected void write(ByteBuffer buffer) throws IOException {
        if (PushControllerImpl.isLevel(4)) {
            try {
                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                debug(4, "write data:" + buffer.limit() + " ["
                        + formatHex(buffer.array(), 0, buffer.limit()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A null channel throws IOException, which sendMessage turns into close() and false.
        if (socketChannel != null) {
            while (buffer.hasRemaining()) {
                socketChannel.write(buffer);
            }
        } else {
            throw new IOException("Socket is closed and null");
        }
    }

    /**
     * Reads the session id if no session is bound yet, then processes the
     * read event.
     */
    @Override
    public void run() {
        try {
            PushSession pcs = getPushSession();
            if (pcs == null || pcs.getSessionId() == null) {
                //read session id and move to this transport
                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                ByteBuffer buffer = ByteBuffer.allocate(1024);
                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 2 LINES
                if (read(buffer, 2,
                        800L, 2000L) != 2) {
                    throw new IOException(
                            "No data read(buffer, 2, 800)==2, transport: ["
                                    + getId() + "]");
                }
                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                short sessionIdLength;
                sessionIdLength = buffer.getShort();
                boolean flag = true;
                // Each pass reads a 2-byte session id length. The value 20559 is handled as the
                // start of an http POST header: the header is skipped, an http answer is written,
                // and the next 2 bytes are taken as the real length. A second 20559 right after a
                // header sets flag again and repeats this pass, so repeated POSTs are skipped one
                // after another.
                while (flag) {
                    flag = false;
                    //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                    if (sessionIdLength == 20559) {
                        //http header send
                        int cnt = 0;
                        while (true) {
                            buffer.rewind();
                            //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                            if (read(buffer, 1, 2000L) != 1) {
                                debug(0, "Wrong http session header, timeout");
                                write(ByteBuffer
                                        .wrap(HttpConstants.ANSWER_BYTES));
                                throw new IOException(
                                        "Wrong http session header");
                            } else {
                                // The header ends at the first empty line. A byte 10 sets cnt, a
                                // byte 13 leaves it unchanged and any other byte clears it, so
                                // "\r\n\r\n" and "\n\n" both stop the loop. If no byte arrives
                                // within 2000 ms, the answer is still written before the exception
                                // closes the transport.
                                byte b = buffer.get();
                                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                                if (b == 10) {
                                    if (cnt == 1) {
                                        break;
                                    }
                                    cnt = 1;
                                    //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                                } else if (b == 13) {
                                    //CHECKSTYLE IGNORE EmptyBlock FOR NEXT 1 LINE
                                } else {
                                    cnt = 0;
                                }
                            }
                        }
                        //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                        sessionIdLength = -1;
                        buffer.rewind();
                        //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                        if (read(buffer, 2, 2000L) == 2) {
                            sessionIdLength = buffer.getShort();
                        }
                        write(ByteBuffer.wrap(HttpConstants.ANSWER_BYTES));
                        //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                    } else if (sessionIdLength == 0) {
                        debug(0, "Wrong session id length:" + sessionIdLength);
                        throw new IOException("Wrong session id length:"
                                + sessionIdLength);
                    }
                    //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                    if (sessionIdLength > 128 || sessionIdLength == -1) {
                        buffer.rewind();
                        //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                        if (sessionIdLength == -1) {
                            debug(0,
                                    "Timeout by reading data packet: "
                                            + sessionIdLength);
                            //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                        } else if (sessionIdLength != 20559) {
                            debug(0, "Wrong session id (Not POST Method): "
                                    + sessionIdLength);
                            //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                            if (read(buffer, 2, 500L) == 2) {
                                sessionIdLength = buffer.getShort();
                            }
                        }
                        //CHECKSTYLE IGNORE MagicNumber FOR NEXT 7 LINES
                        if (sessionIdLength == 20559) {
                            debug(0, "Wrong session id (Repeated POST): "
                                    + sessionIdLength);
                            flag = true;
                        } else {
                            int cnt = read(buffer, 1024, 400L);
                            byte[] data = buffer.array();
                            String dumpBytes =
                                    toHexString(data, 0, cnt);
                            debug(0, "Too long session id: " + sessionIdLength
                                    + ", readed after bytes:" + cnt + ", ["
                                    + dumpBytes + "]");
                            throw new IOException("Too long session id:"
                                    + sessionIdLength + ", transport: [" + getId()
                                    + "]");
                        }
                    }
                }
                //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                buffer.rewind();
                // The id is only bound when exactly sessionIdLength bytes arrive. Otherwise no session is
                // bound, the transport stays pending, and processReadEvent still runs.
                if (read(buffer, sessionIdLength,
                        800L, 1000L) == sessionIdLength) {
                    String sessionId = new String(
                            buffer.array(), 0, sessionIdLength);
                    PushSession session = checkPushSession(sessionId);
                    // From here the transport belongs to a session and is no longer held in the
                    // pending list filled by doAccept.
                    NetworkTask.removePendingTransport(this);
                    debug(1, "Bind session id: " + sessionId);

                    //start PushSession
                    buffer.rewind();
                    //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                    if (read(buffer, 2, 800L,
                            1000L) == 2) {
                        //read compressing flag
                        if (session != null) {
                            //CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                            session.setCompressionSupported(buffer
                                    .getShort() == 1);
                        }
                    } else {
                        debug(1,
                                "No data by compressing flag read(buffer, 2, 800)==2");
                    }
                }
            }
            processReadEvent();
        } catch (IOException e) {
            close();
        } catch (Exception e) {
            e.printStackTrace();
            close();
        }
    }

}
