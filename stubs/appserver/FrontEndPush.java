package appserver;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import appserver.AppData.Rec;

/**
 * Stand-in for the broker's front-end push server, which can't be had here: the server that tells
 * the program of order changes (the push engine STORM of the login reply). It runs inside the
 * stand-in application server (AppServer), on this machine's loopback interface, and speaks the
 * protocol of the program's push client (com.brataza.push, TcpTransportWithUrlAuthentification):
 * <ol>
 * <li>The client posts {@code <request servicename="StormLogin">} with its push session id (the
 * FEPUSH_SESSION_ID of the login reply) and the encryptions it offers to FEPUSH_STORM_URL, the
 * application server, which hands it to {@link #login}: the reply carries a new session key
 * (base64), the encryption chosen (AES where offered, else Blowfish) and this server's address.</li>
 * <li>The client connects to FEPUSH_STORM_HOST, on every other attempt behind an HTTP POST header
 * (answered with "PushEngine: Active"), and sends its session id (2-byte length, bytes) and a
 * 2-byte compression flag before its first frame.</li>
 * <li>Frames both ways: 4-byte length of what follows, 4-byte type, 8-byte message id, for a
 * message with a queue its name (2-byte length, bytes), then the body; below type 10000 all after
 * the type is encrypted with the session key (ECB, PKCS5 padding). Types: 2 text message (body:
 * property count, each key and value with a 4-byte length, the text with a 4-byte length), 10001
 * keep-alive (one byte: answer wanted), 10002 confirmation of a message id, 10003 invalid
 * session. A message with an id other than 0 is confirmed.</li>
 * </ol>
 * Each change of an order (added, executed, changed, cancelled) is pushed to the connected
 * sessions of its customer as a text message with the property SERVICE=orderdata and the order as
 * {@code <push><EVENT_ID>n</EVENT_ID><ORDERNO>...</ORDERNO>...</push>}, the fields of the order
 * book; an order executed is followed by its execution, as execinfodata and executiondata (see
 * {@link #execution}). Only a customer whose data grant the order push (an ABO_PRODUCTS entry
 * pushOrder:...) is let in.
 */
final class FrontEndPush
{
    /** A push session: its customer, the key of its last StormLogin and its connection. */
    private static final class Client
    {
        final String userId;
        String encryption;
        byte[] key;
        DataOutputStream out;
        long messageId;

        Client(String userId)
        {
            this.userId = userId;
        }
    }

    private final AppData data;
    private final ServerSocket socket;
    private final Map<String, Client> clients = new ConcurrentHashMap<String, Client>();
    private final SecureRandom random = new SecureRandom();
    private long eventId;
    /** The orders whose execution has been pushed. */
    private final Set<String> executed = ConcurrentHashMap.newKeySet();

