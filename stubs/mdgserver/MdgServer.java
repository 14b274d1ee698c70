package mdgserver;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the market-data server that the outside market-data client library talks to,
 * which can't be had here. A small separate program on this machine's loopback interface: it
 * loads instruments and their fields from a data file (see Instruments), answers data requests
 * from them, keeps subscriptions and pushes each change of an instrument to the sessions
 * subscribed to it. Changes come from the command line through the same socket.
 * <p>
 * Start: {@code java -cp <classes> mdgserver.MdgServer [-p port] [-f datafile]}
 * (port 8402 and stubs/mdgserver/instruments.txt unless given).
 * <br>
 * Change: {@code java -cp <classes> mdgserver.MdgServer -send [-p port] <instrument> [row:]NAME=value ...},
 * the instrument named by one of its keys, e.g. {@code ISIN=XX0000000001 PRICE=85.10}.
 * <p>
 * The protocol is the one the replacement's MDGSession describes; besides it the server takes
 * {@code SET instrument assignment...} (answered by OK or ERR), which needs no login.
 */
public final class MdgServer
{
    static final int DEFAULT_PORT = 8402;
    static final String DEFAULT_DATA = "stubs/mdgserver/instruments.txt";

    /** A subscription of a connection to an instrument. */
    static final class Subscriber
    {
        final Connection connection;
        final String id;

        Subscriber(Connection connection, String id)
        {
            this.connection = connection;
            this.id = id;
        }
    }

    /** guards the instruments, their values and their subscribers */
    private final Instruments instruments;
    private final ServerSocket serverSocket;
    private final List<Connection> connections = new CopyOnWriteArrayList<Connection>();
    private int sessionCount;

    /**
     * Loads the data file and opens the port on the loopback interface; 0 takes a free port.
     */
    public MdgServer(File dataFile, int port) throws IOException
    {
        instruments = Instruments.load(dataFile);
        instruments.addHighsAndLows();
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort()
    {
        return serverSocket.getLocalPort();
    }

    /**
     * Starts taking connections, in a thread of its own.
     */
    public void start()
    {
        new Thread(this::acceptLoop, "market-data stand-in").start();
    }

    /**
     * Closes the port and every connection.
     */
    public void stop() throws IOException
    {
        serverSocket.close();
        for (Connection connection : connections)
        {
            connection.close();
        }
    }

    private void acceptLoop()
    {
        while (!serverSocket.isClosed())
        {
            try
            {
                Connection connection = new Connection(serverSocket.accept());
                connections.add(connection);
                new Thread(connection, "market-data stand-in connection").start();
            }
            catch (IOException e)
            {
                if (!serverSocket.isClosed())
                {
                    System.err.println("Cannot take a connection: " + e);
                }
            }
        }
    }

    /** One client: a session of the program, or a change sent from the command line. */
    final class Connection implements Runnable
    {
        private final Socket socket;
        private final BufferedReader in;
        private final Writer out;
        /** the session's name once logged in */
        private String name;
        private final Map<String, Instruments.Instrument> subscribed = new HashMap<String, Instruments.Instrument>();

        Connection(Socket socket) throws IOException
        {
            this.socket = socket;
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        @Override
        public void run()
        {
            try
            {
                String line;
                while ((line = in.readLine()) != null && handle(line.split(" ")))
                {
                    // next line
                }
            }
            catch (IOException e)
            {
                // the client is gone
            }
            finally
            {
                synchronized (instruments)
                {
                    for (Map.Entry<String, Instruments.Instrument> held : subscribed.entrySet())
                    {
                        held.getValue().subscribers.removeIf(s -> s.connection == this);
                    }
                    subscribed.clear();
                }
                connections.remove(this);
                close();
                if (name != null)
                {
                    System.out.println("Session " + name + " ended");
                }
            }
        }

        /**
         * @return false when the client said goodbye
         */
        private boolean handle(String[] words)
        {
            String command = words[0];
            if ("LOGIN".equals(command) || "AUTH".equals(command))
            {
                String credential = word(words, 1);
                if (credential.isEmpty())
                {
                    write("ERR " + enc("LOGIN".equals(command) ? "user missing" : "auth id missing"));
                }
                else
                {
                    if (name == null)
                    {
                        name = "LOGIN".equals(command) ? credential : "session " + nextSessionNumber();
                        System.out.println("Session " + name + " logged in");
                    }
                    write("OK " + enc(name));
                }
            }
            else if ("GET".equals(command) || "SUB".equals(command))
            {
                answer(command, word(words, 1), word(words, 2));
            }
            else if ("UNSUB".equals(command))
            {
                synchronized (instruments)
                {
                    Instruments.Instrument instrument = subscribed.remove(word(words, 1));
                    if (instrument != null)
                    {
                        instrument.subscribers.removeIf(s -> s.connection == this && s.id.equals(word(words, 1)));
                    }
                }
            }
            else if ("SET".equals(command))
            {
                change(words);
            }
            else if ("QUIT".equals(command))
            {
                return false;
            }
            else
            {
                write("ERR " + enc("unknown command " + command));
            }
            return true;
        }

        /**
         * Answers a data request (DATA) or a subscription (IMAGE, after which changes follow).
         */
        private void answer(String command, String id, String request)
        {
            String kind = "GET".equals(command) ? "DATA " : "IMAGE ";
            if (name == null)
            {
                write(kind + id + " 3 " + enc("not logged in") + " " + enc(request));
                return;
            }
            synchronized (instruments)
            {
                Instruments.Instrument instrument = instruments.find(request);
                if (instrument == null)
                {
                    write(kind + id + " 1 " + enc("no data for " + request) + " " + enc(request));
                    return;
                }
                boolean history = History.PATH.equals(new Instruments.Key(request).path);
                write(kind + id + " 0 OK " + enc(instrument.name) + fields(history ? History.rows(request, instrument) : instrument.rows));
                if ("SUB".equals(command))
                {
                    instrument.subscribers.add(new Subscriber(this, id));
                    subscribed.put(id, instrument);
                }
            }
        }

        /**
         * SET instrument assignment...: sets the fields and pushes them to every subscriber; a new
         * last price brings the performance against the previous day's with it.
         */
        private void change(String[] words)
        {
            String key = word(words, 1);
            synchronized (instruments)
            {
                Instruments.Instrument instrument = instruments.find(key);
                if (instrument == null)
                {
                    write("ERR " + enc("no instrument " + key));
                    return;
                }
                Instruments.Instrument check = new Instruments.Instrument(key);
                for (int i = 2; i < words.length; i++)
                {
                    if (!Instruments.assign(check, dec(words[i]), null))
                    {
                        write("ERR " + enc("not [row:]NAME=value: " + dec(words[i])));
                        return;
                    }
                }
                Map<Integer, LinkedHashMap<String, String>> changes = new TreeMap<Integer, LinkedHashMap<String, String>>();
                for (int i = 2; i < words.length; i++)
                {
                    Instruments.assign(instrument, dec(words[i]), changes);
                }
                Instruments.performance(instrument, changes);
                String update = fields(changes);
                for (Subscriber subscriber : instrument.subscribers)
                {
                    subscriber.connection.write("UPDATE " + subscriber.id + update);
                }
                String text = "changed " + instrument.name + ", pushed to " + instrument.subscribers.size() + " subscription(s)";
                System.out.println(text);
                write("OK " + enc(text));
            }
        }

        private void write(String line)
        {
            try
            {
                synchronized (out)
                {
                    out.write(line);
                    out.write('\n');
                    out.flush();
                }
            }
            catch (IOException e)
            {
                close();
            }
        }

        void close()
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                // already closed
            }
        }
    }

