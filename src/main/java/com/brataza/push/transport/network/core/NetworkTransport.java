/*
 * Base class for socket-channel transports that share one selector and one NetworkTask polling
 * thread, both created when the class is first loaded. Subclasses register their channels through
 * register and implement doAccept and doRead. processReadEvent decodes length-prefixed frames,
 * decrypts them when the session has an encrypter, acknowledges message ids, and dispatches pings,
 * text, compressed text, byte and confirmation messages to the bound PushSessionImpl.
 * checkPushSession binds a transport to a controller session by id. The debug helpers quiet
 * routine logging once a non-client session has counted three pings.
 */
package com.brataza.push.transport.network.core;

import com.brataza.push.core.PushClientSession;
import com.brataza.push.core.PushDiagnosticListener;
import com.brataza.push.core.PushMessage;
import com.brataza.push.core.PushSession;
import com.brataza.push.core.impl.PushByteMessageImpl;
import com.brataza.push.core.impl.PushCompressedTextMessageImpl;
import com.brataza.push.core.impl.PushControllerImpl;
import com.brataza.push.core.impl.PushMessageEventImpl;
import com.brataza.push.core.impl.PushMessageImpl;
import com.brataza.push.core.impl.PushSessionImpl;
import com.brataza.push.core.impl.PushTextMessageImpl;
import com.brataza.push.encryption.PushEncrypter;
import com.brataza.push.transport.core.AbstractTransport;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public abstract class NetworkTransport extends AbstractTransport implements Runnable {

    static {
        // Runs once per class load: it opens the selector and starts the polling task on the
        // controller's thread pool. A failure is printed and not rethrown.
        try {
            selector = Selector.open();
            PushControllerImpl.getInstance().getThreadPool().start(new NetworkTask(), "Push:NetworkTask");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This field has no initializer, so the value assigned in the static block above is kept.
     */
    protected static Selector selector;

    /**
     * Counts pings received on a non-client session. Once it reaches 3, debug drops messages with
     * a level above 0 until a level-0 message resets it.
     */
    protected long goodPings = 0;
    protected SocketChannel socketChannel;
    protected long lastAccessTime = System.currentTimeMillis();

    /**
     * Counts consecutive failures to read the first frame header in processReadEvent; any complete
     * header resets it to 0.
     */
    private int repeatedErrors = 0;


    /**
     * Registers with the shared selector so NetworkTask dispatches the channel's events.
     * NetworkTask casts the attachment to NetworkTransport, so the attachment must be one.
     */
    protected static void register(SocketChannel socketChannel, int key, Object attachment) throws ClosedChannelException {
        socketChannel.register(selector, key, attachment);
    }

    /**
     * Uses the same limit for the wait before the first byte and for every later gap.
     */
    protected int read(ByteBuffer byteBuffer, int needToRead, long waitTime) throws IOException {
        return read(byteBuffer, needToRead, waitTime, waitTime);
    }

    /**
     * Reads up to needToRead bytes and gives up when no data arrives before the deadline. The
     * first deadline is initialWaitTime from now, and each successful read moves it to waitTime
     * after that read. For example, with initial 800 and wait 1200, bytes arriving at 300 ms push
     * the deadline to 1500 ms. The limit is set to needToRead as an absolute index, so the buffer
     * must start at position 0 and have capacity for needToRead bytes.
     */
    protected int read(ByteBuffer byteBuffer, int needToRead, long initialWaitTime, long waitTime) throws IOException {
        int oldLimit = byteBuffer.limit();
        try {
            byteBuffer.limit(needToRead);
            int readedCount = 0;
            SocketChannel sc = socketChannel;
            long absStart = System.currentTimeMillis();
            if (sc != null) {
                long currentTime = System.currentTimeMillis();
                long steadyTime = initialWaitTime + currentTime;
                int readed = 0;
                // With initialWaitTime 0, the loop still tries one read, then stops at once if
                // nothing was available.
                while (steadyTime >= currentTime && readedCount < needToRead && sc.isOpen()) {
                    readed = sc.read(byteBuffer);
                    if (readed > 0) {
                        readedCount += readed;
                        steadyTime = waitTime + (currentTime = System.currentTimeMillis());
                    } else {
                        try {
                            if (sc.isOpen()) {
                                if (steadyTime > currentTime) {
                                    // The 1 ms sleep keeps the poll from spinning. An interruption
                                    // is swallowed, and the loop goes on until the deadline.
                                    Thread.sleep(1);
                                } else {
                                    break;
                                }
                            } else {
                                break;
                            }
                        } catch (Exception e) {
                        } //ignore
                        currentTime = System.currentTimeMillis();
                    }
                }
            }

            if (PushControllerImpl.isLevel(4)) {
                boolean socketClosed = sc == null || !sc.isOpen();
                if (readedCount > 0) {
                    debug(4,
                            "read data: " + (socketClosed ? "socket closed " : "") +
                                    "wait time: " + waitTime + ", actial: " + (System.currentTimeMillis() - absStart) + ", lenght: " + needToRead + ", read:" +
                                    readedCount +
                                    ", [" + formatHex(byteBuffer.array(), 0, readedCount) + "]");

                } else {
                    debug(4,
                            "read data: " + (socketClosed ? "socket closed " : "") +
                                    "wait time: " + waitTime + ", actial: " + (System.currentTimeMillis() - absStart) + ", lenght: " + needToRead + ", read:" +
                                    readedCount);
                }
            }
            return readedCount;
        } finally {
            // flip sets the position to 0 so callers can parse from the start. Restoring the old
            // limit means the limit no longer marks the end of the data, so callers must rely on
            // the returned count.
            byteBuffer.flip();
            byteBuffer.limit(oldLimit);
        }
    }

    /**
     * Handles an acceptable key for NetworkTask; returning true removes the key from the selected
     * set.
     */
    protected abstract boolean doAccept(SelectionKey selectionKey);

    /**
     * Handles a readable key for NetworkTask; returning true removes the key from the selected
     * set.
     */
    protected abstract boolean doRead(SelectionKey selectionKey);

    protected void checkAuthetification() throws IOException {
    }

    /**
     * Wire format: a 4-byte big-endian body size, then the body. The body holds a 4-byte type, an
     * 8-byte message id and a type-specific payload. For types below TECHNICAL_MESSAGE, when the
     * session has an encrypter, everything after the type is encrypted. Frames are read until no
     * further header arrives in time, and then OP_READ is added to the key.
     */
    protected void processReadEvent() throws IOException {

        if (socketChannel == null) {
            throw new IOException("Socket was closed, no action needs");

        }

        // Reports ANSWERED to the controller's diagnostics on every read event, before any data is
        // checked.
        PushControllerImpl.getInstance().doDiagnostic(PushDiagnosticListener.ANSWERED, null, null);


        ByteBuffer byteBuffer = null;
        SelectionKey selectionKey = null;
        try {
            // A NullPointerException from keyFor is reported as IOException so callers handle it
            // like a closed socket.
            selectionKey = socketChannel.keyFor(selector);
        } catch (NullPointerException e) {
            debug(0,
                    "<SelectionKey selectionKey=socketChannel.keyFor(selector);> is NULL: ERROR: " + e.getMessage() + ", transport: [" + getId() + "]");
            throw new IOException("Socket was closed, no action needs, see repeated errors 200 (1)");
        }

        int type = 0;
        // Eight bytes of capacity, of which only the first 4 (the size header) are filled.
        ByteBuffer requestType = ByteBuffer.allocate(8);
        int needToRead = 4;
        // For the first header, the read waits up to 800 ms for the first byte and then up to 1200
        // ms between bytes.
        int readed = read(requestType, needToRead, 800L, 1200L);
        if (readed != needToRead) {
            debug(2,
                    "Initial request type readed=" + readed);
            // The post-increment compares the previous count. The transport is therefore closed
            // once more than 200 failures are already counted, on the 202nd consecutive miss and
            // on each miss after it; the method then goes on to the interest update below.
            if (repeatedErrors++ > 200) {
                debug(0,
                        "Reached 200 repeated errors: " + "readed=" + readed);
                close();
            }
        }
        // Each pass handles one frame. A size of zero or less skips straight to reading the next
        // header.
        while (readed == needToRead) { //read type of the request

            repeatedErrors = 0;

            int requestSize = requestType.getInt();
            long startTimePackage = System.currentTimeMillis();

            if (requestSize > 0) {
                // Bodies over 1 MiB (1048576 bytes) are rejected: up to 1024 following bytes are
                // logged in hex, then IOException ends the read.
                if (requestSize > 1048576) {
                    debug(0,
                            "Too big request:" + requestSize);
                    int debugReadLen = 1024;
                    ByteBuffer b = ByteBuffer.wrap(new byte[debugReadLen]);
                    int debugReadCount = read(b, debugReadLen, 1000L);
                    String readedAfter = toHexString(b.array(), 0, debugReadCount);
                    debug(0,
                            "Readed after bytes:" + debugReadCount + ", [" + readedAfter + "]");
                    throw new IOException("Too big request");
                }
                byte[] buff = new byte[requestSize];
                byteBuffer = ByteBuffer.wrap(buff);
                // The whole body must arrive with no gap longer than 2 s between chunks; otherwise
                // IOException ends the read.
                if (read(byteBuffer, requestSize, 2000L) == requestSize) {

                    PushSessionImpl session = (PushSessionImpl) getPushSession();

                    // Reads the type from body offset 0, which leaves the position at 4 for the
                    // plain case.
                    type = byteBuffer.getInt();

                    if (type < PushMessageImpl.TECHNICAL_MESSAGE) {
                        PushEncrypter encrypter = session.getEncrypter();
                        if (encrypter != null) {
                            // Decrypts from offset 4, skipping the clear-text type. The result
                            // replaces the buffer, so the decrypted bytes must start with the
                            // message id. A null result means decryption failed: the peer is sent
                            // an invalid-session message and the read stops.
                            byte[] messageBytes = encrypter.decrypt(buff, 4, buff.length - 4);
                            if (messageBytes == null) {
                                debug(2, "Decryption error: " + session.getSessionId());
                                session.sendInvalidSessionMessage();
                                throw new IOException("Decryption error");
                            }
                            byteBuffer = ByteBuffer.wrap(messageBytes);
                        } //else plain
                    }


                    // Marks the session live using the time the header arrived, not the time
                    // decoding finished.
                    session.setLastReadTime(startTimePackage);
                    session.setSessionState(PushSessionImpl.SESSION_LIVE);


                    long messageId = byteBuffer.getLong();
                    try {
                        // A non-zero id is acknowledged at once, before the payload is dispatched.
                        // A failed acknowledgement is only logged and does not stop dispatch.
                        if (messageId != 0) {
                            session.sendConfirmationMessage(messageId);
                        }
                    } catch (Exception e) {
                        debug(0, e);
                    }


                    switch (type) {
                        case PushMessageImpl.PING_MESSAGE:
                            session.setPingSended(false);
                            pinSettings();
                            // The ping payload is one byte; a non-zero value asks for a keep-alive
                            // reply.
                            byte answerRequest = byteBuffer.get();
                            session.setConnectionState(PushSession.CONNECTION_CONNECTED);
                            session.setSessionState(PushSessionImpl.SESSION_LIVE);

                            boolean isClientSession = session instanceof PushClientSession;
                            if (isClientSession) {
                                debug(
                                        2,
                                        "Recived PING_MESSAGE, session: " + session.getSessionId() + ", Answer requested: " + (answerRequest != 0));
                            } else {
                                goodPings++;
                            }
                            // A keep-alive is sent only if nothing was written for longer than the
                            // controller's live-event interval; otherwise no reply is sent.
                            if (answerRequest != 0) {
                                if (System.currentTimeMillis() - session.getLastWriteTime() > PushControllerImpl.getInstance().getLiveEventAfterTime()) {
                                    session.sendKeepAliveMessage(false);
                                }
                            }
                            break;
                        case PushMessageImpl.INVALID_SESSION_MESSAGE:
                            debug(
                                    2,
                                    "Recived INVALID_SESSION_MESSAGE, session: " + session.getSessionId());
                            session.resetSession();

                            break;
                        case PushMessage.TEXT_MESSAGE:
                            // Text, compressed text and byte payloads share one layout: a
                            // length-prefixed queue name, then the message bytes up to the end of
                            // the buffer.
                            String textQueueName = getString(byteBuffer);
                            debug(
                                    2,
                                    "Recieved text message, session: " + session.getSessionId() + ", messageId: " + messageId);

                            PushTextMessageImpl textMessage = new PushTextMessageImpl();
                            textMessage.fillWithData(byteBuffer.array(), byteBuffer.position(),
                                    byteBuffer.remaining());
                            textMessage.setMessageId(messageId);
                            session.messageRecieved(new PushMessageEventImpl(textMessage, session, textQueueName));

                            break;
                        case PushMessage.COMPRESSED_TEXT_MESSAGE:
                            String compressedQueueName = getString(byteBuffer);
                            debug(
                                    2,
                                    "Recieved compressed text message, session: " + session.getSessionId() + ", messageId: " + messageId);

                            PushCompressedTextMessageImpl compressedMessage = new PushCompressedTextMessageImpl();
                            compressedMessage.fillWithData(byteBuffer.array(), byteBuffer.position(),
                                    byteBuffer.remaining());
                            compressedMessage.setMessageId(messageId);
                            session.messageRecieved(new PushMessageEventImpl(compressedMessage, session, compressedQueueName));

                            break;
                        case PushMessage.BYTE_MESSAGE:
                            String byteQueueName = getString(byteBuffer);
                            debug(
                                    2,
                                    "Recieved byte message, session: " + session.getSessionId() + ", messageId: " + messageId);
                            PushByteMessageImpl byteMessage = new PushByteMessageImpl(byteBuffer.array(), byteBuffer.position(), byteBuffer.remaining());
                            byteMessage.setMessageId(messageId);
                            session.messageRecieved(new PushMessageEventImpl(byteMessage, session, byteQueueName));
                            break;
                        case PushMessageImpl.CONFIRMATION_MESSAGE:
                            // The payload carries the id of the message being confirmed, which is
                            // distinct from this frame's own messageId.
                            long confirmedMessageId = byteBuffer.getLong();
                            debug(
                                    2,
                                    "Message confirmed, session: " + session.getSessionId() + ", message: " + messageId);
                            session.messageConfirmed(confirmedMessageId);
                            break;
                        // Unknown types are ignored; they have still been acknowledged above if
                        // their id was non-zero.
                        default:
                            break;
                    }
                } else {
                    throw new IOException("Incomplete request body");
                }
            }
            // Reuses the header buffer. The next header is read only if it is already available
            // (initial wait 0), with up to 1 s between its bytes.
            requestType.rewind();
            readed = read(requestType, needToRead, 0, 1000L);
        } //if request type successfully read (4 bytes)
        try {
            // Keeps the shared selector watching this channel for more data. A cancelled key is
            // reported as IOException.
            selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_READ);
        } catch (CancelledKeyException e) {
            debug(2,
                    "<selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_READ);> - ERROR:\n   " + e.getMessage() +
                            ", transport: [" + getId() + "]");
            throw new IOException("Socket was closed, no action needs, see repeated errors 200 (2)");
        }
    }

    /**
     * Binds this transport to the controller's session with the given id, in both directions, and
     * returns that session. Any temporary session already attached is detached and closed. If the
     * id is unknown, an invalid-session message is sent through a throwaway server session, this
     * transport leaves the pending list, and IOException is thrown.
     */
    protected PushSession checkPushSession(String sessionId) throws IOException {

        PushSessionImpl tempSession = (PushSessionImpl) getPushSession();

        PushSessionImpl confirmedSession = PushControllerImpl.getInstance().getPushSession(sessionId);
        if (confirmedSession != null) {    //success identification
            setPushSession(confirmedSession);   //post session to transport
            confirmedSession.addTransport(this);      //post transport to session
            if (tempSession != null) {
                debug(0, "Temp session should be null: " + sessionId);
                tempSession.removeTransport(this, false);
                tempSession.close();
            }
        } else {
            try {
                debug(0, "Session is invalid: " + sessionId);
                PushSessionImpl invalidSession = (PushSessionImpl) PushControllerImpl.createPushServerSession();
                invalidSession.addTransport(this);
                // Keeps this transport's own session reference as it was before the throwaway
                // session was attached.
                setPushSession(tempSession);
                invalidSession.sendInvalidSessionMessage();
                invalidSession.removeTransport(this, false);
                invalidSession.close();
                NetworkTask.removePendingTransport(this);
            } catch (Exception e) {
                debug(0, e);
            }
            throw new IOException("Invalid session, transport: [" + getId() + "]");
        }
        return getPushSession();
    }

    /**
     * Reads a 2-byte signed length, then that many bytes as a string in the platform default
     * charset, and moves past them. For example, bytes 00 03 61 62 63 give "abc". A length of 0 or
     * less returns null, with only the 2 length bytes consumed.
     */
    protected String getString(ByteBuffer buffer) {
        int len = buffer.getShort();
        if (len > 0) {
            String s = new String(buffer.array(), buffer.position(), len);
            buffer.position(buffer.position() + len);
            return s;
        } else {
            return null;
        }
    }

    /**
     * Utility method to convert a signed byte into its unsigned value.
     */
    protected static final short unsignedByte(byte x) {
        // Example: byte -1 widens to short -1, and adding 0x100 gives 255.
        short y = (short) x;
        if (y < 0) {
            y += 0x100;
        }
        return y;
    }

    /**
     * Returns two lowercase hex digits, zero-padded: 10 gives "0a" and -1 gives "ff".
     */
    protected static final String byteToHex(byte b) {
        StringBuffer sb = new StringBuffer(2);
        String hex = Integer.toHexString(unsignedByte(b));
        if (hex.length() < 2) {
            sb.append('0');
        }
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Debug rendering: the bytes as default-charset text, followed by their hex in braces.
     */
    public static String formatHex(byte[] buffer, int start, int length) {
        return (new String(buffer, start, length) + " {" + toHexString(buffer, start, length) + "}");
    }

    /**
     * Each byte becomes two hex digits plus a space, so {1, -1} gives "01 ff " with a trailing
     * space.
     */
    protected static String toHexString(byte buffer[], int start, int length) {
        StringBuffer result = new StringBuffer();
        int end = start + length;
        for (int i = start; i < end; i++) {
            result.append(byteToHex(buffer[i])).append(" ");
        }
        return result.toString();
    }

    /**
     * Levels 0 and below always pass, and level 0 also resets goodPings. Positive levels pass only
     * while fewer than 3 good pings have been counted.
     */
    public void debug(int type, Exception exception) {
        if (goodPings < 3 || type <= 0) {
            if (type == 0) {
                goodPings = 0;
            }
            PushControllerImpl.debug(type, exception);
        }
    }

    /**
     * Applies the same filter as above and appends this transport's id to the message.
     */
    public void debug(int type, String message) {
        if (goodPings < 3 || type <= 0) {
            if (type == 0) {
                goodPings = 0;

            }
            PushControllerImpl.debug(type, message + ", transport: [" + getId() + "]");
        }

    }

    public abstract void pinSettings();
}