    /** Opens the port on the loopback interface; 0 takes a free port. */
    FrontEndPush(AppData data, int port) throws IOException
    {
        this.data = data;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    int getPort()
    {
        return socket.getLocalPort();
    }

    /** Whether the customer's data grant the order push. */
    static boolean granted(Rec customer)
    {
        for (String product : customer.list("ABO_PRODUCTS"))
        {
            if (product.startsWith("pushOrder:"))
                return true;
        }
        return false;
    }

    void start()
    {
        daemon(() -> {
            while (!socket.isClosed())
            {
                try
                {
                    Socket connection = socket.accept();
                    daemon(() -> serve(connection));
                }
                catch (IOException e)
                {
                    // closed by stop
                }
            }
        });
    }

    void stop()
    {
        try
        {
            socket.close();
            for (Client client : clients.values())
            {
                synchronized (client)
                {
                    if (client.out != null)
                        client.out.close();
                }
            }
        }
        catch (IOException e)
        {
            // closed already
        }
    }

    private static void daemon(Runnable task)
    {
        Thread thread = new Thread(task, "frontendpush");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * StormLogin of the push session (the application session of a granted customer): a new key
     * for it.
     *
     * @return the fields of the reply
     */
    Map<String, String> login(String sessionId, String userId, String offered)
    {
        Client client = clients.computeIfAbsent(sessionId, id -> new Client(userId));
        Map<String, String> reply = new LinkedHashMap<String, String>();
        synchronized (client)
        {
            client.encryption = offered != null && offered.contains("AES") ? "AES" : "Blowfish";
            client.key = new byte[16];
            random.nextBytes(client.key);
            reply.put("encryption", client.encryption);
            reply.put("key", Base64.getEncoder().encodeToString(client.key));
        }
        reply.put("host", "localhost");
        reply.put("port", String.valueOf(getPort()));
        reply.put("version", "front-end push stand-in 1.0");
        return reply;
    }

    /** Pushes the order, as it is now, to the connected sessions of the customer. */
    void order(Rec customer, Rec order)
    {
        StringBuilder xml = new StringBuilder("<push>");
        synchronized (data)
        {
            xml.append("<EVENT_ID>").append(++eventId).append("</EVENT_ID>");
            for (Map.Entry<String, String> field : order.fields.entrySet())
            {
                xml.append('<').append(field.getKey()).append('>');
                xml.append(field.getValue().replace("&", "&amp;").replace("<", "&lt;"));
                xml.append("</").append(field.getKey()).append('>');
            }
        }
        byte[] service = "SERVICE".getBytes(), orderdata = "orderdata".getBytes(), text = xml.append("</push>").toString().getBytes();
        ByteBuffer body = ByteBuffer.allocate(4 + 4 + service.length + 4 + orderdata.length + 4 + text.length);
        body.putInt(1).putInt(service.length).put(service).putInt(orderdata.length).put(orderdata).putInt(text.length).put(text);
        for (Client client : clients.values())
        {
            if (client.userId.equals(customer.get("USER_ID")))
                send(client, 2, "orderdata", body.array());
        }
        if ("E".equals(order.get("STATUS")) && order.get("QUOTATION") != null && executed.add(order.get("ORDERNO")))
            execution(customer, order);
    }

    /**
     * Pushes the execution of an order that has just been executed: the exchange's note of it
     * (SERVICE=execinfodata, TYPE EXECINFO), then the execution as the back office books it
     * (SERVICE=executiondata, TYPE EXECUTION), both under the same exchange order number
     * (STOCKEXCHANGE_OSN), by which the booked execution takes the note's place.
     */
    private void execution(Rec customer, Rec order)
    {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        synchronized (data)
        {
            for (String name : new String[] { "DEPOTNO", "ORDERNO", "ORDERTYPE", "SECURITY_WKN", "SECURITY_ISIN", "SECURITY_NAME",
                "SECURITY_AMOUNT_EXECUTED", "QUOTATION", "QUOTATION_CURRENCY", "QUOTATION_DATE", "QUOTATION_TIME", "STOCKEXCHANGE_ID" })
                fields.put(name, order.get(name));
            Rec security = data.security(order.get("SECURITY_ISIN"));
            fields.put("UNIT_NOTE", security == null ? "piece" : security.get("UNIT_NOTE", "piece"));
        }
        fields.put("EXECUTIONNO", "1");
        fields.put("STOCKEXCHANGE_OSN", "OSN" + order.get("ORDERNO"));
        fields.put("PREVIOUS_TRANSACTION_NO", "0");
        fields.put("FOLLOWING_TRANSACTION_NO", "0");
        // no IS_CANCEL_EXECUTION: an execution, not its cancel
        fields.put("TYPE", "EXECINFO");
        text(customer, "execinfodata", fields);
        fields.put("TYPE", "EXECUTION");
        text(customer, "executiondata", fields);
    }

    /** Pushes the fields as a text message of the service to the connected sessions of the customer. */
    private void text(Rec customer, String serviceName, Map<String, String> fields)
    {
        StringBuilder xml = new StringBuilder("<push>");
        synchronized (data)
        {
            xml.append("<EVENT_ID>").append(++eventId).append("</EVENT_ID>");
        }
        for (Map.Entry<String, String> field : fields.entrySet())
        {
            if (field.getValue() != null)
                xml.append('<').append(field.getKey()).append('>').append(field.getValue().replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(field.getKey()).append('>');
        }
        byte[] service = "SERVICE".getBytes(), name = serviceName.getBytes(), text = xml.append("</push>").toString().getBytes();
        ByteBuffer body = ByteBuffer.allocate(4 + 4 + service.length + 4 + name.length + 4 + text.length);
        body.putInt(1).putInt(service.length).put(service).putInt(name.length).put(name).putInt(text.length).put(text);
        for (Client client : clients.values())
        {
            if (client.userId.equals(customer.get("USER_ID")))
                send(client, 2, serviceName, body.array());
        }
    }

    /** Serves a connection of a client: binds it to its session, confirms and answers its frames. */
    private void serve(Socket connection)
    {
        Client client = null;
        DataOutputStream out = null;
        try (Socket open = connection)
        {
            DataInputStream in = new DataInputStream(connection.getInputStream());
            out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
            int length = in.readUnsignedShort();
            if (length == ('P' << 8 | 'O'))
            {
                skipHeader(in);
                out.write("HTTP/1.1 200 OK\r\nPushEngine: Active\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                length = in.readUnsignedShort();
            }
            byte[] sessionId = new byte[length];
            in.readFully(sessionId);
            // the compression flag: this server sends its messages uncompressed
            in.readUnsignedShort();
            client = clients.get(new String(sessionId, StandardCharsets.ISO_8859_1));
            if (client == null)
            {
                out.writeInt(12);
                out.writeInt(10003);
                out.writeLong(0);
                out.flush();
                return;
            }
            synchronized (client)
            {
                client.out = out;
                client.messageId = 0;
            }
            while (true)
            {
                byte[] frame = new byte[in.readInt() - 4];
                int type = in.readInt();
                in.readFully(frame);
                ByteBuffer message = ByteBuffer.wrap(type < 10000 ? cipher(client, Cipher.DECRYPT_MODE, frame) : frame);
                long messageId = message.getLong();
                if (messageId != 0)
                    send(client, 10002, null, ByteBuffer.allocate(8).putLong(messageId).array());
                if (type == 10001 && message.get() != 0)
                    send(client, 10001, null, new byte[] { 0 });
                else if (type == 10003)
                    return;
            }
        }
        catch (IOException | GeneralSecurityException e)
        {
            // the client went away or sent what its key doesn't decrypt
        }
        finally
        {
            if (client != null)
            {
                synchronized (client)
                {
                    if (client.out == out)
                        client.out = null;
                }
            }
        }
    }

    /** Skips the rest of an HTTP header, up to the empty line. */
    private static void skipHeader(InputStream in) throws IOException
    {
        for (int lineEnds = 0; lineEnds < 2;)
        {
            int b = in.read();
            if (b < 0)
                throw new EOFException();
            if (b == '\n')
                lineEnds++;
            else if (b != '\r')
                lineEnds = 0;
        }
    }

    /** Sends a frame to the client where it is connected; a message below type 10000 gets the next id. */
    private void send(Client client, int type, String queue, byte[] body)
    {
        synchronized (client)
        {
            if (client.out == null)
                return;
            try
            {
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                DataOutputStream frame = new DataOutputStream(plain);
                frame.writeLong(type < 10000 ? ++client.messageId : 0);
                if (queue != null)
                {
                    frame.writeShort(queue.length());
                    frame.writeBytes(queue);
                }
                frame.write(body);
                byte[] bytes = type < 10000 ? cipher(client, Cipher.ENCRYPT_MODE, plain.toByteArray()) : plain.toByteArray();
                client.out.writeInt(bytes.length + 4);
                client.out.writeInt(type);
                client.out.write(bytes);
                client.out.flush();
            }
            catch (IOException | GeneralSecurityException e)
            {
                client.out = null;
            }
        }
    }

    private static byte[] cipher(Client client, int mode, byte[] bytes) throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance(client.encryption + "/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(client.key, client.encryption));
        return cipher.doFinal(bytes);
    }
}