    private synchronized int nextSessionNumber()
    {
        return ++sessionCount;
    }

    /**
     * The fields as words " row:NAME=value".
     */
    private static String fields(Map<Integer, LinkedHashMap<String, String>> rows)
    {
        StringBuilder words = new StringBuilder();
        for (Map.Entry<Integer, LinkedHashMap<String, String>> row : rows.entrySet())
        {
            for (Map.Entry<String, String> field : row.getValue().entrySet())
            {
                words.append(' ').append(row.getKey()).append(':').append(enc(field.getKey())).append('=').append(enc(field.getValue()));
            }
        }
        return words.toString();
    }

    private static String word(String[] words, int index)
    {
        return index < words.length ? dec(words[index]) : "";
    }

    static String enc(String text)
    {
        try
        {
            return URLEncoder.encode(text, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    static String dec(String word)
    {
        try
        {
            return URLDecoder.decode(word, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends a change to the server on this machine's port and gives its answer.
     */
    static String send(int port, String instrument, String[] assignments) throws IOException
    {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port))
        {
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder line = new StringBuilder("SET ").append(enc(instrument));
            for (String assignment : assignments)
            {
                line.append(' ').append(enc(assignment));
            }
            out.write(line.append('\n').toString());
            out.flush();
            String answer = in.readLine();
            out.write("QUIT\n");
            out.flush();
            if (answer == null)
            {
                throw new IOException("no answer from the server");
            }
            String[] words = answer.split(" ", 2);
            return words[0] + " " + (words.length > 1 ? dec(words[1]) : "");
        }
    }

    public static void main(String[] args) throws IOException
    {
        int port = DEFAULT_PORT;
        String data = DEFAULT_DATA;
        boolean sending = false;
        int i = 0;
        for (; i < args.length; i++)
        {
            if ("-send".equals(args[i]))
            {
                sending = true;
            }
            else if ("-p".equals(args[i]) && i + 1 < args.length)
            {
                port = Integer.parseInt(args[++i]);
            }
            else if ("-f".equals(args[i]) && i + 1 < args.length)
            {
                data = args[++i];
            }
            else
            {
                break;
            }
        }
        if (sending)
        {
            if (i + 1 >= args.length)
            {
                System.err.println("Usage: MdgServer -send [-p port] <instrument> [row:]NAME=value ...");
                return;
            }
            String[] assignments = new String[args.length - i - 1];
            System.arraycopy(args, i + 1, assignments, 0, assignments.length);
            System.out.println(send(port, args[i], assignments));
            return;
        }
        if (i < args.length)
        {
            System.err.println("Usage: MdgServer [-p port] [-f datafile]   or   MdgServer -send [-p port] <instrument> [row:]NAME=value ...");
            return;
        }
        MdgServer server = new MdgServer(new File(data), port);
        server.start();
        System.out.println("Market-data stand-in on localhost:" + server.getPort() + ", " + server.instruments.size() + " instrument sections from " + data);
    }
}
